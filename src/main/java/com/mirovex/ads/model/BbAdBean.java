package com.mirovex.ads.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An ad as the ad server sends it (Gson-mapped); Serializable so that it travels in a Bundle.
 */
public class BbAdBean implements Serializable {

    @SerializedName("view_id")
    private String view_id;
    @SerializedName("landing_url")
    private String landing_url;
    @SerializedName("app_package_name")
    private String app_package_name;

    public String getView_id() {
        return view_id;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public String getApp_package_name() {
        return app_package_name;
    }
}

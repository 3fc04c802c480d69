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
    @SerializedName("creative_title")
    private String creative_title;
    @SerializedName("sponsor_name")
    private String sponsor_name;
    @SerializedName("sponsor_icon")
    private String sponsor_icon;
    @SerializedName("logo")
    private String logo;
    /** The place the ad is shown in, sent with its reports (34 the player's landing page). */
    private transient int statisticFromSource;

    public String getView_id() {
        return view_id;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public String getCreative_title() {
        return creative_title;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public String getSponsor_icon() {
        return sponsor_icon;
    }

    public String getLogo() {
        return logo;
    }

    public int getStatisticFromSource() {
        return statisticFromSource;
    }

    public void setStatisticFromSource(int statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }
}

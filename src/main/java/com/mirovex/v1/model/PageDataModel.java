package com.mirovex.v1.model;

/**
 * What a feed page loads: its id, title, feed type and channel, and the URL of its list.
 */
public class PageDataModel {

    public String pageId;
    public String title;
    public String feedType;
    /** Sent as the list request's "cid" when set. */
    public String channelId;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

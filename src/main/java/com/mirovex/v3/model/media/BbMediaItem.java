package com.mirovex.v3.model.media;

import java.io.Serializable;

/**
 * A video as the server sends it (read by Gson): its id, texts, cover, length, comment count, an
 * optional label, and its author with the signed-in user's follow state of them.
 */
public class BbMediaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoId;
    String title;
    String description;
    private String cover;
    /** Seconds. */
    private int duration;
    /** Kept as the server's text; a card shows it only when it is a positive number. */
    String commentCount;
    private BbMediaLabel labelInfo;
    private BbMediaUser user;

    public String getMediaId() {
        return videoId;
    }

    public String getCoverUrl() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public BbMediaBasic getBasic() {
        return new BbMediaBasic(this);
    }

    public BbMediaStat getStat() {
        return new BbMediaStat(this);
    }

    public BbMediaLabel getLabelInfo() {
        return labelInfo;
    }

    /** The author. */
    public BbMediaUser getUser() {
        return user;
    }
}

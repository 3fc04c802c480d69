package com.mirovex.v3.model;

import java.io.Serializable;

/**
 * Where a video plays from, as the video-info answer sends it (read by Gson).
 */
public class BbVideoPlayUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    private String definition;
    /** Bytes. */
    private long fileSize;
    /** Seconds. */
    private int duration;
    /** When the URL stops working (ms since 1970); 0 never. */
    private long expireTime;
    private String playUrl;
    private String backupUrl;

    public String getDefinition() {
        return definition;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }
}

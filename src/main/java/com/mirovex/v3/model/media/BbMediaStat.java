/*
 * Reads and writes the counts directly in the item's package-private fields, so the setters change
 * the item itself and any other view of it.
 */
package com.mirovex.v3.model.media;

/**
 * The counts of a video (a view of its {@link BbMediaItem}).
 */
public class BbMediaStat {

    private final BbMediaItem item;

    BbMediaStat(BbMediaItem item) {
        this.item = item;
    }

    public String getCommentNum() {
        return item.commentCount;
    }

    public String getPlayCount() {
        return item.playCount;
    }

    public String getUpCount() {
        return item.upCount;
    }

    /**
     * Counts stay as the server's text, and a new value is stored exactly as given.
     */
    public void setUpCount(String upCount) {
        item.upCount = upCount;
    }

    public String getDownCount() {
        return item.downCount;
    }

    public void setDownCount(String downCount) {
        item.downCount = downCount;
    }

    public String getShareCount() {
        return item.shareCount;
    }
}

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
}

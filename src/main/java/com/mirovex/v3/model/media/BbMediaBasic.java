package com.mirovex.v3.model.media;

/**
 * The texts of a video (a view of its {@link BbMediaItem}).
 */
public class BbMediaBasic {

    private final BbMediaItem item;

    BbMediaBasic(BbMediaItem item) {
        this.item = item;
    }

    public String getTitle() {
        return item.title;
    }

    /** The line under the title: the video's description. */
    public String getSubTitle() {
        return item.description;
    }
}

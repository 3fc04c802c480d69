package com.mirovex.commponent.feedplayer;

/**
 * What the details page tells the player of the video playing: whether its comment page and its
 * audio details are shown, whether its author is followed, and that it was shared. The player
 * stand-in draws no overlay that shows them, so they are kept here.
 */
public class FeedPlayerHelper {

    private static final FeedPlayerHelper INSTANCE = new FeedPlayerHelper();

    private boolean audioDetailsVisible;
    private boolean commentVisible;
    private boolean followed;
    private int shareCount;

    public static FeedPlayerHelper getInstance() {
        return INSTANCE;
    }

    public void setAudioDetailsVisible(boolean visible) {
        audioDetailsVisible = visible;
    }

    public void setCommentVisible(boolean visible) {
        commentVisible = visible;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void onVideoShared() {
        shareCount++;
    }
}

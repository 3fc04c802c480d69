package com.smart.video.player.comment;

/**
 * What a host page (the player's details page) calls on the comment page.
 */
public interface CommentEventListener {

    /** The video whose comments show; refresh reloads them even for the same video. */
    void setVideo(String videoId, String videoImg, boolean refresh, String videoName, String from);

    void setActionListener(CommentActionListener actionListener);

    void setPageListener(CommentPageListener pageListener);

    void onCommentEvent(int event, Object... extras);
}

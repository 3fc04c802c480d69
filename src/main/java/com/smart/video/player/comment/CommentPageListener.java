package com.smart.video.player.comment;

public interface CommentPageListener {

    /** A comment's detail view was asked for. */
    void onShowDetail();
}

package com.smart.video.biz.eventbus;

/**
 * Posted on EventBus when a comment was deleted on the server.
 */
public class CommentDeleteEvent {

    private final String videoId;
    private final String commentId;
    private final String comment;
    private final int reason;

    public CommentDeleteEvent(String videoId, String commentId, String comment, int reason) {
        this.videoId = videoId;
        this.commentId = commentId;
        this.comment = comment;
        this.reason = reason;
    }

    public String getCommentId() {
        return commentId;
    }
}

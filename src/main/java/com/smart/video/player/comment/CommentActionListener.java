package com.smart.video.player.comment;

import com.smart.video.biz.model.CommentBean;

/**
 * What the comment page tells its host.
 */
public interface CommentActionListener {

    void inputDialogShowOrHideStatusChange(boolean shown);

    /** The page asks to be closed (the host removes it); delay is false after a finished swipe. */
    void closeComment(boolean delay);

    void onSendComment(CommentBean comment);

    void onUpdateCommentNum(CommentBean comment);

    void onDeleteVideoComment(CommentBean comment);
}

package com.smart.video.biz.model;

import java.util.List;

/**
 * A comment as the server sends it (Gson-mapped): a top-level comment of the list with its replies,
 * or a comment just sent. A refused send maps the server's answer here too, for its msg.
 */
public class CommentBean {

    private String cmtId;
    private String videoId;
    private String userId;
    private String nickName;
    private String comment;
    /** 1 when deleted. */
    private int isDel;
    /** The user a reply answers; "" for a top-level comment. */
    private String replyUserIdReal;
    private List<ReplyBean> replies;
    /** The server's message when it refused a send. */
    private String msg;
    private int commentLevel;
    /** The comment a reply sent from this page answers; shown under the reply. Not from the server. */
    private transient CommentBean replyComment;

    public String getCmtId() {
        return cmtId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getIsDel() {
        return isDel == 1;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getReplyUserIdReal() {
        return replyUserIdReal;
    }

    public List<ReplyBean> getReplies() {
        return replies;
    }

    public String getMsg() {
        return msg;
    }

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    public CommentBean getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(CommentBean replyComment) {
        this.replyComment = replyComment;
    }
}

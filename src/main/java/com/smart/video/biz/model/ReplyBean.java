package com.smart.video.biz.model;

/**
 * A reply under a top-level comment of the list (Gson-mapped from the server's "replies").
 */
public class ReplyBean {

    private String cmtId;
    private String videoId;
    private String userName;
    private String comment;

    public String getCmtId() {
        return cmtId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }
}

/*
 * Holds a user's counts as plain long fields with setters and is kept next to the profile in a
 * BbMediaUserWrapper. Nothing here checks or derives a count: each value is whatever the caller
 * last set, and 0 for any count never set.
 */
package com.mirovex.v3.model.media;

/**
 * A user's counts: fans, users followed, own videos, videos liked, and plays, comments and shares.
 */
public class BbMediaUserStats {

    /**
     * Counts are long, so totals past the int range (over about 2.1 billion) are kept as they are.
     */
    private long fansCount;
    private long followCount;
    private long videoCount;
    private long likeCount;
    private long playCount;
    private long commentCount;
    private long shareCount;

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public long getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(long videoCount) {
        this.videoCount = videoCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }
}

package com.mirovex.v3.model.media;

import java.io.Serializable;

/**
 * A user as the server sends it (read by Gson): id, profile, counts and whether the signed-in
 * user follows them.
 */
public class BbMediaUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private String avatar;
    private String signature;
    private boolean followed;
    private long fansCount;
    private long followCount;
    private long videoCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}

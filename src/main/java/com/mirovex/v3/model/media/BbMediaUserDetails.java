package com.mirovex.v3.model.media;

/**
 * A user's profile (field names as the server sends a user); coverUrl and desc are the picture
 * and text a share of the user's page carries.
 */
public class BbMediaUserDetails {

    private String userId;
    private String nickName;
    private String avatar;
    private String signature;
    private String coverUrl;
    private String desc;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatar = avatarUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }
}

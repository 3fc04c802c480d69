package com.mirovex.v3.model;

import com.mirovex.v3.model.media.BbMediaUserWrapper;

/**
 * A user's page info as the server sends it (read by Gson): the user (profile and counts) and
 * extra, what concerns the signed-in user (whether they follow this user).
 */
public class BbUserInfoWrapper {

    public static class Extra {

        private boolean followed;

        public boolean isFollowed() {
            return followed;
        }
    }

    private BbMediaUserWrapper user;
    private Extra extra;

    public BbMediaUserWrapper getUser() {
        return user;
    }

    public void setUser(BbMediaUserWrapper user) {
        this.user = user;
    }

    public Extra getExtra() {
        return extra;
    }
}

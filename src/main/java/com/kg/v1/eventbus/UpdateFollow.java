package com.kg.v1.eventbus;

/**
 * Posted when the signed-in user follows (follow = 1) or unfollows (follow = 2) the user uid;
 * source names the screen that posted it.
 */
public class UpdateFollow {

    public int follow;
    public String uid;
    public int source;

    public UpdateFollow(int follow, String uid) {
        this.follow = follow;
        this.uid = uid;
    }
}

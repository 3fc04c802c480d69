package com.kg.v1.card;

import com.mirovex.v3.model.media.BbMediaUser;

/**
 * One row of a card list: here a user, with the signed-in user's follow state of them and the
 * list the card was built for (5 followed users, 6 fans).
 */
public class CardDataItemForMain {

    private final BbMediaUser mediaUser;
    private boolean followed;
    private int source;

    public CardDataItemForMain(BbMediaUser mediaUser) {
        this.mediaUser = mediaUser;
    }

    public BbMediaUser getMediaUser() {
        return mediaUser;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowState(boolean followed) {
        this.followed = followed;
    }

    public void setSource(int source) {
        this.source = source;
    }
}

package com.mirovex.v3.model.media;

/**
 * The signed-in user's state of a video (a view of its {@link BbMediaItem}): whether they follow
 * its author, and their like (1) or dislike (2) of it, 0 neither.
 */
public class BbMediaUserState {

    private final BbMediaItem item;

    BbMediaUserState(BbMediaItem item) {
        this.item = item;
    }

    public void setFollow(boolean follow) {
        if (item.getUser() != null) {
            item.getUser().setFollowed(follow);
        }
    }

    public int getUpDownState() {
        return item.upDownState;
    }

    public void setUpDownState(int upDownState) {
        item.upDownState = upDownState;
    }
}

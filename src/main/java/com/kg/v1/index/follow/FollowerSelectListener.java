package com.kg.v1.index.follow;

import com.kg.v1.card.CardDataItemForMain;

import java.util.List;

/**
 * The follow tab, told by its pages what to show.
 */
public interface FollowerSelectListener {

    /** The signed-in user follows nobody: the recommended users are shown instead of the feed. */
    void showRecommendUI();

    /**
     * The user followed someone on the recommended page. data: cards handed over for the feed
     * (null: the feed loads its own); needRelease: a fresh feed is built.
     */
    void onFollowedUsers(List<CardDataItemForMain> data, boolean needRelease);
}

package com.kg.v1.index.follow;

import statistics.Analytics;

/**
 * Statistics of the follow tab.
 */
public class FollowStats {

    public static class FollowFeedStatsManager {

        private static final FollowFeedStatsManager INSTANCE = new FollowFeedStatsManager();

        public static FollowFeedStatsManager getInstance() {
            return INSTANCE;
        }

        /** The feed of the followed users' videos was shown. */
        public void onShowFollowFeed() {
            Analytics.onEvent("follow_feed_show");
        }
    }
}

package com.kg.v1.index.follow;

/**
 * The follow tab's page data.
 */
public class FollowPage {

    public static class FollowPageManager {

        private static final FollowPageManager INSTANCE = new FollowPageManager();

        public static FollowPageManager getInstance() {
            return INSTANCE;
        }

        /**
         * Sets up the data of a new follow feed. The tab keeps none between feeds (each feed loads
         * its own first page), so there is nothing to set up.
         */
        public void initPageData() {
        }
    }
}

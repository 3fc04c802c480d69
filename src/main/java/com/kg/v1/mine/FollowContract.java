package com.kg.v1.mine;

/**
 * The follow change's callback (FollowHelper.changeFollow).
 */
public interface FollowContract {

    interface Callback {

        /** The change failed: result is the server's refusal (a FollowResult), or null without an answer. */
        void onResult(Object result);

        /** The change was made: loads what the screen shows after it; handed to onDataLoaded. */
        Object loadData();

        void onDataLoaded(Object data);
    }
}

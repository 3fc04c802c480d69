package com.kg.v1.eventbus;

/**
 * Posted on the main thread when the home feed's first page came back: after a load
 * (INDEX_REFRESH_COMPLETE) or after the user pulled it down (INDEX_REFRESH_COMPLETE_BY_HAND).
 */
public enum HomeTabTipEvent {
    INDEX_REFRESH_COMPLETE, INDEX_REFRESH_COMPLETE_BY_HAND
}

package com.mirovex.commponent.feedplayer;

/**
 * The kind of video the player plays.
 */
public enum VideoType {
    Video,
    /** An ad's video: it has a BbAdBean, and its details page shows the ad's landing page. */
    ADVideo
}

/*
 * Turns player actions into named analytics events. The plain track methods pass a key and
 * optional parameters straight on. The comment methods build their parameters through params,
 * which always holds the video id and image and adds a comment id and one extra pair only when
 * given.
 */
package com.smart.video.biz.deliver;

import java.util.HashMap;
import java.util.Map;

import statistics.Analytics;

/**
 * The player's statistics: each call records one event through {@link Analytics}.
 */
public class StatisticsManager {

    public static void track(String key) {
        Analytics.onEvent(key);
    }

    public static void trackEvent(String key, HashMap<String, String> params) {
        Analytics.onEvent(key, params);
    }

    /**
     * The int source becomes a string parameter; for example videoId "v1", image "i.jpg" and from
     * 3 record "comment" with {videoId=v1, videoImg=i.jpg, from=3}.
     */
    public static void trackComment(String videoId, String videoImg, int from) {
        Analytics.onEvent("comment", params(videoId, videoImg, null, "from", String.valueOf(from)));
    }

    public static void trackReply(int position, String videoId, String videoImg, String cmtId) {
        Analytics.onEvent("comment_reply", params(videoId, videoImg, cmtId, "position", String.valueOf(position)));
    }

    public static void trackDelete(String videoId, String videoImg, String cmtId) {
        Analytics.onEvent("comment_delete", params(videoId, videoImg, cmtId, null, null));
    }

    public static void trackCopy(String videoId, String videoImg, String cmtId) {
        Analytics.onEvent("comment_copy", params(videoId, videoImg, cmtId, null, null));
    }

    public static void trackClose(String videoId, String videoImg, int from) {
        Analytics.onEvent("comment_input_close", params(videoId, videoImg, null, "from", String.valueOf(from)));
    }

    public static void trackSend(String videoId, String videoImg, int from) {
        Analytics.onEvent("comment_send", params(videoId, videoImg, null, "from", String.valueOf(from)));
    }

    /**
     * A null comment id or a null key leaves that entry out; videoId and videoImg go in even when
     * null, as HashMap takes null values.
     */
    private static Map<String, String> params(String videoId, String videoImg, String cmtId, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("videoImg", videoImg);
        if (cmtId != null) {
            params.put("cmtId", cmtId);
        }
        if (key != null) {
            params.put(key, value);
        }
        return params;
    }
}

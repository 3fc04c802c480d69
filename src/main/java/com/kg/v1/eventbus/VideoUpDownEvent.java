package com.kg.v1.eventbus;

import java.util.List;

/**
 * The signed-in user liked (op 1), disliked (op 2) or took back the like of (op -1) a video;
 * source names the screen that posted it (0 the player's details page).
 */
public class VideoUpDownEvent {

    public int source;
    private final String videoId;
    private final List<String> videoIds;
    private final int op;

    /** One video (videoId) or several (videoIds); the other may be null. */
    public VideoUpDownEvent(String videoId, List<String> videoIds, int op) {
        this.videoId = videoId;
        this.videoIds = videoIds;
        this.op = op;
    }

    public String getVideoId() {
        return videoId;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }

    public int getOp() {
        return op;
    }
}

package com.kg.v1.eventbus;

import java.util.List;

/**
 * Posted when the signed-in user likes or dislikes a video: op 1 a like, 2 a dislike, -1 a like
 * taken back; source names the screen that posted it (0 the player's details page).
 */
public class VideoUpDownEvent {

    public int source;
    private final String videoId;
    private List<String> videoIds;
    private final int op;

    public VideoUpDownEvent(String videoId, int op) {
        this.videoId = videoId;
        this.op = op;
    }

    public String getVideoId() {
        return videoId;
    }

    /** The videos of a change to several at once; null for one. */
    public List<String> getVideoIds() {
        return videoIds;
    }

    public int getOp() {
        return op;
    }
}

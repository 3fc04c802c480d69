package com.kg.v1.eventbus;

/**
 * Posted when the signed-in user likes or dislikes a video: op 1 a like, 2 a dislike, -1 a like
 * taken back.
 */
public class VideoUpDownEvent {

    private final String videoId;
    private final int op;

    public VideoUpDownEvent(String videoId, int op) {
        this.videoId = videoId;
        this.op = op;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getOp() {
        return op;
    }
}

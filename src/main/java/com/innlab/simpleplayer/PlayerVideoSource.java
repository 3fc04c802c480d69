package com.innlab.simpleplayer;

import android.text.TextUtils;

import com.kg.v1.player.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's videos: the one playing, and the next one: the video handed to the player to start
 * with, else the first recommended video that is not the one playing.
 */
public class PlayerVideoSource {

    private VideoModel mCurrentVideo;
    private VideoModel mQueuedVideo;
    private final List<VideoModel> mRecommendList = new ArrayList<>();

    public VideoModel getCurrentVideo() {
        return mCurrentVideo;
    }

    public VideoModel getNextVideo() {
        if (mQueuedVideo != null) {
            return mQueuedVideo;
        }
        for (VideoModel video : mRecommendList) {
            if (mCurrentVideo == null || !TextUtils.equals(video.getVideoId(), mCurrentVideo.getVideoId())) {
                return video;
            }
        }
        return null;
    }

    void queue(VideoModel video) {
        mQueuedVideo = video;
    }

    void setCurrentVideo(VideoModel video) {
        mCurrentVideo = video;
        mQueuedVideo = null;
    }

    void setRecommendList(List<VideoModel> videos) {
        mRecommendList.clear();
        mRecommendList.addAll(videos);
    }
}

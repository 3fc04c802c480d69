package com.innlab.simpleplayer;

import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * What the details page asks of the player it sits under.
 */
public interface PlayerDetailsCooperation {

    PlayerVideoSource getPlayerVideoSource();

    /** True when the player plays inside the index page's feed. */
    boolean isInIndexPage();

    /** The playing video's model took the server's newer values (play URL, counts). */
    void onVideoInfoUpdated();

    /** The server's details of the playing video arrived. */
    void onVideoInfoLoaded(BbMediaItem item);

    /** Plays the video that was tapped in the details page (its model is already built). */
    void playVideo(BbMediaItem item, VideoModel model);

    /** The recommended videos, which auto-play takes the next video from. */
    void setRecommendList(List<BbMediaItem> items);

    /** Whether the player may go on to the next video by itself when one ends. */
    void setAllowAutoPlay(boolean allow);
}

package com.innlab.simpleplayer;

import android.content.Intent;
import android.os.Bundle;

import com.innlab.module.primaryplayer.PrimaryPlayerListener;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.player.KgPlayerDetailsFragment;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;

/**
 * The player: the video on top (the renderer stand-in) and its details page
 * (KgPlayerDetailsFragment) under it. BBFeedPlayerManager.openPlayer opens it with the video's
 * id, its item (a card's; absent when only the id is known) and where it was opened from. When a
 * video ends, the next one (the first recommended) plays if auto-play is allowed and the details
 * page agrees.
 */
public class PlayerActivityV2 extends BaseFragmentActivity implements PlayerDetailsCooperation, VideoRendererStandIn.Listener {

    /** True while the player is in front. */
    public static boolean isShowing;

    private final PlayerVideoSource videoSource = new PlayerVideoSource();
    private PrimaryPlayerListener details;
    private VideoRendererStandIn renderer;
    private boolean allowAutoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_v2);
        renderer = findViewById(R.id.player_renderer);
        renderer.setListener(this);
        Intent intent = getIntent();
        BbMediaItem item = (BbMediaItem) intent.getSerializableExtra(BBFeedPlayerManager.EXTRA_MEDIA_ITEM);
        String videoId = intent.getStringExtra(BBFeedPlayerManager.EXTRA_VIDEO_ID);
        VideoModel video = item != null ? BaseCardAdapter.createVideoModel(this, false, item)
                : videoId != null ? new VideoModel(videoId) : null;
        if (video == null) {
            finish();
            return;
        }
        video.setSource(intent.getIntExtra(BBFeedPlayerManager.EXTRA_SOURCE, 0));
        videoSource.queue(video);
        KgPlayerDetailsFragment fragment = (KgPlayerDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.player_details_container);
        if (fragment == null) {
            fragment = new KgPlayerDetailsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.player_details_container, fragment).commitNow();
        }
        details = fragment;
        details.setPlayerDetailsCooperation(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The details page took the first video (getNextVideo) as its view was made: it plays now.
        if (videoSource.getCurrentVideo() == null && videoSource.getNextVideo() != null) {
            play(videoSource.getNextVideo());
        }
    }

    private void play(VideoModel video) {
        videoSource.setCurrentVideo(video);
        renderer.play(video);
    }

    @Override
    public void onCompletion() {
        VideoModel next = videoSource.getNextVideo();
        if (next != null && allowAutoPlay && details.allowAutoPlayNextVideo()) {
            details.resetAndGetNewContent(true);
            play(next);
        }
    }

    @Override
    public PlayerVideoSource getPlayerVideoSource() {
        return videoSource;
    }

    @Override
    public boolean isInIndexPage() {
        return false;
    }

    @Override
    public void onVideoInfoUpdated() {
        renderer.show(videoSource.getCurrentVideo());
    }

    /** A video known only by its id takes its title from its info. */
    @Override
    public void onVideoInfoLoaded(BbMediaItem item) {
        VideoModel current = videoSource.getCurrentVideo();
        if (current != null && current.getTitle() == null && item.getMediaId().equals(current.getVideoId())) {
            current.setTitle(item.getBasic().getTitle());
            renderer.show(current);
        }
    }

    @Override
    public void playVideo(BbMediaItem item, VideoModel model) {
        play(model);
    }

    @Override
    public void setRecommendList(List<BbMediaItem> items) {
        List<VideoModel> videos = new ArrayList<>();
        for (BbMediaItem item : items) {
            VideoModel video = BaseCardAdapter.createVideoModel(this, false, item);
            if (video != null) {
                videos.add(video);
            }
        }
        videoSource.setRecommendList(videos);
    }

    @Override
    public void setAllowAutoPlay(boolean allow) {
        allowAutoPlay = allow;
    }

    @Override
    public void onBackPressed() {
        if (details == null || !details.keyBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        if (details != null) {
            renderer.stop();
            details.onDismiss();
            details.onPlayerStatusChange(6);
        }
        super.onDestroy();
    }
}

package com.innlab.simpleplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.kg.v1.player.model.VideoModel;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Stands in for the video renderer: it shows no frames, only the title of the video it plays. A
 * video plays for its duration (at least a second, on the main looper's clock) and then ends, and
 * the listener hears of it.
 */
public class VideoRendererStandIn extends TextView {

    public interface Listener {

        void onCompletion();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            setText(R.string.player_ended);
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };
    private Listener listener;

    public VideoRendererStandIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void play(VideoModel video) {
        handler.removeCallbacks(completion);
        show(video);
        handler.postDelayed(completion, Math.max(1, video.getDuration()) * 1000L);
    }

    /** Shows the playing video's title anew. */
    public void show(VideoModel video) {
        setText(getResources().getString(R.string.player_playing, TextUtils.isEmpty(video.getTitle()) ? video.getVideoId() : video.getTitle()));
    }

    public void stop() {
        handler.removeCallbacks(completion);
    }
}

package com.kg.v1.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.thirdlib.v1.net.NetConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import account.LoginLauncher;
import account.UserManager;
import toast.ToastUtils;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * The row under the video's title: its like and dislike counts (the movie info, which an ad does
 * not show) and the share button. A tap on like or dislike sends the change (VIDEO_UP_DOWN) for
 * the signed-in user, or starts sign-in; once the server took it, a VideoUpDownEvent is posted,
 * which the page hands to the header to count.
 * <p>
 * Children (in the header's layout): details_movie_info_layout, details_up_tx, details_down_tx,
 * details_share_tx.
 */
public class DetailsShareHeadView extends LinearLayout implements View.OnClickListener {

    private View movieInfoLayout;
    private TextView upView;
    private TextView downView;
    private TextView shareView;
    private BbMediaItem mediaItem;
    private DetailsHeaderCallback callback;

    public DetailsShareHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        movieInfoLayout = findViewById(R.id.details_movie_info_layout);
        upView = findViewById(R.id.details_up_tx);
        downView = findViewById(R.id.details_down_tx);
        shareView = findViewById(R.id.details_share_tx);
        upView.setOnClickListener(this);
        downView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    /** @param item the video; null for an ad */
    public void bindData(BbMediaItem item, VideoModel model, DetailsHeaderCallback callback) {
        this.mediaItem = item;
        this.callback = callback;
    }

    public void setShareEnabled(boolean enabled) {
        shareView.setEnabled(enabled);
    }

    public void setMovieInfoVisibility(int visibility) {
        movieInfoLayout.setVisibility(visibility);
    }

    /** Shows the bound video anew; it may be shared. */
    public void refresh() {
        setShareEnabled(true);
        refreshUpDown();
    }

    /** Shows the like and dislike counts, and which of them the user chose. */
    public void refreshUpDown() {
        int state = mediaItem == null ? 0 : mediaItem.getUserState().getUpDownState();
        upView.setText(getResources().getString(R.string.player_up_count, mediaItem == null ? "0" : StringUtils.maskNull(mediaItem.getStat().getUpCount())));
        downView.setText(getResources().getString(R.string.player_down_count, mediaItem == null ? "0" : StringUtils.maskNull(mediaItem.getStat().getDownCount())));
        upView.setSelected(state == 1);
        downView.setSelected(state == 2);
    }

    @Override
    public void onClick(View v) {
        if (v == shareView) {
            if (callback != null) {
                callback.simpleCommand(8);
            }
        } else if (mediaItem != null) {
            int state = mediaItem.getUserState().getUpDownState();
            if (v == upView) {
                sendUpDown(state == 1 ? -1 : 1);
            } else if (v == downView && state != 2) {
                sendUpDown(2);
            }
        }
    }

    /** op: 1 like, 2 dislike, -1 take the like back. */
    private void sendUpDown(final int op) {
        if (!UserManager.getInstance().isLoggedIn()) {
            if (getContext() instanceof Activity) {
                LoginLauncher.getInstance().launch((Activity) getContext());
            }
            return;
        }
        final String videoId = mediaItem.getMediaId();
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("op", op);
        NetGo.post(NetConfig.ApiUrls.VIDEO_UP_DOWN).addObjectParams(params).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                String msg;
                try {
                    JsonObject answer = JsonParser.parseString(response.getBody()).getAsJsonObject();
                    if (answer.get("code").getAsInt() == 0) {
                        EventBus.getDefault().post(new VideoUpDownEvent(videoId, op));
                        return;
                    }
                    msg = answer.has("msg") ? answer.get("msg").getAsString() : null;
                } catch (RuntimeException e) {
                    msg = null;
                }
                onFailure(msg);
            }

            @Override
            public void onFailure(NetException exception) {
                onFailure((String) null);
            }

            private void onFailure(String msg) {
                ToastUtils.getInstance().showToast(getContext(), msg != null ? msg : getResources().getString(R.string.player_up_down_failed));
            }
        });
    }
}

/*
 * Drives the author row's follow button from two states: subscribed, the follow shown, and
 * followAfterLogin, a follow waiting for a sign-in the button started. bindMediaItem sets the
 * author and the state. A click opens the author's page, starts sign-in, or runs changeFollow.
 * changeFollow flips the follow on the server and, only on success, updates the model and view,
 * reports statistics, posts UpdateFollow and calls back. The host must pass LoginEvents to
 * onLoginEvent for a pending follow to be sent.
 */
package com.kg.v1.index.follow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.mine.FollowContract;
import com.kg.v1.mine.FollowHelper;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.thirdlib.v1.net.NetConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import account.LoginLauncher;
import account.UserManager;
import event.LoginEvent;
import imageloader.ImageLoader;
import parser.CardDataFactory;
import statistics.Analytics;
import toast.ToastUtils;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * A video's author row: avatar, name and the follow button. The button follows or unfollows the
 * author for the signed-in user (FollowHelper) and then posts UpdateFollow with source 5; with
 * nobody signed in it starts sign-in and follows once signed in. After a follow the users the
 * server recommends go to the callback (onSubscribeData). A tap on the name or avatar opens
 * the author's page.
 * <p>
 * Children (in the layout that holds it): subscribe_avatar_img, subscribe_name_tx, subscribe_follow_tx.
 */
public class SubscribeCombinationView extends LinearLayout implements View.OnClickListener {

    /**
     * Implemented by the row's host; both calls arrive from network callbacks after a follow
     * change.
     */
    public interface SubscribeCallback {

        /** type 1: the follow changed, position 1 followed (else not); cancel: an unfollow. */
        void onSubscribeCombinationViewEvent(int type, int position, boolean cancel);

        /** The users recommended after a follow (succ false when they could not be had). */
        void onSubscribeData(boolean succ, List<CardDataItemForMain> data);
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView followView;
    private SubscribeCallback callback;
    private BbMediaItem mediaItem;
    /**
     * Mirrors the author's follow state as the button shows it; changeFollow sends its opposite.
     */
    private boolean subscribed;
    private boolean showSubscribe = true;
    /**
     * Set only when the button started sign-in, so sign-ins started elsewhere do not follow the
     * author.
     */
    private boolean followAfterLogin;
    private int source;

    public SubscribeCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three children must be in the inflated layout; a missing one fails at
        // setOnClickListener.
        avatarView = findViewById(R.id.subscribe_avatar_img);
        nameView = findViewById(R.id.subscribe_name_tx);
        followView = findViewById(R.id.subscribe_follow_tx);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        followView.setOnClickListener(this);
    }

    public void setShowSubscribe(boolean show) {
        showSubscribe = show;
        updateFollowView();
    }

    /** @param style the row's look (5 the player details'; the only one); source where it is, for statistics */
    public void setDisplayStyle(int style, int source) {
        this.source = source;
    }

    public void setSubscribeCombinationCallback(SubscribeCallback callback) {
        this.callback = callback;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        updateFollowView();
    }

    public void bindMediaItem(BbMediaItem item) {
        mediaItem = item;
        // Cleared on every bind, so a sign-in started for the previous author never follows the
        // new one.
        followAfterLogin = false;
        BbMediaUser user = item.getUser();
        nameView.setText(StringUtils.maskNull(user.getNickName()));
        ImageLoader.getInstance().loadImage(getContext(), avatarView, user.getAvatar(), R.drawable.users_avatar_placeholder);
        setSubscribed(user.isFollowed());
    }

    /** A sign-in started by the button: the follow is sent now. */
    public void onLoginEvent(LoginEvent event) {
        if (followAfterLogin && event.getType() == LoginEvent.LOGIN) {
            followAfterLogin = false;
            // The button is refreshed before the check: once signed in, the user may turn out to
            // be the author, which hides the button and skips the follow.
            updateFollowView();
            if (!subscribed && followView.getVisibility() == VISIBLE) {
                changeFollow();
            }
        }
    }

    private boolean isOwnVideo() {
        // Compares ids with TextUtils.equals, which takes nulls without throwing; with no bound
        // item the video is never the user's own.
        return mediaItem != null && TextUtils.equals(mediaItem.getUser().getUserId(), UserManager.getInstance().getUserId());
    }

    private void updateFollowView() {
        if (followView != null) {
            // Shown only when enabled and the author is someone else; the text and background
            // follow subscribed either way.
            followView.setVisibility(showSubscribe && !isOwnVideo() ? VISIBLE : GONE);
            followView.setText(subscribed ? R.string.users_followed : R.string.users_follow);
            followView.setBackgroundResource(subscribed ? R.drawable.users_followed_bg : R.drawable.users_follow_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (mediaItem == null) {
            return;
        }
        // Any click other than the button is the avatar or the name; the page opens only from an
        // Activity context.
        if (v != followView) {
            if (getContext() instanceof Activity) {
                BBFeedPlayerManager.getInstance().openUserHome((Activity) getContext(), mediaItem.getUser());
            }
        } else if (!UserManager.getInstance().isLoggedIn()) {
            if (getContext() instanceof Activity) {
                // With no Activity to launch from, nothing happens and no follow is left waiting.
                followAfterLogin = true;
                LoginLauncher.getInstance().launch((Activity) getContext());
            }
        } else {
            changeFollow();
        }
    }

    private void changeFollow() {
        // Captured before the request: the direction, the author and the media id are fixed at the
        // click, so the callbacks use them even if the row is rebound meanwhile.
        final boolean follow = !subscribed;
        final BbMediaUser user = mediaItem.getUser();
        final String mediaId = mediaItem.getMediaId();
        FollowHelper.changeFollow(user.getUserId(), follow, new FollowContract.Callback() {
            @Override
            public void onResult(Object result) {
                // Any failure, refused or unanswered, shows the error for the direction tried;
                // subscribed is left unchanged, so the next tap tries the same direction again.
                ToastUtils.getInstance().showToast(getContext(), getResources().getString(follow ? R.string.kg_tips_follow_error : R.string.kg_tips_unfollow_error));
            }

            @Override
            public Object loadData() {
                return null;
            }

            @Override
            public void onDataLoaded(Object data) {
                user.setFollowed(follow);
                setSubscribed(follow);
                Analytics.getInstance().followUser(mediaId, user, source, follow);
                // Type 1 for a follow, 2 for an unfollow, tagged with source 5 for listeners.
                UpdateFollow event = new UpdateFollow(follow ? 1 : 2, user.getUserId());
                event.source = 5;
                EventBus.getDefault().post(event);
                if (callback != null) {
                    // A follow reports (1, 1, false), an unfollow (1, 0, true).
                    callback.onSubscribeCombinationViewEvent(1, follow ? 1 : 0, !follow);
                }
                if (follow) {
                    // Recommendations load only after a follow, never after an unfollow.
                    loadRecommendUsers();
                }
            }
        });
    }

    private void loadRecommendUsers() {
        NetGo.post(NetConfig.ApiUrls.USER_RECOMMEND).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                List<CardDataItemForMain> users = CardDataFactory.parseSearchResult(response.getBody());
                if (callback != null) {
                    // succ is true whenever parsing gave a list, even an empty one; a null parse
                    // passes false with null.
                    callback.onSubscribeData(users != null, users);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (callback != null) {
                    callback.onSubscribeData(false, null);
                }
            }
        });
    }
}

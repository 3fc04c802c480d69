package com.kg.v1.user;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acos.player.R;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.mine.FollowContract;
import com.kg.v1.mine.FollowHelper;
import com.mirovex.v3.model.BbUserInfoWrapper;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.mirovex.v3.model.media.BbMediaUserStats;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import account.UserManager;
import event.LoginEvent;
import imageloader.ImageLoader;
import statistics.Analytics;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * The head of a user's page: avatar, name, signature and counts (following and fans open those
 * lists), and on another user's page the follow button: the change goes through the server and
 * UpdateFollow is posted, which the page hands back to updateFollow. The head looks the same with
 * or without the page's back button.
 */
public class UserHeadView implements View.OnClickListener {

    /** The user of the page whose head is made next. */
    private static BbMediaUser sMediaUser;

    private final Activity mActivity;
    private final BbMediaUser mUser;
    private final View mView;
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mSignature;
    private final TextView mFollows;
    private final TextView mFans;
    private final TextView mLikes;
    private final TextView mVideos;
    private final TextView mFollowBtn;
    private ImageView mGuideTipView;
    private BbMediaUserStats mStats;
    private boolean mFollowed;

    public UserHeadView(Activity activity, boolean showBack) {
        mActivity = activity;
        mUser = sMediaUser;
        mView = LayoutInflater.from(activity).inflate(R.layout.tt_user_home_info_head, null);
        mAvatar = mView.findViewById(R.id.user_head_avatar);
        mName = mView.findViewById(R.id.user_head_name);
        mSignature = mView.findViewById(R.id.user_head_signature);
        mFollows = mView.findViewById(R.id.user_head_follows);
        mFans = mView.findViewById(R.id.user_head_fans);
        mLikes = mView.findViewById(R.id.user_head_likes);
        mVideos = mView.findViewById(R.id.user_head_videos);
        mFollowBtn = mView.findViewById(R.id.user_head_follow);
        mFollows.setOnClickListener(this);
        mFans.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
    }

    public static void setMediaUser(BbMediaUser user) {
        sMediaUser = user;
    }

    /** Records a click on the page: tab 1 videos or 2 liked, or button 5 share (-1 for neither). */
    public static void trackClick(String event, int button, int tab, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("button", String.valueOf(button));
        params.put("tab", String.valueOf(tab));
        params.put("uid", uid);
        Analytics.onEvent(event, params);
    }

    public View getView() {
        return mView;
    }

    /** The tip that guides to making a video: shown on one's own page while it has no videos. */
    public void setGuideTipView(ImageView view) {
        mGuideTipView = view;
        bind();
    }

    /** Nothing in the head runs while it is on screen. */
    public void setUserVisible(boolean visible) {
    }

    /** Shows the profile: avatar, name, signature. */
    public void updateUserInfo(BbUserInfoWrapper info) {
        BbMediaUserDetails details = info.getUser().getDetails();
        mName.setText(StringUtils.maskNull(details.getNickname()));
        mSignature.setText(StringUtils.maskNull(details.getSignature()));
        ImageLoader.getInstance().loadImage(mActivity, mAvatar, details.getAvatarUrl(), R.drawable.users_avatar_placeholder);
    }

    /** Shows the profile, the counts and the follow state. */
    public void setUserInfo(BbUserInfoWrapper info) {
        updateUserInfo(info);
        mStats = info.getUser().getStats();
        mFollowed = info.getExtra() != null && info.getExtra().isFollowed();
        bind();
    }

    /** A sign-in may make the page one's own (no follow button). */
    public void onLoginEvent(LoginEvent event) {
        bind();
    }

    /** The signed-in user followed or unfollowed: this user's fans, or on one's own page the count followed. */
    public void updateFollow(UpdateFollow event) {
        if (mStats == null) {
            return;
        }
        boolean follow = event.follow == 1;
        if (TextUtils.equals(event.uid, mUser.getUserId())) {
            if (mFollowed != follow) {
                mFollowed = follow;
                mStats.setFansCount(mStats.getFansCount() + (follow ? 1 : -1));
            }
        } else if (isOwnPage()) {
            mStats.setFollowCount(mStats.getFollowCount() + (follow ? 1 : -1));
        }
        bind();
    }

    /** On one's own page a like (op 1) adds one to the liked count, a like taken back (op -1) takes one. */
    public void onVideoUpDown(VideoUpDownEvent event) {
        if (mStats != null && isOwnPage() && (event.getOp() == 1 || event.getOp() == -1)) {
            mStats.setLikeCount(mStats.getLikeCount() + event.getOp());
            bind();
        }
    }

    /** count of the user's videos were deleted. */
    public void onShareDeleted(int count) {
        if (mStats != null) {
            mStats.setVideoCount(mStats.getVideoCount() - count);
            bind();
        }
    }

    public void release() {
        ImageLoader.getInstance().clearImage(mAvatar);
    }

    private boolean isOwnPage() {
        return mUser != null && TextUtils.equals(mUser.getUserId(), UserManager.getInstance().getUserId());
    }

    private void bind() {
        if (mStats == null) {
            return;
        }
        mFollows.setText(mActivity.getString(R.string.user_home_follows, mStats.getFollowCount()));
        mFans.setText(mActivity.getString(R.string.user_home_fans, mStats.getFansCount()));
        mLikes.setText(mActivity.getString(R.string.user_home_likes, mStats.getLikeCount()));
        mVideos.setText(mActivity.getString(R.string.user_home_videos, mStats.getVideoCount()));
        mFollowBtn.setVisibility(isOwnPage() ? View.GONE : View.VISIBLE);
        mFollowBtn.setText(mFollowed ? R.string.users_followed : R.string.users_follow);
        mFollowBtn.setBackgroundResource(mFollowed ? R.drawable.users_followed_bg : R.drawable.users_follow_bg);
        if (mGuideTipView != null) {
            mGuideTipView.setVisibility(isOwnPage() && mStats.getVideoCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mFollowBtn) {
            changeFollow(!mFollowed);
        } else {
            UserBaseSwipeActivity.open(mActivity, mUser, v == mFans);
        }
    }

    private void changeFollow(final boolean follow) {
        FollowHelper.changeFollow(mUser.getUserId(), follow, new FollowContract.Callback() {
            @Override
            public void onResult(Object result) {
                FollowHelper.showRefusal(mActivity, result, follow);
            }

            @Override
            public Object loadData() {
                return null;
            }

            @Override
            public void onDataLoaded(Object data) {
                EventBus.getDefault().post(new UpdateFollow(follow ? 1 : 2, mUser.getUserId()));
            }
        });
    }
}

/*
 * Shows the header of a video detail page, for either a regular video or an ad, and keeps it in
 * step with follow, like and download events that arrive from outside. A caller binds content
 * through bindMediaItem or bindAdData. Each bind resets the expand state, fills the title and the
 * sponsor or author area, and posts a check that runs after layout to decide whether the title and
 * description can be expanded. Taps on the title or the arrow then switch between the collapsed
 * and expanded look. The bound mediaItem and adBean let later event methods match incoming events
 * against the content on screen.
 */
package com.kg.v1.player;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import event.LoginEvent;
import event.PlayCountEvent;

import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.feedplayer.FeedPlayerHelper;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaStat;
import com.pelteno.view.Tips;
import com.kg.v1.ads.utils.AdJumpHelper;
import com.kg.v1.ads.view.webview.KgAdActionButton;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.index.follow.FollowRecommendUserListLy;
import com.kg.v1.index.follow.SubscribeCombinationView;
import com.kg.v1.player.model.VideoModel;

import config.RemoteConfigManager;

import tagtext.TagTextHelper;

import adreport.AdEventReporter;

import java.util.List;

import imageloader.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Custom layout inflated from XML, with its child views looked up in onFinishInflate, so the
 * public methods assume inflation has finished. Besides handling clicks, it receives retry taps
 * from its Tips view and subscribe events from the embedded subscribe component.
 */
public class KgUIPlayerDetailsHeaderView extends FrameLayout implements View.OnClickListener, Tips.TipCallback, SubscribeCombinationView.SubscribeCallback {

    private final String logTag = "UIPlayerDetailsHeaderView";

    protected ImageView adUserPortrait;

    protected TextView adUserName;

    protected TextView adUserIconText;

    private SubscribeCombinationView subscribeCombinationView;

    private DetailsHeaderCallback callback;

    private TextView movieName;

    private TextView movieWatchCount;

    private TextView movieDescribe;

    private ImageView movieInfoExpandImage;

    private Tips headViewTips;

    /**
     * Collapsed and expanded title line limits; the expand toggle applies them only when the
     * posted layout check found the title truncated.
     */
    private static final int COLLAPSED_MAX_LINES = 2;

    private static final int EXPANDED_MAX_LINES = 10;

    /**
     * Time of the last accepted tap in milliseconds, used by the 200 ms tap guard in onClick;
     * reset to 0 by bindMediaItem.
     */
    private long lastClickTime;

    private View detailsLine2;

    /**
     * Last bound video; onUpdateFollow and onVideoUpDown compare incoming ids against it, and
     * bindAdData does not clear it.
     */
    private BbMediaItem mediaItem;

    private VideoModel videoModel;

    /**
     * Current ad; the ad click branches and updateAdDownloadStatus do nothing while it is null.
     */
    private BbAdBean adBean;

    private RelativeLayout adUserInfoLayout;

    private RelativeLayout adDetailLayout;

    private ImageView detailAdImage;

    private TextView detailAdTitle;

    private TextView detailAdChannelTitle;

    private DetailsShareHeadView shareHeadView;

    private KgAdActionButton adDownloadActionButton;

    private FollowRecommendUserListLy recommendUserList;

    /**
     * Set to true only by the posted layout check when the title's last line is ellipsized, and
     * back to false only by a new bind.
     */
    private boolean titleEllipsized = false;

    /**
     * True only when the subtitle is non-empty and has a non-digit character: "Great trip" gives
     * true, while "12345" or an empty subtitle gives false, because TextUtils.isDigitsOnly returns
     * true for an empty string.
     */
    private boolean describeExpandable = false; // 简介是否可以展开，是否是数字

    private boolean expanded = false;   // 描述是否展开了

    public KgUIPlayerDetailsHeaderView(Context context) {
        this(context, null);
    }

    public KgUIPlayerDetailsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgUIPlayerDetailsHeaderView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Registers theme colours for the title, description, watch count and both dividers; called on
     * every attach, and the registrations are cleared on detach.
     */
    private void applySkinAttrs() {
        SkinManager
                .with(movieName)
                .setViewAttrs("textColor",
                        R.color.theme_text_color_3B424C_dmodel)
                .applySkin(false);
        SkinManager
                .with(movieDescribe)
                .setViewAttrs("textColor",
                        R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
        SkinManager
                .with(movieWatchCount)
                .setViewAttrs("textColor",
                        R.color.theme_text_color_A2A3A5_dmodel)
                .applySkin(false);
        SkinManager
                .with(findViewById(R.id.details_line1))
                .setViewAttrs("background",
                        R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false);
        SkinManager
                .with(detailsLine2)
                .setViewAttrs("background",
                        R.color.theme_divider_color_EDEDED_dmodel)
                .applySkin(false);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applySkinAttrs();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the skin attributes registered for this view so they live only as long as the
        // window; onAttachedToWindow registers them again on reattach.
        SkinManager.with(this).cleanAttrs(true);
    }

    /**
     * 绑定用户信息
     * @param eventLogin
     */
    public void bindUserInfo(LoginEvent eventLogin){
        // Passes the login event to the subscribe component so its follow state can refresh;
        // ignored if inflation has not set the view.
        if (subscribeCombinationView != null){
            subscribeCombinationView.onLoginEvent(eventLogin);
        }
    }

    //Tips 重试回调
    @Override
    public void onRequestRetry() {
        if (callback != null) {
            // Forwards a retry tap from the tips view to the callback as command 7; nothing
            // happens when no callback is set, for example after clearCallback.
            callback.simpleCommand(7);
        }
    }

    //Tips 跳转回调
    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int cmdId, Object... args) {

    }

    public void setCallback(DetailsHeaderCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        callback = null;
        // Also unhooks the tips view from this listener, so retry taps stop reaching
        // onRequestRetry.
        if (headViewTips != null) {
            headViewTips.setTipCallback(null);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Runs once after inflation. Every lookup expects its id in the inflated layout, and most
        // later methods dereference these fields without null checks.
        headViewTips = findViewById(R.id.head_view_tips);
        headViewTips.setStyle(true);
        headViewTips.setTipCallback(this);
        // Starts hidden; showLoading, hideTips and both bind methods switch the tip later.
        headViewTips.showTip(Tips.TipType.HideTip);
        detailsLine2 = findViewById(R.id.details_line2);
        movieName = findViewById(R.id.movie_name_tx);
        movieWatchCount = findViewById(R.id.movie_name_watch_count_tx);
        movieDescribe = findViewById(R.id.movie_describe_tx);
        movieInfoExpandImage = findViewById(R.id.movie_info_expand_img);
        subscribeCombinationView = findViewById(R.id.user_info_area);
        subscribeCombinationView.setShowSubscribe(true);
        subscribeCombinationView.setDisplayStyle(5, 3);
        subscribeCombinationView.setSubscribeCombinationCallback(this);
        shareHeadView = findViewById(R.id.details_share_header_view);
        adUserInfoLayout = findViewById(R.id.ad_user_info_layout);
        adUserIconText = findViewById(R.id.ad_user_icon_tx);
        adUserPortrait = findViewById(R.id.ad_user_info_portrait_img);
        adUserName = findViewById(R.id.ad_user_name_tx);
        adDownloadActionButton = findViewById(R.id.ad_download_action_layout);

        adDetailLayout = findViewById(R.id.ad_detail_layout);
        detailAdImage = findViewById(R.id.detail_ad_image);
        detailAdTitle = findViewById(R.id.detail_ad_title);
        detailAdChannelTitle = findViewById(R.id.detail_ad_channel_title);
        recommendUserList = findViewById(R.id.user_info_recommend_list_view);
        recommendUserList.init();
        findViewById(R.id.ad_user_icon_layout).setOnClickListener(this);

        // Ad sections stay hidden until bindAdData shows them; bindMediaItem hides them again.
        adUserInfoLayout.setVisibility(GONE);
        adDetailLayout.setVisibility(GONE);

        adUserName.setOnClickListener(this);
        adDetailLayout.setOnClickListener(this);
        movieInfoExpandImage.setOnClickListener(this);
        movieName.setOnClickListener(this);

        // The description stays hidden until the expand toggle shows it.
        movieDescribe.setVisibility(View.GONE);
    }

    /**
     * 接收到订阅数据同步
     * @param updateFollow
     */
    void onUpdateFollow(UpdateFollow updateFollow) {
        // Events whose source is 5 are ignored.
        if (updateFollow.source == 5) return;
        // Applies only when the event's uid matches the author of the bound video. The follow flag
        // is then written to the shared helper, the subscribe button and the item's user state, so
        // all three agree.
        if (!TextUtils.isEmpty(updateFollow.uid) && mediaItem != null
                && mediaItem.getUser() != null &&
                TextUtils.equals(mediaItem.getUser().getUserId(), updateFollow.uid)) {
            //同步视频数据
            FeedPlayerHelper
                    .getInstance()
                    .setFollowed(updateFollow.follow == 1);
            setSubscribed(updateFollow.follow == 1);

            if (mediaItem != null) {
                mediaItem.getUserState().setFollow(updateFollow.follow == 1);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Taps within 200 ms of the last accepted tap are dropped, and only accepted taps update
        // lastClickTime. For example, a tap accepted at t=1000 causes a tap at t=1150 to be
        // ignored, while a tap at t=1250 is handled.
        if ((System.currentTimeMillis() - lastClickTime) < 200) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        // The title and the arrow share one toggle. Each part changes only if its flag is set, but
        // the arrow icon and the expanded flag flip every time, so a video with only a long title
        // still switches between 2 and 10 lines.
        if (v.getId() == R.id.movie_info_expand_img || v.getId() == R.id.movie_name_tx) {
            if (expanded) {
                if (titleEllipsized) {
                    movieName.setMaxLines(COLLAPSED_MAX_LINES);
                }
                if (describeExpandable) {
                    movieDescribe.setVisibility(GONE);
                }
                movieInfoExpandImage.setImageResource(R.mipmap.kg_v1_detail_expand);
            } else {
                if (titleEllipsized) {
                    movieName.setMaxLines(EXPANDED_MAX_LINES);
                }
                if (describeExpandable) {
                    movieDescribe.setVisibility(VISIBLE);
                }
                movieInfoExpandImage.setImageResource(R.mipmap.kg_v1_detail_collapse);
            }
            expanded = !expanded;
        } else if (v.getId() == R.id.ad_detail_layout) {
            //点击查看详情
            if (adBean != null) {
                // All three ad areas open the same ad target; the calls differ only in the second
                // number given to the reporter, so the report records which area was tapped.
                AdJumpHelper.jumpFromContext(getContext(), adBean);
                AdEventReporter.report(adBean,3, 104, 33);
            }
        } else if (v.getId() == R.id.ad_user_icon_layout) {
            if (adBean != null) {
                AdJumpHelper.jumpFromContext(getContext(), adBean);
                AdEventReporter.report(adBean,3, 103, 33);
            }
        } else if(v.getId() == R.id.ad_user_name_tx) {
            if (adBean != null) {
                AdJumpHelper.jumpFromContext(getContext(), adBean);
                AdEventReporter.report(adBean,3, 107, 33);
            }
        }
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Replaces whatever tip is shown; hideTips or a bind clears it again.
        headViewTips.showTip(Tips.TipType.LoadingTip);
    }

    /**
     * 隐藏提示
     */
    public void hideTips(){
        headViewTips.showTip(Tips.TipType.HideTip);
    }

    public void setSubscribed(boolean subscribed) {
        subscribeCombinationView.setSubscribed(subscribed);
    }

    public void setShareEnabled(boolean enabled) {
        if (shareHeadView != null) {
            shareHeadView.setShareEnabled(enabled);
        }
    }

    public void refreshShareHead() {
        if (shareHeadView != null) {
            shareHeadView.refresh();
        }
    }

    public void updateAdDownloadStatus(String packageName, DownloadStatus status) {
        DebugLog.i(logTag,"updateAdDownloadStatus bbAdBean = " + adBean + " ,packageName ="+ packageName);
        // Forwards the status only when the package matches the bound ad, so downloads of other
        // apps leave this button unchanged.
        if (adBean != null && adBean.getApp_package_name().equals(packageName) && adDownloadActionButton != null) {
            adDownloadActionButton.updateDownloadStatus(packageName, status);
        }
    }

    public void refreshAdDownloadButton() {
        if (adDownloadActionButton != null){
            adDownloadActionButton.refresh();
        }
    }

    /**
     * Hides or shows the watch count and the share header's movie info together: ads hide them,
     * videos show them.
     */
    private void setMovieInfoVisibility(int visibility) {
        movieWatchCount.setVisibility(visibility);
        shareHeadView.setMovieInfoVisibility(visibility);
    }

    /**
     * 数据绑定(广告数据)
     *
     */
    public void bindAdData(final VideoModel model) {
        // Without a model or an ad bean, only the no-data tip is shown, and the previous content
        // and state remain.
        if (model != null && model.getAdBean() != null) {
            headViewTips.showTip(Tips.TipType.HideTip);

            this.videoModel = model;
            adBean = model.getAdBean();
            // The previous item's expand state does not carry over to the ad.
            expanded = false;
            describeExpandable = false;
            titleEllipsized = false;
            movieDescribe.setVisibility(GONE);
            movieName.setMaxLines(COLLAPSED_MAX_LINES);
            movieInfoExpandImage.setImageResource(R.mipmap.kg_v1_detail_expand);
            subscribeCombinationView.setShowSubscribe(false);
            setMovieInfoVisibility(GONE);

            movieName.setText(adBean.getCreative_title());
            adUserName.setText(adBean.getSponsor_name());
            detailAdTitle.setText(adBean.getCreative_title());
            detailAdChannelTitle.setText(adBean.getSponsor_name());

            // The share header is bound with no media item, only the model and callback.
            shareHeadView.bindData(null, videoModel, callback);
            SkinManager
                    .with(detailAdTitle)
                    .addViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                    .applySkin(false);
            SkinManager
                    .with(adUserName)
                    .addViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel)
                    .applySkin(false);

            ImageLoader.getInstance().loadImage(getContext(), detailAdImage,
                    adBean.getLogo(), R.drawable.item_user_icon_placeholder_color);
            adUserInfoLayout.setVisibility(VISIBLE);
            adDetailLayout.setVisibility(VISIBLE);
            adUserPortrait.setVisibility(VISIBLE);
            //计算标题
            movieName.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout, when getLayout can be non-null. An ellipsis on the last
                    // visible line means the title was cut at 2 lines. For ads only the title
                    // counts, because the description stays hidden.
                    int lineCount = movieName.getLineCount();
                    Layout l = movieName.getLayout();
                    if(l != null && lineCount > 0) {
                        if(l.getEllipsisCount(lineCount - 1) > 0) {
                            titleEllipsized = true;
                        }
                    }

                    if (!titleEllipsized) {
                        movieInfoExpandImage.setVisibility(GONE);
                        movieName.setOnClickListener(null);
                    } else {
                        movieInfoExpandImage.setVisibility(VISIBLE);
                        movieName.setOnClickListener(KgUIPlayerDetailsHeaderView.this);
                    }
                }
            });

            // A sponsor icon URL is loaded if present. Otherwise the first character of the
            // sponsor name becomes a text avatar, so "Acme" shows "A". If both are empty, neither
            // branch runs and the portrait stays visible with no new image.
            if (!TextUtils.isEmpty(adBean.getSponsor_icon())) {
                ImageLoader.getInstance().loadImage(getContext(), adUserPortrait,
                        adBean.getSponsor_icon(), R.drawable.item_user_icon_placeholder_color);
                adUserIconText.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(adBean.getSponsor_name())) {
                adUserPortrait.setVisibility(GONE);
                adUserIconText.setText(adBean.getSponsor_name().substring(0, 1));
                adUserIconText.setVisibility(VISIBLE);
            }

            // Gives the ad to the download button so its state can later be changed by
            // updateAdDownloadStatus and refreshAdDownloadButton.
            adDownloadActionButton.bindAd(adBean, 33);
        } else {
            headViewTips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
        }
    }

    /**
     * 数据绑定(视频数据)
     *
     * @param mediaItem
     * @param videoModel
     */
    public void bindMediaItem(final BbMediaItem mediaItem, final VideoModel videoModel) {
        // These run before the null check, so even the no-data case hides the ad sections and
        // shows the subscribe button and movie info.
        adUserInfoLayout.setVisibility(GONE);
        adDetailLayout.setVisibility(GONE);
        recommendUserList.setVisibility(GONE);

        subscribeCombinationView.setShowSubscribe(true);
        setMovieInfoVisibility(VISIBLE);


        if (mediaItem != null && mediaItem.getUser() != null) {

            headViewTips.showTip(Tips.TipType.HideTip);

            // If the description is still open from an earlier item, this click runs the same
            // toggle path as a tap, before the state is reset below.
            if (movieDescribe.getVisibility() == VISIBLE) {
                movieInfoExpandImage.performClick();
            }

            // The state is reset per item so flags (and the tap guard) from the previous video do
            // not carry over.
            expanded = false;
            describeExpandable = false;
            titleEllipsized = false;
            lastClickTime = 0;

            this.videoModel = videoModel;
            this.mediaItem = mediaItem;
            // The share header gets the new item before its refresh so it can redraw from this
            // item.
            shareHeadView.bindData(this.mediaItem, videoModel, callback);
            refreshShareHead();
            BbMediaBasic bbMediaBasic = mediaItem.getBasic();
            mediaItem.getUser();
            BbMediaStat bbMediaStat = mediaItem.getStat();

            // The tagged title is used only when the model marks a red-packet video and the remote
            // switch reads 1; an unset switch defaults to 0 and gives the plain title.
            if (videoModel != null && videoModel.isRedPacketVideo() && RemoteConfigManager.getInstance().getInt("vlog_answer_interactive_switch", 0) == 1) {
                TagTextHelper.setTagText(getContext(), movieName, "红包视频", bbMediaBasic != null ? StringUtils.cleanSearchTag(bbMediaBasic.getTitle()) : "", 12, 17, 100);
            } else {
                movieName.setText(bbMediaBasic != null ? StringUtils.cleanSearchTag(bbMediaBasic.getTitle()) : "");
            }

            movieDescribe.setText(bbMediaBasic != null ? bbMediaBasic.getSubTitle() : "");
            movieName.setMaxLines(COLLAPSED_MAX_LINES);
            movieDescribe.setVisibility(GONE);
            movieInfoExpandImage.setImageResource(R.mipmap.kg_v1_detail_expand);
            // Computed before the layout check posted below, which reads it.
            describeExpandable = !TextUtils.isDigitsOnly(bbMediaBasic != null && !TextUtils.isEmpty(bbMediaBasic.getSubTitle())
                    ? bbMediaBasic.getSubTitle() : "");

            movieName.post(new Runnable() {
                @Override
                public void run() {
                    // The posted check may run after a later bind or with fields gone; it returns
                    // early if no item is bound.
                    if (movieDescribe == null || movieName == null || KgUIPlayerDetailsHeaderView.this.mediaItem == null) {
                        return;
                    }
                    int lineCount = movieName.getLineCount();
                    Layout l = movieName.getLayout();
                    if(l != null && lineCount > 0) {
                        if(l.getEllipsisCount(lineCount - 1) > 0) {
                            titleEllipsized = true;
                        }
                    }

                    // The arrow and the tappable title are shown when either flag is set. For
                    // example, a short title with the subtitle "Great trip" still gets the arrow,
                    // while a short title with an empty subtitle gets neither.
                    if (!describeExpandable && !titleEllipsized) {
                        movieInfoExpandImage.setVisibility(GONE);
                        movieName.setOnClickListener(null);
                    } else {
                        movieInfoExpandImage.setVisibility(VISIBLE);
                        movieName.setOnClickListener(KgUIPlayerDetailsHeaderView.this);
                    }
                }
            });

            String watchCountText;
            try {
                // A missing stat counts as "0". The count event is posted only after a successful
                // parse; videoModel is dereferenced here, so a failure in either step falls to the
                // catch and shows the raw play-count text.
                int count = Integer.parseInt(bbMediaStat == null ? "0" : bbMediaStat.getPlayCount());
                EventBus.getDefault().post(new PlayCountEvent(videoModel.getVideoId(), count));
                // Counts from 10000 up are rounded to tens of thousands: 15000 gives round(1.5)=2
                // and 14999 gives 1. Below that, for example 9999, the raw string is shown.
                if (count >= 10000) {
                    int nCount = Math.round(count * 1.0F / 10000);
                    watchCountText = getContext().getString(R.string.watch_time_wan, nCount);
                } else {
                    watchCountText = getContext().getString(R.string.watch_time_count, bbMediaStat == null ? "0" : bbMediaStat.getPlayCount());
                }
            } catch (Exception e) {
                watchCountText = getContext().getString(R.string.watch_time_count, bbMediaStat == null ? "0" : bbMediaStat.getPlayCount());
            }
            movieWatchCount.setText(watchCountText);

            // The subscribe component reads the new item last, after the title and counts are set.
            subscribeCombinationView.bindMediaItem(mediaItem);
        } else {
            // No item or no user gives the no-data tip; the title, counts and flags keep their
            // earlier values.
            headViewTips.showTip(Tips.TipType.NoDataTip_VideoDetailHeader);
        }
    }

    /**
     * 视频点赞数据同步
     *
     * @param videoUpDownEvent
     */
    public void onVideoUpDown(VideoUpDownEvent videoUpDownEvent) {
        //响应前台视频顶踩事件
        if (mediaItem != null && (TextUtils.equals(mediaItem.getMediaId(), videoUpDownEvent.getVideoId())
                || (videoUpDownEvent.getVideoIds() != null && videoUpDownEvent.getVideoIds().contains(mediaItem.getMediaId())))) {

            // A like (op 1) that replaces a dislike first removes one dislike. For example, up
            // "10", down "3" and state 2 become down "2", up "11" and state 1. Counts that do not
            // parse stay unchanged, with no error.
            if (videoUpDownEvent.getOp() == 1) {
                //如果从踩变成赞减一个踩
                if (mediaItem.getUserState().getUpDownState() == 2) {
                    String countStr = mediaItem.getStat().getDownCount();
                    try {
                        int count = Integer.parseInt(countStr);
                        countStr = String.valueOf(--count);
                        mediaItem.getStat().setDownCount(countStr);
                    } catch (Exception e) {
                    }
                }
                //赞加1
                mediaItem.getUserState().setUpDownState(1);
                String countStr = mediaItem.getStat().getUpCount();
                try {
                    int count = Integer.parseInt(countStr);
                    countStr = String.valueOf(++count);
                    mediaItem.getStat().setUpCount(countStr);
                } catch (Exception e) {
                }
            } else if (videoUpDownEvent.getOp() == 2 || videoUpDownEvent.getOp() == -1) {
                // Op 2 mirrors the like branch. Op -1 sets the state to 0 and takes one from the
                // up count without checking the previous state.
                if (videoUpDownEvent.getOp() == 2) {
                    //如果从赞变成踩减一个赞
                    if (mediaItem.getUserState().getUpDownState() == 1) {
                        String countStr = mediaItem.getStat().getUpCount();
                        try {
                            int count = Integer.parseInt(countStr);
                            countStr = String.valueOf(--count);
                            mediaItem.getStat().setUpCount(countStr);
                        } catch (Exception e) {
                        }
                    }
                    //如果是踩，加一个踩
                    mediaItem.getUserState().setUpDownState(2);
                    String countStr = mediaItem.getStat().getDownCount();
                    try {
                        int count = Integer.parseInt(countStr);
                        countStr = String.valueOf(++count);
                        mediaItem.getStat().setDownCount(countStr);
                    } catch (Exception e) {
                    }
                } else {
                    mediaItem.getUserState().setUpDownState(0);
                    try {
                        String countStr = mediaItem.getStat().getUpCount();
                        int count = Integer.parseInt(countStr);
                        countStr = String.valueOf(--count);
                        mediaItem.getStat().setUpCount(countStr);
                    } catch (Exception e) {
                    }
                }
            }
            // Runs for every matching event, including ops other than 1, 2 and -1, which change no
            // counts.
            shareHeadView.refreshUpDown();
        }
    }

    @Override
    public void onSubscribeCombinationViewEvent(int type, int position, boolean cancel) {
        // Only type 1 is handled: position 1 marks the author followed, and any other position
        // marks it unfollowed.
        if (type == 1) { //订阅
            boolean subscribed = (position == 1) ? true : false;
            FeedPlayerHelper
                    .getInstance()
                    .setFollowed(subscribed);
        }
    }

    @Override
    public void onSubscribeData(boolean succ, List<CardDataItemForMain> data) {
        // Passes the result and list straight to the recommended-user list, which receives them
        // even when succ is false.
        if (recommendUserList != null) {
            recommendUserList.setRecommendData(succ, data, 33);
        }
    }
}

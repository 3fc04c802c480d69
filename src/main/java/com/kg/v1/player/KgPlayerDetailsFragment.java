/*
 * Drives the details page shown under the player: a header view plus the recommendation and
 * comment list from the base class, all tied to whichever video the player is on. The video comes
 * from a PlayerDetailsCooperation, which may arrive before or after the view is created; a flag
 * defers the first load until both exist. requestData takes one of three paths. For an ad video it
 * opens the ad web view. If the cached media item is good enough, it binds that item. Otherwise it
 * posts a video-info request, and VideoInfoCallback passes the result to dealWithVideoInfoData,
 * which merges fresh stats and play URLs into mVideoModel and rebinds the header. Player status
 * callbacks reset or clear the page, and EventBus subscribers keep the header, favorites, login
 * tip and download buttons in step with events from elsewhere.
 */
package com.kg.v1.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import utils.ServerTime;

import event.DownloadEvent;
import event.FavoriteEvent;
import event.LoginEvent;

import com.smart.video.v1.global.Global;

import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.feedplayer.FeedPlayerHelper;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticHelper;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.Tips;
import com.innlab.module.primaryplayer.PrimaryPlayerListener;
import com.innlab.simpleplayer.PlayerActivityV2;
import com.innlab.simpleplayer.PlayerDetailsCooperation;
import com.innlab.simpleplayer.PlayerVideoSource;
import com.innlab.simpleplayer.UiPlayerTipLayer;
import com.innlab.view.RefreshListView;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardType;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.index.base.IndexPageStateManager;
import com.kg.v1.logic.KgLogicConfig;
import com.kg.v1.player.model.PlayerAdWebViewFragment;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.redpacket.RedPacketStatusHolder;
import com.smart.video.biz.model.ShareBean;
import com.kg.v1.share.ShareBeanFactory;
import com.thirdlib.v1.net.api.BBApi;

import parser.CardDataFactory;

import adreport.AdEventReporter;
import statistics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import account.UserManager;

import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

/**
 * Implements PrimaryPlayerListener so the player can push status changes, video switches and back
 * presses here. Implements DetailsHeaderCallback so the header's buttons arrive at simpleCommand.
 */
public class KgPlayerDetailsFragment extends RecommendAndCommentFragment implements PrimaryPlayerListener, DetailsHeaderCallback {

    private static final String TAG = "UIPlayerDetailsFragment";
    private KgUIPlayerDetailsHeaderView mHeaderView;
    /**
     * 当前播放的视频信息
     */
    private VideoModel mVideoModel;
    /**
     * Link to the player that owns the video source and the recommend list. It may still be null
     * during onCreateView, so most uses check it first.
     */
    private PlayerDetailsCooperation mPlayerDetailsCooperation;

    /**
     * Tag attached to every video-info POST so cancelRequestAll can cancel an in-flight request
     * with NetGo.cancel.
     */
    private final String TAG_REQUEST_VIDEOINFO = "tag_request_videoinfo";

    /**
     * Set only when onCreateView finds neither a cooperation nor a video.
     * setPlayerDetailsCooperation consumes it once and then issues the deferred request.
     */
    private boolean shouldAutoRequestDataWhenGetCallBack = false;
    private ViewStub mPushGoldVideoLoginTipViewStub;
    private View mPushGoldVideoLoginTipView;
    /**
     * Timestamp of the last accepted click; onClick drops any click within 200 ms of it.
     */
    private long lastClickTime;
    /**
     * Kept so the listener given to bindRefreshListPullListener can be attached to mListView when
     * that view exists.
     */
    private RefreshListView.PullDownListener mPullDownListener;
    // 256：请求中，257：成功，258：失败
    private int videoInfoDataRequestStatus = 256;

    @Override
    protected int getLayoutRes() {
        return R.layout.kg_v1_play_details_fragment;
    }

    @Override
    protected int getCommentSource() {
        return 2;
    }

    @Override
    protected int getFromSource() {
        return 2;
    }

    @Override
    protected View createHeaderView() {
        // Inflated without a parent and registered with this fragment as its callback;
        // onDestroyView clears that callback again.
        mHeaderView = (KgUIPlayerDetailsHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.kg_v1_player_details_header_view,null);
        mHeaderView.setCallback(this);
        return mHeaderView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call must come first, because mView is read on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        mPushGoldVideoLoginTipViewStub = mView.findViewById(R.id.push_login_tip_vs);
        // Here the initial model is the source's next video, whereas the deferred path in
        // setPlayerDetailsCooperation takes the current video.
        if (mPlayerDetailsCooperation != null) {
            mVideoModel = mPlayerDetailsCooperation.getPlayerVideoSource().getNextVideo();
        }
        // The request is deferred only when both are null. With a cooperation but no next video,
        // requestData(0) still runs and just logs that the model is null.
        if (mVideoModel == null && mPlayerDetailsCooperation == null) {
            //还没有拿到mPlayerDetailsCooperation，等其设置进来后再请求数据
            shouldAutoRequestDataWhenGetCallBack = true;
            Log.w("emptyDetail", "on create view shouldAutoRequestDataWhenGetCallBack = true");
        } else {
            requestData(0);
        }
        // The login tip is shown only for a push-gold video while logged out. The stub is inflated
        // at most once per view, and the show event is tracked each time this branch runs.
        if (mVideoModel != null && !UserManager.getInstance().isLoggedIn() && BBFeedPlayerManager.getInstance().isPushGoldVideo(mVideoModel.getVideoId(), mVideoModel.getSource())) {
            if (mPushGoldVideoLoginTipView == null) {
                mPushGoldVideoLoginTipView = mPushGoldVideoLoginTipViewStub.inflate();
            }
            if (mPushGoldVideoLoginTipView != null) {
                Analytics.onEvent("push_gold_not_log_banner_show");//-在未登录前提下，看到引导小条时统计一次
                mPushGoldVideoLoginTipView.setVisibility(View.VISIBLE);
                mPushGoldVideoLoginTipView.findViewById(R.id.editor_buttom_tip_close_img).setOnClickListener(this);
                mPushGoldVideoLoginTipView.findViewById(R.id.editor_buttom_tip_open_tx).setOnClickListener(this);
            }
        }

        // After a state restore, the FragmentManager may recreate the ad web view and audio
        // details children. They are removed and the fields nulled, so the restored page starts
        // without them and a later show builds a fresh fragment.
        if (savedInstanceState != null) {
            FragmentManager manager = getChildFragmentManager();
            Fragment fragment = manager.findFragmentByTag(PlayerAdWebViewFragment.TAG_AD_WEB_VIEW_FRAGMENT);
            if (fragment instanceof PlayerAdWebViewFragment) {
                adWebViewFragment = (PlayerAdWebViewFragment) fragment;
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(adWebViewFragment);
                // commitAllowingStateLoss lets the removal go through even if the host has already
                // saved its state.
                transaction.commitAllowingStateLoss();
                adWebViewFragment = null;
            }

            fragment = manager.findFragmentByTag("BbAudioDetailsFragment");
            if (fragment instanceof BbAudioDetailsFragment) {
                audioDetailsFragment = (BbAudioDetailsFragment) fragment;
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(audioDetailsFragment);
                transaction.commitAllowingStateLoss();
                audioDetailsFragment = null;
            }
        }
        return mView;
    }

    /**
     * Holds the ad web view fragment returned by
     * PlayerAdWebViewFragment.overrideRequestShowAdWebViewFragment. It is passed back on each
     * call, and resetAndGetNewContent hides it when the video changes.
     */
    private PlayerAdWebViewFragment adWebViewFragment;
    /**
     * Only hidden or removed in this class, by keyBack, resetAndGetNewContent and the restore path
     * in onCreateView.
     */
    private BbAudioDetailsFragment audioDetailsFragment;

    @Override
    public void checkCommentPosition() {
        super.checkCommentPosition();
    }

    @Override
    public void setCommentDetailIdShowLater(String commentDetailIdShowLater) {
        // Stores the comment id and raises the scroll flag. When resetAndGetNewContent later sees
        // the same video, it calls checkCommentPosition if this id is non-empty.
        mCommentDetailIdShowLater = commentDetailIdShowLater;
        needScrollToCommentArea = true;
    }

    @Override
    public void onShowAdWebView() {
        // Acts only for ad videos. It builds a card whose type is derived from the ad bean,
        // reports event 4 for it and opens the ad web view, the same steps as the ad branch of
        // requestData.
        if(mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo){
            CardDataItemForMain item = new CardDataItemForMain(CardDataFactory.getCardType(mVideoModel.getAdBean()),null);
            item.setAdBean(mVideoModel.getAdBean());
            AdEventReporter.report(item, 4);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG,"details onShowAdWebView");
            }

            overrideShowPlayerAdWebViewDetails(item);
        }
    }

    /**
     * 播放新的视频，重置和重新获取一些数据
     * @param isAuto 是否自动播放下集或者信息流导致的播放视频
     */
    @Override
    public void resetAndGetNewContent(boolean isAuto) {
        // isAuto picks getNextVideo (auto-advance or feed) over getCurrentVideo. If the
        // cooperation or its source is null, videoModel stays null and the page is cleared.
        VideoModel videoModel = null;
        if (mPlayerDetailsCooperation != null) {
            PlayerVideoSource playerVideoSource = mPlayerDetailsCooperation.getPlayerVideoSource();
            if (playerVideoSource != null) {
                videoModel = isAuto ? playerVideoSource.getNextVideo() : playerVideoSource.getCurrentVideo();
            }
        }
        //保证在播放下一个视频或者信息流的时候不需要重走之前走过的流程
        if (videoModel != null && mBbMediaItem != null && TextUtils.equals(mBbMediaItem.getMediaId(), videoModel.getVideoId())) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "obj v ,videoMode is null = " + (videoModel == null) + "; equals ignore");
            }
            if (!TextUtils.isEmpty(mCommentDetailIdShowLater)) {
                checkCommentPosition();
            }
        } else {
            // While PlayerActivityV2.isShowing is true, any pending scroll to the comment area is
            // dropped for the new video.
            if (PlayerActivityV2.isShowing) {
                needScrollToCommentArea = false;
            }
            // The download handler is registered for the new model before mVideoModel is swapped.
            // clean() then puts the header back into loading, and open ad or audio panels are
            // hidden so they don't show the previous video's content.
            playNewVideoRegisterDownloadHandler(videoModel);
            mVideoModel = videoModel;
            clean();
            if (adWebViewFragment != null && !adWebViewFragment.isHidden()) {
                adWebViewFragment.hideSelf();
            }
            if (audioDetailsFragment != null && !audioDetailsFragment.isHidden()) {
                audioDetailsFragment.hideSelf();
            }
            requestData(1);
        }
    }

    @Override
    public void onDestroyView() {
        // The callback is cleared before refreshAdDownloadButton is called, so the header can no
        // longer call back into this destroyed view.
        super.onDestroyView();
        if (mHeaderView != null) {
            mHeaderView.clearCallback();
        }
        if (mHeaderView != null) {
            mHeaderView.refreshAdDownloadButton();
        }
        if (mPushGoldVideoLoginTipView != null) {
            mPushGoldVideoLoginTipView.clearAnimation();
            mPushGoldVideoLoginTipView = null;
        }
        // If the current video is marked as push-gold in BBFeedPlayerManager, its record is
        // cleared for that video id when the view goes away.
        if (mVideoModel != null && BBFeedPlayerManager.getInstance().isPushGoldVideo(mVideoModel.getVideoId(), mVideoModel.getSource())) {
            BBFeedPlayerManager.getInstance().clearPushGoldVideo(mVideoModel.getVideoId());
        }
    }


    /*-------------------------------以下为播放器回调处理---------------------------------------*/

    @Override
    public void onPlayerStatusChange(int status) {
        // Status 0 or 3 re-reads the player's current video into mVideoModel without requesting
        // anything.
        if (status == 0 || status == 3) {
            setDetailData(getCurrentPlayVideoModel());
        }
        // For status 0 or 5, with no cooperation, nothing happens. With a cooperation on the index
        // page whose state is not 2, nothing happens either. Otherwise the page resets, and the
        // show statistic is logged only in portrait. Example: not on the index page and landscape
        // gives a reset but no statistic.
        if (status == 0 || 5 == status) {
            boolean needReset = false;
            boolean needStatistic = false;
            if(mPlayerDetailsCooperation != null){
                if(mPlayerDetailsCooperation.isInIndexPage()){
                    if(IndexPageStateManager.getInstance().getState() != 2) {
                        needStatistic = false;
                        needReset = false;
                    } else if(!CommonTools.isLandscape(Global.getGlobalContext())){
                        needReset = true;
                        needStatistic = true;
                    } else {
                        needReset = true;
                        needStatistic = false;
                    }
                } else {
                    if(!CommonTools.isLandscape(Global.getGlobalContext())){
                        needReset = true;
                        needStatistic = true;
                    } else {
                        needReset = true;
                        needStatistic = false;
                    }
                }
            } else {
                needStatistic = false;
                needReset = false;
            }
            // The isAdded guard keeps callbacks from a detached fragment from touching views or
            // starting requests.
            if (needReset && isAdded()) {
                resetAndGetNewContent(false);
            }
            if (needStatistic && isAdded()) {
                statisticPlayDetailsShow();
            }
        }
        // Status 6 tears everything down in order: stop download tracking, cancel network calls,
        // drop both models, then clear the UI silently.
        if (status == 6) {
            //清楚数据
            unregisterDownloadHandler();
            cancelRequestAll();
            mVideoModel = null;
            mBbMediaItem = null;
            cleanAndSilent();
        }
    }

    @Override
    public boolean showVideoInfoLoading(VideoModel videoModel) {
        // Returns whether the caller should request video info. It is false only when the already
        // loaded item has the same id. Otherwise it shows the loading tip and resets the list.
        // When the fragment is not added, it returns true and leaves the UI alone.
        boolean needRequest = true;
        if (isAdded()) {
            if (videoModel != null && mBbMediaItem != null && TextUtils.equals(mBbMediaItem.getMediaId(), videoModel.getVideoId())) {
                needRequest = false;
            } else {
                if (mTips != null) {
                    mTips.showTip(Tips.TipType.LoadingTip);
                }
                resetListView(false);
            }
        }
        return needRequest;
    }

    @Override
    public void setPlayerDetailsCooperation(PlayerDetailsCooperation playerDetailsCooperation) {
        mPlayerDetailsCooperation = playerDetailsCooperation;
        if (DebugLog.isDebug()) {
            Log.w("emptyDetail", "setPlayerDetailsCooperation  shouldAutoRequestDataWhenGetCallBack = " + shouldAutoRequestDataWhenGetCallBack);
        }
        //视图创建时还没有mPlayerDetailsCooperation，这里补请求数据
        if (shouldAutoRequestDataWhenGetCallBack) {
            shouldAutoRequestDataWhenGetCallBack = false;
            mVideoModel = getCurrentPlayVideoModel();
            requestData(1);
        }
    }

    /**
     * 是否详情页允许自动播放下集
     */
    @Override
    public boolean allowAutoPlayNextVideo() {
        // Auto-advance is refused while the list is not idle. For example, during a fling this
        // returns false even if isAllowAutoPlay() is true.
        boolean canAutoPlay = isAllowAutoPlay();
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, " checkCanAutoPlay allowAutoPlayNextVideo  : " + lastScrollState);
        }
        return lastScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE ? false : canAutoPlay;
    }

    @Override
    public boolean keyBack() {
        // The base back handling gets the first chance, then a visible audio details panel is
        // hidden. false is returned only when neither consumed the press, so the caller can go
        // ahead.
        boolean handled = true;
        if (!super.onBackPressed()) {
            if (audioDetailsFragment != null && !audioDetailsFragment.isHidden()) {
                audioDetailsFragment.hideSelf();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @Subscribe
    public void onVideoUpDownEvent(VideoUpDownEvent event) {
        // Events whose source is 1 are skipped, as are events that arrive before a media item has
        // loaded.
        if (event.source != 1 && mBbMediaItem != null && mHeaderView != null) {
            mHeaderView.onVideoUpDown(event);
        }
    }

    @Subscribe
    public void onDownLoadEvent(DownloadEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d("playerControlLogic", "onEvent " + event);
        }
        // Only type-0 download events for the video on screen toggle the header's share button.
        if (event.getType() == 0 && mHeaderView != null) {
            if (mVideoModel != null&& TextUtils.equals(event.getVideoId(), mVideoModel.getVideoId())){
                mHeaderView.setShareEnabled(event.isEnabled());
            }
        }
    }

    @Override
    public void onShowOrHidePlayerDetails(boolean isShow) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onShowOrHidePlayerDetails isShow = " + isShow);
        }
        super.onShowOrHidePlayerDetails(isShow);
        if (isShow) {
            statisticPlayDetailsShow();
        }
    }

    private void statisticPlayDetailsShow(){
        if (DebugLog.isDebug()) {
            Log.d(TAG, "statisticPlayDetailsShow");
        }
        // Nothing is logged without a model. mediaType -1 is sent as 1; for example, -1 becomes
        // "1" and 3 stays "3". The other fields are turned into strings with "" +, so a null value
        // is sent as "null".
        if (mVideoModel != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mediaId", mVideoModel.getVideoId());
            map.put("mediaType", "" + (mVideoModel.getMediaType() == -1 ? 1 : mVideoModel.getMediaType()));
            map.put("cardType", "" + mVideoModel.getCardType());
            map.put("channelId", "" + mVideoModel.getChannelId());
            map.put("impressionId", "" + mVideoModel.getImpressionId());
            map.put("source", "" + mVideoModel.getSource());
            Analytics.onEvent("detail_page_show", map);
        }
    }

    @Override
    @Subscribe
    public void onUserLoginEvent(LoginEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        // The header rebinds user info for every login event type, but the rest runs only for
        // LOGIN.
        if (mHeaderView != null) {
            mHeaderView.bindUserInfo(event);
        }
        if (event.getType() == LoginEvent.LOGIN) {
            // BBFeedPlayerManager is told about the login only if the push-gold tip was actually
            // on screen for a push-gold video. The tip is then hidden whatever the outcome.
            if (mVideoModel != null && mPushGoldVideoLoginTipView != null && mPushGoldVideoLoginTipView.getVisibility() == View.VISIBLE
                    && BBFeedPlayerManager.getInstance().isPushGoldVideo(mVideoModel.getVideoId(), mVideoModel.getSource())) {
                BBFeedPlayerManager.getInstance().onPushGoldVideoLogin(mVideoModel.getVideoId());
            }
            if (mPushGoldVideoLoginTipView != null) {
                mPushGoldVideoLoginTipView.setVisibility(View.GONE);
            }
            super.onUserLoginEvent(event);
        }
    }

    @Subscribe
    public void onEventFollow(UpdateFollow event){
        mHeaderView.onUpdateFollow(event);
    }

    @Override
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        // Events this fragment posted itself carry its hashCode and are skipped, so its own
        // favorite toggles are not counted twice.
        if (event.senderHashCode != hashCode()) {
            //同步详情页本视频收藏状态
            if (mVideoModel != null && (!TextUtils.isEmpty(event.getMediaId()) && TextUtils.equals(mVideoModel.getVideoId(), event.getMediaId())
                    || event.getMediaIds() != null && event.getMediaIds().contains(mVideoModel.getVideoId()))) {
                // favoriteNum is parsed as an int; a null or non-numeric value counts as 0. For
                // example, "12" with favorite true becomes "13", and null with favorite true
                // becomes "1".
                int favCount = 0;
                try {
                    favCount = Integer.parseInt(mVideoModel.favoriteNum);
                } catch (Exception ignore) {
                }

                int current = favCount + (event.isFavorite() ? 1 : -1);
                mVideoModel.favoriteNum = String.valueOf(current);
                mVideoModel.favorite = (event.isFavorite());
            }
            // The base class receives every event from another sender, whether or not it matched
            // this video.
            super.onFavoriteEvent(event);
        }
    }

    @Override
    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent event) {
        // The base class handles the event first. Then, for a non-empty package name, the header
        // marks that package as INSTALL or UNINSTALL.
        super.onApkInstallEvent(event);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "title = " + (mVideoModel == null ? " null" : mVideoModel.getTitle()) + " ,event = " + event);
        }
        if (isAdded() && event != null && !TextUtils.isEmpty(event.packageName)) {
            if(event.isInstall){
                if(mHeaderView != null){
                    mHeaderView.updateAdDownloadStatus(event.packageName, DownloadStatus.INSTALL);
                }
            } else {
                if(mHeaderView != null){
                    mHeaderView.updateAdDownloadStatus(event.packageName, DownloadStatus.UNINSTALL);
                }
            }
        }
    }

    /**
     * 详情页按钮动作监听
     */
    @Override
    public int simpleCommand(int action) {
        // Action 7 retries the video info; 8, 9 and 10 are passed straight to shareVideo; 11 and
        // 12 show or hide the audio details in FeedPlayerHelper. Other actions do nothing, and the
        // result is always 0.
        switch (action) {
            case 7:
                requestRetryGetVideoInfo();
                break;
            case 8:
                shareVideo(8);
                break;
            case 9:
                shareVideo(9);
                break;
            case 10:
                shareVideo(10);
                break;
            case 11:
                FeedPlayerHelper.getInstance().setAudioDetailsVisible(true);
                break;
            case 12:
                FeedPlayerHelper.getInstance().setAudioDetailsVisible(false);
                break;
        }
        return 0;
    }

    @Override
    protected void onShareExecute(@NonNull ShareBean bean, int position, int from) {
        // Ad videos report the share to AdEventReporter with codes 3 and 33 plus the share origin.
        // All other cases, including a null model, go to FeedPlayerHelper.onVideoShared.
        if(mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo){
            if(mVideoModel.getAdBean() != null){
                AdEventReporter.report(mVideoModel.getAdBean(),3,from,33);
            }
        } else {
            FeedPlayerHelper.getInstance().onVideoShared();
        }
    }

    @Override
    protected void requestRetryGetVideoInfo() {
        // The header goes back to loading, the base retry runs, and then video info is fetched
        // again for the current model's id and source.
        mHeaderView.showLoading();
        super.requestRetryGetVideoInfo();
        requestVideoInfo(mVideoModel.getVideoId(), mVideoModel.getSource());
    }

    @Override
    public void bindRefreshListPullListener(RefreshListView.PullDownListener listener) {
        mPullDownListener = listener;
        if (mListView != null) {
            mListView.setPullDownListener(mPullDownListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Debounce example: a click at 1000 ms is accepted and one at 1150 ms is dropped. Because
        // a dropped click does not move lastClickTime, a click at 1210 ms is accepted. A dropped
        // click also never reaches super.onClick.
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 200) {//按钮间隔时间
            lastClickTime = now;
        } else {
            return;
        }
        if (v.getId() == R.id.editor_buttom_tip_close_img) {
            Analytics.onEvent("push_gold_banner_close");//-在未登录前提下，点击引导小条关闭按钮时统计一次
            mPushGoldVideoLoginTipView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.editor_buttom_tip_open_tx) {//引导登录的事件
            // Starts the login flow with origin 2 from the hosting context cast to Activity, then
            // records the login source for analytics.
            RedPacketStatusHolder.getInstance().startLogin((Activity) getContext(), 2);
            Analytics.getInstance().setLoginFrom("login_from_push_gold");//登录来源：推送引导的登录
        }
        super.onClick(v);
    }

    private void setDetailData(VideoModel videoModel) {
        Log.d("emptyDetail", "setDetailData " + videoModel);
        // Only swaps the reference; callers that need new data call requestData themselves.
        if (mVideoModel != videoModel) {
            mVideoModel = videoModel;
        }
    }

    /**
     * Returns null when there is no cooperation or no video source, which callers treat as "no
     * video".
     */
    private VideoModel getCurrentPlayVideoModel() {
        VideoModel result = null;
        if (mPlayerDetailsCooperation != null) {
            PlayerVideoSource playerVideoSource = mPlayerDetailsCooperation.getPlayerVideoSource();
            if (playerVideoSource != null) {
                result = playerVideoSource.getCurrentVideo();
            }
        }else{
            Log.w("emptyDetail", "getCurrentPlayVideoModel  null ");
        }
        return result;
    }

    @Override
    protected void requestData(int loadType) {
        // Without a model the request is just logged and skipped, so no base request runs either.
        if (mVideoModel == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "videoMode is null !!!");
            }
        } else {
            // The base request runs for every non-null model before the branch is chosen.
            super.requestData(loadType);
            if(mVideoModel.getVideoType() == VideoType.ADVideo){
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "videoMode is ADVideo, request nothing !!!");
                }
                if (mTips != null) {
                    mTips.showTip(Tips.TipType.HideTip);
                }
                // Ad videos have no media item, so the stale one is dropped; the ad web view takes
                // the place of the video-info request.
                mBbMediaItem = null;
                CardDataItemForMain item = new CardDataItemForMain(CardDataFactory.getCardType(mVideoModel.getAdBean()),null);
                item.setAdBean(mVideoModel.getAdBean());
                AdEventReporter.report(item, 4);
                DebugLog.i(TAG,"requestData onShowAdWebView");
                overrideShowPlayerAdWebViewDetails(item);
                // The model is captured so the delayed bind can check identity. If another video
                // has replaced mVideoModel within the 600 ms, the ad data is not bound to the
                // header.
                final VideoModel adVideoModel = mVideoModel;
                mWorkerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only while the ad is still the video shown.
                        if (adVideoModel == mVideoModel) {
                            mHeaderView.bindAdData(adVideoModel);
                        }
                    }
                },600);
            }else if (!isNeedRequest() && mVideoModel.getMediaItem() != null && mVideoModel.getMediaItem().getUser() != null) {
                // The cached path needs a live view. It resets the list footer, then passes the
                // item as the cache with a null body, so dealWithVideoInfoData takes the cache
                // branch.
                if (isAdded()&&mView != null) {
                    mListView.getFooterRefreshView().reset();
                    dealWithVideoInfoData(null, mVideoModel.getMediaItem());
                } else {
                    DebugLog.w(TAG, "should wait view Create");
                }
            } else {
                requestVideoInfo(mVideoModel.getVideoId(), mVideoModel.getSource());
            }
        }
    }

    @Override
    protected void cancelRequestAll() {
        super.cancelRequestAll();
        // Besides the base requests, the pending video-info POST is cancelled through its tag.
        NetGo.cancel(TAG_REQUEST_VIDEOINFO,0);
    }

    private void cleanAndSilent() {
        // clean() runs first because it sets the header to loading; hiding the header tips and the
        // page tip afterwards leaves the page empty without any indicator.
        clean();
        if (mHeaderView != null) {
            mHeaderView.hideTips();
        }
        if (mTips != null) {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    protected void clean() {
        // Base cleanup first, then the header is put back into its loading state for the next
        // bind.
        super.clean();
        if (mHeaderView != null) {
            mHeaderView.showLoading();
        }
    }

    private void requestVideoInfo(String currentPlayVideoId, int source) {
        DebugLog.d(TAG, "requestVideoInfo videoId = " + currentPlayVideoId);
        // The status becomes pending on each request, and an empty id is sent as "".
        videoInfoDataRequestStatus = 256;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("videoIds", TextUtils.isEmpty(currentPlayVideoId) ? "" : currentPlayVideoId);
        params.put("source", source);
        VideoInfoCallback videoInfoCallback = new VideoInfoCallback();

        PostRequest request = NetGo.post(BBApi.VIDEO_INFO_URL).addObjectParams(params)
                .tag(TAG_REQUEST_VIDEOINFO)
                .requestType(0);
        request.enqueue(videoInfoCallback);
    }

    @Override
    public void onHideComment() {
        FeedPlayerHelper.getInstance().setCommentVisible(false);
    }

    private boolean isNeedRequest() {
        // True for source 9 or 10, or when the model's state flag and the loaded item's state flag
        // differ (XOR). Example: model enabled, item disabled gives true. It reads mVideoModel
        // directly, so callers check it for null first.
        return mVideoModel.getSource() == 9 || mVideoModel.getSource() == 10
                || (mBbMediaItem != null && mBbMediaItem.getStateInfo() != null && mVideoModel.isStateEnabled() ^ mBbMediaItem.getStateInfo().isEnabled());
    }

    /**
     * Both outcomes go to dealWithVideoInfoData. A failure or missing response passes a null body,
     * which with no cache leaves mBbMediaItem null and the status at 258.
     */
    private class VideoInfoCallback extends StringCallback {
        @Override
        public void onSuccess(NetResponse<String> response) {
            dealWithVideoInfoData(response == null ? null : response.getBody());
        }

        @Override
        public void onFailure(NetException exception) {
            dealWithVideoInfoData(null);
        }
    }

    private void dealWithVideoInfoData(String body) {
        dealWithVideoInfoData(body, null);
    }

    /**
     * When not added or without a view the result is dropped, so videoInfoDataRequestStatus stays
     * 256. A non-empty body wins over the cache, and only the first parsed item is used.
     */
    private void dealWithVideoInfoData(String body, BbMediaItem cache) {
        if (isAdded() && mView != null) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序","dealWithVideoInfoData " + body);
            }
            if (!TextUtils.isEmpty(body)) {
                List<BbMediaItem> items = CardDataFactory.parseMediaItems(body);
                mBbMediaItem = (items != null && !items.isEmpty()) ? items.get(0) : null;
            } else {
                mBbMediaItem = cache;
            }
            videoInfoDataRequestStatus = mBbMediaItem == null ? 258 : 257;//mBbMediaItem为null，表示VideoInfo请求失败，需要重试
            // Merging and both cooperation notifications need a comment config. Without one, the
            // comment input area is reset, but the header is still bound below.
            if (mBbMediaItem != null && mBbMediaItem.getCommentConfig() != null) {
                comment_input_area.bindConfig(mBbMediaItem.getCommentConfig().getHint());
                comment_input_area.bindState(mBbMediaItem.getCommentInfo() != null && mBbMediaItem.getCommentInfo().isDisabled(), mBbMediaItem.getCommentConfig().getStatus());

                if (mVideoModel != null && mBbMediaItem != null) {
                    // Copies source, impression id and channel id from the model onto the fetched
                    // item, so later actions on the item carry the same context.
                    mBbMediaItem.setSource(mVideoModel.getSource());
                    mBbMediaItem.setImpressionId(mVideoModel.getImpressionId());
                    mBbMediaItem.setChannelId(mVideoModel.getChannelId());
                }

                // isNeedRequest is evaluated again here against the newly fetched item, so a state
                // mismatch with the fresh data also triggers the merge.
                if (mVideoModel != null && isNeedRequest()) {
                    mVideoModel.setPlayNum(mBbMediaItem.getStat().getPlayCount());
                    mVideoModel.setCommentNum(mBbMediaItem.getStat().getCommentNum());
                    if (mBbMediaItem.getUser() != null) {
                        mVideoModel.setUserId(mBbMediaItem.getUser().getUserId());
                        mVideoModel.setUserName(mBbMediaItem.getUser().getNickName());
                        mVideoModel.setFollowState(mBbMediaItem.getUser().isFollowed());//保存起视频关注状态
                        mVideoModel.setMediaFollowState(mBbMediaItem.getUser().isFollowed());//保存起media关注状态
                    }
                    mVideoModel.setUploadTime(mBbMediaItem.getUploadTime());

                    if (mBbMediaItem.getStat() != null) {
                        mVideoModel.setUpNum(mBbMediaItem.getStat().getUpCount());
                        mVideoModel.setDownNum(mBbMediaItem.getStat().getDownCount());
                        mVideoModel.setShareNum(mBbMediaItem.getStat().getShareCount());
                    }
                    if (mBbMediaItem.getCommentInfo() != null) {
                        // When comment info is present, its count replaces the comment count taken
                        // from the stats a few lines earlier.
                        mVideoModel.setCommentNum(mBbMediaItem.getCommentInfo().getCommentNum());
                    }
                    if(mBbMediaItem.getStateInfo() != null){
                        mVideoModel.setStateEnabled(mBbMediaItem.getStateInfo().isEnabled());
                        mVideoModel.setStateActive(mBbMediaItem.getStateInfo().getType() == 1);
                        mVideoModel.setStateValue(mBbMediaItem.getStateInfo().getValue());
                    }

                    BbVideoPlayUrl bbVideoPlayUrl = mBbMediaItem.getVideoPlayUrl();
                    if (bbVideoPlayUrl != null) {
                        mVideoModel.setDefinition(bbVideoPlayUrl.getDefinition());
                        mVideoModel.setFileSize(bbVideoPlayUrl.getFileSize());
                        mVideoModel.setDuration(bbVideoPlayUrl.getDuration());
                        // 播放地址未过期时才更新
                        if (bbVideoPlayUrl.getExpireTime() == 0 || bbVideoPlayUrl.getExpireTime() > ServerTime.currentTimeMillis()) {
                            mVideoModel.setPlayUrl(bbVideoPlayUrl.getPlayUrl());
                            mVideoModel.setBackupUrl(bbVideoPlayUrl.getBackupUrl());
                            mVideoModel.setExpireTime(bbVideoPlayUrl.getExpireTime());
                        }
                    }
                    if (mPlayerDetailsCooperation != null) {
                        // onVideoInfoUpdated fires only after a merge into the model, while
                        // onVideoInfoLoaded fires whenever a comment config was present.
                        mPlayerDetailsCooperation.onVideoInfoUpdated();
                    }
                }

                if (mPlayerDetailsCooperation != null) {
                    mPlayerDetailsCooperation.onVideoInfoLoaded(mBbMediaItem);
                }
            } else {
                comment_input_area.reset();
            }
            //bbMediaItem != null 查询VideoInfo成功
            if (mVideoModel != null) {
                // The header is bound even when the item is null, so it can show the failed state.
                mHeaderView.bindMediaItem(mBbMediaItem, mVideoModel);
            }
            // The Retry tip appears only on the network path, and only when both the recommend and
            // comment requests have failed too; the cached path always hides the tip.
            if (cache == null && isRecommendRequestFail() && isCommentRequestFail()) {
                //推荐的请求失败了，点击重试需要同时重试VideoInfo
                mTips.showTip(Tips.TipType.Retry);
            } else {
                mTips.showTip(Tips.TipType.HideTip);
            }

            if (KgLogicConfig.needStatistic) {
                StatisticHelper.flush();
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序","ignore dealWithVideoInfoData because view not prepare");
            }
        }
    }

    @Override
    protected boolean overrideExecutePlay(CardDataItemForMain cardData) {
        // Runs when a recommended card is tapped, only if it has a media item and the network
        // check allows playback. The new model inherits the current rec type and also gets the
        // card's recommend reason and position. The page reloads for it, the player is asked to
        // play it, and the show is logged. It always returns true.
        BbMediaItem bbMediaItem = cardData.getMediaItem();
        if (bbMediaItem != null) {
            if (KgLogicConfig.checkNetworkPlay()) {
                VideoModel model = BaseCardAdapter.createVideoModel(getActivity(), false, bbMediaItem);
                if (model != null) {
                    clean();
                    if (mVideoModel != null) {
                        model.setRecType(mVideoModel.getRecType());
                        model.setRecommendReason(bbMediaItem.getRecommendInfo() == null ? "" : bbMediaItem.getRecommendInfo().getReason());
                        model.setCardIndex(cardData.getPosition());
                    }
                    playNewVideoRegisterDownloadHandler(model);
                    setDetailData(model);
                    requestData(1);
                    // This static flag is set so the player tip layer skips its network prompt for
                    // this internally started play.
                    UiPlayerTipLayer.ignoreNetTip = true; //内部加载新的Video Info ，设置不需要弹框
                    if (mPlayerDetailsCooperation != null) {
                        mPlayerDetailsCooperation.playVideo(bbMediaItem,model);
                    }
                    statisticPlayDetailsShow();
                }

            }
        }
        return true;
    }


    @Override
    protected void onGetRecommendData(@NonNull List<CardDataItemForMain> cardDataItemForMains) {
        // Keeps only playable cards and stamps each one with the current video's rec type. Their
        // media items become the player's recommend list, which it can take the next video from.
        if (mPlayerDetailsCooperation != null) {
            VideoModel vm = getCurrentPlayVideoModel();
            List<BbMediaItem> models = new ArrayList<>();
            for (CardDataItemForMain e : cardDataItemForMains) {
                if (!CardType.isPlayableVideo(e.getCardType())) {
                    continue;
                }
                if (vm != null) {
                    e.setRecType(vm.getRecType());
                }
                models.add(e.getMediaItem());
            }
            mPlayerDetailsCooperation.setRecommendList(models);
        }
    }

    @Override
    protected void onShowDetailCommentFragment() {
        // Auto-play is switched off whenever an overlay takes focus: the comment detail, the ad
        // web view, the comment input dialog, the share dialog, or a touch scroll.
        // onScrollStateChanged restores it when scrolling becomes idle.
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.setAllowAutoPlay(false);
        }
    }

    @Override
    protected void overrideShowPlayerAdWebViewDetails(CardDataItemForMain cardData) {
        // Ignored while the fragment is in the background, and also when the card, its ad bean or
        // its landing URL is missing.
        if (isInBackground) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "in background,so we ignore show comment details command");
            }
        } else {
            if (cardData == null || cardData.getAdBean() == null || TextUtils.isEmpty(cardData.getAdBean().getLanding_url())) {
                return;
            }
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setAllowAutoPlay(false);
            }
            adWebViewFragment = PlayerAdWebViewFragment.overrideRequestShowAdWebViewFragment(R.id.player_detail_comment_container, this, adWebViewFragment, cardData.getAdBean());
        }
    }

    @Override
    protected void showInputCommentDialog(CardDataItemForMain cardData) {
        // The input dialog opens only when the network check passes, and auto-play is switched off
        // only in that case.
        if (KgLogicConfig.checkNetworkPlay()) {
            super.showInputCommentDialog(cardData);
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setAllowAutoPlay(false);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Reports user action "2" for the current video only when a user is logged in and the
        // video id is non-empty.
        if (mVideoModel != null && UserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(mVideoModel.getVideoId())) {
            Analytics.getInstance().reportUserAction(mVideoModel.getVideoId(), mVideoModel.getMediaType(), mVideoModel.getCardType(), null, "2", mVideoModel.getSource() + "");
        }
    }

    @Override
    public void onShareViewHide() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Idle hands the base class's auto-play decision to the player. A finger-driven scroll
        // blocks auto-play, and fling states leave the setting unchanged.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setAllowAutoPlay(isAllowAutoPlay());
            }

        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setAllowAutoPlay(false);
            }
        }

    }

    protected void onShowShareDialog() {
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.setAllowAutoPlay(false);
        }
    }

    @Override
    protected boolean canRequestData() {
        return false;
    }

    @Override
    protected String getMediaId() {
        // These getters fall back when there is no model: null id, not favorite, "0" favorites and
        // an empty rec type.
        return mVideoModel != null ? mVideoModel.getVideoId() : null;
    }

    @Override
    protected boolean isFav() {
        return mVideoModel != null && mVideoModel.favorite;
    }

    @Override
    protected String favNum() {
        return mVideoModel != null ? mVideoModel.favoriteNum : "0";
    }

    @Override
    protected String getRecType() {
        return mVideoModel != null ? mVideoModel.getRecType() : "";
    }

    @Override
    protected ShareBean buildShareBean() {
        // An ad share bean is built when the current video is an ad with a bean; otherwise a video
        // share bean is built, both with origin 2.
        return getBbAdBean() != null? ShareBeanFactory.createAdShareBean(mVideoModel, 2) : ShareBeanFactory.createVideoShareBean(mVideoModel, 2);
    }

    @Override
    protected BbAdBean getBbAdBean() {
        return (mVideoModel != null)&&mVideoModel.getVideoType() == VideoType.ADVideo ? mVideoModel.getAdBean() : null;
    }

    @Override
    protected boolean isChildApiRequestFailure() {
        // Only a finished failure (258) counts; a pending request (256) is not reported as failed.
        return videoInfoDataRequestStatus == 258;
    }
}

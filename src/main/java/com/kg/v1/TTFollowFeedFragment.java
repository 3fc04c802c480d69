/*
 * Hosts the follow tab by swapping two child fragments in R.id.tab_feed_container: a feed of
 * followed users' videos (TTHomeHasFollowFeed) and a recommended-users list. The feed is shown
 * first from onViewCreated. After that, the FollowerSelectListener callbacks switch pages:
 * showRecommendUI moves to recommendations and removes the floating player, and onFollowedUsers
 * with empty data moves back to the feed, optionally rebuilding it. A
 * FloatViewPlayerManagerFragment, kept under a fixed tag in its own container, is handed to the
 * feed as its OuterSquarePlayCooperation and also receives back presses. The nested feed subclass
 * puts queued upload cards at the top of the list, reacts to upload callbacks and fetches play
 * URLs once an upload succeeds.
 */
package com.kg.v1;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.acos.player.R;
import com.mirovex.base.FragmentUtils;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.view.Tips;
import com.kg.v1.base.BaseFragment;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardDataList;
import com.kg.v1.card.CardType;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.eventbus.MainTabBringToFront;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.friends.FriendFeedFragmentV3;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.NetworkTipsLayout;
import com.kg.v1.index.base.FloatViewPlayerManagerFragment;
import com.kg.v1.index.base.IBasePageFragment;
import com.kg.v1.index.base.IndexPageStateManager;
import com.kg.v1.index.base.OuterSquarePlayCooperation;
import com.kg.v1.index.follow.FollowPage;
import com.kg.v1.index.follow.FollowStats;
import com.kg.v1.index.follow.FollowerSelectListener;
import com.kg.v1.index.follow.HomeFollowItemFragmentV3;
import com.kg.v1.index.follow.HomeRecommendUserUINew;
import com.kg.v1.user.UploadTaskManager;
import com.thirdlib.v1.net.NetConstants;
import com.yixia.upload.VSUploadCallback;
import com.yixia.upload.entities.VSUploadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.CollectionUtil;
import video.yixia.tv.lab.utils.StringUtils;

import yixia.lib.core.exception.CodeException;
import yixia.lib.core.util.Device;

import account.UserManager;
import statistics.Analytics;
import media.BbMediaItemConverter;
import parser.CardDataFactory;
import playback.FeedPlaybackManager;
import share.ShareDeleteEvent;

/**
 * 我关注的主界面，显示关注列表或推荐用户
 */

public class TTFollowFeedFragment extends BaseFragment implements IBasePageFragment, FollowerSelectListener {
    /**
     * Feed fragment currently placed in the container. showNoFollowUi sets it to null, so it is
     * non-null only while the feed page is active.
     */
    private TTHomeHasFollowFeed mHaveFollowUI;
    /**
     * Recommendation fragment currently placed in the container. showFollowUi sets it to null, so
     * after any switch at most one of these two fields is set.
     */
    private HomeRecommendUserUINew.RecommendUserFragment mNoFollowUI;
    /**
     * Child fragment manager stored in onCreate. Both page switches and the page tags below go
     * through it.
     */
    private FragmentManager mFragmentManager;
    private View mFollowUserBtn;
    private NetworkTipsLayout mNetTipBar;

    /**
     * Fixed tags let fragments that survive recreation be found again and reused instead of being
     * added a second time.
     */
    private static final String FragmentTag_RECOM = "FragmentTag_recom";

    private static final String FragmentTag_follow_feed = "FragmentTag_follow_feed";
    private Tips mTipView;
    private static final String FragmentTag_FriendsOuterPlayer = "FragmentTag_tab_feed_FriendsOuterPlayer";
    private FrameLayout mFeedCommentView;
    /**
     * Both player fields always hold the same instance or are null together. initFollowPlayer
     * assigns them and showNoFollowUi clears them.
     */
    private FloatViewPlayerManagerFragment mOuterPlayFragment;
    private FloatViewPlayerManagerFragment mOuterSquarePlayCooperation;
    private View mRootView;
    /**
     * Created lazily once in initFollowFeedPage and reused, so a rebuilt feed gets the same page
     * model.
     */
    private PageDataModel mPageDataModel;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(mHaveFollowUI!=null){
            mHaveFollowUI.setUserVisibleHint(isVisibleToUser);
        }
        if(mNoFollowUI!=null){
            mNoFollowUI.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Does nothing while a feed is already attached, unless needRelease forces a rebuild.
     * Otherwise it ensures the player exists, shows the follow button, resets page data and places
     * a reused or new feed fragment.
     */
    private void showFollowUi(boolean showFollowList, boolean needRelease) {
        if ((mHaveFollowUI == null || !mHaveFollowUI.isAdded())||needRelease) {
            //实例化播放
            initFollowPlayer();
            UIUtils.setViewVisibility(mFollowUserBtn, View.VISIBLE);
            //数据初始化页面
            FollowPage.FollowPageManager.getInstance().initPageData();
            TTHomeHasFollowFeed feed;
            Fragment fragment = mFragmentManager.findFragmentByTag(FragmentTag_follow_feed);
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // A fragment found by tag is reused. When needRelease is set, it is removed in the
            // same transaction and replaced by a fresh instance.
            if (fragment != null&&fragment instanceof TTHomeHasFollowFeed) {
                if(needRelease) {//需要释放Fragment
                    transaction.remove(fragment);
                    feed = new TTHomeHasFollowFeed();
                }else {
                    feed = (TTHomeHasFollowFeed) fragment;
                }
            }else {
                feed = new TTHomeHasFollowFeed();
            }
            mHaveFollowUI = feed;
            // Must run after mHaveFollowUI is assigned and before the commit, because it
            // configures that fragment's arguments, player and page model.
            initFollowFeedPage();
            transaction.replace(R.id.tab_feed_container, mHaveFollowUI, FragmentTag_follow_feed);
            if (mNoFollowUI != null) {
                mNoFollowUI = null;
            }
            // Allowing state loss lets the switch happen even after the activity has saved its
            // state; the change may then be lost on restore.
            transaction.commitAllowingStateLoss();
            FollowStats.FollowFeedStatsManager.getInstance().onShowFollowFeed();
        }
    }

    /**
     * Removes the floating player fragment and clears both player references, because the
     * recommendation page plays nothing. It then reuses or creates the recommendation fragment and
     * replaces the container content with it.
     */
    private void showNoFollowUi() {
        UIUtils.setViewVisibility(mFollowUserBtn, View.GONE);
        mOuterPlayFragment = (FloatViewPlayerManagerFragment) FragmentUtils.findFragmentByTag(this, FragmentTag_FriendsOuterPlayer);
        if (mOuterPlayFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(mOuterPlayFragment);
            transaction.commitAllowingStateLoss();
            mOuterPlayFragment = null;
            mOuterSquarePlayCooperation = null;
        }
        HomeRecommendUserUINew.RecommendUserFragment recommendUserFragment;
        Fragment fragment = mFragmentManager.findFragmentByTag(FragmentTag_RECOM);
        if (fragment != null&&fragment instanceof HomeRecommendUserUINew.RecommendUserFragment) {
            recommendUserFragment = (HomeRecommendUserUINew.RecommendUserFragment) fragment;
        }else {
            recommendUserFragment = new HomeRecommendUserUINew.RecommendUserFragment();
        }
        mNoFollowUI = recommendUserFragment;
        // Lets the recommendation page report back through onFollowedUsers, which can return the
        // tab to the feed.
        mNoFollowUI.setFollowerSelectListener(this);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.tab_feed_container, mNoFollowUI, FragmentTag_RECOM);
        if (mHaveFollowUI != null) {
            mHaveFollowUI = null;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Gives the feed fixed arguments (user_id "all") and a page model built only on the first
     * call, with a fixed feed type, title, channel id and the follow list URL. The player is
     * passed only if initFollowPlayer has already set it.
     */
    private void initFollowFeedPage() {
        if (mHaveFollowUI != null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", "all");
            mHaveFollowUI.setArguments(bundle);
            if(mPageDataModel==null){
                mPageDataModel = new PageDataModel();
                mPageDataModel.feedType = String.valueOf(257);
                mPageDataModel.title = "关注";
                mPageDataModel.channelId = "13";
                mPageDataModel.setUrl(NetConstants.ApiUrls.FOLLOW_LIST_URL);
            }
            if(mOuterSquarePlayCooperation!=null){
                mHaveFollowUI.setOuterSquarePlayCooperation(mOuterSquarePlayCooperation);
            }
            mHaveFollowUI.setIOnSelectFollower(this);
            if (mPageDataModel != null) {
                mHaveFollowUI.setPageDataModel(mPageDataModel);
            }
        }
    }

    /**
     * While the feed is shown, the comment container gets the black_20 color when the event says
     * bringToFront. Otherwise its background is cleared to 0 (transparent).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainTabBringToFront(MainTabBringToFront event) {
        if (mHaveFollowUI != null && mFeedCommentView != null && event != null) {
            mFeedCommentView.setBackgroundColor(event.bringToFront ? getResources().getColor(video.yixia.tv.bbfeedplayer.R.color.black_20) : 0);
        }
    }

    /**
     * Status 2 hides the follow button and the network tip bar and stops the bar from expanding.
     * Status 1 restores all three. Any other status changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayViewStatusChangedEvent(PlayViewStatusChangedEvent event) {
        if (event.getStatus() == 2) {
            UIUtils.setViewVisibility(mFollowUserBtn, View.GONE);
            UIUtils.setViewVisibility(mNetTipBar, View.GONE);
            mNetTipBar.setExpandEnable(false);
        } else if (event.getStatus() == 1) {
            UIUtils.setViewVisibility(mFollowUserBtn, View.VISIBLE);
            mNetTipBar.setExpandEnable(true);
            UIUtils.setViewVisibility(mNetTipBar, View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && IndexPageStateManager.getInstance().getCurrentPage() == MainActivity.TAB_FOLLOW){
            UIUtils.setViewVisibility(mNetTipBar, View.VISIBLE);
        }else {
            UIUtils.setViewVisibility(mNetTipBar, View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so inflation and the click listener happen only once. Event
        // bus registration (undone in onDestroyView) and initFollowPlayer run on every call, so
        // the player fragment is found by tag or created again.
        EventBus.getDefault().register(this);
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.tt_follow_feed_tab, null);
            mTipView = mRootView.findViewById(video.yixia.tv.bbfeedplayer.R.id.tip_follow);
            mTipView.setStyle(true);
            mFollowUserBtn = mRootView.findViewById(R.id.follow_user_btn);
            mNetTipBar = mRootView.findViewById(R.id.network_status_inf_bar);
            mFollowUserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BbMediaUser user = new BbMediaUser();
                    user.setUserId(UserManager.getInstance().getUserId());
                    UserBaseSwipeActivity.open(getActivity(), user);
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", StringUtils.maskNull(UserManager.getInstance().getUserId()));
                    Analytics.onEvent("myFollowed_button_click", params);
                }
            });
            mFeedCommentView = mRootView.findViewById(R.id.id_friends_tab_feed_comment_container);
        }
        initFollowPlayer();
        return mRootView;
    }

    /**
     * Finds the player fragment by tag, or creates it and places it in the player container. Page
     * mode 1 is set on every call. Because showNoFollowUi removes the player, a later switch back
     * to the feed creates a new one here.
     */
    private void initFollowPlayer() {
        mOuterPlayFragment = (FloatViewPlayerManagerFragment) FragmentUtils.findFragmentByTag(this, FragmentTag_FriendsOuterPlayer);
        if (mOuterPlayFragment == null) {
            mOuterPlayFragment = new FloatViewPlayerManagerFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.id_friends_tab_feed_player_container, mOuterPlayFragment, FragmentTag_FriendsOuterPlayer);
            transaction.commitAllowingStateLoss();
        }
        mOuterPlayFragment.setUseInWhichPage(1);
        mOuterSquarePlayCooperation = mOuterPlayFragment;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void handleMessageImpl(Message msg) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTipView.showTip(Tips.TipType.HideTip);
        //初始化关注页面
        showFollowUi(false,false);
    }

    @Override
    public void showRecommendUI() {
        showNoFollowUi();
    }

    @Override
    public void onFollowedUsers(List<CardDataItemForMain> data,boolean needRelease) {
        if (CollectionUtil.empty(data)) {
            showFollowUi(true,needRelease);
        }
    }

    @Override
    public boolean onBackPressed() {
        if(mHaveFollowUI!=null&&mHaveFollowUI.isAdded()&&mOuterSquarePlayCooperation!=null){
            return mOuterSquarePlayCooperation.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void loadData(boolean isStatistics) {

    }

    @Override
    public void safeStopPlay(int stopType) {
        if(mHaveFollowUI!=null&&mHaveFollowUI.isAdded())
            mHaveFollowUI.safeStopPlay(stopType);
    }

    @Override
    public boolean clickToPullDownRefresh(boolean isStatistics) {
        if(mHaveFollowUI!=null&&mHaveFollowUI.isAdded()&&isStatistics) {
            return mHaveFollowUI.clickToPullDownRefresh();
        }else if(mNoFollowUI!=null&&mNoFollowUI.isAdded()&&isStatistics) {
            return mNoFollowUI.pullDownRefresh();
        }
        return false;
    }

    @Override
    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation mCooperation) {

    }

    @Override
    public void setPageDataModel(PageDataModel pageDataModel) {

    }

    @Override
    public void cancelRecommendTimer() {

    }

    /**
     * Unlike safeStopPlay, this stops the feed without checking that it is attached; only a null
     * feed is skipped.
     */
    public void stopMainFragmentPlay(int stopType) {
        if(mHaveFollowUI!=null){
            mHaveFollowUI.safeStopPlay(stopType);
        }
    }

    /**
     * Follow feed that shows the user's own uploads as cards and keeps them in step with upload
     * progress reported by UploadTaskManager.
     */
    public static class TTHomeHasFollowFeed extends HomeFollowItemFragmentV3 {
        public static final String TAG = "TTHomeHasFollowFeed";
        /**
         * Every play-URL request carries this tag, so onDestroyView can cancel any that are still
         * pending.
         */
        private final String TAG_REQUESTVIDEOPLAYURL = "tag_requestvideoplayurl";

        /**
         * Registered in onViewCreated and removed in onDestroyView. onAdd inserts a card and
         * scrolls to the top, onSuccess fetches the play URL, and onFailed with one specific error
         * code deletes the card. The other callbacks only log.
         */
        private VSUploadCallback vsUploadCallBack = new VSUploadCallback() {
            @Override
            public void onAdd(VSUploadEntity vsUploadEntity) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onAdd : ");
                }
                onUpLoadAdd(vsUploadEntity,true);

            }

            @Override
            public void onAllTask(List<VSUploadEntity> vsUploadEntities) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onAllTask : " + vsUploadEntities);
                }

            }

            @Override
            public void onStart(VSUploadEntity vsUploadEntity) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onStart : ");
                }
            }

            @Override
            public void onCanceled(VSUploadEntity vsUploadEntity) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onCanceled : ");
                }

            }

            @Override
            public void onPaused(VSUploadEntity vsUploadEntity) {

            }

            @Override
            public void onSuccess(VSUploadEntity vsUploadEntity) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onSuccess : " + (vsUploadEntity == null ? "null" : vsUploadEntity.getVideoId()));
                }
                if (vsUploadEntity != null) {
                    requestVideoPlayUrl(vsUploadEntity);
                }
            }

            @Override
            public void onProgress(VSUploadEntity vsUploadEntity, float progress) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onProgress : " + progress);
                }

            }

            @Override
            public void onFailed(VSUploadEntity vsUploadEntity, CodeException codeException) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onFailed : " + (codeException == null ? "" : codeException.getMessage()));
                }
                if (codeException != null && codeException.code == 1254) {
                    onDeleteCardItem("file://" + vsUploadEntity.getFilePath());
                }
            }

            @Override
            public void onError(VSUploadEntity vsUploadEntity, CodeException codeException) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onError : " + codeException.getMessage());
                }

            }

            @Override
            public void onNetWorkChanged(Device.NetType netType) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onNetWorkChanged : " + netType);
                }
            }
        };

        @Override
        protected void onInsertAddUploadVideo(List<CardDataItemForMain> data, CardDataList dataList) {
            if(data ==null){
                if(dataList !=null && dataList.getItems()!=null){
                    data = dataList.getItems();
                }
            }
            List<VSUploadEntity> list = UploadTaskManager.getInstance().getUploadList();
            if (data != null && !CollectionUtil.empty(list)) {
                List<CardDataItemForMain> cardDataList = convertToCardDataItemForMain(list);
                if (cardDataList != null) {
                    data.addAll(0, cardDataList);
                }
            }
            if (list != null) {
                list.clear();
            }
        }
        /**
         * Reverses the given list in place before converting and skips null entries. Example:
         * uploads [A, B] become cards [B, A], so after the caller's addAll at 0 the list starts
         * with B, then A, then the feed.
         */
        private List<CardDataItemForMain> convertToCardDataItemForMain(@NonNull List<VSUploadEntity> list) {
            List<CardDataItemForMain> cardDataList = null;
            if (list != null) {
                cardDataList = new ArrayList<CardDataItemForMain>();
                Collections.reverse(list);

                for (VSUploadEntity uploadEntity : list) {
                    if (uploadEntity != null) {
                        CardDataItemForMain cardDataItemForMain = null;
                        BbMediaItem mediaItem = BbMediaItemConverter.convert(uploadEntity);
                        cardDataItemForMain = new CardDataItemForMain(CardDataFactory.getCardType(CardType.Upload, mediaItem));
                        cardDataItemForMain.setMediaItem(mediaItem);

                        cardDataList.add(cardDataItemForMain);
                    }
                }
            }

            return cardDataList;
        }
        /**
         * Counts every Follow_EMPTY_TIP and Follow_MSG_TIP card in the list and uses that count as
         * the insert position. Example: [EMPTY_TIP, MSG_TIP, video] gives index 2, so the new card
         * goes between the tips and the video. Nothing is inserted when the adapter's list is
         * empty.
         */
        private void onUpLoadAdd(VSUploadEntity vsUploadEntity,boolean needScrollToTop) {
            BbMediaItem mediaItem = BbMediaItemConverter.convert(vsUploadEntity);
            CardDataItemForMain cardDataItemForMain = new CardDataItemForMain(CardDataFactory.getCardType(CardType.Upload, mediaItem));
            cardDataItemForMain.setMediaItem(mediaItem);
            if(needScrollToTop){
                setScrollByUser(true);
            }
            if (mCardAdapter != null) {
                if (!CollectionUtil.empty(mCardAdapter.getDataList())) {
                    List<CardDataItemForMain> list = mCardAdapter.getDataList();

                    int size = list.size();
                    int index = 0;
                    for (int i = 0; i < size; i++) {
                        if (CardType.Follow_EMPTY_TIP == list.get(i).getCardType()) {
                            index++;
                        }
                        if (CardType.Follow_MSG_TIP == list.get(i).getCardType()) {
                            index++;
                        }
                    }
                    // With scrolling, the adapter's own insert methods are used. Without it, the
                    // card is added straight into the data list and no notification is made here.
                    if (needScrollToTop) {
                        if (index == 0) {
                            mCardAdapter.addItemToTop(cardDataItemForMain, true);
                        } else {
                            mCardAdapter.insertItem(cardDataItemForMain, index);
                        }
                        if (mListView != null) {
                            mListView.scrollToPosition(0);
                            // Posted so that stopping and restarting autoplay happen after the
                            // insert and the scroll to position 0 have been laid out.
                            mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    safeStopPlay(5);
                                    autoPlayDelayOnDataChange(false);
                                }
                            });
                        }
                    } else {
                        if(index== 0){
                            mCardAdapter.getDataList().add(0,cardDataItemForMain);
                        }else {
                            mCardAdapter.getDataList().add(index,cardDataItemForMain);
                        }
                    }
                }
            }
        }
        private void requestVideoPlayUrl(VSUploadEntity vsUploadEntity){
            if(mCardAdapter != null){
                String tag ="file://"+ vsUploadEntity.getFilePath();
                CardDataItemForMain targetCardDataItem = mCardAdapter.findItem(tag);
                if(targetCardDataItem == null){
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "requestVideoPlayUrl targetCardDataItem is null: ");
                    }
                }else {
                    HashMap<String, Object> urlParams = new HashMap<>();
                    urlParams.put("videoIds",vsUploadEntity.getVideoId());
                    PostRequest postRequest = NetGo.post(NetConstants.ApiUrls.VIDEO_PLAY_URL)
                            .retryCount(10)
                            .addObjectParams(urlParams).tag(TAG_REQUESTVIDEOPLAYURL)
                            .requestType(0);
                    postRequest.enqueue(new FriendFeedFragmentV3.UploadPlayUrlCallback(vsUploadEntity,mCardAdapter,mListView));
                }
            }
        }
        /**
         * When a card with this key exists, the outer player is stopped with type 1 and the
         * removal is posted. A key with no matching card does nothing.
         */
        private CardItemView onDeleteCardItem(String fileName) {
            CardItemView target = null;
            if (this.mCardAdapter != null) {
                CardDataItemForMain delete = mCardAdapter.findItem(fileName);
                if (delete != null) {
                    if(mOuterSquarePlayCooperation!=null){
                        mOuterSquarePlayCooperation.stopPlay(1);
                    }
                    // A delay of 0 still defers the removal to a later pass of the main loop,
                    // after the current callback returns. Autoplay is then re-evaluated against
                    // the shortened list.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCardAdapter.removeItem(delete);
                            // The adapter decides whether a full refresh is needed after the
                            // removal.
                            if(TTHomeHasFollowFeed.this.mCardAdapter.shouldNotifyDataChanged()) {
                                mCardAdapter.notifyDataSetChanged();
                            }
                            autoPlayDelayOnDataChange(false);

                        }
                    },0);

                }
            }

            return target;
        }
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Registration is done per view. It is paired with removeUploadCallback in
            // onDestroyView, so a recreated view registers again.
            UploadTaskManager.getInstance().addUploadCallback(vsUploadCallBack);
        }
        @Subscribe
        public void onEventShareDelete(ShareDeleteEvent event) { //分享页面删除回调
            onDeleteCardItem(event.getKey());
        }
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Releases the shared playback manager, stops upload callbacks and cancels any
            // play-URL requests still pending under this fragment's tag.
            FeedPlaybackManager.getInstance().release();
            UploadTaskManager.getInstance().removeUploadCallback();
            NetGo.cancel(TAG_REQUESTVIDEOPLAYURL, 0);
        }

        @Override
        public int getFeedType() {
            return 2;
        }

        @Override
        public int getPaddingSizeForPlayerView() {
            return 0;
        }
    }
}

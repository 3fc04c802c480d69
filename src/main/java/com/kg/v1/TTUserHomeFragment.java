/*
 * Shows a user's profile page: a header view, a top navigation bar and two tab pages (a video list
 * and a liked list) in a view pager. When the profile's user id matches the logged-in account,
 * onViewCreated builds the data locally from UserManager. Otherwise it fetches the data through
 * UserDataLoader, whose success or error callback ends in updateUserUI, which stores the wrapper,
 * feeds the header and nav bar, and builds the tabs. EventBus subscriptions, registered in
 * onCreateView and removed in onDestroyView, keep the header and nav bar in step with account,
 * login, follow, video and share events. mIsUserHome records whether the page shows the logged-in
 * user's own profile, and the login, logout and resume handling branch on it.
 */
package com.kg.v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import account.UserManager;

import com.smart.video.v1.global.Global;

import parser.CardDataFactory;

import component.ComponentManager;

import share.ShareDeleteEvent;
import event.LoginEvent;
import event.UserAccountChangedEvent;

import com.mirovex.v3.model.BbUserInfoWrapper;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.mirovex.v3.model.media.BbMediaUserStats;
import com.mirovex.v3.model.media.BbMediaUserWrapper;
import com.pelteno.recyclerview.view.ScrollableHelper.ScrollableContainer;
import com.pelteno.view.Tips;
import com.kg.v1.eventbus.MainTabSwitchEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.friends.user.base.BaseUserDataPresenter;
import com.kg.v1.friends.user.base.BaseUserFragment;
import com.kg.v1.friends.user.base.UserFragmentUtils;
import com.kg.v1.friends.user.base.UserPagerAdapter;
import com.kg.v1.mine.MineBaseActivity;
import com.smart.video.biz.model.ShareBean;
import com.smart.video.mine.share.CommonShareDialog;
import com.kg.v1.user.UserHeadView;
import com.kg.v1.user.UserLikedListFragment;
import com.kg.v1.user.UserVideoListFragment;
import com.thirdlib.v1.net.NetConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import plugin.PluginLoader;

import sharing.ShareManager;

import tracking.ShareTracker;

import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * Acts as the UserDataCallback for UserDataLoader. mBbMediaUser, mTopNavView, mTips, mViewPager,
 * mSimplePageAdapter, mScrollableLayout and mPagerSlidingTabStrip are not declared here, so they
 * are inherited from BaseUserFragment.
 */
@Keep
public class TTUserHomeFragment extends BaseUserFragment implements BaseUserDataPresenter.UserDataCallback<BbUserInfoWrapper> {

    public static final String TAG = "BBUserHomeFragment";
    /**
     * Key read from both the arguments and the saved state; an absent key means the back button is
     * shown.
     */
    public static final String EXTRA_SHOW_BACK = "showBack";

    /**
     * Tab positions. initTabInfo inserts into an ArrayList at these indexes in this order, so the
     * video tab must be 0 and the liked tab 1, or add(index) would throw.
     */
    private static final int VIDEO_INDEX = 0;

    private static final int VIDEO_UP_INDEX = 1;

    /**
     * Turns true the first time the liked tab is selected and is never reset here.
     */
    private boolean mIsSwitch = false;

    /**
     * Set when the liked tab is current, either in onPageSelected or after initTabInfo.
     */
    private boolean mIsShowLikedList = false;

    private boolean mIsShowVideoList = false;

    /**
     * True when mBbMediaUser's id equals the logged-in user id. Computed in onCreate and
     * recomputed on login.
     */
    private boolean mIsUserHome;

    /**
     * Last selected tab position. initTabInfo restores it when the tabs are rebuilt, and
     * onPageSelected compares against it so reselecting the same tab does not track a click.
     */
    private int mIsCurrentSelectTab = 0;

    /**
     * Created lazily by requestUserData and cancelled in onDestroyView.
     */
    private UserDataLoader mUserDataPresent;

    /**
     * Last successfully loaded profile data. The login handler edits it in place rather than
     * reloading.
     */
    private BbUserInfoWrapper mUserInfoWrapper;

    /**
     * Created once per fragment instance in onCreateHeadView and reused when the view is
     * recreated.
     */
    private UserHeadView mTVUserInfoHead;

    private boolean mIsShowBack = true;

    /**
     * Becomes true only at the end of onViewCreated, so onShowUI does nothing before the first
     * build.
     */
    private boolean mIsCreateView = false;

    /**
     * When the shown profile belongs to the logged-in user, rebuilds a details-only wrapper (no
     * stats) from UserManager and pushes it to the nav bar and header. mUserInfoWrapper itself is
     * left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAccountInfoChanged(UserAccountChangedEvent accountChangedEvent) {
        // Ignores the event whenever UserFragmentUtils.isValid rejects this fragment. The other
        // subscribers use the same guard.
        if (!UserFragmentUtils.isValid(this)) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn() && mBbMediaUser != null && TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId())) {
            if (mBbMediaUser != null && TextUtils.equals(UserManager.getInstance().getUserId(), mBbMediaUser.getUserId())) {
                BbMediaUserWrapper bbMediaUserWrapper = new BbMediaUserWrapper();
                BbMediaUserDetails details = new BbMediaUserDetails();
                details.setUserId(UserManager.getInstance().getUserId());
                details.setSignature(UserManager.getInstance().getSignature());
                details.setAvatarUrl(UserManager.getInstance().getAvatarUrl());
                String userName = UserManager.getInstance().getNickname();
                // An empty nickname falls back to the kg_user_info string resource.
                details.setNickname(TextUtils.isEmpty(userName) ? getString(R.string.kg_user_info) : userName);
                bbMediaUserWrapper.setDetails(details);
                final BbUserInfoWrapper userInfoWrapper = new BbUserInfoWrapper();
                userInfoWrapper.setUser(bbMediaUserWrapper);
                if (mTopNavView != null) {
                    mTopNavView.bindUserInfo(userInfoWrapper);
                }
                onUpdateUserInfo(userInfoWrapper);
            }
        }
    }

    /**
     * Handles both login and logout. Login can flip the page between someone else's profile and
     * the user's own profile; logout only matters on the user's own page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(LoginEvent loginEvent) {
        if (!UserFragmentUtils.isValid(this)) {
            return;
        }
        if (loginEvent.getType() == LoginEvent.LOGIN) {
            if (mBbMediaUser != null && mUserInfoWrapper != null) {
                // && binds tighter than ||, so this reads as (not home and ids equal) or (home and
                // ids differ). Example: viewing "u1" as a stranger, the user then logs in as "u1",
                // so the first half is true and the page becomes the user's own.
                if (!mIsUserHome && TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId()) || (mIsUserHome && !TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId()))) {
                    // Rewrites the profile's id to the newly logged-in account, so both cases end
                    // up showing the current user.
                    mBbMediaUser.setUserId(UserManager.getInstance().getUserId());
                    if (mBbMediaUser != null && TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId())) {
                        mIsUserHome = true;
                    } else {
                        mIsUserHome = false;
                    }
                    if (mUserInfoWrapper != null && mUserInfoWrapper.getUser() != null && mUserInfoWrapper.getUser().getDetails() != null) {
                        mUserInfoWrapper.getUser().getDetails().setUserId(UserManager.getInstance().getUserId());
                    }
                    if (mTopNavView != null) {
                        mTopNavView.updateTitleInfo(mUserInfoWrapper);
                    }
                    // Passing true discards the old adapter and builds new tab fragments from the
                    // current arguments.
                    initTabInfo(true);
                    onUpdateUserInfo(mUserInfoWrapper);
                    if (mTVUserInfoHead != null) {
                        mTVUserInfoHead.setUserInfo(mUserInfoWrapper);
                    }
                }
            } else if (mTVUserInfoHead != null) {
                mTVUserInfoHead.onLoginEvent(loginEvent);
            }
        } else if (loginEvent.getType() == LoginEvent.LOGOUT) {
            // Logging out only moves away from the user's own page. A page for another user stays
            // open.
            if (!mIsUserHome) {
                return;
            }
            // Uses the global context, so this works even when getActivity() would return null.
            Intent intent = new Intent(Global.getGlobalContext(), MainActivity.class);
            intent.putExtra(MainActivity.EXTRA_SHOW_TAB, MainActivity.TAB_MINE);
            IntentUtils.safeStartActivity(Global.getGlobalContext(), intent);
        }
    }

    /**
     * Forwards follow-state changes to both the nav bar and the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFollow(UpdateFollow updateFollow) {
        if (!UserFragmentUtils.isValid(this)) {
            return;
        }
        if (mTopNavView != null) {
            mTopNavView.updateFollow(updateFollow);
        }
        if (mTVUserInfoHead != null) {
            mTVUserInfoHead.updateFollow(updateFollow);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpDownEvent(VideoUpDownEvent videoUpDownEvent) {
        if (!UserFragmentUtils.isValid(this)) {
            return;
        }
        if(mTVUserInfoHead != null){
            mTVUserInfoHead.onVideoUpDown(videoUpDownEvent);
        }
    }

    /**
     * Passes 1 to the header's share-deletion handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShareDelete(ShareDeleteEvent shareDeleteEvent) {
        if(mTVUserInfoHead != null) {
            mTVUserInfoHead.onShareDeleted(1);
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        // The guide tip is attached to the header only when the back button is hidden. The header
        // must already exist from onCreateHeadView for this to happen.
        ImageView userGuideTipImg = view.findViewById(com.acos.player.R.id.user_page_ugc_guide_tip_img);
        userGuideTipImg.setOnClickListener(this);
        if (mTVUserInfoHead != null && !mIsShowBack) {
            mTVUserInfoHead.setGuideTipView(userGuideTipImg);
        }
        // Left-aligns the tabs with 15dp text converted to pixels.
        mPagerSlidingTabStrip.getTabsContainer().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mPagerSlidingTabStrip.setTextSize(UIUtils.dipToPx(getContext(), 15));
        mPagerSlidingTabStrip.setTabStyle(null, 0);
        mPagerSlidingTabStrip.setTextColorResource(R.drawable.common_nav_tab_selector_dmodel);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.acos.player.R.id.user_page_ugc_guide_tip_img) {
            // Looks up the plugin loader by its component key. If the component is absent, the
            // click does nothing.
            PluginLoader loader = (PluginLoader) ComponentManager.getInstance().getComponent("component.bobo.plugin.load");
            if (loader != null) {
                Map<String, String> map = new HashMap<>();
                map.put("source", String.valueOf(40));
                loader.load(getActivity(), 1, map);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.d(TAG, "setUserVisibleHint=" + isVisibleToUser);
        if (mViewPager != null && mSimplePageAdapter != null && mSimplePageAdapter.getCount() > 0) {
            int currentPos = mViewPager.getCurrentItem();
            Fragment f = mSimplePageAdapter.getFragment(currentPos);
            f.setUserVisibleHint(isVisibleToUser);
        }
        if (mTVUserInfoHead != null) {
            mTVUserInfoHead.setUserVisible(isVisibleToUser);
        }
    }

    @Override
    public void onShowUI() {
        if (mIsUserHome && mIsCreateView && mBbMediaUser != null
                && UserManager.getInstance().isLoggedIn() && !TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId())) {
            updateUserUI(initMineUserHomeData(), true);
        }
    }

    /**
     * Prepares the arguments for the user's own home page: the current user id and a hidden back
     * button. Call this before the fragment is added, because Fragment.setArguments throws once
     * the state is saved.
     */
    public static void init(TTUserHomeFragment ttUserHomeFragment) {
        // 默认取我的首页用户，传入的是我
        Bundle bundle = new Bundle();
        BbMediaUser bbMediaUser = new BbMediaUser();
        bbMediaUser.setUserId(UserManager.getInstance().getUserId());
        bundle.putSerializable("paramsForUser", bbMediaUser);
        bundle.putBoolean(EXTRA_SHOW_BACK, false);
        ttUserHomeFragment.setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsShowBack = IntentUtils.getBooleanExtra(bundle, EXTRA_SHOW_BACK, true);
        }
        if (savedInstanceState != null) {
            mIsShowBack = IntentUtils.getBooleanExtra(savedInstanceState, EXTRA_SHOW_BACK, true);
        }
        if (mBbMediaUser != null && TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId())) {
            mIsUserHome = true;
        } else {
            mIsUserHome = false;
        }
        UserHeadView.setMediaUser(mBbMediaUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user's own page becomes visible while logged out, it asks the main screen to
        // switch to the home tab.
        if (getUserVisibleHint() && mIsUserHome && !UserManager.getInstance().isLoggedIn()) {
            EventBus.getDefault().post(new MainTabSwitchEvent(MainActivity.TAB_HOME));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(EXTRA_SHOW_BACK, mIsShowBack);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user's own page is built locally with no network call. Any other user gets a bare
        // nav bar binding and a remote request.
        if (mBbMediaUser != null && TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId())) {
            updateUserUI(initMineUserHomeData(), true);
        } else {
            if (mTopNavView != null) {
                mTopNavView.bindMediaUser(mBbMediaUser);
            }
            requestUserData();
        }
        mIsCreateView = true;
    }

    /**
     * Assembles a full wrapper, details plus all the stat counts, from the values UserManager
     * holds, so the user's own page needs no request.
     */
    private BbUserInfoWrapper initMineUserHomeData() {
        BbUserInfoWrapper bbUserInfoWrapper = new BbUserInfoWrapper();
        BbMediaUserWrapper bbMediaUserWrapper = new BbMediaUserWrapper();
        BbMediaUserDetails details = new BbMediaUserDetails();
        details.setAvatarUrl(UserManager.getInstance().getAvatarUrl());
        details.setSignature(UserManager.getInstance().getSignature());
        details.setUserId(UserManager.getInstance().getUserId());
        details.setNickname(UserManager.getInstance().getNickname());
        BbMediaUserStats stats = new BbMediaUserStats();
        bbMediaUserWrapper.setStats(stats);

        stats.setFansCount(UserManager.getInstance().getFansCount());
        stats.setFollowCount(UserManager.getInstance().getFollowCount());
        stats.setVideoCount(UserManager.getInstance().getVideoCount());
        stats.setLikeCount(UserManager.getInstance().getLikeCount());
        stats.setPlayCount(UserManager.getInstance().getPlayCount());
        stats.setCommentCount(UserManager.getInstance().getCommentCount());
        stats.setShareCount(UserManager.getInstance().getShareCount());

        bbMediaUserWrapper.setDetails(details);
        bbUserInfoWrapper.setUser(bbMediaUserWrapper);
        return bbUserInfoWrapper;
    }

    /**
     * Unregisters first so no events arrive while the request and the header are being torn down.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        if (mUserDataPresent != null) {
            mUserDataPresent.cancel();
        }
        if (mTVUserInfoHead != null) {
            mTVUserInfoHead.release();
        }
        super.onDestroyView();
    }

    @Override
    protected View onCreateHeadView() {
        if (mTVUserInfoHead == null) {
            mTVUserInfoHead = new UserHeadView(getActivity(), mIsShowBack);
        }
        return mTVUserInfoHead.getView();
    }

    /**
     * The nav bar type depends on the id match. OtherTopNavView differs from MineTopNavView only
     * in its share statistics source.
     */
    @Override
    protected BaseTopNavView onCreateTopNavView(Activity activity) {
        if ((mBbMediaUser != null && TextUtils.equals(mBbMediaUser.getUserId(), UserManager.getInstance().getUserId()))) {
            return new MineTopNavView(activity, mIsShowBack);
        }
        return new OtherTopNavView(activity, mIsShowBack);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bb_friend_user_home_view;
    }

    @Override
    public void onRequestRetry() {
        requestUserData();
    }

    @Override
    public void onLoadDataSucc(@NonNull BbUserInfoWrapper data) {
        if (data != null) {
            updateUserUI(data, true);
        } else {
            updateUserUI(null, false);
        }
    }

    @Override
    public void onLoadDataErr(@NonNull String msg) {
        updateUserUI(null, false);
    }

    private void onUpdateUserInfo(BbUserInfoWrapper userInfoWrapper) {
        if (userInfoWrapper != null && mTVUserInfoHead != null) {
            mTVUserInfoHead.updateUserInfo(userInfoWrapper);
        }
    }

    /**
     * isShow true forces the adapter and its tab fragments to be rebuilt. With false and an
     * existing adapter, it only re-binds listeners and refreshes. Both tab fragments receive this
     * fragment's arguments bundle.
     */
    private void initTabInfo(boolean isShow) {
        if (isShow) {
            if (null != mSimplePageAdapter) {
                mSimplePageAdapter.clear();
                mSimplePageAdapter = null;
            }
        }
        if (mSimplePageAdapter == null) {
            //初始化Tab
            mSimplePageAdapter = new UserPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mSimplePageAdapter);
            List<TabItem> items = new ArrayList<>();
            UserVideoListFragment videoListFragment = new UserVideoListFragment();
            videoListFragment.setArguments(getArguments());
            items.add(VIDEO_INDEX, new TabItem(videoListFragment, "\u89c6\u9891"));
            UserLikedListFragment videoUpFragment = new UserLikedListFragment();
            videoUpFragment.setArguments(getArguments());
            items.add(VIDEO_UP_INDEX, new TabItem(videoUpFragment, "\u8d5e\u8fc7"));
            mSimplePageAdapter.setItems(items);
            mViewPager.setAdapter(mSimplePageAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            // Restores the previously selected tab after a rebuild.
            mViewPager.setCurrentItem(mIsCurrentSelectTab);
        }
        mScrollableLayout.setOnScrollListener(this);
        mViewPager.setOnPageChangeListener(this);
        mSimplePageAdapter.notifyDataSetChanged();
        if (mScrollableLayout != null) {

            // Marks the current page as shown, because onPageSelected is not triggered for the
            // initial page.
            if (mViewPager.getCurrentItem() == VIDEO_INDEX && !mIsShowVideoList) {
                mIsShowVideoList = true;
            }
            if (mViewPager.getCurrentItem() == VIDEO_UP_INDEX && !mIsShowLikedList) {
                mIsShowLikedList = true;
            }

            // The cast requires every page fragment to implement ScrollableContainer; otherwise a
            // ClassCastException is thrown.
            mScrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableContainer) mSimplePageAdapter.getFragment(mViewPager.getCurrentItem()));
        }
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (!mIsSwitch && position == VIDEO_UP_INDEX) {
            mIsSwitch = true;
        }
        if (position == VIDEO_INDEX) {
            mIsShowVideoList = true;
            if (mIsCurrentSelectTab != position) {
                UserHeadView.trackClick("myPage_click", -1, 1, mBbMediaUser.getUserId());
            }
            mIsCurrentSelectTab = position;
        }

        if (position == VIDEO_UP_INDEX) {
            mIsShowLikedList = true;
            if (mIsCurrentSelectTab != position) {
                UserHeadView.trackClick("myPage_click", -1, 2, mBbMediaUser.getUserId());
            }
            mIsCurrentSelectTab = position;
        }
    }

    /**
     * Does nothing once the fragment is detached. On failure it shows the retry tip and keeps any
     * previous wrapper. On success it stores the data, then updates the header, nav bar and tabs.
     */
    private void updateUserUI(BbUserInfoWrapper userInfoWrapper, boolean success) {
        if (isAdded()) {
            if (!success || userInfoWrapper == null) {
                if (mTips != null) {
                    mTips.showTip(Tips.TipType.Retry);
                }
            } else {
                if (mTips != null) {
                    mTips.showTip(Tips.TipType.HideTip);
                }
                this.mUserInfoWrapper = userInfoWrapper;
                onUpdateUserInfo(mUserInfoWrapper);

                if (mTopNavView != null) {
                    mTopNavView.updateTitleInfo(mUserInfoWrapper);
                }
                initTabInfo(false);
                if (mTVUserInfoHead != null) {
                    mTVUserInfoHead.setUserInfo(userInfoWrapper);
                }
            }
        }
    }

    /**
     * The user id is captured only when the loader is first created, and later calls reuse it.
     * Without mBbMediaUser no request is made.
     */
    private void requestUserData() {
        if (mBbMediaUser != null) {
            if (mTips != null) {
                mTips.showTip(Tips.TipType.LoadingTip);
            }
            if (mUserDataPresent == null) {
                mUserDataPresent = new UserDataLoader(getActivity(), this);
                mUserDataPresent.setUserId(mBbMediaUser.getUserId());
            }
            mUserDataPresent.load();
        }
    }

    /**
     * Title bar with back, add-friend, share and settings controls. User data reaches it through
     * the typed bindUserInfo and updateTitleInfo overloads.
     */
    public static class MineTopNavView extends BaseTopNavView {

        protected View titleBackLayout;//返回布局
        protected ImageView titleBackImg;//返回图片
        protected ImageView addFriendImg;//添加好友
        protected TextView userNameText;//用户名
        protected ImageView shareImg;//分享
        protected ImageView settingImg;//设置
        protected CommonShareDialog shareDialog;

        private View moreLayout;
        protected boolean showBack = true;

        /**
         * titleBackImg is assigned in initViews, so initViews must already have run inside
         * super(activity) for this line to work.
         */
        public MineTopNavView(Activity activity, boolean showBack) {
            super(activity);
            this.showBack = showBack;
            titleBackImg.setVisibility(this.showBack ? View.VISIBLE : View.GONE);
        }

        @Override
        protected int getLayoutResId() {
            return com.acos.player.R.layout.tt_user_home_head;
        }

        @Override
        public void updateTitleInfo(Object data) {
            bindUserInfo((BbUserInfoWrapper) data);
        }

        @Override
        public void bindUserInfo(Object userInfo) {
            updateTitleInfo((BbUserInfoWrapper) userInfo);
        }

        @Override
        protected void initViews() {
            titleBackLayout = rootView.findViewById(com.acos.player.R.id.title_back_ly);
            titleBackImg = rootView.findViewById(com.acos.player.R.id.title_back_img);
            addFriendImg = rootView.findViewById(com.acos.player.R.id.title_user_home_add_friend);
            userNameText = rootView.findViewById(com.acos.player.R.id.user_name);
            moreLayout = rootView.findViewById(com.acos.player.R.id.title_more_ly);
            shareImg = rootView.findViewById(com.acos.player.R.id.title_user_share_img);
            settingImg = rootView.findViewById(com.acos.player.R.id.title_user_setting_img);
            addFriendImg.setOnClickListener(this);
            titleBackImg.setOnClickListener(this);
            shareImg.setOnClickListener(this);
            settingImg.setOnClickListener(this);
        }

        @Override
        protected boolean handleClick(View view) {
            if (view.getId() == com.acos.player.R.id.title_user_share_img) {
                if (userInfo != null && ((BbUserInfoWrapper) userInfo).getUser() != null) {
                    BbMediaUserDetails details = ((BbUserInfoWrapper) userInfo).getUser().getDetails();
                    if (null != details) {
                        UserHeadView.trackClick("myPage_click", 5, -1, details.getUserId());
                        if (null != shareDialog && shareDialog.isShowing()) {
                            return true;
                        }
                        // The share is a type-2 user share with copy, report, delete, favorite,
                        // download and QR options turned off. Its statistics source comes from
                        // getShareSource.
                        ShareBean shareBean = new ShareBean().setUserId(details.getUserId())
                                .setSourceId(details.getUserId()).setTitle(details.getNickname()).
                                        setImageUrl(details.getCoverUrl()).setShareType(2)
                                .setContent(details.getDesc()).setShowCopyLink(false)
                                .setShowReport(false).setShowDelete(false).setShowFavorite(false)
                                .setStatisticsSource(getShareSource()).setShowDownload(false).setShowQrCode(false)
                                .setPlatform(4);
                        ShareTracker.getInstance().track(shareBean, "");
                        shareDialog = ShareManager.getInstance().showShareDialog(activity, 0, shareBean);
                        return true;
                    }
                }
            } else if (view.getId() == com.acos.player.R.id.title_user_setting_img) {//个人页面设置按钮
                MineBaseActivity.open(activity, 5);
                return true;
            } else if (view.getId() == com.acos.player.R.id.title_user_home_add_friend) {//添加好友
                BBFeedPlayerManager.getInstance().onAddFriend(activity);
            }
            return false;
        }

        /**
         * Returns 40; OtherTopNavView overrides it with 59.
         */
        public int getShareSource() {
            return 40;
        }

        public void bindUserInfo(BbUserInfoWrapper infoWrapper) {
            // Lets the base class store the data first, then refreshes the settings icon and the
            // name.
            super.updateTitleInfo(infoWrapper);
            updateTitleInfo(infoWrapper);
        }

        public void updateTitleInfo(BbUserInfoWrapper userInfo) {
            if (userInfo != null && userInfo.getUser() != null && userInfo.getUser().getDetails() != null) {
                BbMediaUserDetails detail = userInfo.getUser().getDetails();
                // Settings shows only when the details' id is the logged-in user's. A null
                // nickname is masked before display.
                UIUtils.setViewVisibility(settingImg, TextUtils.equals(detail.getUserId(), UserManager.getInstance().getUserId()) ? View.VISIBLE : View.GONE);
                if (userNameText != null) {
                    userNameText.setText(StringUtils.maskNull(detail.getNickname()));
                }
            }
        }

        @Override
        public void bindMediaUser(BbMediaUser mediaUser) {
            if (null != mediaUser && TextUtils.equals(mediaUser.getUserId(), UserManager.getInstance().getUserId())) {
                UIUtils.setViewVisibility(settingImg, View.VISIBLE);
                UIUtils.setViewVisibility(addFriendImg, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(addFriendImg, View.GONE);
                UIUtils.setViewVisibility(settingImg, View.GONE);
            }
            if (null != activity) {
                if (null != userNameText && null != titleBackLayout && null != moreLayout) {
                    // Caps the name width so it fits between the side controls. Example: screen
                    // 1080px, back area 120, more area 200 gives 1080 - 120 - 200 - 10 = 750px.
                    // Before layout, both widths read 0.
                    int width = UIUtils.getScreenWidth(activity);
                    //调整宽度
                    userNameText.setMaxWidth(width - titleBackLayout.getWidth() - moreLayout.getWidth() - 10);
                }
            }
        }
    }


    public static class OtherTopNavView extends MineTopNavView {

        public OtherTopNavView(Activity activity, boolean showBack) {
            super(activity, showBack);
        }

        @Override
        public int getShareSource() {
            return 59;
        }
    }

    /**
     * Loads one user's profile through BaseUserDataPresenter. setUserId must be called before
     * load, or the request is sent with a null "userId".
     */
    public static class UserDataLoader extends BaseUserDataPresenter<BbUserInfoWrapper> {

        private String userId;

        public UserDataLoader(Context context,
                              UserDataCallback<BbUserInfoWrapper> userDataCallback) {
            super(context, userDataCallback);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public UserDataRequest createRequest() {
            // Supplies the endpoint, the single userId parameter and the parsing step for the
            // presenter's request.
            return new UserDataRequest() {

                @Override
                public Object parseResult(NetResponse response) {
                    return parseUserInfo(response);
                }

                @Override
                @NonNull
                public Map<String, Object> buildParams() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", userId);
                    return params;
                }

                @Override
                @NonNull
                public String getUrl() {
                    return NetConstants.ApiUrls.USER_INFO_URL;
                }

                public BbUserInfoWrapper parseUserInfo(NetResponse<String> netResponse) {
                    // Returns null when the wrapper, extra, user or details are missing, which
                    // leads to the retry tip. Missing stats are replaced with an empty object so
                    // the header always gets one.
                    BbUserInfoWrapper wrapper = CardDataFactory.createUserInfo(netResponse.getBody());
                    if (wrapper == null || wrapper.getExtra() == null || wrapper.getUser() == null || wrapper.getUser().getDetails() == null) {
                        return null;
                    }
                    if (wrapper.getUser().getStats() == null) {
                        wrapper.getUser().setStats(new BbMediaUserStats());
                    }
                    return wrapper;
                }
            };
        }
    }
}

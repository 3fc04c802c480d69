/*
 * Home recommend page fragment that inflates its view once, hosts a floating player child
 * fragment, and drives a corner floating action view that shows red packet nodes or other nodes.
 * Lifecycle callbacks and EventBus events decide when that view moves to its next node or is
 * hidden. In playNextFloatActionNode and the red packet handler, page state 2 from
 * IndexPageStateManager makes them hide it instead. The same events toggle the network tip bar and
 * the comment background tint. After an index refresh completes, the page may show a dialog asking
 * for READ_PHONE_STATE, gated by stored times, a show counter and remote limits.
 */
package com.kg.v1;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acos.player.R;
import com.mirovex.v1.model.PageDataModel;
import com.pelteno.view.PhonePermissionDialog;
import com.pelteno.view.PushNotificationsDialog;
import com.kg.v1.ads.utils.AdJumpHelper;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.eventbus.MainTabBringToFront;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.index.NetworkTipsLayout;
import com.kg.v1.index.base.BasePageFragmentV3;
import com.kg.v1.index.base.FloatViewPlayerManagerFragment;
import com.kg.v1.index.base.IndexPageStateManager;
import com.kg.v1.index.base.OuterSquarePlayCooperation;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.redpacket.RedPacketStateManager;
import com.kg.v1.redpacket.RedPacketStatusHolder;
import com.kg.v1.view.IndexFloatActionView;
import com.thirdlib.v1.net.api.ApiUrls;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;
import video.yixia.tv.lab.logger.DebugLog;

import statistics.Analytics;
import utils.DeviceIdHelper;
import utils.PreferenceManager;
import config.RemoteConfigManager;
import com.smart.video.v1.global.Global;

public class IndexPager extends BasePageFragmentV3 {

    private static final String TAG = "IndexPager";

    /**
     * Tag under which the floating player is added to the child fragment manager;
     * initFloatPlayFragment looks it up first, so a fragment restored by the system is reused
     * instead of duplicated.
     */
    private final String FLOAT_PLAY_FRAGMENT = "float_play_fragment_impl";
    private FloatViewPlayerManagerFragment mOuterSquarePlayFragment;

    protected IndexFloatActionView mIndexFloatActionView;

    /**
     * Set by onPause and cleared by onResume or onHiddenChanged; onResume logs the show event and
     * advances the floating view only when this is true, so the first resume after creation does
     * neither.
     */
    private boolean isPaused;

    // 播放时显示的评论区背景遮罩
    private View mCommentBg;

    // 网络状态提示条
    private NetworkTipsLayout mNetworkStatusInfBar;

    @Override
    public boolean needSuperOnCreateView() {
        return false;
    }

    @Override
    public int getFromSource() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every view creation, even when the cached mView is reused. EventBus throws
        // if this instance is already registered, so BasePageFragmentV3.onDestroyView unregisters
        // it before the next onCreateView.
        EventBus.getDefault().register(this);
        // Layout, params, base setup and the first load run only on the first call; later calls
        // reuse the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.tt_v3_index_pager_view, container, false);

            mNetworkStatusInfBar = mView.findViewById(R.id.network_status_inf_bar);
            mIndexFloatActionView = mView.findViewById(R.id.small_red_packet_view);
            // initParams fills pageDataModel and mRequestParams before the base setup and loadData
            // run.
            initParams();

            setNeedRequest(false);
            setHomeRecommendPage(true);
            super.onCreateView();
            loadData(true);
        }
        // Runs on every view creation, replacing the float player into its container each time;
        // mOuterSquarePlayCooperation is then set from it here, so outside values passed to
        // setOuterSquarePlayCooperation are dropped.
        initFloatPlayFragment();
        mOuterSquarePlayFragment.setUseInWhichPage(0);
        mOuterSquarePlayCooperation = mOuterSquarePlayFragment;
        mIsVisibleToUser = true;
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCommentBg = view.findViewById(R.id.player_module_square_comment_framelayout_for_kk);
        super.onCreateViewForPlayer();
    }

    @Override
    public boolean onBackPressed() {
        // Once the float player exists it receives every back press and decides whether it is
        // consumed.
        return mOuterSquarePlayFragment != null ? mOuterSquarePlayFragment.onBackPressed() : super.onBackPressed();
    }

    @Override
    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation outerSquarePlayCooperation) {
        // 首页自行管理 mOuterSquarePlayCooperation，忽略外部设置
    }

    public void stopMainFragmentPlay(int flag) {
        stopPlay(flag);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----> onResume ");
        IndexPageStateManager.getInstance().onIndexPageResume();
        if (isPaused) {
            if (isVisible()) {
                if (DebugLog.isDebug()) DebugLog.d(TAG, "----> onResume INDEX_PAGE_SHOW ");
                Analytics.onEvent("index_page_show");
            }

            // Advance the floating view only when no ad jump is in progress, no feed video plays,
            // the page state allows it and no red packet is already showing.
            if (isVisible() && !AdJumpHelper.isJumping()
                    && !BBFeedPlayerManager.getInstance().isPlaying()
                    && isCanShowFloatActionView() && !RedPacketStatusHolder.getInstance().isShowing()) {
                playNextFloatActionNode();
            }

            isPaused = false;
        }

        if (PreferenceManager.getInstance().getBoolean("is_request_read_phone_home", false)) {
            PreferenceManager.getInstance().putBoolean("is_request_read_phone_home", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DebugLog.isDebug()) DebugLog.d(TAG, "----> onPause ");
        isPaused = true;
    }

    /**
     * 主Tab置前时显示半透明遮罩，否则清除遮罩。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainTabBringToFront(MainTabBringToFront event) {
        if (mCommentBg != null && event != null) {
            // A color of 0 is fully transparent, which clears the tint.
            mCommentBg.setBackgroundColor(event.bringToFront ? getResources().getColor(R.color.black_20) : 0);
        }
    }

    /**
     * No thread mode is given, so EventBus uses its default and calls this on the posting thread.
     */
    @Subscribe
    public void onRecommendTip(HomeTabTipEvent event) {
        if (DebugLog.isDebug()) DebugLog.d(TAG, "event = " + event);
        if (event == HomeTabTipEvent.INDEX_REFRESH_COMPLETE) {
            checkIsNeedShowReadPhonePermissionDialog();
        } else if (event == HomeTabTipEvent.INDEX_REFRESH_COMPLETE_BY_HAND) {
            checkIsNeedShowReadPhonePermissionDialog();
            // Only a manual pull-down refresh records this flag.
            PreferenceManager.getInstance().putBoolean("kgIndexPullDownTip", true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigUpdate(RedPacketConfigUpdateEvent event) {
        // Flags 2 and 4 act only while the floating view holds nothing or a red packet node: 2
        // advances to the next node, 4 re-shows the current one, and both hide the view when the
        // page state forbids it. Flag 5 advances whatever the view holds.
        if (mIndexFloatActionView != null) {
            if (event.getFlag() == 2
                    || event.getFlag() == 4) {
                if (isCanShowFloatActionView()) {
                    if (mIndexFloatActionView.getTag() == null
                            || mIndexFloatActionView.getTag() instanceof RedPacketNode) {
                        if (event.getFlag() == 2) {
                            playNextFloatActionNode();
                        } else {
                            mIndexFloatActionView.showNode(RedPacketConfiguration.getInstance().getCurrentNode());
                        }
                    }
                } else {
                    mIndexFloatActionView.setVisibility(View.GONE);
                }
            } else if (event.getFlag() == 5) {
                playNextFloatActionNode();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayViewStatusChangedEvent(PlayViewStatusChangedEvent event) {
        DebugLog.e(TAG, "onPlayViewStatusChangedEvent " + event.getStatus());
        if (mIndexFloatActionView == null) return;
        // Status 2 hides the floating view and the network bar and stops the bar from expanding;
        // status 1 restores the bar and advances or hides the floating view. Other statuses change
        // nothing.
        if (event.getStatus() == 2) {
            //隐藏右下角
            mIndexFloatActionView.setVisibility(View.GONE);
            mNetworkStatusInfBar.setVisibility(View.GONE);
            mNetworkStatusInfBar.setExpandEnable(false);
        } else if (event.getStatus() == 1) {
            mNetworkStatusInfBar.setVisibility(View.VISIBLE);
            mNetworkStatusInfBar.setExpandEnable(true);
            //显示
            if (mIndexFloatActionView != null) {
                if (isCanShowFloatActionView()) {
                    playNextFloatActionNode();
                } else {
                    mIndexFloatActionView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void startPullTipAnim() {
    }

    /**
     * Red packet nodes come first: while RedPacketStateManager reports one, RedPacketConfiguration
     * supplies the next node; otherwise the view picks its own.
     */
    private void playNextFloatActionNode() {
        if (mIndexFloatActionView != null) {
            if (isCanShowFloatActionView()) {
                if (RedPacketStateManager.getInstance().hasRedPacketNode()) {
                    mIndexFloatActionView.showNode(RedPacketConfiguration.getInstance().getNextNode());
                } else {
                    mIndexFloatActionView.showNextNode();
                }
            } else {
                mIndexFloatActionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * State 2 is the only state that blocks the floating view.
     */
    private boolean isCanShowFloatActionView() {
        return IndexPageStateManager.getInstance().getState() != 2;
    }

    @Override
    protected String getClientShowPage() {
        return String.valueOf(1);
    }

    /**
     * Reuses the fragment found under FLOAT_PLAY_FRAGMENT before creating one, then replaces the
     * container's content. commit runs asynchronously, so the fragment attaches after this
     * returns, and it throws if the host has already saved its state.
     */
    private void initFloatPlayFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mOuterSquarePlayFragment == null) {
            Fragment existing = manager.findFragmentByTag(FLOAT_PLAY_FRAGMENT);
            if (existing instanceof FloatViewPlayerManagerFragment)
                mOuterSquarePlayFragment = (FloatViewPlayerManagerFragment) existing;
        }
        if (mOuterSquarePlayFragment == null) {
            mOuterSquarePlayFragment = new FloatViewPlayerManagerFragment();
        }
        mOuterSquarePlayFragment.setCurrentTab(1);
        mOuterSquarePlayFragment.setUseInWhichPage(0);
        transaction.replace(R.id.kg_float_play_fragment_container, mOuterSquarePlayFragment, FLOAT_PLAY_FRAGMENT);
        transaction.commit();
    }

    /**
     * Last visibility seen by onHiddenChanged; starting at true means the first show without a
     * prior hide logs nothing.
     */
    private boolean mIsUserVisible = true;

    @Override
    protected void initParams() {
        pageDataModel = new PageDataModel();
        // Fixed page id and index URL for this page's requests; the request params start empty.
        pageDataModel.pageId = "261";
        pageDataModel.title = getString(R.string.kg_home_tab_main_item_follow);
        pageDataModel.setUrl(ApiUrls.INDEX_PAGE_URL);
        mRequestParams = new HashMap<>();
    }

    /**
     * @param hidden true:页面被隐藏；false:页面被呈现出来。
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only records invisibility; showing logs index_page_show once per hidden-to-shown
        // change and clears isPaused, so a following onResume does not log it again.
        if (hidden) {
            mIsUserVisible = !hidden;
        } else {
            if (DebugLog.isDebug()) DebugLog.d(TAG, "----> onHiddenChanged INDEX_PAGE_SHOW ");
            if (!mIsUserVisible) {
                Analytics.onEvent("index_page_show");
            }
            isPaused = false;
            mIsUserVisible = !hidden;
        }
    }

    /**
     * Built lazily and kept, so later refreshes reuse one dialog and its listener.
     */
    private PhonePermissionDialog mBoboPermissionDialog;

    private void checkIsNeedShowReadPhonePermissionDialog() {
        if (!isNeedRequestReadPhonePermissionDialog())
            return;
        if (mBoboPermissionDialog == null) {
            mBoboPermissionDialog = new PhonePermissionDialog(getActivity(), new PushNotificationsDialog.OnDialogClickListener() {

                @Override
                public void onConfirmClick() {
                    if (mBoboPermissionDialog.isShowing())
                        mBoboPermissionDialog.dismiss();
                    Analytics.onEvent("telephone_floating_button_click");
                    // 268 is the request code handed back with the permission result.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 268);
                }

                @Override
                public void onCancelClick() {
                    if (mBoboPermissionDialog.isShowing())
                        mBoboPermissionDialog.dismiss();
                }

            });
        }
        // Each real showing stores the time and the incremented count that
        // isNeedRequestReadPhonePermissionDialog reads to limit later showings.
        if (!mBoboPermissionDialog.isShowing()) {
            Analytics.onEvent("telephone_floating_show");
            PreferenceManager.getInstance().putLong("is_request_read_phone_lt", System.currentTimeMillis());
            int showCount = PreferenceManager.getInstance().getInt("is_request_read_phone_showc", 0);
            PreferenceManager.getInstance().putInt("is_request_read_phone_showc", showCount + 1);
            PreferenceManager.getInstance().putBoolean("is_request_read_phone_home", false);
            mBoboPermissionDialog.show();
        }
    }

    private boolean isNeedRequestReadPhonePermissionDialog() {
        // The first call stores the current time, so a new user's one-day wait starts when this
        // method first runs. Example: an hour later nowTime - firstTime is 3,600,000, below
        // 86,400,000, so the result is false.
        long firstTime = PreferenceManager.getInstance().getLong("readPhoneFirstStartTime", 0L);
        if (firstTime == 0) {
            PreferenceManager.getInstance().putLong("readPhoneFirstStartTime", firstTime = System.currentTimeMillis());
        }

        long nowTime = System.currentTimeMillis();
        // 新用户满一天后或老用户才进行判断
        if ((PreferenceManager.getInstance().getBoolean("readPhoneIsNewUser", true) && nowTime - firstTime > 1 * 24 * 60 * 60 * 1000)
                || (!PreferenceManager.getInstance().getBoolean("readPhoneIsNewUser", true))) {
            // Once past this gate the user is stored as old, so the one-day wait applies only
            // once.
            PreferenceManager.getInstance().putBoolean("readPhoneIsNewUser", false);
            String deviceSerialNO = DeviceIdHelper.getAndroidDeviceId(Global.getGlobalContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Considered only on Android M and later, where this permission is granted at
                // runtime, and only when the device id is empty or one of the two all-zero forms.
                if (TextUtils.isEmpty(deviceSerialNO)
                        || TextUtils.equals(deviceSerialNO, "000000000000000")
                        || TextUtils.equals(deviceSerialNO, "00000000")) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                        long readPhoneTime = PreferenceManager.getInstance().getLong("is_request_read_phone_lt", -1L);
                        long currentTime = System.currentTimeMillis();

                        int maxShowCount = RemoteConfigManager.getInstance().getInt(
                                "read_phone_max_show_count",
                                1);
                        // Requires a remote max count above zero (default 1) not yet reached, and
                        // a last showing either later than now or more than the remote interval
                        // ago (default 172800000 ms, 48 hours). With no stored time readPhoneTime
                        // is -1, so the gap exceeds the interval and only the count limits it.
                        if (maxShowCount > 0
                                && PreferenceManager.getInstance().getInt("is_request_read_phone_showc", 0) < maxShowCount
                                && (currentTime - readPhoneTime < 0
                                || currentTime - readPhoneTime > RemoteConfigManager.getInstance().
                                getLong("read_phone_max_interval_time", 172800000L)
                        )) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}

/*
 * Shows the comment list for one video inside the player and lets the user write, reply to,
 * delete, copy, report and open comments. Pages of comments are loaded through the injected
 * presenter into the base fragment's card adapter, while the tip view and a list footer show
 * loading, empty, retry and end-of-data states. Card taps set a reply target (mSelectedComment),
 * which the input dialog's send later uses as the parent id. A send made while logged out is
 * parked in mPendingText and replayed on the next login event. Results come back through the
 * CommentView callbacks, which update cards in place and forward counts and closing to the
 * CommentActionListener.
 */
package com.smart.video.player.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import check.InputChecker;

import com.lizi.video.R;
import com.smart.video.biz.card.CardAdapter;
import com.smart.video.biz.card.CardClickListener;
import com.smart.video.biz.card.CardDataItem;
import com.smart.video.biz.card.CardItemView;
import com.smart.video.biz.deliver.StatisticsManager;
import com.smart.video.biz.eventbus.CommentDeleteEvent;
import event.LoginEvent;
import com.smart.video.biz.model.CommentBean;
import com.smart.video.biz.model.ReplyBean;
import com.smart.video.biz.ui.DialogManager;
import com.smart.video.biz.ui.ReportManager;
import com.smart.video.biz.ui.ToastManager;
import account.LoginLauncher;
import com.smart.video.commutils.CommentIdUtils;
import video.yixia.tv.lab.logger.DebugLog;
import com.smart.video.commutils.NetWorkTypeUtils;
import com.smart.video.player.base.PlayerBaseFragment;
import com.smart.video.player.playercard.CardDataItemForPlayer;
import com.smart.video.player.playercard.PlayerCardClickListener;
import com.smart.video.player.playercard.PlayerCardView;
import com.smart.video.player.view.CommonPlayerModuleTip;
import com.smart.video.v1.global.Global;

import config.RemoteConfigManager;

import di.Injected;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lab.com.commonview.pulltorefresh.PullToRefreshBase;
import lab.com.commonview.pulltorefresh.PullToRefreshListView;
import lab.com.commonview.swip.SwipeBackLayout;
import lab.com.commonview.swip.SwipeListener;
import lab.com.commonview.swip.SwipeViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.qcode.qskinloader.SkinManager;

import scroll.ListScrollListener;

import session.SessionManager;

import toast.AppToast;

import video.yixia.tv.lab.system.UIUtils;

/**
 * Acts as the presenter's view, as the tip view's retry callback and as the list's
 * last-item-visible listener, which drives paging.
 */
public class CommentFragment extends PlayerBaseFragment implements
        CommentContract.CommentView, CommentEventListener, CommonPlayerModuleTip.TipCallback, PullToRefreshBase.OnLastItemVisibleListener  {
    public static final String PARAMS_KEY_VIDEO_ID="ParamsKeyVideoId";
    public static final String PARAMS_KEY_VIDEO_IMG="ParamsKeyVideoImg";

    @BindView(R.id.kk_comment_input_tx)
    protected TextView mCommentInputTx;
    @BindView(R.id.kk_comment_list_view)
    protected PullToRefreshListView mListView;
    @BindView(R.id.kk_comment_swipe_back)
    protected SwipeBackLayout mSwipeDownBackView;
    @BindView(R.id.kk_comment_tips)
    protected CommonPlayerModuleTip mTips;
    /**
     * Filled by the component injection in onCreateView, so it is null until the view is first
     * created; setVideo checks for that.
     */
    @Injected
    CommentPresenter mPresenter;
    protected String mVideoId;
    protected String mVideoImg;
    protected String mFrom;
    /**
     * Comment being replied to. Null means a new top-level comment; trySendComment sends its
     * encoded id as the parent.
     */
    protected CommentBean mSelectedComment;
    /**
     * Card view of the selected comment, kept so onOperationResult can roll back its state without
     * searching the list.
     */
    protected CardItemView mSelectedItemView;
    protected CommentPageListener mPageListener;
    protected View mFooterView;
    protected View mFooterLine;
    private ListView mInnerListView;
    private TextView mFooterStatusText;
    private CommentInputDialog mInputDialog;
    /**
     * Text and level of a send that was blocked by a missing login; cleared after the retry, or by
     * opening a comment's detail page.
     */
    private String mPendingText;
    private int mPendingLevel;
    private CommentActionListener mActionListener;
    private final boolean mInitialized = false;
    protected String mVideoName;
    /**
     * Paging guards read by onLoadMore. mLoading is set in loadComments and cleared in
     * onDataLoaded and onLoadFailed; mNoMoreData is set by onNoMoreData and cleared when the video
     * changes.
     */
    protected boolean mNoMoreData = false;
    protected boolean mLoading = false;
    /**
     * Set by the card click listener. While true, the swipe-down-to-close gesture is refused even
     * at the top of the list.
     */
    private boolean mInterceptSwipe = false;

    @Override
    public void setVideo(String videoId, String videoImg, boolean refresh, String videoName, String from) {
        boolean changed = (refresh || !TextUtils.equals(videoId, mVideoId));
        mVideoId = videoId;
        mVideoImg = videoImg;
        mVideoName = videoName;
        mFrom = from;
        // The fields are assigned before this check, so an empty id is stored before the exception
        // is thrown.
        if (TextUtils.isEmpty(videoId)) {
            throw new IllegalArgumentException("videoId can't be null for comment");
        }

        if (mPresenter != null) {
            mPresenter.setVideo(mVideoId, mFrom, changed);
        }
        // The tips, adapter and footer exist only after view creation. Before that, initView loads
        // comments itself using the stored id.
        if (isAdded() && changed) {
            mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
            mCardAdapter.clear();
            // Reset so the footer and paging work again for the new video.
            mNoMoreData = false;
            mFooterView.setVisibility(View.GONE);
            loadComments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onLoginEvent " + event);
        }
        // mPendingText holds the comment text stored by trySendComment, and mPendingLevel holds
        // its level. The retry passes show as false, so a still-missing user cannot start a second
        // login prompt.
        if (event.getType() == LoginEvent.LOGIN && !TextUtils.isEmpty(mPendingText)) {
            trySendComment(false, mPendingText, mPendingLevel);
            mPendingText = null;
            mPendingLevel = -1;
        }
    }

    @Subscribe
    public void onCommentDeleteEvent(CommentDeleteEvent deleteEvent) {
        if (deleteEvent != null) {
            String cmtId = deleteEvent.getCommentId();
            if (cmtId != null) {
                // Only top-level comment cards (type 2) are searched. The bean and the displayed
                // text are both replaced, so the card keeps the placeholder when it is bound
                // again.
                CardDataItemForPlayer item = findPlayerItem(cmtId, 2);
                if (item != null) {
                    CardItemView cardItemView = findItemView(item);
                    item.getCommentBean().setComment(getString(com.smart.video.R.string.kk_player_module_comment_has_deleted));
                    item.setContent(new SpannableStringBuilder(getString(com.smart.video.R.string.kk_player_module_comment_has_deleted)));
                    // The view is refreshed only if it is visible; cards off screen get only their
                    // data changed.
                    if (cardItemView != null) {
                        cardItemView.refresh(item);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection happens here, not in onAttach or onCreate, so mPresenter is unusable before
        // the view is first created.
        CommentComponent.builder()
                .module(new CommentModule(this))
                .build().inject(this);

        // Forwards an id that setVideo stored before injection, passing changed as false because
        // initView does the first load.
        if (!TextUtils.isEmpty(mVideoId)) {
            mPresenter.setVideo(mVideoId, mFrom, false);
        }

        // Paired with the unregister in onDestroyView, so events are handled only while the view
        // exists.
        EventBus.getDefault().register(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        // Wires swipe-to-close, paging and the footer, then starts loading if a video id is
        // already known.
        initSwipeBack();

        mListView.setOnScrollListener(new ListScrollListener(getActivity()));
        mListView.setOnLastItemVisibleListener(this);
        // Pull-to-refresh is turned off; new pages come only from onLastItemVisible through
        // onLoadMore.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mFooterView = View.inflate(getActivity(), com.smart.video.R.layout.kk_player_module_widget_refresh_layout_footer, null);
        mFooterStatusText = mFooterView.findViewById(com.smart.video.R.id.refresh_footer_status_tx);
        mFooterView.setVisibility(View.GONE);
        mFooterLine = mFooterView.findViewById(com.smart.video.R.id.footerViewLine);
        mInnerListView = mListView.getRefreshableView();
        // The footer starts hidden and is not selectable. It becomes visible only through
        // setFooterIcon.
        mInnerListView.addFooterView(mFooterView, null, false);
        if (mCommentInputTx != null) {
            // Uses remotely configured hint text, falling back to the local string resource, and
            // prefixes it with a space.
            mCommentInputTx.setText(" " + RemoteConfigManager.getInstance().getString(
                    "comment_input_box_guide_description",
                    getContext().getResources().getString(com.smart.video.R.string.kg_write_comment)));
        }
        mTips.setTipCallback(this);
        mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
        if (!TextUtils.isEmpty(mVideoId)) {
            loadComments();
        }
    }

    /**
     * 侧滑返回
     */
    protected void initSwipeBack() {
        if (mSwipeDownBackView != null) {
            // Only a downward drag from the top edge closes the panel. The first child of the
            // layout is the part that moves.
            mSwipeDownBackView.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP);
            mSwipeDownBackView.setContentView(mSwipeDownBackView.getChildAt(0));
            mSwipeDownBackView.setSwipeViewPager(new SwipeViewPager.Callback() {
                @Override
                public boolean canSwipeOnTouch(MotionEvent ev) {
                    // Direction -1 asks whether the list can still scroll up. The swipe is allowed
                    // only when the list is at its top and no card is intercepting touches.
                    return mInnerListView != null && !ViewCompat.canScrollVertically(mInnerListView, -1) && !mInterceptSwipe;
                }

                @Override
                public boolean canSwipeOnIntercept(MotionEvent ev) {
                    return mInnerListView != null && !ViewCompat.canScrollVertically(mInnerListView, -1) && !mInterceptSwipe;
                }
            });
            mSwipeDownBackView.addSwipeListener(new SwipeListener() {
                @Override
                public void onSwipeProgress(float percent, int state) {

                }

                @Override
                public void onSwipeStart() {

                }

                @Override
                public void onSwipeFinish() {
                    // A finished swipe closes at once, while the close button and the empty area
                    // ask for a delayed close.
                    closeComment(false);
                }
            });
        }
    }

    /**
     * Hook for subclasses; the base value is 0.
     */
    protected int getSourceType() {
        return 0;
    }

    /**
     * Returns null in this class, so every author comparison in the click listener falls into its
     * non-author branch unless a subclass overrides this.
     */
    protected CardDataItemForPlayer getAuthorItem() {
        return null;
    }

    @OnClick(R.id.kk_comment_input_tx)
    void onClickInputComment() {
        // Clears any earlier reply target, so text typed from the bottom input box is sent as a
        // top-level comment at level 1.
        resetReplyTarget();
        showInputDialog(null, 1);
        StatisticsManager.track("plxq_srk");
        StatisticsManager.track("comment_inputBox");
        StatisticsManager.trackComment(mVideoId, mVideoImg, 7);
    }

    @OnClick(R.id.kk_comment_close)
    void onClickClose() {
        closeComment(true);
    }

    @OnClick(R.id.kk_comment_empty_area)
    void onTouchEmptyArea() {
        closeComment(true);
    }

    @Override
    public void onDestroyView() {
        // The input dialog is dismissed here so it does not stay on screen after the view is gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        dismissInputDialog();
    }

    @Override
    protected int getLayoutId() {
        return com.smart.video.R.layout.kk_player_module_comment_fragment_ly;
    }

    @Override
    protected void setAdapter(CardAdapter<CardDataItemForPlayer, PlayerCardView> adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    protected CardClickListener<CardDataItemForPlayer, PlayerCardView> createClickListener() {
        return new CommentCardClickListener(getActivity());
    }

    @Override
    public void onLoadStart(boolean refresh, String cursor, boolean cleanCache) {
        // The loading tip is shown only for an empty list, so a page load keeps the existing cards
        // visible.
        if (mCardAdapter.getCount() == 0) {
            mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
        }
    }

    @Override
    public void onDataLoaded(List<CardDataItemForPlayer> itemList, String cursor, boolean isCache) {
        if (itemList == null || itemList.isEmpty()) {
            if (mCardAdapter.getCount() == 0) {
                mTips.showTip(CommonPlayerModuleTip.TipType.NoDataTip_Comment);
            }
        } else {
            mCardAdapter.addAll(itemList);
            mTips.showTip(CommonPlayerModuleTip.TipType.HideTip);
        }
        if (!mNoMoreData || mTips.isShown()) {
            mFooterView.setVisibility(View.GONE);
        }

        mLoading = false;
    }

    @Override
    public void onItemChanged(CardDataItemForPlayer itemData) {

    }

    @Override
    public void onLoadFailed() {
        if (mCardAdapter.getCount() == 0) {
            mTips.showTip(CommonPlayerModuleTip.TipType.Retry);
        } else {
            ToastManager.getInstance().show(Global.getGlobalContext(), getResources().getString(com.smart.video.R.string.kk_load_fail));
        }
        if (!mNoMoreData || mTips.isShown()) {
            mFooterView.setVisibility(View.GONE);
        }
        mLoading = false;
    }

    @Override
    public void onNoMoreData() {
        mNoMoreData = true;
        mFooterStatusText.setText(com.smart.video.R.string.kk_tip_no_more_data_for_comment);
        setFooterIcon(com.smart.video.R.mipmap.kk_player_module_no_more_data_dmodel);
    }

    /**
     * A resId of 0 clears the left drawable. A non-zero id is applied through the skin manager so
     * it follows the current theme. The divider color is reapplied on every call, and the footer
     * is always made visible.
     */
    private void setFooterIcon(int resId) {
        if (resId != 0) {
            SkinManager.with(mFooterStatusText).addViewAttrs("drawableLeft", resId).applySkin(false);
        } else {
            mFooterStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        SkinManager.with(mFooterLine).setViewAttrs("background", com.smart.video.R.color.kk_theme_divider_color_EDEDED_dmodel).applySkin(false);
        mFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        if (!mNoMoreData && !mLoading) {
            mFooterStatusText.setText(com.smart.video.R.string.kk_loading);
            setFooterIcon(0);
            loadComments();
            StatisticsManager.track("plxq_fyloading");
        }
    }

    @Override
    public void onRetry() {
        mTips.showTip(CommonPlayerModuleTip.TipType.LoadingTip);
        mFooterView.setVisibility(View.GONE);
        loadComments();
    }

    @Override
    public void onCommentEvent(int event, Object... extras) {
    }

    @Override
    public void onOperationResult(String cmtId, int state, boolean success) {
        if (!success) {
            ToastManager.getInstance().show(Global.getGlobalContext(),
                    getResources().getString(com.smart.video.R.string.kk_player_module_opt_fail));
            if (mSelectedItemView != null &&
                    mSelectedComment != null && TextUtils.equals(mSelectedComment.getCmtId(), cmtId)) {
                mSelectedItemView.updateState(7, state);
            } else {
                CardDataItemForPlayer item = findPlayerItem(cmtId, 2);
                if (item != null) {
                    CardItemView cardItemView = findItemView(item);
                    if (cardItemView != null) {
                        cardItemView.updateState(7, state);
                    }
                }
            }
        }
    }

    /**
     * Linear search that returns the first item with the given view type and comment id. An empty
     * id or a missing list gives null.
     */
    protected CardDataItemForPlayer findPlayerItem(@NonNull String cmtId, int viewType) {
        CardDataItemForPlayer result = null;
        if (!TextUtils.isEmpty(cmtId)) {
            List<CardDataItemForPlayer> list = mCardAdapter.getData();
            if (list != null) {
                for (CardDataItemForPlayer item : list) {
                    if (item.getItemType() == viewType &&
                            item.getCommentBean() != null &&
                            TextUtils.equals(item.getCommentBean().getCmtId(), cmtId)) {
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the view only if the card is on screen. Child index 0 is the first visible position,
     * so with positions 5 to 9 visible, children 0 to 4 are checked. Items are matched by
     * identity, not by equality.
     */
    protected CardItemView findItemView(CardDataItem item) {
        CardItemView cardItemView;
        if (item != null) {
            int firstVisiblePosition = mInnerListView.getFirstVisiblePosition();
            int lastVisiblePosition = mInnerListView.getLastVisiblePosition();

            for (int i = 0; i < (lastVisiblePosition - firstVisiblePosition) + 1; i++) {
                View view = mInnerListView.getChildAt(i);
                if (view instanceof CardItemView) {
                    cardItemView = (CardItemView) view;
                    if (item == cardItemView.getCardDataItem()) {
                        return cardItemView;
                    }
                }
            }
        }
        return null;
    }


    @Override
    public void onCommentSent(@Nullable CommentBean comment, @Nullable String cmtId, boolean success, int level) {
        if (success) {
            dismissInputDialog();
            if (comment != null) {
                comment.setCommentLevel(level);
            }

            CardDataItemForPlayer item;
            // Level 1, a top-level comment, becomes a comment card (type 2); levels 2 and 3,
            // replies, become type 7 cards.
            if (level == 1) {
                item = new CardDataItemForPlayer(2);
                item.setCommentBean(comment);
            } else {
                item = new CardDataItemForPlayer(7);
                item.setCommentBean(comment);
            }

            mCardAdapter.addItem(item, true);
            mTips.showTip(CommonPlayerModuleTip.TipType.HideTip);

            // 通知评论数更新
            if (mActionListener != null) {
                mActionListener.onSendComment(comment);
                mActionListener.onUpdateCommentNum(comment);
            }
            if (mInnerListView != null) {
                // Scrolls to the top so the user sees the new card.
                mInnerListView.setSelection(0);
            }
            AppToast.makeText(getActivity(), "添加评论成功").show();

            StatisticsManager.trackSend(mVideoId, mVideoImg, 7);
        } else if (comment != null && !TextUtils.isEmpty(comment.getMsg())) {
            if (mInputDialog != null) {
                mInputDialog.resetSendState();
            }
            AppToast.makeText(getActivity(), comment.getMsg()).show();
            HashMap<String, String> map = new HashMap<>();
            map.put("msg", comment.getMsg());
            StatisticsManager.trackEvent("comment_fail", map);
        } else {
            dismissInputDialog();
            AppToast.makeText(getActivity(), com.smart.video.R.string.kk_player_module_opt_fail).show();
            HashMap<String, String> map = new HashMap<>();
            map.put("msg", getResources().getString(com.smart.video.R.string.kk_player_module_opt_fail));
            StatisticsManager.trackEvent("comment_fail", map);
        }
    }

    @Override
    public void onCommentDeleted(CardDataItemForPlayer item, boolean success, int reason) {
        if (success && item != null) {
            CommentBean cmt = item.getCommentBean();
            if (cmt != null) {
                cmt.setIsDel(1);

                EventBus.getDefault().post(new CommentDeleteEvent(cmt.getVideoId(), cmt.getCmtId(), cmt.getComment(), reason));

                // 通知评论数更新
                if (mActionListener != null) {
                    mActionListener.onDeleteVideoComment(cmt);
                }
            } else {
                ToastManager.getInstance().show(Global.getGlobalContext(),
                        getResources().getString(com.smart.video.R.string.kk_player_module_opt_fail));
            }
        } else {
            ToastManager.getInstance().show(Global.getGlobalContext(),
                    getResources().getString(com.smart.video.R.string.kk_player_module_opt_fail));
        }
    }

    /**
     * Closing is left to the action listener; with none set, only the tracking call happens.
     */
    protected void closeComment(boolean delay) {
        if (mActionListener != null) {
            mActionListener.closeComment(delay);
        }
        StatisticsManager.track("plxq_gb");
    }

    protected void loadComments() {
        // Set before the request starts so onLoadMore cannot start a second load while this one
        // runs.
        mLoading = true;
        super.loadData(mPresenter.loadComments(false));
    }

    /**
     * InputChecker can block the dialog entirely. The dialog is created once and reused, and its
     * reply target and level are reset on every call. Level 1 is a new comment, while 2 and 3 are
     * the reply levels chosen in onReplyClick.
     */
    protected void showInputDialog(String replyTo, int level) {
        if (InputChecker.canShowInput()) {
            if (mInputDialog == null) {
                mInputDialog = new CommentInputDialog(getActivity(), false);
                mInputDialog.setInputListener(new CommentInputDialogListener());
                mInputDialog.setAutoShowKeyboard(true);
            }
            mInputDialog.setReplyInfo(mVideoName, replyTo, level);
            mInputDialog.show();

            StatisticsManager.track("plsry_pv");
            if (mActionListener != null) {
                mActionListener.inputDialogShowOrHideStatusChange(true);
            }
        }
    }

    private void dismissInputDialog() {
        if (mInputDialog != null) {
            // The soft keyboard is hidden before the dismiss call.
            mInputDialog.hideSoftInput();
            mInputDialog.dismiss();
        }
    }

    /**
     * Maps card gestures to selection, reply, delete, copy, report and detail actions on the
     * enclosing fragment.
     */
    private class CommentCardClickListener extends PlayerCardClickListener {
        public CommentCardClickListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onItemClick(CardDataItemForPlayer item, CardItemView cardItemView, PlayerCardView cardView) {
            // Records the reply target before calling the presenter, so a later send replies to
            // this comment.
            mSelectedComment = item.getCommentBean();
            mSelectedItemView = cardItemView;
            mPresenter.onReply(item.getCommentBean(), cardView.getPosition());
            StatisticsManager.trackReply(cardView.getPosition(), mVideoId,
                    mVideoImg, mSelectedComment.getCmtId());
        }

        @Override
        protected void onReplyClick(final CardDataItemForPlayer item, CardItemView cardItemView) {
            mSelectedItemView = cardItemView;
            mSelectedComment = item.getCommentBean();
            // Negative so the row sits 10dp above the top edge; at a density of 2, dipToPx gives
            // 20 and the offset is -20.
            int offset = -UIUtils.dipToPx(getContext(), 10);

            CardDataItemForPlayer topItem = item;
            if (item.getItemType() == 5) {
                // The parent is the top-level card (type 2) with the same comment id; if none is
                // listed, topItem becomes null and no scrolling happens.
                topItem = findPlayerItem(mSelectedComment.getCmtId(), 2);
                String replyedUserName = item.getReplyBean() != null ? item.getReplyBean().getUserName() : null;
                showInputDialog(replyedUserName, 2);
            } else {
                if (getAuthorItem() != null && getAuthorItem().getCommentBean()
                        .getUserId().equals(item.getCommentBean().getUserId())) {
                    String replyedUserName = mSelectedComment != null ? mSelectedComment.getNickName() : null;
                    // 回复作者
                    showInputDialog(replyedUserName, 2);
                } else {
                    String replyedUserName = mSelectedComment != null ? mSelectedComment.getNickName() : null;
                    showInputDialog(replyedUserName, 3);
                }
            }
            if (mInnerListView != null && mCardAdapter != null
                    && mCardAdapter.getData() != null && topItem != null) {
                if (mCardAdapter.getData().contains(topItem)) {
                    int topItemPosit = mCardAdapter.getData().indexOf(topItem);
                    // Adds one to the adapter index; for example, index 3 becomes list position 4.
                    mInnerListView.setSelectionFromTop(topItemPosit + 1, offset);
                }
            }
            StatisticsManager.track("plxq_clickpl");
        }

        @Override
        protected void onDeleteClick(final CardDataItemForPlayer item) {
            if (item != null && item.getCommentBean() != null && item.getCommentBean().getIsDel()) {
                AppToast.makeText(getActivity(), com.smart.video.R.string.kk_player_module_comment_has_deleted).show();
            } else {
                DialogManager.showConfirmDialog(getActivity(),
                        getString(com.smart.video.R.string.kk_player_module_comment_delete_tip),
                        getString(com.smart.video.R.string.kk_common_dialog_delete),
                        getString(com.smart.video.R.string.kk_common_dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int type;
                                if (item.getItemType() == 5) {
                                    type = 2;
                                    StatisticsManager.trackDelete(mVideoId, mVideoImg, item.getReplyBean().getCmtId());
                                } else {
                                    if (item.getItemType() != 7) {
                                        type = 1;
                                    } else {
                                        if (getAuthorItem() != null &&
                                                getAuthorItem().getCommentBean()
                                                        .getUserId().equals(item.getCommentBean().getReplyUserIdReal())) {
                                            type = 2;
                                        } else {
                                            type = 3;
                                        }
                                    }
                                    mSelectedComment = item.getCommentBean();
                                    if (null != mSelectedComment) {
                                        StatisticsManager.trackDelete(mVideoId, mVideoImg, mSelectedComment.getCmtId());
                                    }
                                }
                                // The network check comes after the type and tracking, so tracking
                                // runs even when the request is not sent.
                                if (!NetWorkTypeUtils.isNetworkAvailable(getContext())) {
                                    if (getActivity() != null) {
                                        AppToast.makeText(getActivity(), com.smart.video.R.string.kk_tip_net_work_error_connect).show();
                                    }
                                } else {
                                    mPresenter.deleteComment(item, type);
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                        }
                );
            }
        }

        @Override
        protected void onCopyClick(CardDataItemForPlayer item) {
            if (item != null) {
                if (getActivity() != null) {
                    AppToast.makeText(getActivity(), com.smart.video.R.string.kk_player_module_comment_copy_success).show();
                }
                if (item.getItemType() == 5) {
                    final ReplyBean replyBean = item.getReplyBean();
                    if (replyBean != null) {
                        StatisticsManager.trackCopy(replyBean.getVideoId(),
                                mVideoImg, replyBean.getCmtId());
                    }
                } else {
                    if (item.getCommentBean() != null) {
                        StatisticsManager.trackCopy(item.getCommentBean().getVideoId(),
                                mVideoImg, item.getCommentBean().getCmtId());
                    }
                }
            }
        }

        @Override
        protected void onReportClick(CardDataItemForPlayer item) {
            if (item != null) {
                String videoId;
                String cmtId;
                if (item.getItemType() == 5) {
                    final ReplyBean replyBean = item.getReplyBean();
                    videoId = replyBean.getVideoId();
                    cmtId = replyBean.getCmtId();
                } else {
                    final CommentBean commentBean = item.getCommentBean();
                    mSelectedComment = commentBean;
                    videoId = commentBean.getVideoId();
                    cmtId = commentBean.getCmtId();
                }

                if (videoId != null && cmtId != null) {
                    Bundle extras = new Bundle();
                    extras.putInt("report_page_type", 2);
                    extras.putString("report_id", videoId);
                    extras.putString("comment_id", cmtId);
                    extras.putString("content_id", mVideoImg);
                    extras.putInt("repoet_item_array_id", com.smart.video.R.array.kk_pv_report_comment_items);
                    ReportManager.getInstance().showReport(getContext(), 6, extras);
                }
            }
        }

        @Override
        protected void onInterceptSwipe(boolean intercept) {
            mInterceptSwipe = intercept;
        }

        @Override
        protected void onDetailClick(CardDataItemForPlayer item) {
            if (mPageListener != null) {
                if (getParentFragment() != null && getParentFragment() instanceof CommentPageContainer && item.getCommentBean() != null) {
                    ((CommentPageContainer) getParentFragment()).showCommentDetail(item, mVideoId, mVideoImg);
                }
                // Dropping the parked text stops a later login from sending a comment typed for
                // this list while the detail page is showing.
                mPendingText = null;
                mPageListener.onShowDetail();
                StatisticsManager.track("comment_detail");
            }
        }
    }

    private class CommentInputDialogListener implements CommentInputDialog.InputListener {
        @Override
        public boolean onSend(@NonNull String text, int level) {
            return trySendComment(true, text, level);
        }

        @Override
        public void onDismiss(boolean sent) {
            if (!sent) {
                StatisticsManager.trackClose(mVideoId, mVideoImg, 7);
            }
            if (mActionListener != null) {
                mActionListener.inputDialogShowOrHideStatusChange(false);
            }
        }

        @Override
        public void onTextChanged(String text) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * When logged out with show true, it closes the dialog, parks the text and level, and opens
     * the login screen. When show is false, as on the post-login retry, it only returns false.
     * When logged in, the parent id is the encoded id of the selected comment, or "" for a
     * top-level comment, and the outcome arrives later through onCommentSent.
     */
    private boolean trySendComment(boolean show, @NonNull String text, int level) {
        if (SessionManager.getInstance().getUser() == null) {
            if (show) {
                dismissInputDialog();
                mPendingText = text;
                mPendingLevel = level;
                LoginLauncher.getInstance().launch(getActivity());
            }
            return false;
        } else {
            loadData(mPresenter.sendComment(null, mSelectedComment == null ?
                    "" : CommentIdUtils.encode(mSelectedComment.getCmtId()), text, level));
            StatisticsManager.track(mSelectedComment == null ? "plxq_sendts" : "plxq_huifuts");
            return true;
        }
    }

    protected void resetReplyTarget() {
        // Clearing both fields keeps onOperationResult from matching a stale view.
        mSelectedComment = null;
        mSelectedItemView = null;
    }

    @Override
    public void setActionListener(CommentActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void setPageListener(CommentPageListener pageListener) {
        mPageListener = pageListener;
    }
}

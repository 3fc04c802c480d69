package com.kg.v1.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.innlab.view.RefreshListView;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.kg.v1.card.CardType;
import com.kg.v1.card.news.BbNewsRightCoverThreeCardViewImpl;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.download.DownloadComponent;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadStatusListener;
import com.mirovex.commponent.download.DownloadTask;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.Tips;
import com.smart.video.biz.model.CommentBean;
import com.smart.video.biz.model.ShareBean;
import com.smart.video.player.comment.CommentActionListener;
import com.smart.video.player.comment.CommentFragment;
import com.thirdlib.v1.net.NetConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.DownloadEvent;
import event.FavoriteEvent;
import component.ComponentManager;
import event.LoginEvent;
import parser.CardDataFactory;
import sharing.ShareManager;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * The details page under the player: a header (createHeaderView) over the videos recommended for
 * the one playing (VIDEO_RECOMMEND), the comment box under the list, and the comment page
 * (CommentFragment) over the list in player_detail_comment_container. The subclass loads the
 * video itself and takes the hooks below. The page is registered with EventBus while its view
 * exists.
 * <p>
 * Layout (getLayoutRes): details_list_view, details_tips, comment_input_area,
 * player_detail_comment_container.
 */
public abstract class RecommendAndCommentFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG_REQUEST_RECOMMEND = "tag_request_recommend";
    private static final String TAG_COMMENT_FRAGMENT = "CommentFragmentInPlayerDetails";
    /** The task id the share sheet saves a video under (DownloadProgressDialog). */
    private static final String SHARE_DOWNLOAD_TASK_PREFIX = "kk_share_";

    private static final int REQUEST_NONE = 0;
    private static final int REQUEST_OK = 1;
    private static final int REQUEST_FAIL = 2;

    protected View mView;
    protected RefreshListView mListView;
    protected Tips mTips;
    protected DetailsCommentInputArea comment_input_area;
    /** The video's details as the server sent them (null until loaded, and for an ad). */
    protected BbMediaItem mBbMediaItem;
    protected String mCommentDetailIdShowLater;
    /** The comment page is to be opened once the video is shown. */
    protected boolean needScrollToCommentArea;
    protected boolean isInBackground;
    protected int lastScrollState = SCROLL_STATE_IDLE;
    protected final Handler mWorkerHandler = new Handler(Looper.getMainLooper());

    private final List<CardDataItemForMain> mRecommendList = new ArrayList<>();
    private final RecommendAdapter mAdapter = new RecommendAdapter();
    private int mRecommendRequestState = REQUEST_NONE;
    private CommentFragment mCommentFragment;
    private String mDownloadListenerTag;

    protected abstract int getLayoutRes();

    /** Where the comments are written from (sent with them). */
    protected abstract int getCommentSource();

    /** Where the page is (sent with its requests). */
    protected abstract int getFromSource();

    protected abstract View createHeaderView();

    /** A recommended video was tapped; true when it was handled. */
    protected abstract boolean overrideExecutePlay(CardDataItemForMain cardData);

    /** The recommended videos were loaded. */
    protected abstract void onGetRecommendData(@NonNull List<CardDataItemForMain> cardDataItemForMains);

    /** The comment page was opened. */
    protected abstract void onShowDetailCommentFragment();

    /** The landing page of an ad card is to be shown. */
    protected abstract void overrideShowPlayerAdWebViewDetails(CardDataItemForMain cardData);

    /** Whether the page loads by itself when its view is created. */
    protected abstract boolean canRequestData();

    /** The video's id; null when there is none. */
    protected abstract String getMediaId();

    protected abstract boolean isFav();

    protected abstract String favNum();

    protected abstract String getRecType();

    protected abstract ShareBean buildShareBean();

    /** The ad of an ad video; null for any other. */
    protected abstract BbAdBean getBbAdBean();

    /** Whether the subclass's own request (the video's info) failed. */
    protected abstract boolean isChildApiRequestFailure();

    /** The share sheet was opened for the bean; position the button's command, from the page. */
    protected abstract void onShareExecute(@NonNull ShareBean bean, int position, int from);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutRes(), container, false);
        mListView = mView.findViewById(R.id.details_list_view);
        mTips = mView.findViewById(R.id.details_tips);
        comment_input_area = mView.findViewById(R.id.comment_input_area);
        mListView.addHeaderView(createHeaderView(), null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        comment_input_area.setOnClickListener(this);
        mTips.setTipCallback(new Tips.TipCallback() {
            @Override
            public void onRequestRetry() {
                requestRetryGetVideoInfo();
            }
        });
        EventBus.getDefault().register(this);
        if (canRequestData()) {
            requestData(0);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onShowOrHidePlayerDetails(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onShowOrHidePlayerDetails(false);
    }

    public void onShowOrHidePlayerDetails(boolean isShow) {
        isInBackground = !isShow;
    }

    /** Opens the comment page when it was asked for (setCommentDetailIdShowLater). */
    public void checkCommentPosition() {
        if (needScrollToCommentArea && mView != null) {
            needScrollToCommentArea = false;
            mCommentDetailIdShowLater = null;
            showCommentFragment();
        }
    }

    /** Loads the recommended videos of the video (loadType 0 the first video, 1 another). */
    protected void requestData(int loadType) {
        requestRecommend();
    }

    /** The retry tip or the header's retry: reloads the recommended videos (the subclass its own). */
    protected void requestRetryGetVideoInfo() {
        mTips.showTip(Tips.TipType.LoadingTip);
        requestRecommend();
    }

    private void requestRecommend() {
        NetGo.cancel(TAG_REQUEST_RECOMMEND, 0);
        mRecommendRequestState = REQUEST_NONE;
        Map<String, Object> params = new HashMap<>();
        params.put("videoId", StringUtils.maskNull(getMediaId()));
        params.put("recType", StringUtils.maskNull(getRecType()));
        params.put("source", getFromSource());
        NetGo.post(NetConfig.ApiUrls.VIDEO_RECOMMEND).addObjectParams(params).tag(TAG_REQUEST_RECOMMEND).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                onRecommendLoaded(CardDataFactory.parseMediaItems(response.getBody()));
            }

            @Override
            public void onFailure(NetException exception) {
                onRecommendLoaded(null);
            }
        });
    }

    /** items null: the request failed. */
    private void onRecommendLoaded(List<BbMediaItem> items) {
        if (mView == null) {
            return;
        }
        if (items == null) {
            mRecommendRequestState = REQUEST_FAIL;
            // The video's info failed too: one retry reloads both.
            if (isChildApiRequestFailure()) {
                mTips.showTip(Tips.TipType.Retry);
            } else {
                mListView.getFooterRefreshView().showText(R.string.player_recommend_failed);
            }
            return;
        }
        mRecommendRequestState = REQUEST_OK;
        mTips.showTip(Tips.TipType.HideTip);
        List<CardDataItemForMain> cards = new ArrayList<>();
        for (BbMediaItem item : items) {
            CardDataItemForMain card = new CardDataItemForMain(CardType.Video, item);
            card.setFollowState(item.getUser() != null && item.getUser().isFollowed());
            cards.add(card);
        }
        mRecommendList.clear();
        mRecommendList.addAll(cards);
        mAdapter.notifyDataSetChanged();
        onGetRecommendData(cards);
    }

    protected boolean isRecommendRequestFail() {
        return mRecommendRequestState == REQUEST_FAIL;
    }

    /** The list's comment part: the comments load on the comment page, so only the recommend request counts. */
    protected boolean isCommentRequestFail() {
        return isRecommendRequestFail();
    }

    protected void cancelRequestAll() {
        NetGo.cancel(TAG_REQUEST_RECOMMEND, 0);
    }

    /** Empties the page for another video. */
    protected void clean() {
        mRecommendRequestState = REQUEST_NONE;
        if (mView != null) {
            resetListView(false);
            comment_input_area.reset();
        }
    }

    /** Goes back to the top of the list, emptied of its recommended videos unless keepData. */
    protected void resetListView(boolean keepData) {
        if (!keepData) {
            mRecommendList.clear();
            mAdapter.notifyDataSetChanged();
        }
        mListView.getFooterRefreshView().reset();
        mListView.setSelection(0);
    }

    /** Whether the player may go on to the next video: not while the comment page or the page is away. */
    protected boolean isAllowAutoPlay() {
        return !isCommentShowing() && !isInBackground;
    }

    /** The back key: closes the comment page; false when it was not open. */
    protected boolean onBackPressed() {
        if (isCommentShowing()) {
            closeCommentFragment();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == comment_input_area) {
            showInputCommentDialog(null);
        }
    }

    /** Opens the comment page with its input box (cardData: the comment's card; none here). */
    protected void showInputCommentDialog(CardDataItemForMain cardData) {
        CommentFragment fragment = showCommentFragment();
        View input = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.kk_comment_input_tx);
        if (input != null) {
            input.performClick();
        }
    }

    private boolean isCommentShowing() {
        return mCommentFragment != null && mCommentFragment.isAdded();
    }

    /** Opens the video's comment page over the list; null when there is no video. */
    private CommentFragment showCommentFragment() {
        String videoId = getMediaId();
        if (TextUtils.isEmpty(videoId) || !isAdded()) {
            return null;
        }
        if (mCommentFragment == null) {
            mCommentFragment = new CommentFragment();
            mCommentFragment.setActionListener(new CommentListener());
        }
        mCommentFragment.setVideo(videoId, mBbMediaItem == null ? null : mBbMediaItem.getCoverUrl(), false,
                mBbMediaItem == null ? "" : mBbMediaItem.getBasic().getTitle(), String.valueOf(getCommentSource()));
        if (!mCommentFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.player_detail_comment_container, mCommentFragment, TAG_COMMENT_FRAGMENT)
                    .commitNowAllowingStateLoss();
        }
        onShowDetailCommentFragment();
        return mCommentFragment;
    }

    private void closeCommentFragment() {
        if (isCommentShowing()) {
            getChildFragmentManager().beginTransaction().remove(mCommentFragment).commitNowAllowingStateLoss();
        }
        // The list is in front again: handled as the list coming to rest, which gives auto-play back.
        onScrollStateChanged(mListView, lastScrollState);
    }

    private class CommentListener implements CommentActionListener {

        @Override
        public void inputDialogShowOrHideStatusChange(boolean shown) {
        }

        @Override
        public void closeComment(boolean delay) {
            mWorkerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeCommentFragment();
                }
            }, delay ? 300 : 0);
        }

        @Override
        public void onSendComment(CommentBean comment) {
        }

        @Override
        public void onUpdateCommentNum(CommentBean comment) {
        }

        @Override
        public void onDeleteVideoComment(CommentBean comment) {
        }
    }

    /** Opens the share sheet of the video (position: the share button's command). */
    protected void shareVideo(int position) {
        ShareBean bean = buildShareBean();
        if (bean == null || getActivity() == null) {
            return;
        }
        onShowShareDialog();
        ShareManager.getInstance().showShareDialog(getActivity(), 0, bean);
        onShareExecute(bean, position, getFromSource());
    }

    /** The share sheet is about to open. */
    protected void onShowShareDialog() {
    }

    /**
     * Listens to the share sheet saving the video (its download task) and posts DownloadEvent
     * (type 0, enabled once the download stopped) for it.
     */
    protected void playNewVideoRegisterDownloadHandler(VideoModel model) {
        unregisterDownloadHandler();
        DownloadComponent downloads = (DownloadComponent) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (model == null || downloads == null) {
            return;
        }
        final String videoId = model.getVideoId();
        mDownloadListenerTag = "PlayerDetails" + hashCode();
        downloads.registerDownloadListener(mDownloadListenerTag, new DownloadStatusListener() {
            @Override
            public void onDownloadUpdate(DownloadTask task, int what) {
                if (what == WHAT_STATUS && TextUtils.equals(task.taskId, SHARE_DOWNLOAD_TASK_PREFIX + videoId)) {
                    final boolean stopped = task.status != DownloadStatus.STARTING && task.status != DownloadStatus.DOWNLOADING;
                    mWorkerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new DownloadEvent(0, videoId, stopped));
                        }
                    });
                }
            }

            @Override
            public void onNetworkChanged(int netWorkType) {
            }
        });
    }

    protected void unregisterDownloadHandler() {
        DownloadComponent downloads = (DownloadComponent) ComponentManager.getInstance().getComponent("component.bobo.download");
        if (mDownloadListenerTag != null && downloads != null) {
            downloads.unregisterDownloadListener(mDownloadListenerTag);
        }
        mDownloadListenerTag = null;
    }

    /** A sign-in changes what the page shows of the viewer (follow, like): the video is loaded again. */
    @Subscribe
    public void onUserLoginEvent(LoginEvent event) {
        if (mView != null && getMediaId() != null && getBbAdBean() == null) {
            requestRetryGetVideoInfo();
        }
    }

    /** The page shows no favourite state of its own; the subclass keeps the video's. */
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
    }

    /** An app came or went: the recommended cards are shown again. */
    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        lastScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRequestAll();
        unregisterDownloadHandler();
        mWorkerHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        mView = null;
    }

    /** The recommended videos' rows: a video card each; a tap plays it, the dislike button drops it. */
    private class RecommendAdapter extends BaseAdapter implements CardItemView.CardEventListener {

        @Override
        public int getCount() {
            return mRecommendList.size();
        }

        @Override
        public CardDataItemForMain getItem(int position) {
            return mRecommendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardItemView view = convertView instanceof CardItemView ? (CardItemView) convertView : new BbNewsRightCoverThreeCardViewImpl(parent.getContext());
            view.setCardEventListener(this);
            CardDataItemForMain item = getItem(position);
            item.setPosition(position);
            view.updateView(item.getSource(), item);
            return view;
        }

        @Override
        public void onCardEvent(CardItemView card, CardEvent event) {
            CardDataItemForMain item = card.getCardDataItem();
            if (event == CardEvent.PLAY_VIDEO) {
                overrideExecutePlay(item);
            } else if (event == CardEvent.DISLIKE) {
                mRecommendList.remove(item);
                notifyDataSetChanged();
            }
        }
    }
}

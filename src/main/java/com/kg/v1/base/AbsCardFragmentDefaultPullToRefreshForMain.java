package com.kg.v1.base;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.acos.player.R;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.view.CardItemView;
import com.pelteno.recyclerview.LLinearLayoutManager;
import com.pelteno.view.Tips;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toast.ToastUtils;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * A list of cards loaded page by page from getRequestUri with getRequestParams plus "page" (1, 2,
 * ...), each page's answer read by parse; paging ends at an empty page. Pull-down reloads from the
 * first page; the end of the list coming on screen loads the next (isCanLoadMore). The tip shows
 * loading, getTipType for an empty list, and Retry (isCanRetry) when the first page fails.
 *
 * The subclass inflates mView (it holds list_refresh_layout, list_recycler_view and list_tips)
 * and calls onCreateView(), which binds them and requests the first page. mView outlives
 * onDestroyView. Showing the list starts the client-show count, hiding it stops it.
 */
public abstract class AbsCardFragmentDefaultPullToRefreshForMain extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, Tips.TipCallback {

    protected View mView;
    protected CardAdapter mCardAdapter;
    protected RecyclerView mListView;
    protected Tips mTips;
    protected SwipeRefreshLayout mRefreshLayout;
    /** Hidden by its fragment manager (onHiddenChanged). */
    protected boolean mIsHidden;
    /** Between onResume and onPause. */
    protected boolean isForeground;
    /** As setUserVisibleHint last set it. */
    protected boolean mIsVisibleToUser = true;

    /** False leaves the first request to the subclass (onCreateView() binds only). */
    protected boolean mNeedRequest = true;
    /** The page the next request asks for. */
    protected int mPage = 1;
    private boolean mHasMore = true;
    private boolean mIsLoading;

    /** The cards of a page's answer; null when it cannot be read. */
    protected abstract List<CardDataItemForMain> parse(String body);

    public abstract Map<String, Object> getRequestParams();

    public abstract String getRequestUri();

    protected abstract CardAdapter createCardAdapter();

    /** The tip of an empty list. */
    protected abstract Tips.TipType getTipType();

    /** A failed first page offers Retry; else it shows the empty tip. */
    protected boolean isCanRetry() {
        return true;
    }

    protected boolean isCanLoadMore() {
        return true;
    }

    /** Pull-down refresh as well as load-more; false leaves load-more only. */
    protected boolean isPullModeBoth() {
        return true;
    }

    /** A view above the cards, or null. */
    protected View createHeaderView() {
        return null;
    }

    /** The channel the list shows, sent as "cid" when not null. */
    public String getRequestCid() {
        return null;
    }

    protected void startCalculateClientShow() {
    }

    protected void stopCalculateClientShow() {
    }

    /** Binds the list, pull-to-refresh and tips inside mView and requests the first page (see mNeedRequest). */
    protected void onCreateView() {
        mListView = mView.findViewById(R.id.list_recycler_view);
        mRefreshLayout = mView.findViewById(R.id.list_refresh_layout);
        mTips = mView.findViewById(R.id.list_tips);
        mTips.setTipCallback(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnabled(isPullModeBoth());
        mListView.setLayoutManager(new LLinearLayoutManager(getContext()));
        mCardAdapter = createCardAdapter();
        View header = createHeaderView();
        if (header != null) {
            mCardAdapter.setHeaderView(header);
        }
        mListView.setAdapter(mCardAdapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The end of the list is on screen: load the next page.
                if (isCanLoadMore() && mHasMore && !mIsLoading && !mCardAdapter.getDataList().isEmpty()
                        && !view.canScrollVertically(1)) {
                    requestData();
                }
            }
        });
        if (mNeedRequest) {
            requestData();
        }
    }

    /** Back to an empty list before its first page; a running request is dropped. */
    protected void resetToInit() {
        NetGo.cancel(this, 0);
        mIsLoading = false;
        mPage = 1;
        mHasMore = true;
        mRefreshLayout.setRefreshing(false);
        mCardAdapter.setData(Collections.<CardDataItemForMain>emptyList());
    }

    /** Requests the next page (the first after resetToInit or a refresh). */
    protected void requestData() {
        mIsLoading = true;
        if (mCardAdapter.getDataList().isEmpty() && !mRefreshLayout.isRefreshing()) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> requestParams = getRequestParams();
        if (requestParams != null) {
            params.putAll(requestParams);
        }
        params.put("page", mPage);
        if (getRequestCid() != null) {
            params.put("cid", getRequestCid());
        }
        NetGo.post(getRequestUri()).addObjectParams(params).tag(this).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                onPageLoaded(parse(response.getBody()));
            }

            @Override
            public void onFailure(NetException exception) {
                onPageFailed();
            }
        });
    }

    private void onPageLoaded(List<CardDataItemForMain> cards) {
        if (cards == null) {
            onPageFailed();
            return;
        }
        mIsLoading = false;
        mRefreshLayout.setRefreshing(false);
        if (mPage == 1) {
            mCardAdapter.setData(cards);
        } else {
            mCardAdapter.addData(cards);
        }
        mPage++;
        mHasMore = !cards.isEmpty();
        mTips.showTip(mCardAdapter.getDataList().isEmpty() ? getTipType() : Tips.TipType.HideTip);
    }

    private void onPageFailed() {
        mIsLoading = false;
        mRefreshLayout.setRefreshing(false);
        if (mCardAdapter.getDataList().isEmpty()) {
            mTips.showTip(isCanRetry() ? Tips.TipType.Retry : getTipType());
        } else {
            ToastUtils.getInstance().showToast(getContext(), getString(R.string.card_list_load_failed));
        }
    }

    /** Pull-down: reloads from the first page, keeping the cards until it comes. */
    @Override
    public void onRefresh() {
        NetGo.cancel(this, 0);
        mPage = 1;
        mHasMore = true;
        requestData();
    }

    @Override
    public void onRequestRetry() {
        requestData();
    }

    /** The card view on screen that shows item, or null. */
    protected CardItemView findSpecialCardItemView(CardDataItemForMain item) {
        if (mListView == null) {
            return null;
        }
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            if (child instanceof CardItemView && ((CardItemView) child).getCardDataItem() == item) {
                return (CardItemView) child;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        startCalculateClientShow();
    }

    @Override
    public void onPause() {
        isForeground = false;
        stopCalculateClientShow();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (hidden) {
            stopCalculateClientShow();
        } else {
            startCalculateClientShow();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isResumed()) {
            if (isVisibleToUser) {
                startCalculateClientShow();
            } else {
                stopCalculateClientShow();
            }
        }
    }

    @Override
    public void onDestroyView() {
        NetGo.cancel(this, 0);
        mIsLoading = false;
        mRefreshLayout.setRefreshing(false);
        super.onDestroyView();
    }
}

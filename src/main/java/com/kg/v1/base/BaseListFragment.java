package com.kg.v1.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acos.player.R;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.base.BaseUserDataPresenter;
import com.kg.v1.mine.FollowContract;
import com.kg.v1.mine.FollowHelper;
import com.pelteno.view.Tips;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import toast.ToastUtils;

/**
 * A paged list of cards with pull-to-refresh and load-more. Pages come from the presenter that
 * the subclass attaches; its request reads the paging state (mIsLoadMore, mIsRefresh, mPageToken)
 * while building params and parsing. mPageToken then takes the page's nextPageToken. Paging ends
 * at an empty page or an empty token.
 *
 * The layout (getLayoutResId) holds list_refresh_layout, list_recycler_view and list_tips. A user
 * card's follow button follows or unfollows that user.
 */
public abstract class BaseListFragment<T extends BaseListFragment.ListResult> extends BaseFragment
        implements BaseUserDataPresenter.UserDataCallback<T>, Tips.TipCallback, SwipeRefreshLayout.OnRefreshListener {

    /** One parsed page; a null dataList means the answer could not be read. */
    public static class ListResult {
        public List<CardDataItemForMain> dataList;
        public String nextPageToken;
    }

    protected Tips mTips;
    /** The cursor of the next page, null before the first one. */
    protected String mPageToken;
    /** True while the next page is loading. */
    protected boolean mIsLoadMore;
    /** True while a pull-down (or onRefresh) reloads from the first page. */
    protected boolean mIsRefresh;

    private boolean mIsLoading;
    private boolean mHasMore;
    private SwipeRefreshLayout mRefreshLayout;
    private CardAdapter mAdapter;
    private BaseUserDataPresenter mPresenter;

    protected abstract int getLayoutResId();

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract BaseUserDataPresenter onAttachListDataPresent();

    /** Shows the tip of an empty list. */
    public abstract void onShowEmptyListUi();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initViews(view);
        mPresenter = onAttachListDataPresent();
        mTips.showTip(Tips.TipType.LoadingTip);
        load(false, false);
        return view;
    }

    protected void initViews(View view) {
        mTips = view.findViewById(R.id.list_tips);
        mTips.setTipCallback(this);
        mRefreshLayout = view.findViewById(R.id.list_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(getLayoutManager());
        mAdapter = new CardAdapter(getActivity(), new BaseCardAdapter(getActivity()) {
            @Override
            protected void onFollowClick(CardDataItemForMain itemData, CardViewHolder holder) {
                changeFollow(itemData);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The end of the list is on screen: load the next page.
                if (!view.canScrollVertically(1) && mHasMore && !mIsLoading && mAdapter.getItemCount() > 0) {
                    load(true, false);
                }
            }
        });
    }

    /** Sends the follow change; on the server's yes the row redraws and UpdateFollow is posted. */
    private void changeFollow(final CardDataItemForMain item) {
        final boolean follow = !item.isFollowed();
        final String uid = item.getMediaUser().getUserId();
        FollowHelper.changeFollow(uid, follow, new FollowContract.Callback() {
            @Override
            public void onResult(Object result) {
                if (isAdded()) {
                    FollowHelper.showRefusal(getActivity(), result, follow);
                }
            }

            @Override
            public Object loadData() {
                return null;
            }

            @Override
            public void onDataLoaded(Object data) {
                item.setFollowState(follow);
                mAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new UpdateFollow(follow ? 1 : 2, uid));
            }
        });
    }

    public String getPageToken() {
        return mPageToken;
    }

    /** Reloads from the first page. */
    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        load(false, true);
    }

    @Override
    public void onRequestRetry() {
        mTips.showTip(Tips.TipType.LoadingTip);
        load(false, false);
    }

    private void load(boolean loadMore, boolean refresh) {
        mIsLoadMore = loadMore;
        mIsRefresh = refresh;
        mIsLoading = true;
        mPresenter.load();
    }

    private void loaded() {
        mIsLoading = false;
        mIsLoadMore = false;
        mIsRefresh = false;
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadDataSucc(@NonNull T result) {
        if (result.dataList == null) {
            onLoadDataErr(getString(R.string.users_load_failed));
            return;
        }
        boolean loadMore = mIsLoadMore;
        loaded();
        mPageToken = result.nextPageToken;
        mHasMore = !result.dataList.isEmpty() && !TextUtils.isEmpty(result.nextPageToken);
        if (loadMore) {
            mAdapter.addData(result.dataList);
        } else {
            mAdapter.setData(result.dataList);
        }
        if (mAdapter.getItemCount() == 0) {
            onShowEmptyListUi();
        } else {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void onLoadDataErr(@NonNull String msg) {
        loaded();
        if (mAdapter.getItemCount() == 0) {
            mTips.showTip(Tips.TipType.Retry);
        } else {
            ToastUtils.getInstance().showToast(getContext(), msg);
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.cancel();
        super.onDestroyView();
    }
}

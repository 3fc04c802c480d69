/*
 * Holds the fragment the follow tab shows in place of its feed when the user follows nobody. The
 * fragment loads recommended users from USER_RECOMMEND with no parameters and parses them as
 * search results into cards. It handles each card's follow button itself through FollowHelper. A
 * successful follow calls the listener's onFollowedUsers so the tab swaps back to a fresh feed.
 */
package com.kg.v1.index.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acos.player.R;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.mine.FollowContract;
import com.kg.v1.mine.FollowHelper;
import com.pelteno.view.Tips;
import com.thirdlib.v1.net.NetConfig;

import java.util.List;
import java.util.Map;

import parser.CardDataFactory;
import toast.ToastUtils;

/**
 * What the follow tab shows to a user who follows nobody.
 */
public class HomeRecommendUserUINew {

    /**
     * The users the server recommends (data {"users": [user...]}), each with a follow button.
     * Following one hands the tab back to the feed (onFollowedUsers); a refused follow says so.
     */
    public static class RecommendUserFragment extends AbsCardFragmentDefaultPullToRefreshForMain {

        private FollowerSelectListener mFollowerSelectListener;

        public void setFollowerSelectListener(FollowerSelectListener listener) {
            mFollowerSelectListener = listener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated once and kept in mView, so a later onCreateView returns the
            // same tree and the setup in onCreateView() runs only the first time.
            if (mView == null) {
                mView = inflater.inflate(R.layout.ui_search_result, container, false);
                onCreateView();
            }
            return mView;
        }

        public boolean pullDownRefresh() {
            // The spinner is shown before onRefresh so a refresh started in code looks like a
            // pull; the method always reports true.
            mRefreshLayout.setRefreshing(true);
            onRefresh();
            return true;
        }

        @Override
        protected List<CardDataItemForMain> parse(String body) {
            return CardDataFactory.parseSearchResult(body);
        }

        @Override
        public Map<String, Object> getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUri() {
            return NetConfig.ApiUrls.USER_RECOMMEND;
        }

        @Override
        protected CardAdapter createCardAdapter() {
            return new CardAdapter(getActivity(), new BaseCardAdapter(getActivity()) {
                @Override
                protected void onFollowClick(CardDataItemForMain itemData, CardViewHolder holder) {
                    // The adapter's own follow handling is not called, so the request goes through
                    // follow() and reaches the listener.
                    follow(itemData);
                }
            });
        }

        private void follow(CardDataItemForMain item) {
            FollowHelper.changeFollow(item.getMediaUser().getUserId(), true, new FollowContract.Callback() {
                @Override
                public void onResult(Object result) {
                    // The answer can come after the fragment is detached; without this check
                    // getString and getActivity would have no context.
                    if (isAdded()) {
                        ToastUtils.getInstance().showToast(getActivity(), getString(R.string.kg_tips_follow_error));
                    }
                }

                @Override
                public Object loadData() {
                    return null;
                }

                @Override
                public void onDataLoaded(Object data) {
                    // Passes no cards and asks for a fresh feed, so the tab rebuilds the feed and
                    // loads its first page itself.
                    if (mFollowerSelectListener != null) {
                        mFollowerSelectListener.onFollowedUsers(null, true);
                    }
                }
            });
        }

        @Override
        protected Tips.TipType getTipType() {
            return Tips.TipType.NoDataTip_Follow;
        }
    }
}

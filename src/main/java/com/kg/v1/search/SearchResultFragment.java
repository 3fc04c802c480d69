/*
 * Shows search results for a keyword as a pull-to-refresh card list and keeps each card's follow
 * state in step with follow changes made elsewhere. A keyword given to setSearchContent is sent as
 * the "keyword" request parameter, and every parsed card is tagged with source 6. A follow click
 * in the inner adapter goes through FollowHelper. Its success path shows a toast, posts an
 * UpdateFollow stamped with source 7, and redraws the card. The fragment's own EventBus subscriber
 * skips source 7 events, so it only applies follow changes made on other pages. Client-show events
 * with source 6 are posted when the page becomes visible and when it stops showing.
 */
package com.kg.v1.search;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acos.player.R;
import com.mirovex.v1.model.FollowResult;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.view.PushNotificationsDialog;
import com.pelteno.view.Tips;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardViewHolder;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.eventbus.ClientShowEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.index.base.IndexPageStateManager;
import com.kg.v1.index.follow.FollowLoginActivity;
import com.kg.v1.mine.FollowContract;
import com.kg.v1.mine.FollowHelper;
import com.thirdlib.v1.net.NetConfig;

import parser.CardDataFactory;
import statistics.Analytics;
import statistics.CardSourceUtils;
import toast.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 搜索;
 */

public class SearchResultFragment extends AbsCardFragmentDefaultPullToRefreshForMain {
    /**
     * Keyword sent with every request and with click analytics. While it is null or empty, a
     * reused view is not reloaded in onCreateView.
     */
    private String searchKey;
    /**
     * Origin tag set together with the keyword; it is only passed on to searchResultClick
     * analytics.
     */
    private String mFrom;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.i("SearchResultFragment", "onCreateView");
        // The root view is inflated once and kept when the view is recreated. When it is reused,
        // the list is reset and requested again, but only if a keyword is already set.
        if (mView == null) {
            mView = inflater.inflate(R.layout.ui_search_result, container, false);

            SkinManager.with(mView).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);

            super.onCreateView();
        } else {
            if (!TextUtils.isEmpty(searchKey)) {
                super.resetToInit();
                super.requestData();
            }
        }
        // Registration runs on every onCreateView, including the reuse branch, and is balanced by
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        IndexPageStateManager.getInstance().onPageDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        IndexPageStateManager.getInstance().onPageResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    protected List<CardDataItemForMain> parse(String result) {
        if (DebugLog.isDebug()) {
            DebugLog.i("SearchResultFragment", "result = " + result);
        }
        List<CardDataItemForMain> baseCardDatas = CardDataFactory.parseSearchResult(result);
        // Source 6 is the same value this file passes to updateView, followUser and
        // ClientShowEvent.
        CardSourceUtils.setSource(baseCardDatas, 6);
        return baseCardDatas;
    }

    @Override
    protected boolean isPullModeBoth() {
        return false;
    }

    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.NoDataTip_Search;
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    private void init() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // 请求参数
        params.put("keyword", searchKey);
        return params;
    }

    @Override
    public String getRequestUri() {
        return NetConfig.ApiUrls.SEARCH;
    }

    @Override
    public String getRequestCid() {
        return null;

    }

    @Override
    protected CardAdapter createCardAdapter() {
        return new CardAdapter(getActivity(), new SearchCardAdapter(getActivity()));
    }

    /**
     * If the fragment is not attached or has no view yet, only the fields are stored. When a kept
     * view is reused, onCreateView then reloads with the stored keyword.
     */
    public void setSearchContent(String searchKey, String from) {
        this.searchKey = searchKey;
        this.mFrom = from;
        if (isAdded() && mView != null) {
            super.resetToInit();
            super.requestData();
        }
    }

    @Subscribe
    public void onUpdateFollow(UpdateFollow event) {
        if (DebugLog.isDebug()) {
            DebugLog.d("TAG", "event = " + event);
        }
        // Source 7 is the stamp updateFollowRecommendStateView puts on its own events, so this
        // skips follow changes made on this page.
        if (event.source == 7 || mCardAdapter == null) {
            return;
        }
        String uid = event.uid;
        // Only 1 counts as followed. Any other value, such as the 2 this file posts for an
        // unfollow, counts as unfollowed.
        boolean follow = event.follow == 1 ? true : false;
        List<CardDataItemForMain> datas = mCardAdapter.getDataList();
        CardDataItemForMain found = null;
        if (datas != null) {
            // Only the first card whose media user id matches is updated. Later cards for the same
            // user keep their old state.
            for (CardDataItemForMain item : datas) {
                if (item.getMediaUser() != null
                        && TextUtils.equals(uid, item.getMediaUser().getUserId())) {
                    found = item;
                    break;
                }
            }
        }
        if (found != null) {
            CardItemView cardItemView = findSpecialCardItemView(found);
            found.setFollowState(follow);
            // Also sets the flag on the media item's user, so the card's video data agrees with
            // the card-level state.
            if (found.getMediaItem() != null && found.getMediaItem().getUser() != null) {
                found.getMediaItem().getUser().setFollowed(follow);
            }
            // If no card view is found, only the data model changes here.
            if (cardItemView != null) {
                cardItemView.updateView(6, found);
            }
        }
    }

    /**
     * Applies a completed follow change to one card. It shows a toast, broadcasts the change, logs
     * analytics, then updates the model and the view. isChanged true means the user is now
     * followed. The list comes from the callback's loadData, which returns null in this file.
     */
    private void updateFollowRecommendStateView(CardDataItemForMain item, boolean isChanged, List<CardDataItemForMain> list) {
        if (item == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        BbMediaUser user = item.getMediaUser();
        if (user == null) {
            return;
        }
        // Removes the <<< and >>> markers from the nickname before it is shown in the toast.
        String name = user.getNickName().replace("<<<", "").replace(">>>", "");
        ToastUtils.getInstance().showToast(getActivity(),
                isChanged ? getResources().getString(R.string.kg_tips_follow_someone, name) : getResources().getString(R.string.kg_tips_unfollow));
        // 通知
        UpdateFollow event = new UpdateFollow(isChanged ? 1 : 2, user.getUserId());
        // Stamping source 7 makes this fragment's own onUpdateFollow ignore the event it is about
        // to post.
        event.source = 7;
        EventBus.getDefault().post(event);

        Analytics.getInstance().followUser(null, user, 6, isChanged);
        item.setFollowState(isChanged);
        CardItemView cardItemView = findSpecialCardItemView(item);
        if (cardItemView != null) {
            cardItemView.updateView(6, item, isChanged, list);
        }
    }


    @Override
    protected void startCalculateClientShow() {
        DebugLog.w("TAG", "clientShow", " startCalculateClientShow " + mIsHidden + " ： " + isForeground + " : " + mIsVisibleToUser);
        // Posts a start event only when the page is not hidden, is in the foreground and is
        // visible to the user. If any one is false, nothing is posted.
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            EventBus.getDefault().post(new ClientShowEvent(6, true));
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("TAG", "clientShow", " startCalculateClientShow ignore");
            }
        }
    }

    @Override
    protected void stopCalculateClientShow() {
        DebugLog.w("TAG", "clientShow", " stopCalculateClientShow");
        // Unlike start, the stop event is posted without checking visibility.
        EventBus.getDefault().post(new ClientShowEvent(6, false));
    }


    /**
     * Non-static inner adapter, so click handlers read the current searchKey and mFrom and can
     * call back into the fragment.
     */
    public class SearchCardAdapter extends BaseCardAdapter {

        public SearchCardAdapter(Activity activity) {
            super(activity);
        }

        @Override
        protected void onUserClick(CardDataItemForMain itemData, CardViewHolder holder) {
            super.onUserClick(itemData, holder);
            if (itemData != null && itemData.getMediaUser() != null) {
                // The type argument is 2 for a user click and 1 for a video click.
                Analytics.getInstance().searchResultClick(itemData.getMediaUser().getUserId(), searchKey, 2, mFrom);
            }
        }

        @Override
        protected void onVideoClick(CardDataItemForMain itemData, CardViewHolder holder) {
            // Playback starts first, then the click is logged only if the card has a media item.
            super.playVideo(itemData, holder, 100);
            if (itemData != null && itemData.getMediaItem() != null) {
                Analytics.getInstance().searchResultClick(itemData.getMediaItem().getMediaId(), searchKey, 1, mFrom);
            }
        }

        @Override
        protected void onFollowClick(final CardDataItemForMain itemData, CardViewHolder holder) {

            super.onFollowClick(itemData, holder);
            // The target state is the inverse of the card's current flag. It is captured here so
            // every callback below uses the same value.
            final boolean isFollowed = !itemData.isFollowed();
            if (isFollowed) {
                // The push-notifications dialog is offered only when following, not when
                // unfollowing.
                IndexPageStateManager.getInstance().showPushNotificationsDialog((Activity) SearchResultFragment.this.getContext(), PushNotificationsDialog.Type.Flow_Buttom, holder.getActionType() == 1 ? true : false, 5);
            }
            // onResult reports errors only. A failed follow that does not need login shows the
            // follow error, and one that needs login opens FollowLoginActivity with the result's
            // login type. A failed unfollow shows the unfollow error. On success, onDataLoaded
            // hands loadData's value (null here) to updateFollowRecommendStateView.
            FollowHelper.changeFollow(itemData.getMediaUser().getUserId(), isFollowed, new FollowContract.Callback() {
                @Override
                public void onResult(Object result) {
                    handleResult((FollowResult) result);
                }

                @Override
                public Object loadData() {
                    return loadList();
                }

                @Override
                public void onDataLoaded(Object data) {
                    updateList((List) data);
                }

                public void handleResult(FollowResult result) {
                    // Callbacks can arrive after the fragment is detached; then no toast or login
                    // screen is shown.
                    if (SearchResultFragment.this.isAdded()) {
                        if (isFollowed) {
                            if (result == null || !result.needLogin()) {
                                ToastUtils.getInstance().showToast(SearchResultFragment.this.getActivity(), SearchResultFragment.this.getResources().getString(R.string.kg_tips_follow_error));
                            } else {
                                if (SearchResultFragment.this.isAdded() && SearchResultFragment.this.getActivity() != null) {
                                    FollowLoginActivity.start(SearchResultFragment.this.getActivity(), String.valueOf(result.getLoginType()));
                                }
                            }
                        } else {
                            ToastUtils.getInstance().showToast(SearchResultFragment.this.getActivity(), SearchResultFragment.this.getResources().getString(R.string.kg_tips_unfollow_error));
                        }
                    }
                }

                // Returning null means updateFollowRecommendStateView always receives a null list
                // from this path.
                public List<CardDataItemForMain> loadList() {
                    return null;
                }

                public void updateList(List<CardDataItemForMain> itemForMains) {
                    SearchResultFragment.this.updateFollowRecommendStateView(itemData, isFollowed, itemForMains);
                }
            });
        }
    }

}

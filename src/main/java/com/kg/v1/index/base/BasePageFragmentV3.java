package com.kg.v1.index.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acos.player.R;
import com.kg.v1.base.AbsCardFragmentDefaultPullToRefreshForMain;
import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.eventbus.ClientShowEvent;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.mirovex.v1.model.PageDataModel;
import com.pelteno.view.Tips;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import parser.CardDataFactory;
import statistics.CardSourceUtils;

/**
 * A feed page of the main screen: the video cards of pageDataModel's URL, requested with
 * mRequestParams and the page's channel as "cid", a tap on a card opening the player.
 *
 * A page that builds its own view (needSuperOnCreateView() false) inflates mView with the list's
 * ids, calls initParams() and onCreateView(), and onCreateViewForPlayer() once its view exists;
 * otherwise this base does all that with a plain list. setNeedRequest(false) leaves the first
 * request to loadData. The home page (setHomeRecommendPage) also loads the red-packet nodes of
 * its float view, and posts HomeTabTipEvent when the first page of a load or a pull-down came
 * back. A page that registered with EventBus is unregistered when its view goes.
 */
public abstract class BasePageFragmentV3 extends AbsCardFragmentDefaultPullToRefreshForMain implements IBasePageFragment {

    protected PageDataModel pageDataModel;
    protected Map<String, Object> mRequestParams;
    protected OuterSquarePlayCooperation mOuterSquarePlayCooperation;
    private boolean mHomeRecommendPage;
    /** What the first page that comes back next posts on the home page; null for nothing. */
    private HomeTabTipEvent mRefreshTip;

    /** Sets pageDataModel and mRequestParams. */
    protected abstract void initParams();

    /** The cards' source, reported with their clicks and handed to the player. */
    public abstract int getFromSource();

    /** The page's number in the client-show count. */
    protected abstract String getClientShowPage();

    public boolean needSuperOnCreateView() {
        return true;
    }

    public void setNeedRequest(boolean needRequest) {
        mNeedRequest = needRequest;
    }

    public void setHomeRecommendPage(boolean homeRecommendPage) {
        mHomeRecommendPage = homeRecommendPage;
    }

    /** Room left below the list's last card for the float player's bar. */
    public int getPaddingSizeForPlayerView() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needSuperOnCreateView() && mView == null) {
            mView = inflater.inflate(R.layout.ui_search_result, container, false);
            initParams();
            onCreateView();
            onCreateViewForPlayer();
        }
        return mView;
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        if (mHomeRecommendPage) {
            RedPacketConfiguration.getInstance().load();
        }
    }

    protected void onCreateViewForPlayer() {
        mListView.setClipToPadding(false);
        mListView.setPadding(0, 0, 0, getPaddingSizeForPlayerView());
    }

    /** Reloads the list from its first page. */
    @Override
    public void loadData(boolean isStatistics) {
        mRefreshTip = HomeTabTipEvent.INDEX_REFRESH_COMPLETE;
        super.onRefresh();
    }

    @Override
    public void onRefresh() {
        mRefreshTip = HomeTabTipEvent.INDEX_REFRESH_COMPLETE_BY_HAND;
        super.onRefresh();
    }

    @Override
    public boolean clickToPullDownRefresh(boolean isStatistics) {
        if (mRefreshLayout == null) {
            return false;
        }
        mRefreshLayout.setRefreshing(true);
        onRefresh();
        return true;
    }

    /** The feeds answer as search does: data {"videos": [video...]}. */
    @Override
    protected List<CardDataItemForMain> parse(String body) {
        List<CardDataItemForMain> cards = CardDataFactory.parseSearchResult(body);
        CardSourceUtils.setSource(cards, getFromSource());
        if (cards != null && mRefreshTip != null) {
            if (mHomeRecommendPage) {
                EventBus.getDefault().post(mRefreshTip);
            }
            mRefreshTip = null;
        }
        return cards;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return mRequestParams;
    }

    @Override
    public String getRequestUri() {
        return pageDataModel.getUrl();
    }

    @Override
    public String getRequestCid() {
        return pageDataModel.channelId;
    }

    @Override
    protected CardAdapter createCardAdapter() {
        return new CardAdapter(getActivity(), new BaseCardAdapter(getActivity()));
    }

    @Override
    protected Tips.TipType getTipType() {
        return Tips.TipType.NoDataTip_Follow;
    }

    @Override
    protected void startCalculateClientShow() {
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            EventBus.getDefault().post(new ClientShowEvent(Integer.parseInt(getClientShowPage()), true));
        }
    }

    @Override
    protected void stopCalculateClientShow() {
        EventBus.getDefault().post(new ClientShowEvent(Integer.parseInt(getClientShowPage()), false));
    }

    protected void stopPlay(int stopType) {
        if (mOuterSquarePlayCooperation != null) {
            mOuterSquarePlayCooperation.stopPlay(stopType);
        }
    }

    @Override
    public void safeStopPlay(int stopType) {
        if (isAdded()) {
            stopPlay(stopType);
        }
    }

    @Override
    public void setOuterSquarePlayCooperation(OuterSquarePlayCooperation cooperation) {
        mOuterSquarePlayCooperation = cooperation;
    }

    @Override
    public void setPageDataModel(PageDataModel pageDataModel) {
        this.pageDataModel = pageDataModel;
    }

    /** No recommend timer runs on these pages. */
    @Override
    public void cancelRecommendTimer() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}

package com.kg.v1.index.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardDataList;
import com.kg.v1.index.base.BasePageFragmentV3;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The feed of the videos of the users the signed-in user follows (its "user_id" argument: "all"
 * or one of them), on the page model the follow tab hands it. The answer's "followCount" tells
 * whether the user follows anybody: when not, the listener shows the recommended users instead.
 * Subclasses add cards of their own to each first page (onInsertAddUploadVideo) and get
 * EventBus events while their view exists.
 */
public abstract class HomeFollowItemFragmentV3 extends BasePageFragmentV3 {

    private FollowerSelectListener mFollowerSelectListener;

    /** The kind of feed, also the source of its cards. */
    public abstract int getFeedType();

    public void setIOnSelectFollower(FollowerSelectListener listener) {
        mFollowerSelectListener = listener;
    }

    @Override
    public int getFromSource() {
        return getFeedType();
    }

    @Override
    protected String getClientShowPage() {
        return String.valueOf(getFeedType());
    }

    @Override
    protected void initParams() {
        mRequestParams = new HashMap<>();
        mRequestParams.put("user_id", getArguments() == null ? null : getArguments().getString("user_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public boolean clickToPullDownRefresh() {
        return clickToPullDownRefresh(true);
    }

    @Override
    protected List<CardDataItemForMain> parse(String body) {
        List<CardDataItemForMain> cards = super.parse(body);
        if (cards == null) {
            return null;
        }
        JsonElement followCount = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("followCount");
        if (followCount != null && followCount.getAsInt() == 0) {
            if (mFollowerSelectListener != null) {
                mFollowerSelectListener.showRecommendUI();
            }
            return new ArrayList<>();
        }
        if (mPage == 1) {
            onInsertAddUploadVideo(null, new CardDataList(cards));
        }
        return cards;
    }

    /** Adds the feed's own cards to a first page: data, or when null the dataList's items. */
    protected void onInsertAddUploadVideo(List<CardDataItemForMain> data, CardDataList dataList) {
    }

    /**
     * The next change of the list is the user's own (a card put at the top), which autoplay would
     * wait for; there is no autoplay (see autoPlayDelayOnDataChange).
     */
    public void setScrollByUser(boolean byUser) {
    }

    /**
     * Starts the first video again once the list changed. The float player plays nothing in place
     * (FloatViewPlayerManagerFragment), so there is none to start.
     */
    public void autoPlayDelayOnDataChange(boolean immediately) {
    }
}

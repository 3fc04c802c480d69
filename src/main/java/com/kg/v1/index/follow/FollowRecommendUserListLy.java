package com.kg.v1.index.follow;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.kg.v1.card.BaseCardAdapter;
import com.kg.v1.card.CardAdapter;
import com.kg.v1.card.CardDataItemForMain;

import java.util.List;

/**
 * The users recommended after a follow: a user card each (a tap opens the user's page). Hidden
 * while it has none.
 */
public class FollowRecommendUserListLy extends RecyclerView {

    public FollowRecommendUserListLy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setVisibility(GONE);
    }

    /** @param source the list the cards are shown in */
    public void setRecommendData(boolean succ, List<CardDataItemForMain> data, int source) {
        boolean show = succ && data != null && !data.isEmpty() && getContext() instanceof Activity;
        if (show) {
            for (CardDataItemForMain item : data) {
                item.setSource(source);
            }
            Activity activity = (Activity) getContext();
            CardAdapter adapter = new CardAdapter(activity, new BaseCardAdapter(activity));
            adapter.setData(data);
            setAdapter(adapter);
        }
        setVisibility(show ? VISIBLE : GONE);
    }
}

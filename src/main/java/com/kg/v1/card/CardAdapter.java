package com.kg.v1.card;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kg.v1.card.news.BbNewsRightCoverThreeCardViewImpl;
import com.kg.v1.card.view.CardItemView;
import com.kg.v1.card.view.UserCardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a card list: an optional header, then one card per item (the user card for users,
 * the news card for videos). Card events go to the BaseCardAdapter.
 */
public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

    private static final int TYPE_HEADER = -1;

    private final Activity mActivity;
    private final BaseCardAdapter mCardClick;
    private final List<CardDataItemForMain> mDataList = new ArrayList<>();
    private View mHeaderView;

    public CardAdapter(Activity activity, BaseCardAdapter cardClick) {
        mActivity = activity;
        mCardClick = cardClick;
        cardClick.setCardAdapter(this);
    }

    /** The items, in list order (the list itself). */
    public List<CardDataItemForMain> getDataList() {
        return mDataList;
    }

    public void setData(List<CardDataItemForMain> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<CardDataItemForMain> data) {
        int start = getHeaderCount() + mDataList.size();
        mDataList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Puts item first; notify tells the list of it. */
    public void addItemToTop(CardDataItemForMain item, boolean notify) {
        mDataList.add(0, item);
        if (notify) {
            notifyItemInserted(getHeaderCount());
        }
    }

    public void insertItem(CardDataItemForMain item, int index) {
        mDataList.add(index, item);
        notifyItemInserted(getHeaderCount() + index);
    }

    /** The first card whose video has this id (an upload's is "file://" + its file), or null. */
    public CardDataItemForMain findItem(String key) {
        for (CardDataItemForMain item : mDataList) {
            if (item.getMediaItem() != null && key != null && key.equals(item.getMediaItem().getMediaId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Whether a change needs notifyDataSetChanged: changes made to getDataList() directly are not
     * seen here, so always.
     */
    public boolean shouldNotifyDataChanged() {
        return true;
    }

    public void removeItem(CardDataItemForMain item) {
        if (mDataList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /** A view shown above the cards; null for none. */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : mDataList.get(position - getHeaderCount()).getCardType();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new CardViewHolder(mHeaderView);
        }
        CardItemView view = viewType == CardType.User
                ? new UserCardItemView(mActivity) : new BbNewsRightCoverThreeCardViewImpl(mActivity);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final CardViewHolder holder = new CardViewHolder(view);
        view.setCardEventListener(new CardItemView.CardEventListener() {
            @Override
            public void onCardEvent(CardItemView card, CardEvent event) {
                mCardClick.onCardEvent(holder, event);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        if (holder.getCardItemView() != null) {
            CardDataItemForMain item = mDataList.get(position - getHeaderCount());
            item.setPosition(position - getHeaderCount());
            holder.getCardItemView().updateView(item.getSource(), item);
        }
    }

    @Override
    public void onViewRecycled(CardViewHolder holder) {
        if (holder.getCardItemView() != null) {
            holder.getCardItemView().recycle();
        }
    }
}

package com.smart.video.biz.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a card list and their card views; a subclass makes the card view of an item type.
 */
public abstract class CardAdapter<T extends CardDataItem, V extends View & CardItemView> extends BaseAdapter {

    private final List<T> mData = new ArrayList<>();

    protected abstract V createCardView(Context context, int itemType);

    public List<T> getData() {
        return mData;
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds one item at the top, or at the end when toTop is false. */
    public void addItem(T item, boolean toTop) {
        mData.add(toTop ? 0 : mData.size(), item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = mData.get(position);
        // A recycled card view is reused only for an item of its own type.
        View view = convertView instanceof CardItemView
                && ((CardItemView) convertView).getCardDataItem().getItemType() == item.getItemType()
                ? convertView : createCardView(parent.getContext(), item.getItemType());
        ((CardItemView) view).refresh(item);
        return view;
    }
}

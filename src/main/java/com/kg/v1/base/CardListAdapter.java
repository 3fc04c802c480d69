package com.kg.v1.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.view.UserCardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of BaseListFragment: one user card per item.
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardHolder> {

    static class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(UserCardItemView view) {
            super(view);
        }
    }

    private final List<CardDataItemForMain> mDataList = new ArrayList<>();

    public void setData(List<CardDataItemForMain> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<CardDataItemForMain> data) {
        int start = mDataList.size();
        mDataList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserCardItemView view = new UserCardItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        CardDataItemForMain item = mDataList.get(position);
        ((UserCardItemView) holder.itemView).updateView(item.getSource(), item);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}

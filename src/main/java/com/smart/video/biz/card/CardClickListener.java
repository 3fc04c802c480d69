package com.smart.video.biz.card;

/**
 * What a card view reports: a tap and a long press on its row.
 */
public interface CardClickListener<T extends CardDataItem, V> {

    void onCardClick(T item, CardItemView itemView, V cardView);

    void onCardLongClick(T item, CardItemView itemView, V cardView);
}

package com.smart.video.biz.card;

/**
 * A card view of a list row.
 */
public interface CardItemView {

    /** Shows the item (again). */
    void refresh(CardDataItem item);

    /** One of the row's states changed (what names it); the row shows it. */
    void updateState(int what, int state);

    /** The item the row shows now. */
    CardDataItem getCardDataItem();
}

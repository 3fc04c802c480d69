package com.smart.video.biz.card;

/**
 * One row of a card list; its item type picks the card view that shows it.
 */
public class CardDataItem {

    private final int itemType;

    public CardDataItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}

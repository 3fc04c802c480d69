package com.kg.v1.card;

import java.util.List;

/**
 * The cards of a page of a feed.
 */
public class CardDataList {

    private final List<CardDataItemForMain> items;

    public CardDataList(List<CardDataItemForMain> items) {
        this.items = items;
    }

    public List<CardDataItemForMain> getItems() {
        return items;
    }
}

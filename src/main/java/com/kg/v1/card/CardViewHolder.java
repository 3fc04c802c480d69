package com.kg.v1.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kg.v1.card.view.CardItemView;

/**
 * A row of CardAdapter: a card, or the list's header. While a card event is handled it tells how
 * the event came.
 */
public class CardViewHolder extends RecyclerView.ViewHolder {

    private int actionType;

    public CardViewHolder(View itemView) {
        super(itemView);
    }

    /** The card, or null for the header. */
    public CardItemView getCardItemView() {
        return itemView instanceof CardItemView ? (CardItemView) itemView : null;
    }

    /** How the event being handled came: 1 from a button on the card, 0 from the card itself. */
    public int getActionType() {
        return actionType;
    }

    void setActionType(int actionType) {
        this.actionType = actionType;
    }
}

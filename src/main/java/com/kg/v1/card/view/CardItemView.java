package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;

import java.util.List;

/**
 * A card of a list: it inflates its layout into itself, binds one CardDataItemForMain and hands
 * its clicks to the list as CardEvents.
 */
public abstract class CardItemView extends FrameLayout {

    /** Takes a card's events; the card adapter sets it. */
    public interface CardEventListener {

        void onCardEvent(CardItemView view, CardEvent event);
    }

    /** The item shown. */
    protected CardDataItemForMain cardDataItem;

    private CardEventListener mCardEventListener;

    public CardItemView(Context context) {
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        initViews();
    }

    protected abstract int getLayoutResourceId();

    /** Finds the views of the inflated layout. */
    protected abstract void initViews();

    protected abstract void bindData(CardDataItemForMain data);

    /** Shows the item; source is the list it is in (6 search). */
    public void updateView(int source, CardDataItemForMain item) {
        cardDataItem = item;
        bindData(item);
    }

    /**
     * Shows the item after a follow change to followed; list holds the cards loaded after the
     * change (may be null), which none of these cards shows.
     */
    public void updateView(int source, CardDataItemForMain item, boolean followed, List<CardDataItemForMain> list) {
        item.setFollowState(followed);
        updateView(source, item);
    }

    public CardDataItemForMain getCardDataItem() {
        return cardDataItem;
    }

    public void setCardEventListener(CardEventListener listener) {
        mCardEventListener = listener;
    }

    protected void sendCardEvent(CardEvent event) {
        if (mCardEventListener != null) {
            mCardEventListener.onCardEvent(this, event);
        }
    }

    /** The card leaves the screen. */
    public void recycle() {
    }
}

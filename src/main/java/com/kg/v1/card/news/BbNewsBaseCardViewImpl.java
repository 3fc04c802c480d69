package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;
import com.kg.v1.card.view.CardItemView;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Locale;

/**
 * Base of the news (video) cards: the subclass finds the title, duration and dislike views; the
 * base shows the duration and the title, and turns a tap on the dislike button into DISLIKE and
 * a tap elsewhere (onCardClick) into PLAY_VIDEO.
 */
public abstract class BbNewsBaseCardViewImpl extends CardItemView implements View.OnClickListener {

    protected TextView titleView;

    protected TextView durationView;

    protected ImageView dislikeView;

    public BbNewsBaseCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsBaseCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsBaseCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        BbMediaItem item = data.getMediaItem();
        if (item != null) {
            int seconds = item.getDuration();
            durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
    }

    protected void bindTitle(TextView view, BbMediaItem item) {
        view.setText(item.getBasic().getTitle());
    }

    @Override
    public void onClick(View v) {
        if (v == dislikeView) {
            sendCardEvent(CardEvent.DISLIKE);
        } else {
            onCardClick(v);
        }
    }

    public void onCardClick(View v) {
        sendCardEvent(CardEvent.PLAY_VIDEO);
    }
}

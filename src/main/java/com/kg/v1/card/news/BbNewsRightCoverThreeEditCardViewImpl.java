/*
 * Extends the three-line right-cover news card with an edit mode. While editing, a check box
 * appears, the content rows shift right by its width, and a tap toggles the item's checked state
 * instead of running the normal card click.
 */
package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.kg.v1.card.CardDataItemForMain;
import com.kg.v1.card.CardEvent;

import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class BbNewsRightCoverThreeEditCardViewImpl extends BbNewsRightCoverThreeCardViewImpl {

    protected final static String logTag2 = "BbNewsRightCoverThreeEditCardViewImpl";

    private CheckBox checkBox;
    /**
     * Horizontal space the check box needs: its measured width plus its left and right margins.
     * The rows are shifted by this amount in edit mode.
     */
    private int checkBoxWidth;

    public BbNewsRightCoverThreeEditCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsRightCoverThreeEditCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BbNewsRightCoverThreeEditCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        checkBox = (CheckBox) findViewById(R.id.news_item_check);
        // measure(0, 0) passes UNSPECIFIED specs, so the check box reports its natural width
        // before any layout pass has run.
        checkBox.measure(0, 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
        checkBoxWidth = checkBox.getMeasuredWidth() +lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.with(cardView).setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_card_news_square_three_line_right_cover_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        super.bindData(data);
        if (data.getMediaItem() == null) {
            DebugLog.w(logTag2, "videoItem object is null !!!!");
        } else {
            // Nothing is shifted or shown when the media item is null; a warning is logged
            // instead.
            if(data.isEditMode()) {
                checkBox.setChecked(data.isChecked());
                // A negative scrollX moves the content right. For example, a 40px box with 10px
                // margins on each side gives scrollTo(-60, 0), leaving room for the check box.
                newsAreaContainer.scrollTo(-checkBoxWidth,0);
                infoLineLayout.scrollTo(-checkBoxWidth,0);
                topLineView.scrollTo(-checkBoxWidth,0);
                checkBox.setVisibility(View.VISIBLE);
            }else{
                // Leaving edit mode resets the scroll to 0, so a view reused from an editing card
                // does not stay shifted.
                newsAreaContainer.scrollTo(0,0);
                infoLineLayout.scrollTo(0,0);
                topLineView.scrollTo(0,0);
                checkBox.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCardClick(View v) {
        // The checked flag lives on the data item, so a later bind restores the box from it. The
        // EDIT_CARD event tells listeners that the selection changed.
        if (cardDataItem.isEditMode()) {
            cardDataItem.setChecked(!cardDataItem.isChecked());
            checkBox.setChecked(cardDataItem.isChecked());
            sendCardEvent(CardEvent.EDIT_CARD);
        } else {
            super.onCardClick(v);
        }
    }

}

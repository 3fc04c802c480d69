/*
 * Card for ads that are not the main square ad type: it reuses the parent's binding, hides the ad
 * logo view and sets the ad tag's left icon from the ad's source.
 */
package com.kg.v1.ads.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirovex.ads.model.BbAdBean;
import com.kg.v1.card.CardDataItemForMain;

import video.yixia.tv.bbfeedplayer.R;

public class KgPlaySquareOtherAdCardViewImpl extends  KgPlaySquareAdCardViewImpl {

    private final static String logTag = "KgPlaySquareOtherAdCardViewImpl";

    public KgPlaySquareOtherAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgPlaySquareOtherAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KgPlaySquareOtherAdCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void bindData(CardDataItemForMain data) {
        super.bindData(data);
        adLogoView.setVisibility(View.GONE);

        // The ad bean is read from the cardDataItem field rather than from the data parameter, and
        // a null item is treated the same as an item without an ad.
        BbAdBean adBean = cardDataItem == null ? null : cardDataItem.getAdBean();
        // Source 1 gets the night logo as the tag's left drawable. Any other source, or a missing
        // ad bean, clears all four compound drawables, so a view that is bound again does not keep
        // a previous card's icon.
        if (adBean != null && adBean.getSource() == 1 ){
            //广点通
            adTagView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.kg_gdt_ad_logo_night, 0, 0, 0);
        }else{
            adTagView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }


}

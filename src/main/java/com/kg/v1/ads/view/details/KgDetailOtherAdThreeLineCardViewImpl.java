/*
 * Three-line variant of the detail-page third-party ad card: KgDetailAdThreeLineCardViewImpl binds
 * the layout, and this class then sets or clears only the left-hand logo on sourceIcon, using the
 * ad bean's source.
 */
package com.kg.v1.ads.view.details;

import android.content.Context;
import android.util.AttributeSet;

import com.mirovex.ads.model.BbAdBean;
import com.kg.v1.card.CardDataItemForMain;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 视频详情页-其他第三方广告-卡片结构
 */

public class KgDetailOtherAdThreeLineCardViewImpl extends KgDetailAdThreeLineCardViewImpl {
    public KgDetailOtherAdThreeLineCardViewImpl(Context context) {
        this(context, null);
    }

    public KgDetailOtherAdThreeLineCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgDetailOtherAdThreeLineCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindCardData(CardDataItemForMain itemForMain) {
        // Calling the parent first means the logo chosen here overrides whatever drawable the
        // parent binding put on sourceIcon.
        super.bindCardData(itemForMain);

        BbAdBean bbAdBean = cardItem == null ? null : cardItem.getAdBean();
        // A null bean or any source other than 1, for example 2, takes the else branch and shows
        // no logo.
        if (bbAdBean != null && bbAdBean.getSource() == 1) {
            sourceIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.kg_gdt_ad_logo, 0, 0, 0);
        } else {
            // The explicit clear stops a logo set by a previous bind from carrying over.
            sourceIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}

package com.kg.v1.ads.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirovex.ads.model.BbAdBean;
import com.kg.v1.card.CardDataItemForMain;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 信息流-其他第三方广告-卡片结构
 */

public class KgFeedOtherAdCardViewImpl extends KgFeedAdCardViewImpl {
    protected static final String TAG = "KgFeedGdtAdCardViewImpl";

    public KgFeedOtherAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgFeedOtherAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgFeedOtherAdCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent binds first; the overrides below always run after it.
     */
    @Override
    protected void bindCardData(CardDataItemForMain itemForMain) {
        super.bindCardData(itemForMain);

        // The sponsor badge is hidden on every bind, whatever the source or bean.
        sponsorBadge.setVisibility(View.GONE);
        BbAdBean bbAdBean = cardItem == null ? null : cardItem.getAdBean();
        // Source 1 gets the night logo. Anything else, including a null card or bean, clears the
        // drawable so a reused view does not keep it.
        if (bbAdBean != null && bbAdBean.getSource() == 1) {
            sourceIcon.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.kg_gdt_ad_logo_night, 0, 0, 0);
        } else {
            sourceIcon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


}

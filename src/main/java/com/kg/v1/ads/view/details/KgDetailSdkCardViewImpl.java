/*
 * Detail-page card for SDK ads; it does its own binding instead of calling the parent's.
 * bindCardData stamps the view time, colours the title by viewed state, fills the jump button from
 * jump_type, and then passes the bean to one of two overridable hooks according to its source.
 * onViewClick records the touch track against contentView's size, then either opens the dislike
 * flow or sends a click with a per-view position code to AdClickHandler and reports it through
 * onAdClicked.
 */
package com.kg.v1.ads.view.details;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mirovex.ads.model.BbAdBean;
import com.kg.v1.card.CardDataItemForMain;

import adclick.AdClickHandler;
import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 视频详情页-SDK广告-卡片结构
 */
public class KgDetailSdkCardViewImpl extends KgDetailAdCardViewImpl {
    public KgDetailSdkCardViewImpl(Context context) {
        this(context, null);
    }

    public KgDetailSdkCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgDetailSdkCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindCardData(CardDataItemForMain itemForMain) {
        // The parent's bindCardData is not called, so every view this card shows is set here.
        // itemForMain is dereferenced at once and must not be null.
        BbAdBean adBean = itemForMain.getAdBean();
        // The ad tag shows for any nonzero tag flag and is hidden when the flag is 0, even if the
        // bean is null.
        adTagView.setVisibility(itemForMain.getAdTagFlag() != 0 ? View.VISIBLE : View.GONE);
        if (null != adBean) {
            // Records the moment the card was bound on the bean itself.
            adBean.setViewTime(System.currentTimeMillis());
            // Going through SkinManager keeps the colour tied to the skin system; viewed items get
            // the 60 variant of the title colour and unviewed ones the full one.
            SkinManager.with(titleView).setViewAttrs("textColor", itemForMain.isViewed() ?
                    R.color.theme_text_color_3B424C_60_dmodel : R.color.theme_text_color_3B424C_dmodel).applySkin(false);
            jumpView.setVisibility(isAdVisible(adBean) ? View.VISIBLE : View.GONE);
            jumpText.setTextColor(ContextCompat.getColor(getContext(), com.kuaigeng.commonview.R.color.color_A2A3A5));
            updateJumpText(adBean);
            // Only source 900003 shows the kg_gdt_ad_logo_night image; every other source clears
            // the left drawable.
            sourceIcon.setCompoundDrawablesWithIntrinsicBounds(adBean.getSource() == 900003 ? R.mipmap.kg_gdt_ad_logo_night : 0,
                    0, 0, 0);
            // Sources 900001 and 900005 go to onPrimaryAdBound, and 900002 and 900006 go to
            // onSecondaryAdBound. Any other source calls neither hook.
            if (adBean.getSource() == 900001 || adBean.getSource() == 900005) {
                onPrimaryAdBound(adBean);
            } else if (adBean.getSource() == 900002 || adBean.getSource() == 900006) {
                onSecondaryAdBound(adBean);
            }
        }
    }

    /**
     * Extension point for subclasses; this class leaves it empty.
     */
    protected void onPrimaryAdBound(BbAdBean adBean) {

    }

    protected void onSecondaryAdBound(BbAdBean adBean) {

    }

    /**
     * Types 1 and 4 share the see-detail text, 2 shows the call text and 3 the app-download text.
     * Any other type leaves jumpText as it was, which may be text from an earlier bind.
     */
    private void updateJumpText(BbAdBean adBean) {
        switch (adBean.getJump_type()) {
            case 1:
            case 4:
                jumpText.setText(getContext().getString(R.string.kg_v1_square_ad_see_detail));
                break;
            case 2:
                jumpText.setText(getContext().getString(R.string.kg_v1_square_ad_call));
                break;
            case 3:
                jumpText.setText(getContext().getString(R.string.kg_v1_square_ad_app_down));
                break;
        }
    }

    @Override
    public void onViewClick(View view) {
        BbAdBean adBean = cardItem.getAdBean();
        if (adBean != null) {
            // 更新广告点击位置
            adBean.setTrackReplaceForXy(trackDownX, trackDownY, trackUpX, trackUpY, trackDuration, contentView.getWidth(), contentView.getHeight());
            if (view.getId() == R.id.detail_ad_dislike_img) {
                // Dislike is anchored on jumpView and does not reach onAdClicked.
                AdClickHandler.showDislike((Activity) getContext(), adBean, jumpView);
            } else {
                if (view.getId() == R.id.detail_ad_image) {
                    // Each target view gets its own position code: image 101, ad area 102, title
                    // 108, channel title 107. The statistic source comes from the bean.
                    AdClickHandler.handleAdClick(view, getContext(), adBean, 101, adBean.getStatisticFromSource());
                } else if (view.getId() == R.id.ad_area_container) {
                    AdClickHandler.handleAdClick(view, getContext(), adBean, 102, adBean.getStatisticFromSource());
                } else if (view.getId() == R.id.detail_ad_title) {
                    AdClickHandler.handleAdClick(view, getContext(), adBean, 108, adBean.getStatisticFromSource());
                } else if (view.getId() == R.id.detail_ad_channel_title) {
                    AdClickHandler.handleAdClick(view, getContext(), adBean, 107, adBean.getStatisticFromSource());
                } else if (view.getId() == R.id.detail_ad_action) {
                    AdClickHandler.handleActionClick(view, getContext(), adBean, adBean.getStatisticFromSource());
                }
                // Runs for every non-dislike click, including a view id that matched none of the
                // branches above.
                onAdClicked();
            }
        }
    }
}

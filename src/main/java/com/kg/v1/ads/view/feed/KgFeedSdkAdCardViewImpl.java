/*
 * Feed card for SDK ads; it does its own binding instead of calling the parent's and reports
 * itself as an SDK ad. bindCardData resets the cover to a placeholder, gives the item a background
 * colour that stays fixed across binds, and sets the sponsor views and source logo from the ad
 * bean. onViewClick records the tap track against coverImage's size, then opens the dislike flow
 * or sends the click to AdClickHandler with a position code chosen by the view that was tapped.
 */
package com.kg.v1.ads.view.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mirovex.ads.model.BbAdBean;
import com.kg.v1.card.CardDataItemForMain;

import java.util.Random;

import adsponsor.AdSponsorHelper;
import adclick.AdClickHandler;
import settings.SquareSettings;
import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 信息流-SDK广告-卡片结构
 */

public class KgFeedSdkAdCardViewImpl extends KgFeedAdCardViewImpl {


    protected static final String TAG = "KgFeedGdtAdCardViewImpl";

    public KgFeedSdkAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgFeedSdkAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgFeedSdkAdCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides the parent's flag and always answers true.
     */
    @Override
    protected boolean isSdkAd() {
        return true;
    }

    @Override
    protected void bindCardData(CardDataItemForMain itemForMain) {
        // The parent's binding is skipped, so each view shown here must be set in this method.
        // itemForMain must not be null.
        BbAdBean adBean = itemForMain.getAdBean();
        sponsorBadge.setVisibility(View.GONE);
        // The cover is set back to the default placeholder image on every bind.
        coverImage.setImageResource(R.drawable.poly_v2_square_play_default_new);

        // -1 marks an item with no colour chosen yet. The random index from 0 to 29 is saved on
        // the item, so binding the same item again gives the same background.
        if (itemForMain.getColorIndex() == -1) {
            itemForMain.setColorIndex(new Random().nextInt(30));
        }
        // When the cover-colour setting is disabled, the background is left untouched.
        if (!SquareSettings.getInstance().isCoverColorDisabled()) {
            contentView.setBackgroundColor(resources.getColor(itemForMain.getColorIndex(), 0));
        }

        if (null != adBean) {
            // Records the time of this bind on the bean.
            adBean.setViewTime(System.currentTimeMillis());
            int source = adBean.getSource();
            // Only source 900003 gets the night logo; any other source clears the left drawable.
            sourceIcon.setCompoundDrawablesWithIntrinsicBounds(source == 900003 ? R.mipmap.kg_gdt_ad_logo_night : 0, 0, 0, 0);
            // The sponsor label needs both the bean's show flag and the helper not hiding labels.
            // The icon, text and divider below follow the show flag alone.
            sponsorLabel.setVisibility(adBean.isShowSponsorIcon() && !AdSponsorHelper.isSponsorLabelHidden() ? View.VISIBLE : View.GONE);
            sponsorIcon.setVisibility(adBean.isShowSponsorIcon() ? View.VISIBLE : View.GONE);
            sponsorText.setVisibility(adBean.isShowSponsorIcon() ? View.VISIBLE : View.GONE);
            sponsorDivider.setVisibility(adBean.isShowSponsorIcon() ? View.VISIBLE : View.GONE);
            actionText.setTextColor(ContextCompat.getColor(getContext(), com.kuaigeng.commonview.R.color.color_A2A3A5));
            // Sources 900001 or 900005 go to onPrimaryAdBound, 900002 or 900006 to
            // onSecondaryAdBound, and any other source to neither.
            if (adBean.getSource() == 900001 || adBean.getSource() == 900005) {
                onPrimaryAdBound(adBean);
            } else if (adBean.getSource() == 900002 || adBean.getSource() == 900006) {
                onSecondaryAdBound(adBean);
            }
        }
    }

    private void onPrimaryAdBound(BbAdBean adBean) {
    }

    private void onSecondaryAdBound(BbAdBean adBean) {

    }

    private void updateJumpAction(BbAdBean adBean) {
        switch (adBean.getJump_type()) {
            case 1:
            case 4:
                SkinManager.with(actionText).addViewAttrs("drawableLeft", R.mipmap.kg_v1_square_ad_see_detail_dmodel).applySkin(false);
                actionText.setText(getContext().getString(R.string.kg_v1_square_ad_see_detail));
                actionIcon.setVisibility(View.GONE);
                break;
            case 2:
                SkinManager.with(actionText).addViewAttrs("drawableLeft", R.mipmap.kg_v1_square_ad_call_phone_dmodel).applySkin(false);
                actionText.setText(getContext().getString(R.string.kg_v1_square_ad_call));
                actionIcon.setVisibility(View.GONE);
                break;
            case 3:
                SkinManager.with(actionText).addViewAttrs("drawableLeft", R.mipmap.kg_v1_square_ad_app_download_dmodel).applySkin(false);
                actionText.setText(getContext().getString(R.string.kg_v1_square_ad_app_down));
                actionIcon.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onViewClick(View view) {
        BbAdBean adBean = cardItem.getAdBean();
        if (adBean != null) {
            // Unlike the detail card, the tap track is scaled against coverImage's width and
            // height.
            adBean.setTrackReplaceForXy(trackDownX, trackDownY, trackUpX, trackUpY, trackDuration, coverImage.getWidth(), coverImage.getHeight());
            if (view.getId() == R.id.movie_dislike_img) {
                // Dislike results go to dislikeCallback, and this branch sends no click report.
                AdClickHandler.showDislike((Activity) getContext(), adBean, dislikeCallback);
            } else if (view.getId() == R.id.square_ad_container) {
                // Position codes by tapped view: container 101, info layout 102, portrait or icon
                // text 103, user name 107. The last argument is fixed at 1 here rather than read
                // from the bean.
                AdClickHandler.handleAdClick(view, getContext(), adBean, 101, 1);
            } else if (view.getId() == R.id.ad_info_layout) {
                AdClickHandler.handleAdClick(view, getContext(), adBean, 102, 1);
            } else if (view.getId() == R.id.ad_user_info_portrait_img || view.getId() == R.id.ad_user_icon_tx) {
                AdClickHandler.handleAdClick(view, getContext(), adBean, 103, 1);
            } else if (view.getId() == R.id.ad_user_name_tx) {
                AdClickHandler.handleAdClick(view, getContext(), adBean, 107, 1);
            } else if (view.getId() == R.id.ad_action_tx) {
                // The action button goes through handleActionClick instead of handleAdClick, and
                // no position code is passed.
                AdClickHandler.handleActionClick(view, getContext(), adBean, 1);
            }
        }
    }
}

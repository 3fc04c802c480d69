/*
 * Fills a news card from a CardDataItemForMain. initViews looks up the child views and routes
 * clicks on both the card and the dislike view to this object. bindData then sets the title color
 * from the read state, the top divider, cover image, title, dislike and tip label visibility, and
 * finally calls bindUserAndComments to fill the name and comment-count line. Skin attributes go
 * through SkinManager, both on attach and on each bind, and recycle clears the cover image so the
 * view can be reused.
 */
package com.kg.v1.card.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaStat;
import com.kg.v1.card.BlockType;
import com.kg.v1.card.CardDataItemForMain;

import imageoption.DisplayOptions;
import newsinfo.NewsInfoHelper;
import imageloader.ImageLoader;

import org.qcode.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class BbNewsRightCoverThreeCardViewImpl extends BbNewsBaseCardViewImpl {

    protected final static String logTag = "BbNewsRightCoverCardViewImpl";

    protected LinearLayout newsAreaContainer;

    protected ImageView previewImage;

    // 三行显示
    protected LinearLayout threeCoverLayout;

    protected RelativeLayout infoLineLayout;

    protected FrameLayout imageFrame;

    protected View topLineView;

    protected TextView userNameView;

    protected TextView commentCountView;

    /**
     * Set to this card itself in initViews; the skinned background selector is applied to it
     * whenever the view is attached.
     */
    protected View cardView;

    /**
     * Shown only when the media item has a label with non-empty text; hidden otherwise.
     */
    private RelativeLayout tipLabelLayout;

    private TextView tipLabelView;

    public BbNewsRightCoverThreeCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsRightCoverThreeCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsRightCoverThreeCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //左边是标题，右边是视频图片，三行显示

    @Override
    protected void initViews() {
        // Views come from the layout returned by getLayoutResourceId. titleView, durationView and
        // dislikeView are not declared here, so they are inherited fields that this method must
        // fill before any bind.
        newsAreaContainer = findViewById(R.id.news_area_container);
        previewImage = findViewById(R.id.news_ui_preview_img);
        titleView = findViewById(R.id.news_name_tx);
        durationView = findViewById(R.id.news_ui_video_duration);
        threeCoverLayout = findViewById(R.id.news_ui_three_cover_ll);
        infoLineLayout = findViewById(R.id.news_info_three_line_rl);
        imageFrame = findViewById(R.id.news_ui_img_frame);
        userNameView = findViewById(R.id.news_user_name_three_line_tx);
        commentCountView = findViewById(R.id.news_comment_num_three_line_tx);
        dislikeView = findViewById(R.id.news_dislike_three_line_img);
        topLineView = findViewById(R.id.news_top_line);

        tipLabelLayout = findViewById(R.id.tip_label_lr);
        tipLabelView = findViewById(R.id.view_tip_label);
        cardView = this;
        // Both the whole card and the dislike view report clicks to this object, so the click
        // handling has to tell them apart by the view it receives.
        setOnClickListener(this);
        dislikeView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The background is applied again on every attach, so a card that was detached and
        // reattached picks up the current skin.
        SkinManager.with(cardView).setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_card_news_square_three_line_right_cover_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        super.bindData(data);
        BbMediaItem newsInfo = data.getMediaItem();
        // With no media item nothing below runs, and the views keep whatever state the previous
        // bind left in them.
        if (newsInfo != null) {
            // Read items get a different title color resource than unread ones. Both branches set
            // the color, so a reused view always shows the right one.
            if (data.isRead()) {
                SkinManager.with(titleView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_60_dmodel).applySkin(false);
            } else {
                SkinManager.with(titleView).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
            }
            BbMediaBasic basic = newsInfo.getBasic();
            if (DebugLog.isDebug()) {
                DebugLog.i(logTag, "title = " + (basic != null ? basic.getTitle() : "") + "position =" + data.getPosition());

            }
            // The divider above the card is hidden only at position 0, so the first card in the
            // list has no line above it.
            if (data.getPosition() == 0) {
                topLineView.setVisibility(View.GONE);
            } else {
                topLineView.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().displayImage(getContext(), previewImage, newsInfo.getCoverUrl(), DisplayOptions.getDefault());

            bindTitle(titleView, newsInfo);

            // Dislike is shown only when NewsInfoHelper allows it and the label type is not 1. A
            // type-1 label hides it even when dislike is allowed.
            if (NewsInfoHelper.canDislike(newsInfo)) {
                if (newsInfo.getLabelInfo() != null && newsInfo.getLabelInfo().getLabelType() == 1) {
                    dislikeView.setVisibility(View.GONE);
                } else {
                    dislikeView.setVisibility(View.VISIBLE);
                }
            } else {
                dislikeView.setVisibility(View.GONE);
            }

            if (newsInfo.getLabelInfo() != null && !TextUtils.isEmpty(newsInfo.getLabelInfo().getLabelText())) {
                //标签文字
                tipLabelLayout.setVisibility(View.VISIBLE);
                tipLabelView.setText(newsInfo.getLabelInfo().getLabelText());
            } else {
                tipLabelLayout.setVisibility(View.GONE);
            }
            bindUserAndComments(newsInfo, data);
        }
    }

    /**
     * For UserMovie blocks the name line shows the basic subtitle and the comment line shows
     * NewsInfoHelper.getCommentText. For every other block it shows the user's nickname and a
     * comment count parsed from the stat. Each view is set to GONE when it has no text, so values
     * from an earlier bind are never left visible.
     */
    private void bindUserAndComments(BbMediaItem feedItem, CardDataItemForMain itemData) {
        BbMediaStat stat = feedItem.getStat();
        BbMediaBasic basic = feedItem.getBasic();
        if (itemData.getBlockType() == BlockType.UserMovie) {
            if (basic != null && !StringUtils.isEmpty(basic.getSubTitle())) {
                userNameView.setText(basic.getSubTitle());
                userNameView.setVisibility(View.VISIBLE);
            } else {
                userNameView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(NewsInfoHelper.getCommentText(feedItem))) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(NewsInfoHelper.getCommentText(feedItem));
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        } else {
            // The nickname is shown only when basic, user and a non-empty nickname are all
            // present.
            if (basic != null && feedItem.getUser() != null && !StringUtils.isEmpty(feedItem.getUser().getNickName())) {
                userNameView.setVisibility(View.VISIBLE);
                userNameView.setText(feedItem.getUser().getNickName());
            } else {
                userNameView.setVisibility(View.GONE);
            }
            // The count must be a non-empty numeric string. For example, "12" becomes visible as
            // formatCount("12"), while "0", a negative number or non-numeric text hides the view.
            if (stat != null && !StringUtils.isEmpty(stat.getCommentNum()) && StringUtils.isNumber(stat.getCommentNum())) {
                int commentCount = Integer.parseInt(stat.getCommentNum());
                if ("0".equals(stat.getCommentNum()) || commentCount < 0) {
                    commentCountView.setVisibility(View.GONE);
                } else {
                    commentCountView.setVisibility(View.VISIBLE);
                    commentCountView.setText(NewsInfoHelper.formatCount(stat.getCommentNum()));
                }
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        // Releases the cover image held by previewImage when the card is recycled.
        ImageLoader.getInstance().clearImage(previewImage);
    }
}

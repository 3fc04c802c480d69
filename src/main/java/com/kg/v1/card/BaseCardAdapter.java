package com.kg.v1.card;

import android.app.Activity;
import android.os.Bundle;

import com.kg.v1.player.model.VideoModel;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;

import video.yixia.tv.bbfeedplayer.BBFeedPlayerManager;

/**
 * Handles the clicks on a list's cards: a user card opens the user's home page, a video card
 * plays the video, the dislike button takes the card out of the list. A follow click is left to
 * the list (subclasses), which reads the card's follow state as it was before the click.
 */
public class BaseCardAdapter {

    protected final Activity mActivity;
    private CardAdapter mCardAdapter;

    public BaseCardAdapter(Activity activity) {
        mActivity = activity;
    }

    void setCardAdapter(CardAdapter cardAdapter) {
        mCardAdapter = cardAdapter;
    }

    /** A card's event, from CardAdapter. */
    void onCardEvent(CardViewHolder holder, CardEvent event) {
        CardDataItemForMain item = holder.getCardItemView().getCardDataItem();
        holder.setActionType(event == CardEvent.FOLLOW || event == CardEvent.DISLIKE ? 1 : 0);
        switch (event) {
            case OPEN_USER:
                onUserClick(item, holder);
                break;
            case FOLLOW:
                onFollowClick(item, holder);
                break;
            case PLAY_VIDEO:
                onVideoClick(item, holder);
                break;
            case DISLIKE:
                mCardAdapter.removeItem(item);
                break;
            default:
                break;
        }
    }

    protected void onUserClick(CardDataItemForMain itemData, CardViewHolder holder) {
        if (itemData != null && itemData.getMediaUser() != null) {
            BBFeedPlayerManager.getInstance().openUserHome(mActivity, itemData.getMediaUser());
        }
    }

    /** The follow button of the card was tapped: the list sends the change. */
    protected void onFollowClick(CardDataItemForMain itemData, CardViewHolder holder) {
    }

    protected void onVideoClick(CardDataItemForMain itemData, CardViewHolder holder) {
        playVideo(itemData, holder, itemData.getSource());
    }

    /**
     * Opens the player with the card's video, source telling where it was opened from (100 from
     * search), and shows the card as read.
     */
    protected void playVideo(CardDataItemForMain itemData, CardViewHolder holder, int source) {
        BbMediaItem mediaItem = itemData == null ? null : itemData.getMediaItem();
        if (mediaItem == null) {
            return;
        }
        itemData.setRead(true);
        holder.getCardItemView().updateView(itemData.getSource(), itemData);
        Bundle bundle = new Bundle();
        bundle.putString(BBFeedPlayerManager.EXTRA_VIDEO_ID, mediaItem.getMediaId());
        bundle.putSerializable(BBFeedPlayerManager.EXTRA_MEDIA_ITEM, mediaItem);
        bundle.putInt(BBFeedPlayerManager.EXTRA_SOURCE, source);
        BBFeedPlayerManager.getInstance().openPlayer(mActivity, bundle);
    }

    /**
     * The player's model of a card's video (an ad video carries its ad); null when the item has no
     * video id.
     */
    public static VideoModel createVideoModel(Activity activity, boolean redPacketVideo, BbMediaItem item) {
        if (item == null || item.getMediaId() == null || item.getMediaId().isEmpty()) {
            return null;
        }
        VideoModel model = new VideoModel(item.getMediaId());
        model.setTitle(item.getBasic().getTitle());
        model.setMediaItem(item);
        model.setRedPacketVideo(redPacketVideo);
        model.setDuration(item.getDuration());
        BbVideoPlayUrl playUrl = item.getVideoPlayUrl();
        if (playUrl != null) {
            model.setPlayUrl(playUrl.getPlayUrl());
        }
        if (item.getAdBean() != null) {
            model.setAdBean(item.getAdBean());
        }
        return model;
    }
}

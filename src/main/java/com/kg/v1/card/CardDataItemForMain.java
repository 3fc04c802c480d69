package com.kg.v1.card;

import com.mirovex.ads.model.BbAdBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

/**
 * One row of a card list: a user, or a video (its author is the card's user), with the signed-in
 * user's follow state of that user, the list the card was built for (5 followed users, 6 fans or
 * search) and its place and read state in the list.
 */
public class CardDataItemForMain {

    private final int cardType;
    private BbMediaUser mediaUser;
    private BbMediaItem mediaItem;
    private BlockType blockType;
    private boolean followed;
    private boolean read;
    private int source;
    private int position;
    private BbAdBean adBean;
    private String recType;

    public CardDataItemForMain(BbMediaUser mediaUser) {
        this.cardType = CardType.User;
        this.mediaUser = mediaUser;
    }

    /** A card of this type; its video comes with setMediaItem. */
    public CardDataItemForMain(int cardType) {
        this.cardType = cardType;
    }

    public CardDataItemForMain(int cardType, BbMediaItem mediaItem) {
        this.cardType = cardType;
        this.mediaItem = mediaItem;
    }

    public int getCardType() {
        return cardType;
    }

    /** The user of a user card, or the author of a video card. */
    public BbMediaUser getMediaUser() {
        return mediaUser != null || mediaItem == null ? mediaUser : mediaItem.getUser();
    }

    public BbMediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    /** The block of the page the card is in; null for a plain list. */
    public BlockType getBlockType() {
        return blockType;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowState(boolean followed) {
        this.followed = followed;
    }

    /** True once the card's video has been opened. */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /** The card's place in its list, set when it is shown. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The ad of an ad card; null for others. */
    public BbAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(BbAdBean adBean) {
        this.adBean = adBean;
    }

    /** How the card's video was recommended (the playing video's rec type). */
    public void setRecType(String recType) {
        this.recType = recType;
    }
}

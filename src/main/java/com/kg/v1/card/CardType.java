package com.kg.v1.card;

/**
 * The kinds of card in the lists; the card adapter picks the card view by them.
 */
public final class CardType {

    /** A video, shown as the news card (BbNewsRightCoverThreeCardViewImpl). */
    public static final int Video = 1;
    /** A user, shown as the user card (UserCardItemView). */
    public static final int User = 2;

    private CardType() {
    }

    /** Whether a card of this type is a video the player can play. */
    public static boolean isPlayableVideo(int cardType) {
        return cardType == Video;
    }
}

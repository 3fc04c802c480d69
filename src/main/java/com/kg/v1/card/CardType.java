package com.kg.v1.card;

/**
 * The kinds of card in the lists; the card adapter picks the card view by them.
 */
public final class CardType {

    /** A video, shown as the news card (BbNewsRightCoverThreeCardViewImpl). */
    public static final int Video = 1;
    /** A user, shown as the user card (UserCardItemView). */
    public static final int User = 2;
    /** Tips at the top of the follow feed: no followed user posted yet, new messages. */
    public static final int Follow_EMPTY_TIP = 3;
    public static final int Follow_MSG_TIP = 4;
    /** A video being published, shown as the news card until the server has it. */
    public static final int Upload = 51;

    private CardType() {
    }

    /** Whether a card of this type is a video the player can play. */
    public static boolean isPlayableVideo(int cardType) {
        return cardType == Video;
    }
}

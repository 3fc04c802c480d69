package com.kg.v1.card;

/**
 * What a card asks its list for (CardItemView.sendCardEvent); BaseCardAdapter handles it.
 */
public enum CardEvent {
    /** The video card was tapped. */
    PLAY_VIDEO,
    /** The user card was tapped. */
    OPEN_USER,
    /** The follow button was tapped. */
    FOLLOW,
    /** The dislike button was tapped. */
    DISLIKE
}

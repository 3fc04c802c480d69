package com.kg.v1.card;

/**
 * The block of a page a card is in, when the block changes how the card shows.
 */
public enum BlockType {
    /** A user's own videos: the card shows the video's subtitle where others show its author. */
    UserMovie
}

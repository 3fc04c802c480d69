package com.kg.v1.index.base;

/**
 * The float player a feed page plays its videos in.
 */
public interface OuterSquarePlayCooperation {

    /** Stops the video being played; stopType tells why. */
    void stopPlay(int stopType);
}

package com.kg.v1.player;

/**
 * What the details header asks of its page.
 */
public interface DetailsHeaderCallback {

    /** 7 loads the video's info again, 8/9/10 share it, 11/12 show or hide its audio details. */
    int simpleCommand(int action);
}

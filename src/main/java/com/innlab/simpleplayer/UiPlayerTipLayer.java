package com.innlab.simpleplayer;

/**
 * The player's tip layer.
 */
public class UiPlayerTipLayer {

    /**
     * Set when a video is loaded from inside the details page, so that no dialog about the network
     * (mobile data) is raised for it. The player stand-in raises no such dialog.
     */
    public static boolean ignoreNetTip;
}

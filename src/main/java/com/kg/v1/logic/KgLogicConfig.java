package com.kg.v1.logic;

import com.smart.video.commutils.NetWorkTypeUtils;
import com.smart.video.v1.global.Global;

/**
 * App-wide switches of the player's logic.
 */
public class KgLogicConfig {

    /** Whether the pages count their statistics (and flush them after a page loads). */
    public static boolean needStatistic = true;

    /** True when a network is connected, so that a video may be played. */
    public static boolean checkNetworkPlay() {
        return NetWorkTypeUtils.isNetworkAvailable(Global.getGlobalContext());
    }
}

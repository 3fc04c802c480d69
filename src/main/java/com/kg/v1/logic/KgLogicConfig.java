package com.kg.v1.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.smart.video.v1.global.Global;

/**
 * App-wide switches of the player's logic.
 */
public class KgLogicConfig {

    /** Whether the pages count their statistics (and flush them after a page loads). */
    public static boolean needStatistic = true;

    /** True when a network is connected, so that a video may be played. */
    public static boolean checkNetworkPlay() {
        ConnectivityManager manager = (ConnectivityManager) Global.getGlobalContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

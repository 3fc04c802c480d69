package com.kg.v1.ads.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

import config.RemoteConfigManager;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Links into other apps (by their URL scheme), and the link sources the app does not serve.
 */
public class ThirdPartyAppHelper {

    private static final String[] THIRD_PARTY_SCHEMES = {"weixin", "mqqapi", "alipays", "taobao", "tmall"};

    public static boolean isThirdPartyScheme(String scheme) {
        return scheme != null && Arrays.asList(THIRD_PARTY_SCHEMES).contains(scheme.toLowerCase());
    }

    /** Hands the link to the app that handles it; nothing happens when none is installed. */
    public static void launchThirdPartyApp(Activity activity, String url) {
        IntentUtils.safeStartActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Whether a link source is blocked (comma-separated server setting "scheme.blocked.pages"). */
    public static boolean isBlockedPage(String pageName) {
        String blocked = RemoteConfigManager.getInstance().getString("scheme.blocked.pages", "");
        return !TextUtils.isEmpty(pageName) && Arrays.asList(blocked.split(",")).contains(pageName);
    }
}

package com.smart.video.mine.share;

import android.app.Activity;
import android.content.Intent;

import com.smart.video.R;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Stand-in for the third-party share SDKs (WeChat, WeChat moments, QQ, QQ zone, Weibo), which
 * cannot be had: it hands the share text to Android's share intent, in a chooser titled with the
 * target's name.
 */
public class ShareSdkStandIn {

    private static final int[] TARGET_NAMES = {R.string.kg_share_wx_friend, R.string.kg_share_wx_pyq,
            R.string.kg_share_qq_friend, R.string.kg_share_qq_kj, R.string.kg_share_sina};

    /** @param shareWay 0 WeChat, 1 moments, 2 QQ, 3 QQ zone, 4 Weibo */
    public static void share(Activity activity, int shareWay, String title, String link) {
        IntentUtils.safeStartActivity(activity, Intent.createChooser(
                ShareLauncher.sendIntent(title, link), activity.getString(TARGET_NAMES[shareWay])));
    }
}

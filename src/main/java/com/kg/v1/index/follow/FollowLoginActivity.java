/*
 * Starts sign-in for a follow without a screen of its own: start() passes the login type as an
 * extra, and onCreate records it as where the sign-in came from, launches sign-in and finishes.
 */
package com.kg.v1.index.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import account.LoginLauncher;
import statistics.Analytics;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Sign-in asked for by a follow: starts the sign-in (stand-in) and closes.
 */
public class FollowLoginActivity extends Activity {

    private static final String EXTRA_LOGIN_TYPE = "loginType";

    public static void start(Activity activity, String loginType) {
        Intent intent = new Intent(activity, FollowLoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        IntentUtils.safeStartActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.getInstance().setLoginFrom(getIntent().getStringExtra(EXTRA_LOGIN_TYPE));
        LoginLauncher.getInstance().launch(this);
        // Finishing inside onCreate removes this activity at once, leaving only the sign-in it
        // launched.
        finish();
    }
}

package com.kg.v1.webview;

import android.os.Bundle;

import com.kg.v1.friends.user.base.SwipeActivity;
import com.pelteno.swip.SwipeBackHelper;

/**
 * The app's web page: a {@link BbWebViewFragment} that reads the page from this activity's intent
 * (see {@link com.kg.v1.webview.builder.WebPageBuilder}). A swipe closes it only when it was
 * opened swipeable.
 */
public class BbWebViewActivity extends SwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(getIntent().getBooleanExtra(BbWebViewFragment.EXTRA_SWIPEABLE, false));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new BbWebViewFragment())
                    .commit();
        }
    }
}

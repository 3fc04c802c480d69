package com.kg.v1.webview;

import android.os.Bundle;

import com.mirovex.base.BaseFragmentActivity;

/**
 * The app's web page: a {@link BbWebViewFragment} that reads the page from this activity's intent
 * (see {@link com.kg.v1.webview.builder.WebPageBuilder}).
 */
public class BbWebViewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new BbWebViewFragment())
                    .commit();
        }
    }
}

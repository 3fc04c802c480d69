package com.kg.v1.webview.builder;

import android.content.Context;
import android.content.Intent;

import com.kg.v1.webview.BbWebViewActivity;
import com.kg.v1.webview.BbWebViewFragment;
import com.mirovex.ads.model.BbAdBean;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Opens a URL in the app's web page ({@link BbWebViewActivity}):
 * {@code new WebPageBuilder(context).setUrl(url).setMode(4).build().show()}.
 */
public class WebPageBuilder {

    private final Context context;
    private final Intent intent;

    public WebPageBuilder(Context context) {
        this.context = context;
        this.intent = new Intent(context, BbWebViewActivity.class);
    }

    public WebPageBuilder setUrl(String url) {
        intent.putExtra(BbWebViewFragment.EXTRA_URL, url);
        return this;
    }

    /** The page's title; when empty the page shows the title of the loaded document. */
    public WebPageBuilder setTitle(String title) {
        intent.putExtra(BbWebViewFragment.EXTRA_TITLE, title);
        return this;
    }

    /** 1: a deep-link ad, 2: an ad's landing page, 4: a web page. */
    public WebPageBuilder setMode(int mode) {
        intent.putExtra(BbWebViewFragment.EXTRA_MODE, mode);
        return this;
    }

    /** Whether a swipe may close the page (kept with the page; the plain web activity closes with back). */
    public WebPageBuilder setSwipeable(boolean swipeable) {
        intent.putExtra(BbWebViewFragment.EXTRA_SWIPEABLE, swipeable);
        return this;
    }

    public WebPageBuilder setAdBean(BbAdBean adBean) {
        intent.putExtra(BbWebViewFragment.EXTRA_AD_BEAN, adBean);
        return this;
    }

    public WebPageBuilder build() {
        return this;
    }

    public void show() {
        IntentUtils.safeStartActivity(context, intent);
    }
}

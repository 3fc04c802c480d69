package com.kg.v1.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.acos.player.R;
import com.mirovex.ads.model.BbAdBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.UserManager;
import event.LoginEvent;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * A web page: loads {@link #loadUrl} in a WebView under a title bar that shows {@link #title}, or
 * the loaded document's title when that is empty. For an ad with an app, a download bar opens the
 * app's store page. Links that are not web links go to the app that handles them.
 * <p>
 * Layout ids (subclasses' layouts use the same): webview, title_tx, title_back_tx, title_more_tx
 * (reloads), web_ad_download_tx.
 */
public class BbWebViewFragment extends Fragment implements View.OnClickListener {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SWIPEABLE = "swipeable";
    public static final String EXTRA_AD_BEAN = "adBean";
    /** Mode of a deep-link ad: a landing URL that is no web link opens its app instead of the page. */
    public static final int MODE_DEEP_LINK = 1;

    protected View mRootView;
    protected WebView mWebView;
    protected BbAdBean bbAdBean;
    protected String title;
    protected String loadUrl;
    protected int mode;
    private TextView mTitleView;
    private View mAdDownloadView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveIntent();
    }

    /** Reads the page (url, title, mode, ad) from the host activity's intent. */
    protected void resolveIntent() {
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent == null) {
            return;
        }
        loadUrl = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        mode = intent.getIntExtra(EXTRA_MODE, 4);
        bbAdBean = (BbAdBean) intent.getSerializableExtra(EXTRA_AD_BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.ui_bb_webview_fragment, container, false);
            findViews(mRootView);
            initDownloadAdView();
        }
        EventBus.getDefault().register(this);
        return mRootView;
    }

    protected void findViews(View root) {
        mWebView = root.findViewById(R.id.webview);
        mTitleView = root.findViewById(R.id.title_tx);
        mAdDownloadView = root.findViewById(R.id.web_ad_download_tx);
        for (int id : new int[]{R.id.title_back_tx, R.id.title_more_tx, R.id.web_ad_download_tx}) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return !URLUtil.isNetworkUrl(url) && openOutside(url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String documentTitle) {
                if (TextUtils.isEmpty(title) && mTitleView != null) {
                    mTitleView.setText(documentTitle);
                }
            }
        });
    }

    /** Shows the download bar for an ad that has an app to install. */
    protected void initDownloadAdView() {
        if (mAdDownloadView != null) {
            boolean appAd = bbAdBean != null && !TextUtils.isEmpty(bbAdBean.getApp_package_name());
            mAdDownloadView.setVisibility(appAd ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mTitleView != null) {
            mTitleView.setText(StringUtils.maskNull(title));
        }
        if (TextUtils.isEmpty(loadUrl)) {
            return;
        }
        String url = replaceCommonParams(loadUrl);
        if (mode == MODE_DEEP_LINK && !URLUtil.isNetworkUrl(url) && openOutside(url)) {
            getActivity().finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    /** Fills the common params of a page URL: {uid} becomes the signed-in user's id (empty when none). */
    protected String replaceCommonParams(String url) {
        return url == null ? null : url.replace("{uid}", StringUtils.maskNull(UserManager.getInstance().getUserId()));
    }

    /** A sign-in reloads the page, so that it sees the user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.getType() == LoginEvent.LOGIN && mWebView != null && !TextUtils.isEmpty(loadUrl)) {
            mWebView.loadUrl(replaceCommonParams(loadUrl));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_tx) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.title_more_tx) {
            mWebView.reload();
        } else if (id == R.id.web_ad_download_tx && bbAdBean != null) {
            openOutside("market://details?id=" + bbAdBean.getApp_package_name());
        }
    }

    private boolean openOutside(String url) {
        return getActivity() != null && IntentUtils.safeStartActivity(getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}

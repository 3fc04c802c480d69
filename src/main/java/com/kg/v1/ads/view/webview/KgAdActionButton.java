package com.kg.v1.ads.view.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.download.DownloadStatus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * The button of an app ad: "Download" while the ad's app is not installed (a tap opens its store
 * page), "Open" once it is (a tap starts it). Hidden for an ad without an app.
 */
public class KgAdActionButton extends TextView implements View.OnClickListener {

    private BbAdBean adBean;
    private DownloadStatus status = DownloadStatus.UNINSTALL;

    public KgAdActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** @param channel the place the ad is shown in */
    public void bindAd(BbAdBean bean, int channel) {
        this.adBean = bean;
        setVisibility(bean != null && !TextUtils.isEmpty(bean.getApp_package_name()) ? VISIBLE : GONE);
        refresh();
    }

    public void updateDownloadStatus(String packageName, DownloadStatus status) {
        this.status = status;
        setText(status == DownloadStatus.INSTALL ? R.string.ad_action_open : R.string.ad_action_download);
    }

    /** Reads again whether the ad's app is installed. */
    public void refresh() {
        if (adBean == null || TextUtils.isEmpty(adBean.getApp_package_name())) {
            return;
        }
        String packageName = adBean.getApp_package_name();
        updateDownloadStatus(packageName, getLaunchIntent(packageName) != null ? DownloadStatus.INSTALL : DownloadStatus.UNINSTALL);
    }

    private Intent getLaunchIntent(String packageName) {
        PackageManager manager = getContext().getPackageManager();
        return manager == null ? null : manager.getLaunchIntentForPackage(packageName);
    }

    @Override
    public void onClick(View v) {
        if (adBean == null) {
            return;
        }
        String packageName = adBean.getApp_package_name();
        Intent launch = status == DownloadStatus.INSTALL ? getLaunchIntent(packageName) : null;
        IntentUtils.safeStartActivity(getContext(), launch != null ? launch
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}

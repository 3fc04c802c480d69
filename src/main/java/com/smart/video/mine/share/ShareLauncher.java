/*
 * Runs the action for the target that the share sheet wrote into ShareBean.shareWay. The share
 * targets all build one link through shareLink, and system share and ShareSdkStandIn both wrap it
 * in sendIntent. Report and delete go through post, which turns the server's JSON code into a
 * toast and, for a deletion, into an event.
 */
package com.smart.video.mine.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonParser;
import com.smart.video.R;
import com.smart.video.biz.model.ShareBean;
import com.thirdlib.v1.net.NetConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import share.ShareDeleteEvent;
import toast.ToastUtils;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Carries out the target chosen on the share sheet (ShareBean.shareWay): WeChat, moments, QQ,
 * QQ zone and Weibo through {@link ShareSdkStandIn}, system share through Android's chooser,
 * copy link to the clipboard, save the video in a {@link DownloadProgressDialog}, report and
 * delete through the API server (a deletion posts {@link ShareDeleteEvent}).
 */
public class ShareLauncher {

    public static void share(Activity activity, ShareBean shareBean) {
        // Codes without a case here, such as 8, do nothing; 0 to 4 differ only in the chooser
        // title that ShareSdkStandIn picks.
        switch (shareBean.shareWay) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                ShareSdkStandIn.share(activity, shareBean.shareWay, shareBean.shareTitle, shareLink(shareBean));
                break;
            case 5:
                IntentUtils.safeStartActivity(activity, Intent.createChooser(
                        sendIntent(shareBean.shareTitle, shareLink(shareBean)), activity.getString(R.string.kg_share_more)));
                break;
            case 6:
                // Copy link puts the title as the clip's label and the link as its text, then
                // confirms with a toast.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(shareBean.shareTitle, shareLink(shareBean)));
                ToastUtils.getInstance().showToast(activity, activity.getString(R.string.kg_share_link_copied));
                break;
            case 7:
                // Save the video passes the whole bean to the download dialog; nothing more
                // happens here.
                new DownloadProgressDialog.DownloadDialogBuilder(activity).setShareBean(shareBean).build().show();
                break;
            case 9:
                post(activity, NetConfig.ApiUrls.VIDEO_REPORT, shareBean, R.string.kg_share_reported);
                break;
            case 10:
                post(activity, NetConfig.ApiUrls.VIDEO_DELETE, shareBean, R.string.kg_share_deleted);
                break;
            default:
                break;
        }
    }

    /** The link that opens the shared item: the server's share page for its type and id. */
    static String shareLink(ShareBean shareBean) {
        // For shareType 0 and shareId "abc" the link is the base URL plus the share page path
        // followed by ?type=0&id=abc; appendQueryParameter encodes the values.
        return Uri.parse(NetConfig.getBaseUrl() + NetConfig.ApiUrls.SHARE_PAGE).buildUpon()
                .appendQueryParameter("type", String.valueOf(shareBean.shareType))
                .appendQueryParameter("id", shareBean.shareId).build().toString();
    }

    /** Android's share intent for a text. */
    static Intent sendIntent(String title, String link) {
        // The subject is the title. The text is the link alone when the title is null, otherwise
        // the title, a space and the link; for example title "Fun" and link L give "Fun L".
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title == null ? link : title + " " + link);
    }

    /** Report or delete the video; a deletion the server accepts posts ShareDeleteEvent. */
    private static void post(final Activity activity, final String url, final ShareBean shareBean, final int doneText) {
        // Only the shared id is sent, under videoId, for both report and delete; the url decides
        // which action it is.
        NetGo.post(url).addObjectParams(Collections.singletonMap("videoId", shareBean.shareId))
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // A nonzero code is routed to onFailure with a null exception, which it
                        // ignores, so a refusal shows the same failure toast as a network error.
                        if (JsonParser.parseString(response.getBody()).getAsJsonObject().get("code").getAsInt() != 0) {
                            onFailure(null);
                            return;
                        }
                        // Comparing the url is how a deletion is told apart from a report; the
                        // event goes out before the toast and only on code 0.
                        if (url.equals(NetConfig.ApiUrls.VIDEO_DELETE)) {
                            EventBus.getDefault().post(new ShareDeleteEvent(shareBean.shareId));
                        }
                        ToastUtils.getInstance().showToast(activity, activity.getString(doneText));
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        ToastUtils.getInstance().showToast(activity, activity.getString(R.string.kg_share_failed));
                    }
                });
    }
}

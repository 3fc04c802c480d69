package com.kg.v1.redpacket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.kg.v1.webview.builder.WebPageBuilder;
import com.smart.video.v1.global.Global;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.LoginLauncher;
import account.UserManager;
import event.LoginEvent;
import statistics.EventBuilder;

/**
 * Red-packet status: whether the red-packet popup is up (the app registers this holder for the
 * activities' lifecycle), and the sign-in a red packet needs. A red packet's page opens only for a
 * signed-in user: without one, sign-in comes first and the page opens once it succeeded.
 */
public class RedPacketStatusHolder implements Application.ActivityLifecycleCallbacks {

    private static final RedPacketStatusHolder INSTANCE = new RedPacketStatusHolder();

    private boolean showing;
    private String pendingUrl;
    private String pendingTitle;

    private RedPacketStatusHolder() {
        EventBus.getDefault().register(this);
    }

    public static RedPacketStatusHolder getInstance() {
        return INSTANCE;
    }

    /** Whether the red-packet popup is up (resumed). */
    public boolean isShowing() {
        return showing;
    }

    /** Whether a URL is the page of one of the configured red packets. */
    public boolean isRedPacketUrl(String url) {
        return RedPacketConfiguration.getInstance().isJumpUrl(url);
    }

    /** Opens a red packet's page (title may be null), after sign-in when nobody is signed in. */
    public void openRedPacket(Activity activity, String url, String title, int from) {
        if (UserManager.getInstance().isLoggedIn()) {
            openPage(activity, url, title);
        } else {
            requestLogin(activity, url, title, from);
        }
    }

    /**
     * Starts sign-in for a red packet, logged with its source. The page url (may be null) opens,
     * with its title, once sign-in succeeded; the calling activity may close at once.
     */
    public void requestLogin(Activity activity, String url, String title, int from) {
        pendingUrl = url;
        pendingTitle = title;
        new EventBuilder().put("from", String.valueOf(from)).name("red_packet_login").send();
        LoginLauncher.getInstance().launch(activity);
    }

    public void startLogin(Activity activity, int from) {
        requestLogin(activity, null, null, from);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.getType() == LoginEvent.LOGOUT) {
            return;
        }
        String url = pendingUrl;
        pendingUrl = null;
        if (event.getType() == LoginEvent.LOGIN && url != null) {
            openPage(Global.getGlobalContext(), url, pendingTitle);
        }
        pendingTitle = null;
    }

    private static void openPage(Context context, String url, String title) {
        new WebPageBuilder(context).setUrl(url).setMode(4).setTitle(title).build().show();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof RedPacketEntranceDialogActivity) {
            showing = true;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof RedPacketEntranceDialogActivity) {
            showing = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

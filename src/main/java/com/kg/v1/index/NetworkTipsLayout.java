/*
 * Shows a fixed offline message over a feed while the device has no network, and hides it when the
 * network is up or when expanding is turned off. A connectivity broadcast receiver is registered
 * when the view is attached and removed when it is detached. Each network change runs update,
 * which combines the expand flag with the current network check.
 */
package com.kg.v1.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.acos.player.R;
import com.smart.video.commutils.NetWorkTypeUtils;

/**
 * The network tip bar over a feed: while the device has no connection it expands to say so,
 * unless expanding is turned off (setExpandEnable(false)); otherwise it takes no room.
 */
public class NetworkTipsLayout extends FrameLayout {

    private final TextView mTip;
    private boolean mExpandEnable = true;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public NetworkTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTip = new TextView(context);
        mTip.setText(R.string.network_tip_offline);
        mTip.setGravity(Gravity.CENTER);
        mTip.setBackgroundColor(getResources().getColor(R.color.network_tip_bg));
        mTip.setTextColor(0xFFFFFFFF);
        // setPadding takes pixels, so these 16 above and below are not scaled by screen density.
        mTip.setPadding(0, 16, 0, 16);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        update();
    }

    public void setExpandEnable(boolean expandEnable) {
        mExpandEnable = expandEnable;
        update();
    }

    private void update() {
        // GONE rather than INVISIBLE, so the bar takes no room: shown only when expanding is on
        // and the network is down.
        mTip.setVisibility(mExpandEnable && !NetWorkTypeUtils.isNetworkAvailable(getContext()) ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Changes made while the view was detached were not received, so the bar is synced again
        // on attach.
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so each attach has exactly one
        // receiver.
        getContext().unregisterReceiver(mReceiver);
        super.onDetachedFromWindow();
    }
}

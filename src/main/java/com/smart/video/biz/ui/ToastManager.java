/*
 * Shows toasts through ToastUtils behind one shared stateless instance, so callers need not reach
 * ToastUtils directly.
 */
package com.smart.video.biz.ui;

import android.content.Context;

import toast.ToastUtils;

public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String text) {
        ToastUtils.getInstance().showToast(context, text);
    }
}

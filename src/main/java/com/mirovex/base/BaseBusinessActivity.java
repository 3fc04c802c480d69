package com.mirovex.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's business activities: registers with EventBus while it lives when
 * {@link #enableEventBus()} says so, and gives a handler for delayed work on the main thread.
 */
public abstract class BaseBusinessActivity extends BaseFragmentActivity {

    protected Handler mWorkerHandler = new Handler(Looper.getMainLooper());

    protected abstract boolean enableEventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWorkerHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

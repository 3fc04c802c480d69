package com.kg.v1.index.base;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;

import com.pelteno.view.PushNotificationsDialog;

import java.util.HashMap;
import java.util.Map;

import statistics.Analytics;

/**
 * What the index (home) page needs to know of the pages over it, and the offer to turn on push
 * notifications.
 */
public class IndexPageStateManager {

    /** The state while a page over the index (search) is in front. */
    private static final int STATE_OTHER_PAGE = 2;

    private static final IndexPageStateManager INSTANCE = new IndexPageStateManager();

    private int mState;
    private int mCurrentPage;

    public static IndexPageStateManager getInstance() {
        return INSTANCE;
    }

    /** 2 while a page over the index is in front. */
    public int getState() {
        return mState;
    }

    /** A page over the index came to the front. */
    public void onPageResume() {
        mState = STATE_OTHER_PAGE;
    }

    /** The index page is in front again. */
    public void onIndexPageResume() {
        mState = 0;
    }

    /** The main screen's tab in front (MainActivity's tab code: 0 home, 1 follow, 7 mine). */
    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
    }

    /** A page over the index went away. */
    public void onPageDestroyView() {
        mState = 0;
    }

    /**
     * Offers to turn on push notifications when the app's are off. fromButton: a button on a card
     * led here; from: the place it is offered from. Both are reported with the offer.
     */
    public void showPushNotificationsDialog(Activity activity, PushNotificationsDialog.Type type, boolean fromButton, int from) {
        if (activity == null || activity.isFinishing() || NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", type.name());
        params.put("button", String.valueOf(fromButton));
        params.put("from", String.valueOf(from));
        Analytics.onEvent("push_dialog_show", params);
        new PushNotificationsDialog(activity).show();
    }
}

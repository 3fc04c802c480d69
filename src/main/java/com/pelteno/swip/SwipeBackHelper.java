package com.pelteno.swip;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-close for activities: each activity that calls onCreate gets a SwipeBackPage, whose
 * layout (put in place by onPostCreate) lets a rightward drag close it. The pages are kept as a
 * stack, so a page can move the one under it along. onDestroy may be called more than once.
 */
public class SwipeBackHelper {

    private static final List<SwipeBackPage> PAGES = new ArrayList<>();

    public static void onCreate(Activity activity) {
        if (getCurrentPage(activity) == null) {
            PAGES.add(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page != null) {
            page.onPostCreate();
        }
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = getCurrentPage(activity);
        if (page != null) {
            page.onDestroy();
            PAGES.remove(page);
        }
    }

    /** The activity's page; null before onCreate or after onDestroy. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        for (SwipeBackPage page : PAGES) {
            if (page.getActivity() == activity) {
                return page;
            }
        }
        return null;
    }

    /** The page under this one, or null. */
    static SwipeBackPage getPreviousPage(SwipeBackPage page) {
        int index = PAGES.indexOf(page);
        return index > 0 ? PAGES.get(index - 1) : null;
    }
}

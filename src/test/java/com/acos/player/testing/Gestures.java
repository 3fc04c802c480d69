package com.acos.player.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Touch gestures on an activity's window. */
public final class Gestures {

    private Gestures() {
    }

    /** A drag from the left edge to the right, then a second for the page to settle. */
    public static void swipeRight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float[] xs = {10, 40, 120, 250};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, xs[i], 200, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

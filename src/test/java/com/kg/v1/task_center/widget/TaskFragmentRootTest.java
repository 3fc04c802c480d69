/*
 * Checks on an activity that carries the app's resources that TaskFragmentRoot calls its root UI
 * listener once after its first layout, and not at all once the listener is cleared, even when the
 * width then changes.
 */
package com.kg.v1.task_center.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.acos.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentRootTest {

    @Test
    public void reportsSizeChangesOnAnActivityWithTheAppsResources() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals("Acos", activity.getString(R.string.app_name));
        TaskFragmentRoot root = new TaskFragmentRoot(activity);
        AtomicInteger calls = new AtomicInteger();
        root.setRootUiListener(calls::incrementAndGet);
        activity.setContentView(root, new FrameLayout.LayoutParams(200, 100));
        // Raw 200 and 100 carry no mode bits, so they pass as UNSPECIFIED measure specs with those
        // sizes.
        root.measure(200, 100);
        root.layout(0, 0, 200, 100);
        assertEquals(1, calls.get());
        root.setRootUiListener(null);
        root.layout(0, 0, 300, 100);
        assertEquals(1, calls.get());
    }
}

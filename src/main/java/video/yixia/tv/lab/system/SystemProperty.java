package video.yixia.tv.lab.system;

import android.content.Context;

/**
 * Device values the app keeps between runs.
 */
public class SystemProperty {

    private static final String PREFS = "system_property";

    /** Keeps the soft keyboard's last height. */
    public static void setKeyboardHeight(Context context, int px) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("keyboard_height", px).apply();
    }
}

package statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * Status bar colouring; call before setContentView.
 */
public class StatusBarHelper {

    /** @param color the status bar's colour (ARGB); 0 leaves it transparent */
    public static void apply(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

/*
 * Wraps Toast.makeText with LENGTH_SHORT fixed; both overloads only build the toast, so nothing
 * appears until the caller calls show().
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; the caller shows them.
 */
public class AppToast {

    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}

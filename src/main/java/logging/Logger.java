package logging;

import android.util.Log;

/**
 * Debug log of the publish flow.
 */
public class Logger {

    private static final String TAG = "Publish";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}

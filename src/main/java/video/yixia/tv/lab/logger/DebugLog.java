/*
 * Thin pass-through to android.util.Log. isDebug is true only when the system property debug.log
 * equals "true", ignoring case.
 */
package video.yixia.tv.lab.logger;

import android.util.Log;

/**
 * Debug logging, on when the system property debug.log is true.
 */
public class DebugLog {

    public static boolean isDebug() {
        return Boolean.getBoolean("debug.log");
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String subTag, String msg) {
        // The subTag prefixes the message, e.g. d("Net", "Post", "sent") logs "Post: sent" under
        // tag Net.
        Log.d(tag, subTag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String subTag, String msg) {
        Log.w(tag, subTag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

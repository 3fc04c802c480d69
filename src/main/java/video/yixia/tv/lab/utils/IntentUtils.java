/*
 * Reads extras from a bundle that may be null, falling back to null or a default. Starts
 * activities without throwing when no activity matches, and broadcasts a media scan for a file
 * path.
 */
package video.yixia.tv.lab.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.Serializable;

public class IntentUtils {

    public static Serializable getSerializableExtra(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static boolean getBooleanExtra(Bundle bundle, String key, boolean defaultValue) {
        return bundle == null ? defaultValue : bundle.getBoolean(key, defaultValue);
    }

    public static boolean safeStartActivity(Context context, Intent intent) {
        // A context that is not an activity has no task to start into, so the intent gets
        // FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own intent.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Tells the media scanner about a saved file so that galleries show it. */
    public static void sendMediaScanFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}

/*
 * Reports whether the context's current resource configuration is landscape, read again on each
 * call.
 */
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.res.Configuration;

public class CommonTools {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

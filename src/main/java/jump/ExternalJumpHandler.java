package jump;

import android.app.Activity;
import android.text.TextUtils;

import com.kg.v1.ads.utils.AdJumpHelper;
import com.kg.v1.ads.utils.ThirdPartyAppHelper;

/**
 * Scheme jumps that leave the app instead of opening the player.
 */
public class ExternalJumpHandler {

    /**
     * A mini program runs inside WeChat: WeChat is opened (the app has no WeChat SDK to open the
     * mini program itself).
     *
     * @return true when the jump was handled here
     */
    public static boolean handle(Activity activity, AdJumpHelper.SchemeJumpInfo info) {
        if (TextUtils.isEmpty(info.miniProgramId)) {
            return false;
        }
        ThirdPartyAppHelper.launchThirdPartyApp(activity, "weixin://");
        return true;
    }
}

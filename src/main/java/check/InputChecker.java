package check;

import android.text.TextUtils;

import config.RemoteConfigManager;

/**
 * Checks before text input: whether an input may open, and whether the written text may go out.
 */
public class InputChecker {

    /** The input opens unless the server's config has switched it off ("comment_input_switch" 0). */
    public static boolean canShowInput() {
        return RemoteConfigManager.getInstance().getInt("comment_input_switch", 1) != 0;
    }

    /** Refuses empty input; only blanks count as empty. */
    public static boolean canSend(String text) {
        return text != null && !TextUtils.isEmpty(text.trim());
    }
}

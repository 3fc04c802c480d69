package settings;

import android.text.TextUtils;

import config.RemoteConfigManager;

/**
 * Settings of the video square that the server configures (through {@link RemoteConfigManager}).
 */
public class SquareSettings {

    private static final SquareSettings INSTANCE = new SquareSettings();

    public static SquareSettings getInstance() {
        return INSTANCE;
    }

    /** Whether the trade page may be opened; off unless the server turns it on. */
    public boolean isTradeEnabled() {
        return RemoteConfigManager.getInstance().getInt("square.trade.switch", 0) == 1;
    }

    /** The URL schemes of the app's own links (comma-separated setting "square.scheme.whitelist"); never null. */
    public String[] getWhitelist() {
        String value = RemoteConfigManager.getInstance().getString("square.scheme.whitelist", "acos");
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }
}

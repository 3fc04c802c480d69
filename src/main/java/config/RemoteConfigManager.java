package config;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches and numbers the server configures, by key; a key the server has not set gives the
 * caller's default.
 */
public class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    private final Map<String, String> values = new HashMap<>();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the values the server sent. */
    public synchronized void update(Map<String, String> config) {
        values.putAll(config);
    }

    public synchronized String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public synchronized long getLong(String key, long defaultValue) {
        try {
            return Long.parseLong(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

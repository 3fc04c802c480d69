/*
 * Reads and writes boolean, long and int settings in the private preferences file app_prefs
 * through one shared instance. The file is fetched from the global context on every call.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.video.v1.global.Global;

/**
 * The app's own settings, kept in its shared preferences.
 */
public class PreferenceManager {

    private static final PreferenceManager INSTANCE = new PreferenceManager();

    public static PreferenceManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Global.getGlobalContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is absent; reading a key that was stored with another type
     * throws ClassCastException.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}

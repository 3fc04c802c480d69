package com.kg.v1.skin;

/**
 * The app's skin mode. The app ships one skin, the default (day) one, so it is always the mode.
 */
public class SkinChangeHelper {

    private static final SkinChangeHelper INSTANCE = new SkinChangeHelper();

    public static SkinChangeHelper getInstance() {
        return INSTANCE;
    }

    /** true for the default (day) skin, false for the night skin */
    public boolean isDefaultMode() {
        return true;
    }
}

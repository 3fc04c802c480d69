package com.smart.video.v1.global;

import android.content.Context;

/**
 * The application context, set when the app starts.
 */
public class Global {

    private static Context context;

    public static void setGlobalContext(Context context) {
        Global.context = context.getApplicationContext();
    }

    public static Context getGlobalContext() {
        return context;
    }
}

/*
 * Opens a game url as an app web page with the given title and swipe setting, through one shared
 * instance.
 */
package gamecenter;

import android.app.Activity;

import com.kg.v1.webview.builder.WebPageBuilder;

/**
 * The game centre: a web page of the app.
 */
public class GameCenterManager {

    private static final GameCenterManager INSTANCE = new GameCenterManager();

    public static GameCenterManager getInstance() {
        return INSTANCE;
    }

    /**
     * The builder is configured in a single chain and shown at once, so each call opens a new
     * page.
     */
    public void openGame(Activity activity, String url, boolean swipeable, String title) {
        new WebPageBuilder(activity)
                .setUrl(url)
                .setMode(4)
                .setTitle(title)
                .setSwipeable(swipeable)
                .build()
                .show();
    }
}

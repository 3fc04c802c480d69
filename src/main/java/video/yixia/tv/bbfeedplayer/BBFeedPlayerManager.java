package video.yixia.tv.bbfeedplayer;

import android.app.Activity;

/**
 * The app's opener: the screens that other screens open go through here.
 */
public class BBFeedPlayerManager {

    private static final BBFeedPlayerManager INSTANCE = new BBFeedPlayerManager();

    public static BBFeedPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Opens the search page. */
    public void startSearch(Activity activity, String from) {
    }
}

package video.yixia.tv.bbfeedplayer;

import android.app.Activity;
import android.os.Bundle;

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

    /** Opens the player with the given arguments. */
    public void openPlayer(Activity activity, Bundle args) {
        // The player issue writes this body.
    }

    /** Brings the home page (MainActivity) to the front. */
    public void openHomePage(Activity activity) {
        // The start issue wires this (MainActivity does not exist yet).
    }

    /** Opens the trade page; from is the jump type the link came with. */
    public void openTrade(Activity activity, int from) {
        // The start issue wires this with the home page (MainActivity does not exist yet).
    }
}

package video.yixia.tv.bbfeedplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.v1.MainActivity;
import com.kg.v1.search.SearchActivity;
import com.kg.v1.user.UserHomeActivity;
import com.mirovex.v3.model.media.BbMediaUser;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * The app's opener: the screens that other screens open go through here.
 */
public class BBFeedPlayerManager {

    /** openPlayer's arguments for a video card: the video's id (String), the video (BbMediaItem) and where it was opened from (int). */
    public static final String EXTRA_VIDEO_ID = "videoId";
    public static final String EXTRA_MEDIA_ITEM = "mediaItem";
    public static final String EXTRA_SOURCE = "source";

    private static final BBFeedPlayerManager INSTANCE = new BBFeedPlayerManager();

    public static BBFeedPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Opens the search page; from names the page it was opened from. */
    public void startSearch(Activity activity, String from) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchActivity.EXTRA_FROM, from);
        IntentUtils.safeStartActivity(activity, intent);
    }

    /** Opens the player with the given arguments. */
    public void openPlayer(Activity activity, Bundle args) {
        // The player issue writes this body.
    }

    /**
     * Whether a feed's float player plays a video. They stand in for the renderer and play
     * nothing in place (FloatViewPlayerManagerFragment): videos play in the player page.
     */
    public boolean isPlaying() {
        return false;
    }

    /** Opens the user's home page. */
    public void openUserHome(Activity activity, BbMediaUser user) {
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra("paramsForUser", user);
        IntentUtils.safeStartActivity(activity, intent);
    }

    /** Brings the home page (MainActivity) to the front. */
    public void openHomePage(Activity activity) {
        IntentUtils.safeStartActivity(activity, new Intent(activity, MainActivity.class));
    }

    /** Opens the trade page; from is the jump type the link came with. The app has no trade page of its own: the home page. */
    public void openTrade(Activity activity, int from) {
        openHomePage(activity);
    }

    /** Opens the search page to find people to follow (from 40, a user's page). */
    public void onAddFriend(Activity activity) {
        startSearch(activity, String.valueOf(40));
    }
}

package video.yixia.tv.bbfeedplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.innlab.simpleplayer.PlayerActivityV2;
import com.kg.v1.MainActivity;
import com.kg.v1.search.SearchActivity;
import com.kg.v1.user.UserHomeActivity;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.HashSet;
import java.util.Set;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * The app's opener: the screens that other screens open go through here.
 */
public class BBFeedPlayerManager {

    /** openPlayer's arguments for a video card: the video's id (String), the video (BbMediaItem) and where it was opened from (int). */
    public static final String EXTRA_VIDEO_ID = "videoId";
    public static final String EXTRA_MEDIA_ITEM = "mediaItem";
    public static final String EXTRA_SOURCE = "source";
    /** The source of a video opened from a push that pays gold for watching it (signed in). */
    public static final int SOURCE_PUSH_GOLD = 11;

    private static final BBFeedPlayerManager INSTANCE = new BBFeedPlayerManager();

    /** The push-gold videos whose offer is over (their page was left, or the user signed in). */
    private final Set<String> mPushGoldVideosDone = new HashSet<>();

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
        Intent intent = new Intent(activity, PlayerActivityV2.class);
        intent.putExtras(args);
        IntentUtils.safeStartActivity(activity, intent);
    }

    /** Whether the video was opened from a gold push whose offer still stands. */
    public boolean isPushGoldVideo(String videoId, int source) {
        return source == SOURCE_PUSH_GOLD && videoId != null && !mPushGoldVideosDone.contains(videoId);
    }

    public void clearPushGoldVideo(String videoId) {
        mPushGoldVideosDone.add(videoId);
    }

    /**
     * The user signed in from the push-gold tip. No gold task exists in this app, so the offer just
     * ends here.
     */
    public void onPushGoldVideoLogin(String videoId) {
        clearPushGoldVideo(videoId);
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

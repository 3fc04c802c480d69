package playback;

import com.kg.v1.index.base.FloatViewPlayerManagerFragment;

/**
 * The feeds' playback. Their float players stand in for the video renderer and play nothing in
 * place (see FloatViewPlayerManagerFragment), so there is no decoder to release.
 */
public class FeedPlaybackManager {

    private static final FeedPlaybackManager INSTANCE = new FeedPlaybackManager();

    public static FeedPlaybackManager getInstance() {
        return INSTANCE;
    }

    /** Releases the feeds' player: nothing is held, see {@link FloatViewPlayerManagerFragment}. */
    public void release() {
    }
}

package event;

import java.util.List;

/**
 * Videos were added to (favorite) or taken from the signed-in user's favourites; senderHashCode
 * names the page that made the change (it has already shown it).
 */
public class FavoriteEvent {

    public int senderHashCode;
    private final String mediaId;
    private final List<String> mediaIds;
    private final boolean favorite;

    /** One video (mediaId) or several (mediaIds); the other may be null. */
    public FavoriteEvent(String mediaId, List<String> mediaIds, boolean favorite) {
        this.mediaId = mediaId;
        this.mediaIds = mediaIds;
        this.favorite = favorite;
    }

    public String getMediaId() {
        return mediaId;
    }

    public List<String> getMediaIds() {
        return mediaIds;
    }

    public boolean isFavorite() {
        return favorite;
    }
}

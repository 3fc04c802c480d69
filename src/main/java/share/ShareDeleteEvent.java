package share;

/**
 * Posted when a video was deleted from the share sheet; the key is the video's id.
 */
public class ShareDeleteEvent {
    private final String key;

    public ShareDeleteEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

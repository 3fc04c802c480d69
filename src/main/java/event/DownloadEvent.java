package event;

/**
 * A change of a video's download: type 0, the video being saved (enabled false) or done
 * (enabled true); the details page allows sharing it again once done.
 */
public class DownloadEvent {

    private final int type;
    private final String videoId;
    private final boolean enabled;

    public DownloadEvent(int type, String videoId, boolean enabled) {
        this.type = type;
        this.videoId = videoId;
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "DownloadEvent{type=" + type + ", videoId=" + videoId + ", enabled=" + enabled + "}";
    }
}

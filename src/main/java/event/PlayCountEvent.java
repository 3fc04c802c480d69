package event;

/**
 * The play count of a video as its details page shows it.
 */
public class PlayCountEvent {

    public final String videoId;
    public final int count;

    public PlayCountEvent(String videoId, int count) {
        this.videoId = videoId;
        this.count = count;
    }
}

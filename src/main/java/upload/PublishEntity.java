/*
 * Holds what one publish carries, filled by the caller through setters. PublishComponent.publish
 * copies the cover, video, title, width, height and duration from it into an upload task for the
 * signed-in user.
 */
package upload;

/**
 * What is published: the cover and video files (local paths) and what the caller tells of them.
 */
public class PublishEntity {

    /**
     * Local path of the cover file. publish builds a File from it to take the file name, e.g.
     * /sdcard/a/cover.jpg gives cover.jpg, so it must be non-null by then.
     */
    private String cover;
    /**
     * Local path of the video file; as with the cover, publish takes its file name through a File
     * and needs it non-null.
     */
    private String video;
    private String audioId;
    private String firstMusicName;
    private String firstMusicCover;
    private String launch;
    private String videosSource;
    private int source;
    /**
     * Width, height and duration are handed to the upload task as they stand, with no check or
     * conversion.
     */
    private int width;
    private int height;
    private long duration;
    private String pkgName;
    /**
     * Passed to the upload task unchanged.
     */
    private String title;
    private String draftId;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setFirstMusicName(String firstMusicName) {
        this.firstMusicName = firstMusicName;
    }

    public void setFirstMusicCover(String firstMusicCover) {
        this.firstMusicCover = firstMusicCover;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public void setVideosSource(String videosSource) {
        this.videosSource = videosSource;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }
}

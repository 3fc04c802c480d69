package upload;

/**
 * Outcome of {@link PublishProvider#publish}, on the main thread.
 */
public interface PublishCallback {

    void onPublishSuccess();

    /** @param errorCode 100 when nobody is signed in; else the upload's error code */
    void onPublishError(int errorCode);
}

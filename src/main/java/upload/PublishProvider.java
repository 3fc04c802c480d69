package upload;

import android.content.Context;

/**
 * The publish component, registered as "component.bobo.upload": it uploads a video and reports
 * the outcome to the {@link PublishCallback}.
 */
public interface PublishProvider {

    /** @param context the application context */
    void init(Context context);

    void publish(PublishEntity entity, PublishCallback callback);
}

package tv.yixia.component.third.net.callback;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Result of a request, called on the main thread.
 */
public abstract class StringCallback {

    public abstract void onSuccess(NetResponse<String> response);

    /** The server could not be reached, or it answered with an HTTP error. */
    public abstract void onFailure(NetException exception);
}

/*
 * Holds a finished request's HTTP status and body; PostRequest fills it with a 2xx code and UTF-8
 * text.
 */
package tv.yixia.component.third.net.model;

public class NetResponse<T> {

    private final int code;
    private final T body;

    public NetResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public T getBody() {
        return body;
    }
}

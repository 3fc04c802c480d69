package tv.yixia.component.third.net.model;

/**
 * A failed request: code is the HTTP status, or 0 when the server could not be reached.
 */
public class NetException extends Exception {

    private final int code;

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

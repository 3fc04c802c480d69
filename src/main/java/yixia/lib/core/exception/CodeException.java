package yixia.lib.core.exception;

/**
 * A failure with a code: the server's answer code when it refused (e.g. 1254: the video is gone),
 * 0 when the request could not be made.
 */
public class CodeException extends Exception {

    public int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }
}

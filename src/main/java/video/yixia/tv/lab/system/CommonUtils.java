package video.yixia.tv.lab.system;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommonUtils {

    /** URL-decodes a value (UTF-8); null stays null, a malformed value is returned as it is. */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}

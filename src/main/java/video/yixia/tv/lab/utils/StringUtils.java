package video.yixia.tv.lab.utils;

import android.net.Uri;
import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String maskNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNumber(String s) {
        return !TextUtils.isEmpty(s) && s.matches("-?\\d+");
    }

    /** Removes the search result's highlight markers {@code <<<} and {@code >>>}. */
    public static String cleanSearchTag(String s) {
        return s == null ? null : s.replace("<<<", "").replace(">>>", "");
    }

    /** The id of a url: its last path segment without the extension. */
    public static String getUrlId(String url) {
        String segment = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (segment == null) {
            return "";
        }
        int dot = segment.lastIndexOf('.');
        return dot > 0 ? segment.substring(0, dot) : segment;
    }
}

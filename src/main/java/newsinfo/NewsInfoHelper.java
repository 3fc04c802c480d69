package newsinfo;

import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Locale;

import account.UserManager;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * The texts and rules of a video (news) card.
 */
public class NewsInfoHelper {

    /** A video may be disliked (taken out of the list) unless it is the signed-in user's own. */
    public static boolean canDislike(BbMediaItem item) {
        return item.getUser() == null || !TextUtils.equals(item.getUser().getUserId(), UserManager.getInstance().getUserId());
    }

    /** The comment count as shown, or "" when there are none or the count is not a number. */
    public static String getCommentText(BbMediaItem item) {
        String count = item.getStat().getCommentNum();
        return StringUtils.isNumber(count) && Long.parseLong(count) > 0 ? formatCount(count) : "";
    }

    /** A count as shown: as it is below 1000, else in thousands with one decimal ("12.3k"). */
    public static String formatCount(String count) {
        long value = Long.parseLong(count);
        return value < 1000 ? count : String.format(Locale.US, "%.1fk", value / 1000f);
    }
}

package tagtext;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Puts a tag (a short label on a coloured ground) in front of a text.
 */
public class TagTextHelper {

    /**
     * @param tagTextSize the tag's text size (sp)
     * @param textSize    the text's size (sp)
     * @param tagAlpha    the tag ground's opacity, 0 to 100
     */
    public static void setTagText(Context context, TextView view, String tag, String text, int tagTextSize, int textSize, int tagAlpha) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tag).append(' ').append(text == null ? "" : text);
        int end = tag.length();
        builder.setSpan(new BackgroundColorSpan(Color.argb(tagAlpha * 255 / 100, 0xE5, 0x39, 0x35)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(tagTextSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(textSize, true), end, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }
}

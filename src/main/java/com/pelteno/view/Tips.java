/*
 * Shows one of several page states in a centred vertical column, with a progress spinner above a
 * text line. showTip sets the current type, which decides the view's visibility, whether the
 * spinner shows and which text is shown. onClick reads that same type to decide whether a tap asks
 * the callback for a retry. The view starts hidden.
 */
package com.pelteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.acos.player.R;

/**
 * The state tip over a page's content: loading, a retry prompt, an empty-data text, or hidden.
 * Tapping the retry prompt (or the video details' no-data text) calls the TipCallback.
 */
public class Tips extends LinearLayout implements View.OnClickListener {

    public enum TipType {
        HideTip, LoadingTip, Retry, NoDataTip_Follow, NOData_Tip_NO_FANS, NoDataTip_Search, NoDataTip_Video, NoDataTip_VideoDetailHeader
    }

    public interface TipCallback {

        void onRequestRetry();

        /**
         * Default no-op, so callers need only implement onRequestRetry.
         */
        default void onRequestJump() {
        }

        default void cmd(int cmdId, Object... args) {
        }
    }

    private final ProgressBar mProgress;
    private final TextView mText;
    /**
     * The last type passed to showTip; onClick reads it, so a tap only retries while a
     * retry-capable tip is shown.
     */
    private TipType mTipType = TipType.HideTip;
    private TipCallback mTipCallback;

    public Tips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(getResources().getColor(R.color.users_text_secondary));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The whole tip area is the click target, not just the text.
        setOnClickListener(this);
        showTip(TipType.HideTip);
    }

    public void setTipCallback(TipCallback callback) {
        mTipCallback = callback;
    }

    /** transparent: the tip lies over the page's own background instead of hiding it. */
    public void setStyle(boolean transparent) {
        if (transparent) {
            // 0 is fully transparent; passing false leaves any background already set.
            setBackgroundColor(0);
        }
    }

    public void showTip(TipType type) {
        showTip(type, null);
    }

    /** Shows the tip of this type; msg replaces its default text. */
    public void showTip(TipType type, String msg) {
        mTipType = type;
        setVisibility(type == TipType.HideTip ? GONE : VISIBLE);
        mProgress.setVisibility(type == TipType.LoadingTip ? VISIBLE : GONE);
        // Types not named here, such as NoDataTip_Follow, NOData_Tip_NO_FANS, NoDataTip_Video and
        // HideTip, all fall through to the generic no-data text.
        int text = type == TipType.LoadingTip ? R.string.tips_loading
                : type == TipType.Retry ? R.string.tips_retry
                : type == TipType.NoDataTip_Search ? R.string.tips_no_search_result
                : type == TipType.NoDataTip_VideoDetailHeader ? R.string.tips_no_video_info : R.string.tips_no_data;
        mText.setText(msg != null ? msg : getResources().getString(text));
    }

    @Override
    public void onClick(View v) {
        // Taps on loading, hidden or other no-data tips do nothing; with no callback set, no tap
        // does anything.
        if ((mTipType == TipType.Retry || mTipType == TipType.NoDataTip_VideoDetailHeader) && mTipCallback != null) {
            mTipCallback.onRequestRetry();
        }
    }
}

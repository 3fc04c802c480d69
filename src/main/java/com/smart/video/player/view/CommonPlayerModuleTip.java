/*
 * The tip keeps the last type passed to showTip, and a tap acts only while that type is Retry. The
 * retry action comes from setTipCallback.
 */
package com.smart.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.smart.video.R;

/**
 * The tip over a player module's list: loading, no comments, or a failed load that a tap retries.
 * HideTip hides it.
 */
public class CommonPlayerModuleTip extends TextView implements View.OnClickListener {

    public enum TipType {
        LoadingTip, NoDataTip_Comment, HideTip, Retry
    }

    public interface TipCallback {
        void onRetry();
    }

    private TipCallback mTipCallback;
    private TipType mTipType;

    public CommonPlayerModuleTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setTipCallback(TipCallback callback) {
        mTipCallback = callback;
    }

    public void showTip(TipType type) {
        mTipType = type;
        // HideTip only hides the tip: no branch below sets text for it, so the old text stays.
        setVisibility(type == TipType.HideTip ? GONE : VISIBLE);
        if (type == TipType.LoadingTip) {
            setText(R.string.kk_loading);
        } else if (type == TipType.NoDataTip_Comment) {
            setText(R.string.kk_tip_no_comment);
        } else if (type == TipType.Retry) {
            setText(R.string.kk_tip_load_fail_retry);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap before any showTip, in any other state, or with no callback set does nothing.
        if (mTipType == TipType.Retry && mTipCallback != null) {
            mTipCallback.onRetry();
        }
    }
}

package com.kg.v1.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The details page's comment box: a line that opens the comment page with its input. It shows the
 * video's hint, or that its comments are closed.
 */
public class DetailsCommentInputArea extends TextView {

    public DetailsCommentInputArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public void bindConfig(String hint) {
        setText(TextUtils.isEmpty(hint) ? getResources().getString(R.string.kg_write_comment) : hint);
    }

    /** Comments are closed when disabled, or when the video's comment status is not 0 (open). */
    public void bindState(boolean disabled, int status) {
        boolean closed = disabled || status != 0;
        setEnabled(!closed);
        if (closed) {
            setText(R.string.player_comment_closed);
        }
    }

    public void reset() {
        setEnabled(true);
        bindConfig(null);
    }
}

/*
 * Draws the view's content description as centred text over whatever the ImageView itself draws,
 * using one paint set up once in the constructor.
 */
package com.pelteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.acos.player.R;

/**
 * An image button that shows its content description as its word (the app has no icon art).
 */
public class WordImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mPaint.setColor(getResources().getColor(R.color.users_text_primary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // Ascent is negative, so subtracting ascent and descent and halving puts the text's
            // visual middle at the view's middle; for example, height 100, ascent -15 and descent
            // 4 give a baseline of 55.5.
            float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, y, mPaint);
        }
    }
}

/*
 * Draws a progress ring with a centred label. setProgress, showSuccess and showFailure each set
 * the progress, arc colour and label, then invalidate so that onDraw repaints from those fields.
 */
package lab.com.commonview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress (percent) and shows the percent in its middle; green and
 * "OK" on success, red and "!" on failure.
 */
public class RoundProgressBar extends View {

    private static final int TRACK = Color.parseColor("#D0D0D0");
    private static final int RUNNING = Color.parseColor("#1E88E5");
    private static final int SUCCESS = Color.parseColor("#2E7D32");
    private static final int FAILURE = Color.parseColor("#C62828");

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int color = RUNNING;
    private String label = "0%";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.parseColor("#212121"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.color = RUNNING;
        this.label = progress + "%";
        invalidate();
    }

    public void showSuccess() {
        this.progress = 100;
        this.color = SUCCESS;
        this.label = "OK";
        invalidate();
    }

    public void showFailure() {
        // The progress is kept, so the coloured arc still shows how far it got before failing.
        this.color = FAILURE;
        this.label = "!";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, and the bounds are inset by a whole stroke so
        // the half of the stroke outside the path stays in the view. For example, 200x200 gives a
        // stroke of 20 and bounds from 20 to 180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ring.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ring.setColor(TRACK);
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(color);
        // The arc starts at the top, -90 degrees, and sweeps clockwise, so a progress of 25 sweeps
        // 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ring);
        text.setTextSize(getHeight() / 4f);
        // Ascent is negative, so subtracting ascent and descent and halving centres the glyphs
        // vertically.
        canvas.drawText(label, getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2f, text);
    }
}

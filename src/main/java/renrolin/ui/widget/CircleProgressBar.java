/*
 * setProgress and setSecondProgress clamp their input to 0..1 and request a redraw. onDraw reuses
 * one Paint to draw three arcs: a full grey track, then the second progress, then the first
 * progress on top. Both progress arcs start at 12 o'clock and run clockwise.
 */
package renrolin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the voice recorder's button. Progress and second progress are fractions of the
 * longest recording (0 to 1): the second one marks what was recorded, the first one moves while
 * recording or playing back.
 */
public class CircleProgressBar extends View {
    private float progress;
    private float secondProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp wide. onDraw insets the oval by half of it so the ring is not clipped
        // at the view's edges.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: 1.3 draws a full ring and -0.2 draws nothing.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public void setSecondProgress(float secondProgress) {
        this.secondProgress = Math.max(0, Math.min(1, secondProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF9CC3F5);
        // -90 degrees is the top of the ring. A second progress of 0.25 sweeps 90 degrees, ending
        // at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * secondProgress, false, paint);
        paint.setColor(0xFF2F80ED);
        // Drawn last so that it covers the second progress wherever the two overlap.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}

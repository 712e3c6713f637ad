package com.braratia.shesis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The blue ring round the record/play button of the voice comment: a grey circle with a blue arc
 * for progress out of max (the recording's length in seconds).
 */
public class CircleProgressView_blue extends View {

    private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint front = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private int progress;

    public CircleProgressView_blue(Context context) {
        this(context, null);
    }

    public CircleProgressView_blue(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        back.setStyle(Paint.Style.STROKE);
        back.setStrokeWidth(stroke);
        back.setColor(Color.parseColor("#DDE6F5"));
        front.setStyle(Paint.Style.STROKE);
        front.setStrokeWidth(stroke);
        front.setStrokeCap(Paint.Cap.ROUND);
        front.setColor(Color.parseColor("#3568FF"));
    }

    /** max: the whole length; progress: how much of it has passed (max 0 = an empty ring). */
    public void setProgress(int max, int progress) {
        this.max = max;
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = front.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, back);
        if (max > 0) {
            canvas.drawArc(oval, -90, 360f * progress / max, false, front);
        }
    }
}

/*
 * A view that is measured at exactly the size given to its constructor. Finished strokes are
 * painted into its own bitmap. The stroke in progress is kept in a Path and drawn over that bitmap
 * on each frame, and it is painted into the bitmap when the finger lifts. clear() wipes both the
 * path and the bitmap.
 */
package com.braratia.shesis.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The signature pad: a width x height canvas (white, or the given picture scaled to fill it) on
 * which a finger draws black strokes. The listener hears of each new stroke; clear() starts over
 * on a blank canvas and getPaintBitmap() gives the picture drawn so far.
 */
public class DrawView extends View {

    public interface onDrawListener {
        void onDraw();
    }

    /**
     * Holds every finished stroke on top of the white fill or the background picture;
     * getPaintBitmap returns this live object, not a copy.
     */
    private final Bitmap paintBitmap;
    private final Canvas paintCanvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The last touch point, used as the control point of the next curve segment.
     */
    private float lastX, lastY;
    private onDrawListener listener;

    public DrawView(Context context, int width, int height) {
        this(context, width, height, null);
    }

    public DrawView(Context context, int width, int height, Bitmap background) {
        super(context);
        // Each size is at least 1, because Bitmap.createBitmap rejects a width or height of 0.
        paintBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBitmap);
        paintCanvas.drawColor(Color.WHITE);
        if (background != null) {
            // A null source rect takes the whole picture, stretched to the canvas size without
            // keeping its aspect ratio.
            paintCanvas.drawBitmap(background, null, new Rect(0, 0, paintBitmap.getWidth(), paintBitmap.getHeight()), null);
        }
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnDrawListener(onDrawListener listener) {
        this.listener = listener;
    }

    public void clear() {
        path.reset();
        // The canvas is filled with plain white, so a background picture passed to the constructor
        // is wiped too.
        paintCanvas.drawColor(Color.WHITE);
        invalidate();
    }

    public Bitmap getPaintBitmap() {
        return paintBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view always asks for the bitmap's own size.
        setMeasuredDimension(paintBitmap.getWidth(), paintBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The committed bitmap is drawn first and the stroke still in progress goes on top of it.
        canvas.drawBitmap(paintBitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // Each finger-down starts a new subpath and tells the listener once per stroke.
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onDraw();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The curve ends at the midpoint between the last and the current point, which
                // smooths the line. For example, with last point (10,10) and current point (20,30)
                // the segment ends at (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The line is finished at the lift point and the stroke is painted into the
                // bitmap; after that the path is reset, so onDraw no longer draws it a second
                // time.
                path.lineTo(x, y);
                paintCanvas.drawPath(path, paint);
                path.reset();
                break;
        }
        invalidate();
        // Every event is consumed, so the move and up events of a stroke keep arriving here.
        return true;
    }
}

// Stand-in replacing the kevin crop library (com.kevin.crop, a UCrop fork), which no registry
// serves.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the kevin crop library's OverlayView (not served by any registry): drawn over
 * the picture, it dims everything outside the crop area (a rectangle, or the oval inside it)
 * and can outline the area and split it into thirds.
 */
public class OverlayView extends View {

    private final RectF mCropViewRect = new RectF();
    private final Path mDimPath = new Path();
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOvalDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDimPaint.setColor(0x8C000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStrokeWidth(Math.max(1f, density));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
        mGridPaint.setStrokeWidth(Math.max(1f, density / 2));
    }

    public void setDimmedColor(int dimmedColor) {
        mDimPaint.setColor(dimmedColor);
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        mOvalDimmedLayer = ovalDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    /** The crop area in this view's coordinates (set by the crop image view). */
    void setCropViewRect(RectF cropViewRect) {
        mCropViewRect.set(cropViewRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) {
            return;
        }
        mDimPath.reset();
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mOvalDimmedLayer) {
            mDimPath.addOval(mCropViewRect, Path.Direction.CW);
        } else {
            mDimPath.addRect(mCropViewRect, Path.Direction.CW);
        }
        canvas.drawPath(mDimPath, mDimPaint);
        if (mShowCropGrid) {
            float w = mCropViewRect.width() / 3;
            float h = mCropViewRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCropViewRect.left + w * i, mCropViewRect.top, mCropViewRect.left + w * i, mCropViewRect.bottom, mGridPaint);
                canvas.drawLine(mCropViewRect.left, mCropViewRect.top + h * i, mCropViewRect.right, mCropViewRect.top + h * i, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mFramePaint);
        }
    }
}

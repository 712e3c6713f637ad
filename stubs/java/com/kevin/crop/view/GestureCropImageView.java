// Stand-in replacing the kevin crop library (com.kevin.crop, a UCrop fork), which no registry
// serves.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Stand-in for the kevin crop library's GestureCropImageView (not served by any registry).
 *
 * Shows the picture under a crop area: the largest rectangle of the target aspect ratio (0 = the
 * picture's own) that fits the view less a margin, centred. The user moves the picture with one
 * finger and, when scaling is enabled, zooms it with two; the picture always covers the crop
 * area. There is no rotate gesture (the flag is only kept). cropImage() cuts the part under the
 * crop area out of the loaded bitmap and scales it down to the maximum result size if set.
 */
public class GestureCropImageView extends TransformImageView {

    private static final int MARGIN_DP = 16;
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private CropBoundsChangeListener mCropBoundsChangeListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mBitmap == null) {
                    return false;
                }
                float maxScale = minScale() * MAX_SCALE_MULTIPLIER;
                float factor = detector.getScaleFactor();
                if (getCurrentScale() * factor > maxScale) {
                    factor = maxScale / getCurrentScale();
                }
                postScale(factor, detector.getFocusX(), detector.getFocusY());
                keepCropCovered();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mBitmap == null) {
                    return false;
                }
                postTranslate(-distanceX, -distanceY);
                keepCropCovered();
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    /** Width / height of the crop area; 0 uses the picture's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        updateCropRect();
        setImageToWrapCropBounds();
    }

    /** The crop area's width / height (the picture's own when none was set), or 0 before a picture is loaded. */
    public float getTargetAspectRatio() {
        if (mTargetAspectRatio > 0) {
            return mTargetAspectRatio;
        }
        return mBitmap == null ? 0f : (float) mBitmap.getWidth() / mBitmap.getHeight();
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
        if (!mCropRect.isEmpty()) {
            listener.onCropBoundsChanged(new RectF(mCropRect));
        }
    }

    /** Scales and centres the picture so it just covers the crop area. */
    public void setImageToWrapCropBounds() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        float scale = minScale();
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
        applyMatrix();
        if (mTransformImageListener != null) {
            mTransformImageListener.onScale(scale);
        }
    }

    /**
     * The part of the picture under the crop area, no larger than the maximum result size; null
     * when no picture is loaded. When the view has not been laid out yet, the centred largest
     * area of the target ratio is cut.
     */
    public Bitmap cropImage() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        RectF area = new RectF();
        Matrix inverse = new Matrix();
        if (!mCropRect.isEmpty() && mCurrentImageMatrix.invert(inverse)) {
            inverse.mapRect(area, mCropRect);
        } else {
            float ratio = getTargetAspectRatio();
            float w = bw;
            float h = bw / ratio;
            if (h > bh) {
                h = bh;
                w = bh * ratio;
            }
            area.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        }
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int width = Math.min(bw, Math.round(area.right)) - left;
        int height = Math.min(bh, Math.round(area.bottom)) - top;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
        if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0
                && (width > mMaxResultImageSizeX || height > mMaxResultImageSizeY)) {
            float scale = Math.min((float) mMaxResultImageSizeX / width, (float) mMaxResultImageSizeY / height);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            if (cropped != mBitmap && cropped != scaled) {
                cropped.recycle();
            }
            cropped = scaled;
        }
        // The caller recycles the result: never hand out the bitmap on screen.
        return cropped == mBitmap ? mBitmap.copy(mBitmap.getConfig(), false) : cropped;
    }

    @Override
    protected void onImageLoaded() {
        updateCropRect();
        setImageToWrapCropBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        setImageToWrapCropBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void updateCropRect() {
        float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        float ratio = getTargetAspectRatio();
        if (w <= 0 || h <= 0 || ratio <= 0) {
            mCropRect.setEmpty();
            return;
        }
        float cw = w;
        float ch = w / ratio;
        if (ch > h) {
            ch = h;
            cw = h * ratio;
        }
        float cx = getPaddingLeft() + margin + w / 2;
        float cy = getPaddingTop() + margin + h / 2;
        mCropRect.set(cx - cw / 2, cy - ch / 2, cx + cw / 2, cy + ch / 2);
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropBoundsChanged(new RectF(mCropRect));
        }
    }

    /** Smallest scale at which the picture covers the crop area. */
    private float minScale() {
        return Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
    }

    /** Brings the picture back over the whole crop area after a gesture. */
    private void keepCropCovered() {
        if (mCropRect.isEmpty()) {
            return;
        }
        RectF image = getCurrentImageRect();
        if (image.width() < mCropRect.width() || image.height() < mCropRect.height()) {
            float factor = Math.max(mCropRect.width() / image.width(), mCropRect.height() / image.height());
            postScale(factor, mCropRect.centerX(), mCropRect.centerY());
            image = getCurrentImageRect();
        }
        float dx = 0;
        float dy = 0;
        if (image.left > mCropRect.left) {
            dx = mCropRect.left - image.left;
        } else if (image.right < mCropRect.right) {
            dx = mCropRect.right - image.right;
        }
        if (image.top > mCropRect.top) {
            dy = mCropRect.top - image.top;
        } else if (image.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - image.bottom;
        }
        postTranslate(dx, dy);
    }

    /** Told where the crop area is, in view coordinates (used by UCropView for the overlay). */
    interface CropBoundsChangeListener {
        void onCropBoundsChanged(RectF cropRect);
    }
}

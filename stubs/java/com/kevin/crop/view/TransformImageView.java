// Stand-in replacing the kevin crop library (com.kevin.crop, a UCrop fork), which no registry
// serves.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the kevin crop library's TransformImageView (not served by any registry): an
 * ImageView that loads a picture from a Uri and places it with a matrix that can be scaled and
 * moved. The listener hears of the load (posted to the main thread, so one set right after
 * setImageUri still gets it) and of scale changes.
 */
public class TransformImageView extends ImageView {

    /** Longest side a loaded picture keeps; larger ones are decoded with a sample size. */
    private static final int MAX_BITMAP_SIDE = 2048;

    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected Bitmap mBitmap;
    protected TransformImageListener mTransformImageListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** Loads the picture at imageUri (file or content Uri). */
    public void setImageUri(Uri imageUri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(imageUri, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + imageUri);
            }
            int sample = 1;
            while (options.outWidth / sample > MAX_BITMAP_SIDE || options.outHeight / sample > MAX_BITMAP_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(imageUri, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + imageUri);
            }
            mBitmap = bitmap;
            setImageBitmap(bitmap);
            onImageLoaded();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTransformImageListener != null) {
                        mTransformImageListener.onLoadComplete();
                    }
                }
            });
        } catch (final Exception e) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTransformImageListener != null) {
                        mTransformImageListener.onLoadFailure(e);
                    }
                }
            });
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Called once a new picture is shown; subclasses place it. */
    protected void onImageLoaded() {
        applyMatrix();
    }

    /** The picture's bounds in view coordinates, under the current matrix. */
    protected RectF getCurrentImageRect() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mCurrentImageMatrix.mapRect(rect);
        return rect;
    }

    /** Scale of the picture on screen (1 = one bitmap pixel per view pixel). */
    public float getCurrentScale() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    protected void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 1f) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            applyMatrix();
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    protected void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            mCurrentImageMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    protected void applyMatrix() {
        setImageMatrix(new Matrix(mCurrentImageMatrix));
    }

    /** Hears what happens to the picture. */
    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}

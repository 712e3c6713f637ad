/*
 * Turns touches on an image view into pinch zoom and taps by passing every event to a
 * ScaleGestureDetector and a GestureDetector. A pinch multiplies the current scale and clamps it
 * to the range from minScale to maxScale. The scale is applied to the view's own scaleX and
 * scaleY, not to the image matrix. A confirmed single tap goes to the photo listener if it lands
 * on the drawn image, and to the view listener otherwise. A fling reaches its listener only while
 * the view is not zoomed in.
 */
package renrolin.ui.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image view of the picture viewer (ImageFragment): pinch scales the view between the
 * minimum and maximum scale; a tap on the picture, a tap beside it and a fling go to the listeners.
 */
public class PhotoView extends AppCompatImageView {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	public interface OnSingleFlingListener {
		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
	}

	/**
	 * By default the scale ranges from 1 to 3.
	 */
	private float minScale = 1f;
	private float maxScale = 3f;
	private float scale = 1f;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;
	private OnSingleFlingListener singleFlingListener;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report taps and flings.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Drawable drawable = getDrawable();
				boolean onPhoto = false;
				if (drawable != null) {
					// Mapping the drawable's bounds through the image matrix and offsetting them
					// by the padding gives the area the picture fills inside the view.
					RectF shown = new RectF(drawable.getBounds());
					getImageMatrix().mapRect(shown);
					shown.offset(getPaddingLeft(), getPaddingTop());
					onPhoto = e.getX() >= shown.left && e.getX() <= shown.right
							&& e.getY() >= shown.top && e.getY() <= shown.bottom;
				}
				if (onPhoto && photoTapListener != null) {
					// Photo taps are reported as fractions of the view size: x 540 on a view 1080
					// wide gives 0.5. The Math.max(1, ...) keeps the division valid before layout.
					photoTapListener.onPhotoTap(PhotoView.this, e.getX() / Math.max(1, getWidth()), e.getY() / Math.max(1, getHeight()));
				} else if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling while zoomed in (scale above 1) is not passed on and reports unhandled.
				return singleFlingListener != null && scale <= 1f && singleFlingListener.onFling(e1, e2, velocityX, velocityY);
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Example: scale 2 with factor 1.8 gives 3.6, which is clamped to the maximum of
				// 3.
				setScale(scale * detector.getScaleFactor());
				return true;
			}
		});
	}

	private void setScale(float s) {
		scale = Math.max(minScale, Math.min(maxScale, s));
		setScaleX(scale);
		setScaleY(scale);
	}

	/**
	 * The current scale is clamped again to the new bounds. If minScale ends up above maxScale,
	 * minScale wins.
	 */
	public void setMinimumScale(float minimumScale) {
		minScale = minimumScale;
		setScale(scale);
	}

	public void setMaximumScale(float maximumScale) {
		maxScale = maximumScale;
		setScale(scale);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setOnSingleFlingListener(OnSingleFlingListener listener) {
		singleFlingListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always true, so the view keeps receiving every event of the gesture.
		return true;
	}
}

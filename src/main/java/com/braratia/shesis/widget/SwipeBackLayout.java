package com.braratia.shesis.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content; dragging from the left edge moves the content to the right and
 * closes the activity once it is dragged (or flung) far enough. canMove = false turns it off,
 * e.g. while the screen uses horizontal drags itself.
 */
public class SwipeBackLayout extends FrameLayout {

	/** Fraction of the width past which a released drag closes the activity. */
	private static final float CLOSE_FRACTION = 0.3f;

	public boolean canMove = true;

	private final ViewDragHelper dragHelper;
	private Activity activity;
	private View content;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/** Moves the activity's content into this layout; does nothing the second time. */
	public void attachToActivity(Activity activity) {
		if (this.activity != null) {
			return;
		}
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		content = decorChild;
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canMove || content == null) {
			return super.onInterceptTouchEvent(ev);
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canMove || content == null) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			if (canMove && content != null) {
				dragHelper.captureChildView(content, pointerId);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			boolean close = releasedChild.getLeft() > getWidth() * CLOSE_FRACTION
					|| xvel > dragHelper.getMinVelocity() * 10;
			dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
			invalidate();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (left >= getWidth() && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}
	}
}

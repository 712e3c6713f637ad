/*
 * Pages through its adapter on a timer: startAutoScroll posts a task on the main-thread handler,
 * and each run calls scrollOnce then reposts itself after interval until stopAutoScroll removes
 * it. dispatchTouchEvent pauses the timer on a touch down and restarts it on up or cancel. The
 * setters only store values that the next scroll or touch reads.
 */
package com.braratia.shesis.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns its pages by itself every interval (SlidingSwitcherView's pager). At the
 * last page (or first, going left) it goes round when cycling, else stops; touching it pauses the
 * scrolling when asked to.
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private long interval = 1500;
	private int direction = RIGHT;
	private boolean isCycle = true;
	private boolean isStopScrollWhenTouch = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isBorderAnimation = true;
	private boolean isAutoScroll = false;
	private boolean isStopByTouch = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reschedules itself after every page turn, so once started the timer keeps running until
	 * stopAutoScroll removes it.
	 */
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			sendScrollMessage(interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public void startAutoScroll() {
		startAutoScroll((int) interval);
	}

	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void sendScrollMessage(long delay) {
		// Removing first keeps at most one pending task, so calling start twice never makes pages
		// turn faster.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, delay);
	}

	/** Moves one page in the direction; at a border goes round when cycling. */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) return;
		// With 3 pages at index 2 going RIGHT, next is 3, equal to count, so a cycling pager jumps
		// to 0; going LEFT from 0 gives -1 and jumps to 2.
		int next = direction == LEFT ? getCurrentItem() - 1 : getCurrentItem() + 1;
		if (next < 0) {
			if (isCycle) setCurrentItem(count - 1, isBorderAnimation);
		} else if (next == count) {
			// Without cycling nothing moves at an end, but the task still reposts itself and
			// retries each interval.
			if (isCycle) setCurrentItem(0, isBorderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isStopScrollWhenTouch) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isAutoScroll) {
				// Only a pause caused by a touch is remembered, so lifting the finger never
				// restarts a pager stopped by code.
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((ev.getActionMasked() == MotionEvent.ACTION_UP
					|| ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getParent() != null) {
			// Only the to-parent mode acts here, asking the parent not to take this touch; the
			// other two modes behave alike.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setStopScrollWhenTouch(boolean isStopScrollWhenTouch) {
		this.isStopScrollWhenTouch = isStopScrollWhenTouch;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}
}

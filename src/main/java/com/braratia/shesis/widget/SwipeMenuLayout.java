/*
 * A horizontal swipe menu. The content row sits at x 0, and the menu children are placed beside
 * it, past its right edge for left swipe or before x 0 otherwise. Opening and closing change only
 * this layout's scrollX, which stays between 0 and menuWidth for left swipe and between -menuWidth
 * and 0 for right swipe. Interception decides when a drag begins, onTouchEvent follows the finger,
 * and smoothTo animates to the final position.
 */
package com.braratia.shesis.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose other children are a menu (e.g. a
 * delete button) laid out beside it. A horizontal drag slides the content aside to show the menu
 * (to the left with setLeftSwipe(true), the default, else to the right); let go past half the
 * menu's width it opens, otherwise it closes. With setIos(true) an open row is closed by a tap on
 * its content instead of the tap going through.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private boolean ios = true;
    private boolean leftSwipe = true;
    /**
     * The sum of the widths of the visible menu children, worked out again on every measure pass.
     */
    private int menuWidth;
    /**
     * downX and downY mark where the gesture began, for the slop and direction test; lastX is the
     * previous finger x, used to apply each move step.
     */
    private float downX, downY, lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    /** Closes the menu at once, without animation. */
    public void quickClose() {
        // The animation is cancelled first so it cannot scroll the row open again after the snap
        // to 0.
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }

    private boolean isOpen() {
        // Any nonzero scroll counts as open, including a row that is only partly slid or still
        // animating.
        return getScrollX() != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        menuWidth = 0;
        // Only child 0 sets this layout's size; if it is GONE, width and height stay 0.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Menu children take their natural width and are forced to the content's height, so
            // the buttons fill the row from top to bottom.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += child.getMeasuredWidth();
        }
        // resolveSize keeps the content's size unless the parent's spec limits it or fixes it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // left walks to the right from the content's right edge for left swipe; right walks to the
        // left from 0, so in the other mode the menu sits at negative x and shows when scrollX is
        // negative.
        int left = 0;
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (i == 0) {
                child.layout(0, 0, w, child.getMeasuredHeight());
                left = w;
            } else if (leftSwipe) {
                child.layout(left, 0, left + w, child.getMeasuredHeight());
                left += w;
            } else {
                // In right-swipe mode each later menu child is placed further to the left of the
                // one before it.
                child.layout(right - w, 0, right, child.getMeasuredHeight());
                right -= w;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The gesture is claimed only when it has passed the slop and is more horizontal
                // than vertical, so vertical scrolls still reach the parent list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // This stops the parent list from taking the gesture back in the middle of the
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            // The x test picks the visible content area: left of the menu strip for left swipe,
            // right of it for right swipe.
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row only closes it.
                if (ios && isOpen() && (leftSwipe ? ev.getX() < getWidth() - menuWidth : ev.getX() >= menuWidth)) {
                    smoothTo(0);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the later events of the gesture coming here when no
                // child took the touch.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX. For example, with scrollX 50, lastX 300 and
                // x 260, scroll becomes 90, and it is then clamped to between 0 and menuWidth for
                // left swipe. When the drag was claimed by interception, lastX still equals downX,
                // so the first step also covers the slop distance.
                int scroll = (int) (getScrollX() + lastX - ev.getX());
                lastX = ev.getX();
                int min = leftSwipe ? 0 : -menuWidth;
                int max = leftSwipe ? menuWidth : 0;
                scrollTo(Math.max(min, Math.min(max, scroll)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The snap point is half the menu's width, using integer division; with menuWidth
                // 201 the row opens only past 100 px.
                boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                smoothTo(open ? (leftSwipe ? menuWidth : -menuWidth) : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        // The previous animation is cancelled so two animators never write scrollX at once; this
        // one moves scrollX from its current value to x over 200 ms.
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}

/*
 * Draws a five-row picker centred on currentItem and turns vertical drags into whole-item steps.
 * setCurrentItem is the one path that changes the selection: it ignores out-of-range or unchanged
 * indices, tells the changed listeners the old and new index, then redraws. The row height is
 * twice the text size, so onMeasure, onDraw and the drag math all scale with the 16sp paint. The
 * scroll listeners hear about each press and each release or cancel.
 */
package com.braratia.shesis.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker wheel: shows the adapter's items around the current one (drawn darker) and
 * moves one item per item height dragged; tells the changed listeners of each new current item
 * and the scroll listeners when a drag starts and ends.
 */
public class WheelView extends View {

    /**
     * The count is odd, so the current item sits on the middle row with VISIBLE_ITEMS / 2 = 2 rows
     * above it and 2 below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    /**
     * Drag distance not yet turned into steps; the remainder carries over between move events.
     */
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        // Scaled pixels follow the user's font-size setting as well as the screen density.
        itemPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Out-of-range indices are ignored rather than clamped, so a drag past either end leaves
        // the wheel on its first or last item.
        if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float itemHeight() {
        // E.g. a 16sp paint at scaledDensity 2 gives 32px text and 64px rows, so onMeasure asks
        // for 320px plus padding.
        return itemPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        // offset runs from -2 to 2; rows that fall outside the adapter's range are left blank.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            itemPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // far enough to centre the glyphs on the row's middle line.
            float y = centerY + offset * h - (itemPaint.descent() + itemPaint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here, including on ACTION_DOWN, means the view receives none of the
        // gesture's later events.
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                // Claiming ACTION_DOWN is what lets the view receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging upward lowers y, which makes dragged positive and moves the wheel to
                // later items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero, so a partial item in either direction keeps
                // accumulating; e.g. 150px dragged with 64px rows gives 2 steps and leaves 22px.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    // The used distance is removed whether or not setCurrentItem accepts the new
                    // index.
                    dragged -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

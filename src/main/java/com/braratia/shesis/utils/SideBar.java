/*
 * Stacks the letters evenly over the view's height and turns a touch's vertical position into a
 * letter index. choose holds the highlighted index, shared by drawing and touch handling. A touch
 * sets it and the lift or cancel clears it. The listener is called only when the index changes to
 * a valid letter.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z letter column beside the province and school lists: touching a letter reports it to the listener.
 */
public class SideBar extends View {
    /**
     * 27 slots, the 26 letters and then "#". Both drawing and touch divide the height by this
     * length, so they stay in step.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, so the remainder is left empty at the bottom. For example, a height of
        // 540 gives 20 px slots and 14 px text.
        int single = height / LETTERS.length;
        // The floor of 1 keeps the text size positive when the view is shorter than 27 px.
        paint.setTextSize(Math.max(single * 0.7f, 1f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x69, 0x69, 0xff) : Color.rgb(0x66, 0x66, 0x66));
            // Centres each letter by its own measured width.
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i: with 20 px slots, "D" (i = 3) is drawn at
            // y = 80.
            canvas.drawText(LETTERS[i], x, single * i + single, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales y to an index. With a height of 540, y = 100 gives 100 / 540 × 27 = 5, which is
        // "F". A zero height maps every touch to 0. The int cast rounds toward zero, so a point
        // just above the top also becomes 0.
        int c = getHeight() <= 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling only clears the highlight; the listener is not called.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
        }
        invalidate();
        // Returning true keeps the whole gesture for this view.
        return true;
    }
}

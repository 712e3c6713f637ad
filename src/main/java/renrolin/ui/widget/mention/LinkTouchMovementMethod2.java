/*
 * Tracks one pressed TouchableSpan through a touch sequence. On down it finds the span under the
 * finger, marks it pressed and selects its text. A move off that span clears the press and the
 * selection. Up clicks the span, and any other action also clears the state. getPressedSpan maps
 * the touch point to a text offset.
 */
package renrolin.ui.widget.mention;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理 TouchableSpan 的按下、移出和点击
 */
public class LinkTouchMovementMethod2 extends LinkMovementMethod {
    private TouchableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        // This starts true if a span is still pressed from an earlier event, so the moves and up
        // of a span gesture are consumed. A down on plain text returns false, leaving the touch to
        // the view's own click handling.
        boolean handled = mPressedSpan != null;
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan));
                handled = true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                // Only a real up clicks the span; a cancel just releases it.
                if (action == MotionEvent.ACTION_UP) {
                    mPressedSpan.onClick(textView);
                }
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        return handled;
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        if (textView.getLayout() == null) {
            return null;
        }
        // Moves the touch from view coordinates to layout coordinates by removing the padding and
        // adding the scroll.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = textView.getLayout().getLineForVertical(y);
        // Without this check, a touch past the end of a short line would map to the line's last
        // offset and could hit a span ending there.
        if (x > textView.getLayout().getLineWidth(line)) {
            return null;
        }
        int off = textView.getLayout().getOffsetForHorizontal(line, x);
        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
        return link.length > 0 ? link[0] : null;
    }
}

/*
 * Static helpers that read widths, edges, paddings and margins of views. A null view measures 0,
 * so callers can pass a missing neighbouring tab without checks. Margins are also 0 when the
 * layout params are not MarginLayoutParams. Start and end follow the view's layout direction
 * through ViewCompat.
 */
package renrolin.ui.widget.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * View measurements used by the tab layouts; a null view measures 0.
 */
final class Utils {

    private Utils() {
    }

    static int getMeasuredWidth(View v) {
        return v == null ? 0 : v.getMeasuredWidth();
    }

    static int getWidth(View v) {
        return v == null ? 0 : v.getWidth();
    }

    /**
     * Width plus left and right margins, for example 200 + 8 + 8 = 216.
     */
    static int getWidthWithMargin(View v) {
        return getWidth(v) + getMarginHorizontally(v);
    }

    /**
     * The edge the layout starts from: left in LTR, right in RTL.
     */
    static int getStart(View v) {
        if (v == null) {
            return 0;
        }
        return isLayoutRtl(v) ? v.getRight() : v.getLeft();
    }

    static int getEnd(View v) {
        if (v == null) {
            return 0;
        }
        return isLayoutRtl(v) ? v.getLeft() : v.getRight();
    }

    static int getPaddingStart(View v) {
        return v == null ? 0 : ViewCompat.getPaddingStart(v);
    }

    static int getPaddingEnd(View v) {
        return v == null ? 0 : ViewCompat.getPaddingEnd(v);
    }

    /**
     * Left plus right padding, the same in either layout direction.
     */
    static int getPaddingHorizontally(View v) {
        return v == null ? 0 : v.getPaddingLeft() + v.getPaddingRight();
    }

    static int getMarginStart(View v) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).getMarginStart();
    }

    static int getMarginEnd(View v) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).getMarginEnd();
    }

    /**
     * Absolute left and right margins summed, unlike getMarginStart and getMarginEnd, which follow
     * layout direction.
     */
    static int getMarginHorizontally(View v) {
        if (v == null || !(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    static boolean isLayoutRtl(View v) {
        return ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}

package renrolin.ui.widget.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of page dots under the emoji pages: one dot per page, the current page's dot dark and
 * the others light.
 */
public class EmojiIndicatorView extends LinearLayout {

    private static final int COLOR_ON = Color.parseColor("#666666");
    private static final int COLOR_OFF = Color.parseColor("#D8D8D8");

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Lays out count dots, the first one selected.
     */
    public void initIndicator(int count) {
        removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = dp(4);
            dot.setLayoutParams(params);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == 0 ? COLOR_ON : COLOR_OFF);
            dot.setBackground(shape);
            addView(dot);
        }
    }

    /**
     * Moves the selection from the dot of page startPosition to that of page nextPosition.
     */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        setDot(startPosition, COLOR_OFF);
        setDot(nextPosition, COLOR_ON);
    }

    private void setDot(int position, int color) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        ((GradientDrawable) getChildAt(position).getBackground()).setColor(color);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

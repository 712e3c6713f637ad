/*
 * Draws the view's text itself, centred horizontally and filled with a vertical two-colour
 * gradient that runs from the top edge to the measured height.
 */
package renrolin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * 带渐变色的TextView
 */

public class GradientTextView extends EmojiconTextView {
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private int mViewHeight = 0;
    private Rect mTextBound = new Rect();
    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewHeight = this.getMeasuredHeight();
        mPaint = getPaint();
        String text = this.getText().toString();
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        // The gradient is rebuilt on every draw so it always spans the current measured height;
        // CLAMP extends the end colours beyond it.
        mLinearGradient = new LinearGradient(0, 0, 0, mViewHeight, new int[]{
                0xFFCAA467,
                0xFFE0C99A},
                null, Shader.TileMode.CLAMP);
        mPaint.setShader(mLinearGradient);
        // The parent's onDraw is not called, so this is the only drawing. The position uses
        // integer division: a width of 200 with text 80 wide gives x = 60, and a height of 50 with
        // text 20 high gives baseline y = 35.
        canvas.drawText(text, this.getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }
}

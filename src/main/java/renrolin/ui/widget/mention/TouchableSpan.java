/*
 * Subclasses supply onClick. The text colour follows the pressed flag, and the underline is set
 * from the constructor.
 */
package renrolin.ui.widget.mention;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字片段，按下时换色；由 LinkTouchMovementMethod2 设置按下状态。
 */
public abstract class TouchableSpan extends ClickableSpan {
    private boolean mIsPressed;
    private final int mNormalTextColor;
    private final int mPressedTextColor;
    private final boolean mIsUnderline;

    public TouchableSpan(int normalTextColor, int pressedTextColor, boolean isUnderline) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mIsUnderline = isUnderline;
    }

    /**
     * Sets only the flag; the new colour appears when the text is drawn again.
     */
    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // Clears any background highlight and uses the constructor's underline choice in place of
        // ClickableSpan's own style.
        ds.bgColor = Color.TRANSPARENT;
        ds.setUnderlineText(mIsUnderline);
    }
}

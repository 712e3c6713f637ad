/*
 * Lays out the tab views in a horizontal LinearLayout and paints all decoration itself. Its look
 * is read once from the same attribute set as SmartTabLayout; afterwards the owning layout only
 * pushes position updates and colour or interpolator changes, each of which invalidates.
 * Decoration is painted in onDraw, behind the tabs, or after dispatchDraw, over them, chosen by
 * drawDecorationAfterTab. Within that pass indicatorInFront decides whether lines and dividers go
 * before or after the indicator. Colours come from a custom TabColorizer if one is set, else from
 * a default one that cycles through colour arrays.
 */
package renrolin.ui.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.braratia.shesis.R;

/**
 * The row of tab views inside SmartTabLayout / NoPagerSmartTabLayout. It draws the under- and
 * overline, the dividers between tabs and the selection indicator, which follows
 * onViewPagerPageChanged(position, offset) from the selected tab towards the next one.
 */
class SmartTabStrip extends LinearLayout {

    /**
     * Integer values of the indicator gravity attribute.
     */
    private static final int GRAVITY_BOTTOM = 0;
    private static final int GRAVITY_TOP = 1;
    private static final int GRAVITY_CENTER = 2;
    /**
     * Indicator width meaning the indicator spans the tab's own edges instead of a fixed width.
     */
    private static final int AUTO_WIDTH = -1;

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;
    private static final int DEFAULT_LINE_COLOR = 0x26000000;
    private static final int DEFAULT_DIVIDER_COLOR = 0x20000000;

    private final int underlineThickness;
    private final int overlineThickness;
    private final int dividerThickness;
    /**
     * Indicator height in pixels before the interpolator's thickness factor is applied.
     */
    private final float indicatorThickness;
    private final float indicatorCornerRadius;
    /**
     * Fixed indicator width in pixels, centred on the tab span, or AUTO_WIDTH.
     */
    private final int indicatorWidth;
    private final int indicatorGravity;
    private final boolean indicatorInFront;
    /**
     * Only applies with AUTO_WIDTH: the indicator then spans the tab minus its left and right
     * padding.
     */
    private final boolean indicatorWithoutPadding;
    private final boolean indicatorAlwaysInCenter;
    private final boolean drawDecorationAfterTab;

    private final Paint underlinePaint = new Paint();
    private final Paint overlinePaint = new Paint();
    private final Paint dividerPaint = new Paint();
    /**
     * Only the indicator paint is anti-aliased; its edges land on fractional positions while
     * moving and may be rounded.
     */
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every indicator draw, so drawing allocates no rectangle.
     */
    private final RectF indicatorRect = new RectF();

    private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();
    private SmartTabLayout.TabColorizer customTabColorizer;
    private SmartTabIndicationInterpolator indicationInterpolator;

    /**
     * Position and offset set only by onViewPagerPageChanged and read when drawing.
     */
    private int lastPosition;
    private float selectionOffset;

    SmartTabStrip(Context context, AttributeSet attrs) {
        // The attributes are read below for decoration only and are not passed to LinearLayout, so
        // the strip takes none of the XML view attributes.
        super(context);
        // ViewGroups skip onDraw by default; without this the decoration behind the tabs would
        // never be painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout);
        boolean alwaysInCenter = a.getBoolean(R.styleable.SmartTabLayout_stl_indicatorAlwaysInCenter, false);
        boolean withoutPadding = a.getBoolean(R.styleable.SmartTabLayout_stl_indicatorWithoutPadding, false);
        boolean inFront = a.getBoolean(R.styleable.SmartTabLayout_stl_indicatorInFront, false);
        // The stretching SMART motion is the default.
        int interpolation = a.getInt(R.styleable.SmartTabLayout_stl_indicatorInterpolation, SmartTabIndicationInterpolator.ID_SMART);
        int gravity = a.getInt(R.styleable.SmartTabLayout_stl_indicatorGravity, GRAVITY_BOTTOM);
        int indicatorColor = a.getColor(R.styleable.SmartTabLayout_stl_indicatorColor, DEFAULT_INDICATOR_COLOR);
        int indicatorColorsId = a.getResourceId(R.styleable.SmartTabLayout_stl_indicatorColors, -1);
        // Default thickness of 8dp, for example 16 pixels at density 2.
        int thickness = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_indicatorThickness, (int) (8 * density));
        int width = a.getLayoutDimension(R.styleable.SmartTabLayout_stl_indicatorWidth, AUTO_WIDTH);
        float cornerRadius = a.getDimension(R.styleable.SmartTabLayout_stl_indicatorCornerRadius, 0f);
        int overlineColor = a.getColor(R.styleable.SmartTabLayout_stl_overlineColor, DEFAULT_LINE_COLOR);
        int overline = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_overlineThickness, 0);
        int underlineColor = a.getColor(R.styleable.SmartTabLayout_stl_underlineColor, DEFAULT_LINE_COLOR);
        int underline = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_underlineThickness, (int) (2 * density));
        int dividerColor = a.getColor(R.styleable.SmartTabLayout_stl_dividerColor, DEFAULT_DIVIDER_COLOR);
        int dividerColorsId = a.getResourceId(R.styleable.SmartTabLayout_stl_dividerColors, -1);
        // Default divider of 1dp truncated to whole pixels, for example 1 at density 1.5.
        int divider = a.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_dividerThickness, (int) density);
        boolean decorationAfterTab = a.getBoolean(R.styleable.SmartTabLayout_stl_drawDecorationAfterTab, false);
        a.recycle();

        // A colour array resource, when given, replaces the single colour attribute.
        int[] indicatorColors = indicatorColorsId == -1 ? new int[]{indicatorColor}
                : getResources().getIntArray(indicatorColorsId);
        int[] dividerColors = dividerColorsId == -1 ? new int[]{dividerColor}
                : getResources().getIntArray(dividerColorsId);

        defaultTabColorizer.setIndicatorColors(indicatorColors);
        defaultTabColorizer.setDividerColors(dividerColors);

        this.underlineThickness = underline;
        this.overlineThickness = overline;
        this.dividerThickness = divider;
        this.indicatorThickness = thickness;
        this.indicatorCornerRadius = cornerRadius;
        this.indicatorWidth = width;
        this.indicatorGravity = gravity;
        this.indicatorInFront = inFront;
        this.indicatorWithoutPadding = withoutPadding;
        this.indicatorAlwaysInCenter = alwaysInCenter;
        this.drawDecorationAfterTab = decorationAfterTab;
        this.indicationInterpolator = SmartTabIndicationInterpolator.of(interpolation);

        underlinePaint.setColor(underlineColor);
        overlinePaint.setColor(overlineColor);
        // Divider colour is set per divider in drawDividers; only the stroke width is fixed here.
        dividerPaint.setStrokeWidth(divider);
    }

    void setIndicationInterpolator(SmartTabIndicationInterpolator interpolator) {
        indicationInterpolator = interpolator;
        invalidate();
    }

    void setCustomTabColorizer(SmartTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clearing the custom colorizer makes these colours take effect; the divider colours of the
     * default colorizer are kept.
     */
    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    /**
     * A custom colorizer, when present, replaces both indicator and divider colours.
     */
    SmartTabLayout.TabColorizer getTabColorizer() {
        return customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
    }

    /**
     * The indicator sits on tab {@code position}, moved {@code positionOffset} of the way to the
     * next tab (offsets above 1 span several tabs).
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        lastPosition = position;
        selectionOffset = positionOffset;
        // Only the next draw uses the new values.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawDecorationAfterTab) {
            drawDecoration(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so decoration painted after them covers the tabs.
        super.dispatchDraw(canvas);
        if (drawDecorationAfterTab) {
            drawDecoration(canvas);
        }
    }

    /**
     * Draws lines and dividers on one side of the indicator. The indicator goes from the tab at
     * lastPosition plus the whole part of the offset towards the next tab by the fractional part,
     * with both tab indices clamped to the last tab.
     */
    private void drawDecoration(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        final int tabCount = getChildCount();
        final SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();

        if (indicatorInFront) {
            drawLines(canvas, width, height);
            drawDividers(canvas, height, tabCount, tabColorizer);
        }

        // Skips the indicator while there are no tabs or the stored position is past the last tab.
        if (tabCount > 0 && lastPosition < tabCount) {
            // Example: position 1 with offset 2.25 gives whole 2 and fraction 0.25, so it moves
            // from tab 3 a quarter of the way to tab 4. With only 4 tabs both indices clamp to 3
            // and it stays on tab 3.
            int whole = (int) Math.floor(selectionOffset);
            float fraction = selectionOffset - whole;
            int fromIndex = Math.min(lastPosition + whole, tabCount - 1);
            int toIndex = Math.min(fromIndex + 1, tabCount - 1);
            View fromTab = getChildAt(fromIndex);
            View toTab = getChildAt(toIndex);

            float left = edgeStart(fromTab);
            float right = edgeEnd(fromTab);
            int color = tabColorizer.getIndicatorColor(fromIndex);
            // Each edge blends by its own interpolated fraction. With SMART at 0.25, moving from
            // span 0..100 to 100..300, the left edge gets 0.0625 and lands at 6.25, and the right
            // edge gets 0.5 and lands at 200.
            if (fraction > 0f && toIndex != fromIndex) {
                float leftOffset = indicationInterpolator.getLeftEdge(fraction);
                float rightOffset = indicationInterpolator.getRightEdge(fraction);
                left = leftOffset * edgeStart(toTab) + (1f - leftOffset) * left;
                right = rightOffset * edgeEnd(toTab) + (1f - rightOffset) * right;
                int nextColor = tabColorizer.getIndicatorColor(toIndex);
                if (color != nextColor) {
                    // Colour follows the raw fraction, not the edge curves; the blend is fully
                    // opaque because only red, green and blue are mixed.
                    color = blendColors(nextColor, color, fraction);
                }
            }
            // The thickness factor is 1 unless an interpolator overrides getThickness.
            float thickness = indicatorThickness * indicationInterpolator.getThickness(fraction);
            drawIndicator(canvas, left, right, height, thickness, color);
        }

        if (!indicatorInFront) {
            drawLines(canvas, width, height);
            drawDividers(canvas, height, tabCount, tabColorizer);
        }
    }

    /**
     * Start edge of a tab in strip coordinates, moved inside the left padding only in auto-width
     * mode with padding excluded.
     */
    private float edgeStart(View tab) {
        float start = tab.getLeft();
        if (indicatorWidth == AUTO_WIDTH && indicatorWithoutPadding) {
            start += tab.getPaddingLeft();
        }
        return start;
    }

    private float edgeEnd(View tab) {
        float end = tab.getRight();
        if (indicatorWidth == AUTO_WIDTH && indicatorWithoutPadding) {
            end -= tab.getPaddingRight();
        }
        return end;
    }

    private void drawIndicator(Canvas canvas, float left, float right, int height, float thickness, int color) {
        // Nothing is drawn for zero thickness or an empty or reversed span.
        if (thickness <= 0 || right <= left) {
            return;
        }
        // A fixed width replaces the span but keeps its centre: span 100..300 with width 40 gives
        // 180..220.
        if (indicatorWidth != AUTO_WIDTH) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        float top;
        // Gravity values other than top or centre place the indicator at the bottom.
        switch (indicatorGravity) {
            case GRAVITY_TOP:
                top = 0;
                break;
            case GRAVITY_CENTER:
                top = (height - thickness) / 2f;
                break;
            case GRAVITY_BOTTOM:
            default:
                top = height - thickness;
                break;
        }
        indicatorPaint.setColor(color);
        indicatorRect.set(left, top, right, top + thickness);
        if (indicatorCornerRadius > 0f) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
    }

    /**
     * The overline runs along the top and the underline along the bottom, both across the full
     * strip width; zero thickness skips either.
     */
    private void drawLines(Canvas canvas, int width, int height) {
        if (overlineThickness > 0) {
            canvas.drawRect(0, 0, width, overlineThickness, overlinePaint);
        }
        if (underlineThickness > 0) {
            canvas.drawRect(0, height - underlineThickness, width, height, underlinePaint);
        }
    }

    private void drawDividers(Canvas canvas, int height, int tabCount, SmartTabLayout.TabColorizer tabColorizer) {
        if (dividerThickness <= 0) {
            return;
        }
        // Dividers are half the strip height and centred: height 48 gives 24 pixels starting at
        // 12, drawn at the right edge of each tab except the last.
        int dividerHeight = height / 2;
        int top = (height - dividerHeight) / 2;
        for (int i = 0; i < tabCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, dividerPaint);
        }
    }

    /**
     * Mixes two colours: ratio 1 gives color1, 0 gives color2.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Example: ratio 0.25 with red 200 in color1 and 0 in color2 gives red 50; fractional
        // channels are truncated.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Cycles through its colour arrays by position modulo length: with 2 colours, position 3 takes
     * the second.
     */
    private static class SimpleTabColorizer implements SmartTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}

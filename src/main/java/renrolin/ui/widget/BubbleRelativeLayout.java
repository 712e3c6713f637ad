/*
 * Lays out children like a RelativeLayout but paints its own background: a rounded rectangle with
 * a triangular arrow on one side, in a fill color with an optional stroke. init reads the styled
 * attributes, sizes the arrow, builds it once as a left-pointing path and pads the arrow's side so
 * children sit inside the body. onDraw rebuilds the body each frame, adds the arrow moved by a
 * matrix to its side and offset, and with a stroke set paints the shape in the stroke color before
 * a shrunken fill copy.
 */
package renrolin.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;

/**
 * description: 显示气泡指示箭头的Rl
 */
public class BubbleRelativeLayout extends RelativeLayout {
    /**
     * Orientation codes 0 to 4 in the order top, bottom, left, right, none; the
     * bubble_indicator_orientation attribute is read as a plain int and compared against these.
     */
    private final int TOP = 0;
    private final int BOTTOM = TOP + 1;
    private final int LEFT = BOTTOM + 1;
    private final int RIGHT = LEFT + 1;
    private final int NONE = RIGHT + 1;
    private final int DEFAULT_BG_COLOR = 0xff00a4ff;
    private Paint mStrokePaint;
    private Paint mFillPaint;
    private final Path mPath;
    private final Path mBubbleLegPrototype;
    private int indicatorHeight;
    private int minOffset;
    private int mBubbleOrientation;
    private int mBubbleIndicatorOffset;
    private int topPadding,bottomPadding,leftPadding,rightPadding;
    private int bgColor = DEFAULT_BG_COLOR;
    private boolean indicatorCenter = false;
    private int strokeWidth = 0;
    private int strokeColor = 0;
    private boolean showStroke = false;
    private int corner_radius;
    private float indicatorWidth;



    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStrokePaint = new Paint(Paint.DITHER_FLAG);
        mFillPaint = new Paint(Paint.DITHER_FLAG);
        mPath = new Path();
        mBubbleLegPrototype = new Path();
        mBubbleOrientation = LEFT;
        topPadding=0;
        leftPadding=0;
        bottomPadding=0;
        rightPadding=0;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Defaults before attributes: 5dp arrow depth, corner radius and minimum offset, and a
        // 10dp offset.
        corner_radius = indicatorHeight = minOffset = dip2px(5);
        mBubbleIndicatorOffset = dip2px(10);
        // Giving the layout a background, even a transparent one, lets it run onDraw; a ViewGroup
        // without one skips drawing itself.
        setBackgroundColor(Color.TRANSPARENT);
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleRelativeLayout);
            try {
                indicatorHeight = a.getDimensionPixelSize(R.styleable.BubbleRelativeLayout_bubble_indicator_height, indicatorHeight);
                mBubbleIndicatorOffset = a.getDimensionPixelOffset(R.styleable.BubbleRelativeLayout_bubble_indicator_offset, mBubbleIndicatorOffset);
                bgColor = a.getColor(R.styleable.BubbleRelativeLayout_bubble_bgColor, DEFAULT_BG_COLOR);
                corner_radius = a.getDimensionPixelSize(R.styleable.BubbleRelativeLayout_bubble_corner_radius, corner_radius);
                mBubbleOrientation = a.getInt(R.styleable.BubbleRelativeLayout_bubble_indicator_orientation, LEFT);
                indicatorCenter = a.getBoolean(R.styleable.BubbleRelativeLayout_bubble_indicator_center, false);
                strokeWidth = a.getDimensionPixelOffset(R.styleable.BubbleRelativeLayout_bubble_stroke_width, 0);
                strokeColor = a.getColor(R.styleable.BubbleRelativeLayout_bubble_stroke_color, 0);
            } finally {
                if (null != a) {
                    a.recycle();
                }
            }
        }
        //小箭头宽度正三角型
        indicatorWidth = getTriangleLength();
        //是否显示边线
        showStroke = strokeWidth != 0;
        //描边画笔
        mStrokePaint.setColor(strokeColor);
        // Both paints use FILL, so the stroke is not an outline: onDraw paints the whole shape in
        // the stroke color and covers it with a smaller fill copy.
        mStrokePaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setStrokeCap(Paint.Cap.BUTT);//butt 无笔帽，秃头 round 圆笔帽 square 正方向笔帽
        mStrokePaint.setAntiAlias(true);//抗锯齿
        mStrokePaint.setStrokeWidth(indicatorWidth);
        mStrokePaint.setStrokeJoin(Paint.Join.MITER);//拐角样式：：miter 尖角、 bevel 斜角、round 圆弧角；
        //填充画笔（与描边画笔相同，不同底色）
        mFillPaint = new Paint(mStrokePaint);
        mFillPaint.setColor(bgColor);
        //绘制小箭头
        if (mBubbleOrientation != NONE) {
            renderBubbleLegPrototype();
        }
        //让气泡背景放在正确的位置（边调整边线）
        topPadding = mBubbleOrientation == TOP ? indicatorHeight : 0;
        bottomPadding = mBubbleOrientation == BOTTOM ? indicatorHeight : 0;
        leftPadding = mBubbleOrientation == LEFT ? indicatorHeight : 0;
        rightPadding = mBubbleOrientation == RIGHT ? indicatorHeight : 0;
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

    }

    /***
     * 正三角型边长
     * @return
     */
    private float getTriangleLength() {
        // Side of an equilateral triangle from its height, 2h/sqrt(3): a 10px height gives about
        // 11.55px.
        return Double.valueOf(indicatorHeight * 2 / Math.sqrt(3)).floatValue();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置气泡的填充颜色
     *
     * @param bgColor
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        mFillPaint.setColor(bgColor);
        // postInvalidate schedules the redraw, so this may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 绘制小图标
     */
    private void renderBubbleLegPrototype() {
        // Tip at (0, indicatorWidth/2), base along x = indicatorHeight from y = 0 to
        // indicatorWidth; used unrotated for LEFT.
        mBubbleLegPrototype.moveTo(0, indicatorWidth / 2);
        mBubbleLegPrototype.lineTo(indicatorHeight, 0);
        mBubbleLegPrototype.lineTo(indicatorHeight, indicatorWidth);
        mBubbleLegPrototype.close();
    }


    private Matrix renderBubbleLegMatrix(float w, float h) {
        // The offset along the edge never drops below minOffset.
        float actualOffset = Math.max(mBubbleIndicatorOffset, minOffset);
        float tx = 0, ty = 0;
        Matrix matrix = new Matrix();
        switch (mBubbleOrientation) {
            case TOP:
                // Rotating 90 degrees maps the base into negative x, so adding indicatorWidth
                // moves it back to span offset..offset+indicatorWidth with the tip at y = 0.
                tx = (indicatorCenter ? (w - indicatorWidth) / 2 : Math.min(actualOffset, w - indicatorWidth)) + indicatorWidth;
                ty = 0;
                matrix.postRotate(90);
                break;
            case BOTTOM:
                // Rotating 270 degrees leaves the arrow at x 0..indicatorWidth with the tip at y =
                // 0 and the base above it; ty = h moves the tip to the bottom edge.
                tx = indicatorCenter ? (w - indicatorWidth) / 2 : Math.min(actualOffset, w - indicatorWidth);
                ty = h;
                matrix.postRotate(270);
                break;
            case LEFT:
                tx = 0;
                // Centered, or at the offset capped so the arrow ends at the edge: h = 30, offset
                // 40, width 11.55 gives ty = 18.45.
                ty = indicatorCenter ? (h - indicatorWidth) / 2 : Math.min(actualOffset, h - indicatorWidth);
                break;
            case RIGHT:
                tx = w;
                // 180 degrees flips the arrow into negative x and y; tx = w puts the tip on the
                // right edge and the added indicatorWidth brings y back into range.
                ty = (indicatorCenter ? (h - indicatorWidth) / 2 : Math.min(actualOffset, h - indicatorWidth)) + indicatorWidth;
                matrix.postRotate(180);
                break;
            default:
                tx = 0;
                ty = Math.min(actualOffset, h - indicatorWidth);
                break;
        }
        matrix.postTranslate(tx, ty);//位移
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float canvasWidth = canvas.getWidth();
        float canvasHeight = canvas.getHeight();

        mPath.rewind();
        //创建主路径_矩形
        mPath.addRoundRect(new RectF(leftPadding, topPadding, canvasWidth - rightPadding, canvasHeight - bottomPadding), corner_radius, corner_radius, Path.Direction.CW);
        if (mBubbleOrientation != NONE) {
            mPath.addPath(mBubbleLegPrototype, renderBubbleLegMatrix(canvasWidth, canvasHeight));//添加小箭头_矩阵
        }
        if (showStroke) {
            canvas.drawPath(mPath, mStrokePaint);
            // Scales about the center so the fill is strokeWidth smaller in each direction: width
            // 200, stroke 4 gives sx 0.98 and a fill spanning 2..198, a 2px band on each side.
            float sx = (canvasWidth - strokeWidth) / canvasWidth;
            float sy = (canvasHeight - strokeWidth) / canvasHeight;
            canvas.scale(sx, sy, canvasWidth / 2, canvasHeight / 2);
        }
        canvas.drawPath(mPath, mFillPaint);//绘制填充

    }

    public int dip2px(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5, cast to 14.
        return (int) (dipValue * scale + 0.5f);
    }

}

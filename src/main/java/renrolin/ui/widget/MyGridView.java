/*
 * A GridView that measures itself tall enough to show all its rows by replacing the height limit
 * with a very large AT_MOST bound.
 */
package renrolin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureSpec:规格说明书
        // widthMeasureSpec：宽度测量规格说明书
        // heightMeasureSpec:高度测量规格说明书

        // mode:模式
        // MeasureSpec.AT_MOST：最多模式

        // 上面两个东西告诉了测量规格和测量模式，可以在重新怎么调整
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

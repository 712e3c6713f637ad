/*
 * A LinearLayout that measures its height against a very large AT_MOST bound instead of the one it
 * is given, so it takes the full height its children need.
 */
package renrolin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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

/*
 * Contract for popup layouts shown by LayoutController. setVariable hands over context,
 * controller, container and arguments, and removeView(View) calls clearData.
 */
package com.braratia.shesis.controler;

import android.content.Context;
import android.widget.RelativeLayout;

public interface BaseLayoutInterface {
	public void setVariable(Context context, LayoutController layoutControler,RelativeLayout layoutView,Object... objs);

	public void clearData();

}

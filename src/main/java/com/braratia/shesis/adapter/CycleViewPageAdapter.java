/*
 * Supplies a ViewPager with an endless run of pages by reporting Integer.MAX_VALUE as the count
 * and mapping each position onto the view list by remainder. Views are never destroyed, so each
 * one is moved back into the container when it is requested.
 */
package com.braratia.shesis.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** 
 * 无限循环ViewPager适配器，不销毁视图.
 */
public class CycleViewPageAdapter extends BaseViewPagerAdapter {
	public CycleViewPageAdapter() {
		super();
	}

	public CycleViewPageAdapter(ArrayList<View> mDataList) {
		super(mDataList);
	}

	/** 
	 * 返回视图的数量，返回设置的最大值，保证越不出边界. 返回Integer.MAX_VALUE
	 */
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	/** 
	 * 不销毁视图
	 */
	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
	}

	/** 
	 * 创建视图，按位置对视图数量取余循环复用.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mListViews.size() == 0) {
			return null;
		}
		// Example: with 3 views, position 7 maps to 7 % 3 = 1, the second view.
		position = position % mListViews.size();
		View view = mListViews.get(position);

		// Android rejects adding a view that still has a parent, so it is removed from the
		// container first.
		if (view.getParent() != null) {
			container.removeView(view);
		}
		container.addView(view);
		return view;
	}

	/** 
	 * 判断视图是否与对象对应.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}

package com.braratia.shesis.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of ready views: one page per view, removed from the pager when it is
 * destroyed. Subclasses (CycleViewPageAdapter) share the list through mListViews.
 */
public class BaseViewPagerAdapter extends PagerAdapter {

	protected ArrayList<View> mListViews;

	public BaseViewPagerAdapter() {
		this(new ArrayList<View>());
	}

	public BaseViewPagerAdapter(ArrayList<View> mListViews) {
		this.mListViews = mListViews;
	}

	public List<View> getData() {
		return mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

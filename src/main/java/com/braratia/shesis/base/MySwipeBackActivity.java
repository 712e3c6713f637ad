package com.braratia.shesis.base;

import android.os.Bundle;

import com.braratia.shesis.widget.SwipeBackLayout;

/**
 * A screen the user can close by dragging it to the right from the left edge.
 */
public class MySwipeBackActivity extends BaseActivity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The content is laid out by now: wrap it.
		getSwipeBackLayout().attachToActivity(this);
	}

	/** Available from onCreate on; it holds the content once onPostCreate has run. */
	public SwipeBackLayout getSwipeBackLayout() {
		if (swipeBackLayout == null) {
			swipeBackLayout = new SwipeBackLayout(this);
		}
		return swipeBackLayout;
	}
}

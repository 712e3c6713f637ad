/*
 * Maps each RelativeLayoutEnum value to a layout resource and inflates a new view for it on every
 * call. No view is cached or shared between shows.
 */
package com.braratia.shesis.controler;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.braratia.shesis.R;
import com.braratia.shesis.widget.DistanceLayout;
import com.braratia.shesis.widget.SortLayout;

public class LayoutFactory {

	public enum RelativeLayoutEnum {
		LocationLayout, SortLayout
	}

	private LayoutInflater lInflater;

	/**
	 * @param context 必须是 Activity
	 */
	public LayoutFactory(Context context) {
		// Passing any other Context makes this cast throw ClassCastException.
		lInflater = (LayoutInflater) ((Activity) context)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public RelativeLayout getRelativeLayout(RelativeLayoutEnum rl) {
		switch (rl) {
		case LocationLayout:

			// The view is inflated with a null root, so layout params on the XML root are not
			// applied. The cast succeeds only if the resource's root element is that class.
			return (DistanceLayout) lInflater.inflate(R.layout.popupwindow_location, null);

		case SortLayout:
			return (SortLayout) lInflater.inflate(R.layout.popupwindow_sort, null);
		default:
			return null;
		}
	}
}

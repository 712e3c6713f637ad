/*
 * Gives MySwipeBackActivity subclasses the standard title bar from the layout named in
 * @InjectPLayer. Setters put text, images and a parsed color into the header views and return them
 * for further changes. parentClick sends the left header to onBackPressed and the right header to
 * onHeaderRightClick, which subclasses override. The dialog helpers show CustomDialog or
 * CustomItemDialog over this activity.
 */
package com.braratia.shesis.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.Defines;
import com.braratia.shesis.widget.CustomDialog;
import com.braratia.shesis.widget.CustomDialog.OnCustomDialogListener;
import com.braratia.shesis.widget.CustomItemDialog;

@InjectPLayer(R.layout.activity_base)
public class MyExtraActivity extends MySwipeBackActivity implements Defines {

	@InjectView
	private ViewGroup header_left, middle, header_right;
	@InjectView
	private TextView left_txt, middle_txt, right_txt, left_back;
	@InjectView
	private ImageView middle_img, right_img, left_img;

	public ImageView setLeft(int res) {
		left_img.setImageResource(res);
		return left_img;
	}

	@Override
	public void setTitle(CharSequence title) {
		middle_txt.setText(title);
	}

	@Override
	public void setTitleColor(int textColor) {
		middle_txt.setTextColor(textColor);
	}

	public ImageView setLogo(int res) {
		middle_img.setImageResource(res);
		return middle_img;
	}

	/**
	 * The CharSequence and int overloads of setRight write to different views, right_txt and
	 * right_img, so setting one leaves the other untouched.
	 */
	protected TextView setRight(CharSequence txt) {
		right_txt.setText(txt);
		return right_txt;
	}

	/**
	 * Takes a string such as "#3399FF". Color.parseColor throws IllegalArgumentException if it
	 * cannot parse the string.
	 */
	protected TextView setRightColor(String color) {
		right_txt.setTextColor(Color.parseColor(color));
		return right_txt;
	}

	protected ImageView setRight(int resId) {
		right_img.setImageResource(resId);
		return right_img;
	}

	/**
	 * Each call builds a new dialog and shows it at once. No reference is kept, so it cannot be
	 * dismissed from this class.
	 */
	protected void showDialog(String msg, OnCustomDialogListener listener) {
		new CustomDialog(this, msg, listener).show();
	}

	protected void showDialog(String msg, String left, String right,
			OnCustomDialogListener listener) {
		new CustomDialog(this, msg, left, right, listener).show();
	}

	protected void showItemDialog(Context context, String[] items,
			int layoutId, AdapterView.OnItemClickListener listener) {
		new CustomItemDialog(this, items, layoutId, listener).show();
	}

	@InjectMethod({ @InjectListener(ids = { R.id.header_left,
			R.id.header_right }, listeners = OnClick.class) })
	private void parentClick(View v) {
		// No fast-click check here, so each tap on these ids is dispatched.
		switch (v.getId()) {
		case R.id.header_left:
			onBackPressed();
			break;
		case R.id.header_right:
			onHeaderRightClick(v);
			break;

		default:
			break;
		}
	}

	protected void onHeaderRightClick(View v) {
	}

}

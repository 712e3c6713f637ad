/*
 * Builds a login-layout title bar on BaseActivity instead of MySwipeBackActivity, with the same
 * setters and dialog helpers as the other header bases. setLeftVis also records its flag in
 * leftVisiable, and parentClick reads that flag so a hidden left side no longer triggers
 * onBackPressed. Taps pass a fast-click guard before dispatch, and the right header goes to the
 * overridable onHeaderRightClick.
 */
package com.braratia.shesis.base;

import android.content.Context;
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
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.widget.CustomDialog;
import com.braratia.shesis.widget.CustomDialog.OnCustomDialogListener;
import com.braratia.shesis.widget.CustomItemDialog;

@InjectPLayer(R.layout.activity_base_login)
public class LoginBaseMainActivity extends BaseActivity implements Defines {

	@InjectView
	private ViewGroup header_left, middle, header_right;
	@InjectView
	private TextView left_txt, middle_txt, right_txt, left_back;
	@InjectView
	private ImageView middle_img, right_img, left_img;

	/**
	 * Starts true, so back navigation works before setLeftVis is ever called. Only setLeftVis
	 * changes it.
	 */
	private boolean leftVisiable = true;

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
	 * The flag is stored before any view call, and parentClick reads it on the next left-header
	 * tap. With false, left_txt keeps its current visibility.
	 */
	public void setLeftVis(boolean vis) {
		leftVisiable = vis;
		if (vis) {
			left_back.setVisibility(View.GONE);
			left_txt.setVisibility(View.GONE);
			left_img.setVisibility(View.VISIBLE);
		} else {
			left_back.setVisibility(View.GONE);
			left_img.setVisibility(View.GONE);
		}
	}

	protected TextView setRight(CharSequence txt) {
		right_txt.setText(txt);
		return right_txt;
	}

	protected ImageView setRight(int resId) {
		right_img.setImageResource(resId);
		return right_img;
	}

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

	@InjectMethod({ @InjectListener(ids = { R.id.header_left, R.id.header_right }, listeners = OnClick.class) })
	private void parentClick(View v) {
		// Clicks that NoFastClickUtils.isFastClick() flags are dropped here, before any hook or
		// back navigation.
		if(NoFastClickUtils.isFastClick())return;
		switch (v.getId()) {
		case R.id.header_left:
			// After setLeftVis(false), the left header still receives taps, but they end here
			// instead of closing the screen.
			if (leftVisiable) {
				onBackPressed();
			}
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

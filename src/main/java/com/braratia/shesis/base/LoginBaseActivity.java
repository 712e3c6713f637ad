/*
 * Provides the title bar for the login layout named in @InjectPLayer. Setters fill the title, logo
 * and right-side text or image. setLeftVis switches the left side between showing an image and
 * hiding it. parentClick sends the left header to onBackPressed and the right header to
 * onHeaderRightClick, an empty hook that subclasses override. The dialog helpers show CustomDialog
 * or CustomItemDialog over this activity.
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
import com.braratia.shesis.widget.CustomDialog;
import com.braratia.shesis.widget.CustomDialog.OnCustomDialogListener;
import com.braratia.shesis.widget.CustomItemDialog;

@InjectPLayer(R.layout.activity_base_login)
public class LoginBaseActivity extends MySwipeBackActivity implements Defines {

	@InjectView
	private ViewGroup header_left, middle, header_right;
	@InjectView
	private TextView left_txt, middle_txt, right_txt, left_back;
	@InjectView
	private ImageView middle_img,right_img, left_img;
	
public ImageView setLeft(int res){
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
	
	public ImageView setLogo(int res){
		middle_img.setImageResource(res);
		return  middle_img;
	}


	/**
	 * True hides left_back and left_txt and shows left_img. False hides left_back and left_img but
	 * leaves left_txt as it was. Only visibility changes, so a tap on header_left still calls
	 * onBackPressed either way.
	 */
	public void setLeftVis(boolean isVis){
		if (isVis) {
			left_back.setVisibility(View.GONE);
			left_txt.setVisibility(View.GONE);
			left_img.setVisibility(View.VISIBLE);
		}
		else{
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

	/**
	 * Every tap on these two ids is dispatched, with no fast-click check.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.header_left, R.id.header_right}, listeners = OnClick.class) })
	private void parentClick(View v) {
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

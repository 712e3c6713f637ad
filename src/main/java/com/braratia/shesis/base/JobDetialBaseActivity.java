/*
 * Gives subclasses a title bar with two right-side text slots, a right image and a check box
 * handed out through getCollectionBtn. Setters fill the views held by the @InjectView fields.
 * parentClick sends the left header to onBackPressed and both right headers to onHeaderRightClick,
 * which stays empty until a subclass overrides it. The dialog helpers show CustomDialog or
 * CustomItemDialog over this activity.
 */
package com.braratia.shesis.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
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

@InjectPLayer(R.layout.activity_base_job)
public class JobDetialBaseActivity extends MySwipeBackActivity implements Defines {

	@InjectView
	private ViewGroup header_left, middle, header_right,header_right_01;
	@InjectView
	private TextView left_txt, middle_txt, right_txt,right_txt_01, left_back;
	@InjectView
	private CheckBox right_check;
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

	protected TextView setRight(CharSequence txt) {
		right_txt.setText(txt);
		return right_txt;
	}
	
	/**
	 * Writes the second right slot. Taps on its header_right_01 container reach the same
	 * onHeaderRightClick as the first slot.
	 */
	protected TextView setRight_01(CharSequence txt) {
		right_txt_01.setText(txt);
		return right_txt_01;
	}

	protected ImageView setRight(int resId) {
		right_img.setImageResource(resId);
		return right_img;
	}

	
	/**
	 * Returns the check box itself. right_check is not among parentClick's ids, so any click
	 * listener for it must be set by the caller.
	 */
	public CheckBox getCollectionBtn(){
		return right_check;
		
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
	 * Every tap on these ids is dispatched, with no fast-click check as in ExtraPictureActivity.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.header_left, R.id.header_right, R.id.header_right_01}, listeners = OnClick.class) })
	private void parentClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			onBackPressed();
			break;
		// Both right headers share one hook, so compare v.getId() with R.id.header_right_01 to
		// tell them apart.
		case R.id.header_right_01:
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

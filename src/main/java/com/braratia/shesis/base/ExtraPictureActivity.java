/*
 * Gives subclasses a title bar taken from the layout named in @InjectPLayer, and the @InjectView
 * fields hold its header views. Setters write text, images and colors into those views.
 * parentClick first applies a fast-click guard, then routes taps to two overridable hooks, both
 * empty by default. The dialog helpers show CustomDialog or CustomItemDialog over this activity.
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
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.widget.CustomDialog;
import com.braratia.shesis.widget.CustomDialog.OnCustomDialogListener;
import com.braratia.shesis.widget.CustomItemDialog;

@InjectPLayer(R.layout.activity_base)
public class ExtraPictureActivity extends MySwipeBackActivity implements
        Defines {

	@InjectView
	private ViewGroup header_left, middle, header_right;
	@InjectView
	private TextView left_txt, middle_txt, right_txt, left_back, tv_from;
	@InjectView
	private ImageView middle_img,right_img, left_img;
	
/**
 * Each setter dereferences an injected view and returns it so callers can adjust it further.
 * Calling one before injection has filled the field throws NullPointerException.
 */
public ImageView setLeft(int res){
	left_img.setImageResource(res);
	return left_img;
}
	@Override
	public void setTitle(CharSequence title) {
		middle_txt.setText(title);
	}
	
	/**
	 * Sets the small secondary text and makes it visible. Nothing in this class hides it again.
	 */
	public void setMiddleSmall(String text){
		tv_from.setText(text);
		tv_from.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitleColor(int textColor) {
		middle_txt.setTextColor(textColor);
	}

	/**
	 * Trims the current right text, so a label of "  Save " comes back as "Save".
	 */
	protected String getRightString() {
		return right_txt.getText().toString().trim();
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
	 * Takes a string such as "#FF8800". Color.parseColor throws IllegalArgumentException for a
	 * string it cannot parse.
	 */
	protected TextView setRightColor(String color) {
		right_txt.setTextColor(Color.parseColor(color));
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

	@InjectMethod({ @InjectListener(ids = { R.id.header_left, R.id.header_right, R.id.right_img, R.id.right_txt}, listeners = OnClick.class) })
	private void parentClick(View v) {
		// A click that NoFastClickUtils.isFastClick() flags returns here before any hook runs.
		if(NoFastClickUtils.isFastClick())return;
		switch (v.getId()) {
		// The left header only calls onHeaderLeftClick. Unlike the other header bases, it does not
		// go back unless a subclass overrides that hook.
		case R.id.header_left:
			onHeaderLeftClick(v);
			break;
		// Three views share one hook, and an override can tell them apart with v.getId().
		case R.id.right_txt:
		case R.id.header_right:
		case R.id.right_img:
			onHeaderRightClick(v);
			break;

		default:
			break;
		}
	}

	protected void onHeaderLeftClick(View v) {
	}

	protected void onHeaderRightClick(View v) {
	}

}

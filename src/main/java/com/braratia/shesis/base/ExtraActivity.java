package com.braratia.shesis.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * A screen under the common header: back on the left, a title, and a text or image on the right.
 * The subclass layout goes into R.id.content.
 */
@InjectPLayer(R.layout.activity_base)
public class ExtraActivity extends MySwipeBackActivity implements Defines {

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

	public String getTitles() {
		return middle_txt.getText().toString();
	}

	public ImageView setLogo(int res) {
		middle_img.setImageResource(res);
		return middle_img;
	}

	protected TextView setRight(CharSequence txt) {
		right_txt.setText(txt);
		return right_txt;
	}

	protected String getRightString() {
		return right_txt.getText().toString().trim();
	}

	protected TextView setRightColor(String color) {
		right_txt.setTextColor(Color.parseColor(color));
		return right_txt;
	}

	protected ImageView setRight(int resId) {
		right_img.setImageResource(resId);
		return right_img;
	}

	/** Shows or hides the whole right side of the header. */
	protected void setRightVisibility(int visibility) {
		header_right.setVisibility(visibility);
	}

	/**
	 * Left: onHeaderLeftClick, then back. Right (container, text or image): onHeaderRightClick.
	 */
	@InjectMethod({ @InjectListener(ids = { R.id.header_left, R.id.header_right }, listeners = OnClick.class) })
	private void parentClick(View v) {
		if (NoFastClickUtils.isFastClick()) return;
		switch (v.getId()) {
		case R.id.header_left:
			onHeaderLeftClick(v);
			onBackPressed();
			break;
		case R.id.header_right:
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

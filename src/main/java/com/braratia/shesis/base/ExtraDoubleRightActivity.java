/*
 * Swaps in a header layout that has a second right-hand button. The injected click on
 * header_right_02 goes straight to onHeaderRight02Click, which is empty until a subclass overrides
 * it. Unlike the parent's header clicks, fast repeated taps are not filtered here.
 */
package com.braratia.shesis.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.braratia.shesis.R;

/**
 * The common header with a second text on the right (right_txt_02, left of right_txt).
 */
@InjectPLayer(R.layout.activity_base_double_right)
public class ExtraDoubleRightActivity extends ExtraActivity {

	@InjectView
	private ViewGroup header_right_02;
	@InjectView
	private TextView right_txt_02;

	/**
	 * Returns the view so that callers can style or show it after setting the text.
	 */
	protected TextView setRight02(CharSequence txt) {
		right_txt_02.setText(txt);
		return right_txt_02;
	}

	@InjectMethod({ @InjectListener(ids = { R.id.header_right_02 }, listeners = OnClick.class) })
	private void right02Click(View v) {
		onHeaderRight02Click(v);
	}

	protected void onHeaderRight02Click(View v) {
	}
}

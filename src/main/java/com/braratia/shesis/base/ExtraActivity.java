package com.braratia.shesis.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.NoFastClickUtils;

/**
 * MyExtraActivity's header (back, title, right text or image) with what its callers add: the title
 * and right text read back, the right side shown or hidden, and a left tap that tells the screen
 * before going back, with fast taps dropped. The subclass layout goes into R.id.content.
 */
public class ExtraActivity extends MyExtraActivity {

	@InjectView
	private ViewGroup header_right;
	@InjectView
	private TextView middle_txt, right_txt;

	public String getTitles() {
		return middle_txt.getText().toString();
	}

	protected String getRightString() {
		return right_txt.getText().toString().trim();
	}

	/** Shows or hides the whole right side of the header. */
	protected void setRightVisibility(int visibility) {
		header_right.setVisibility(visibility);
	}

	/**
	 * Left: onHeaderLeftClick, then back. Right (container, text or image): onHeaderRightClick.
	 * Replaces MyExtraActivity's listener on the same views.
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

}

/*
 * Shows the guidance-situation form with four text fields and a header confirm button. The only
 * behaviour wired here is that tapping a field moves its cursor to the end of its text.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;

/**
 * 指导情况
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_guidance_situation)
public class GuidanceSituationActivity extends ExtraActivity implements
		View.OnClickListener {

	private int RequestCode = 4;

	@InjectView
	private LinearLayout Linear_AppraiseResult;
	@InjectView
	private EditText Edittext_Emial;
	@InjectView
	private EditText Edittext_Phone;
	@InjectView
	private EditText Edittext_Live;
	@InjectView
	private EditText Edittext_Other;

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(GuidanceSituationActivity.this);
		setTitle("指导情况");
		setRight("确定");
		setRightColor("#50000000");

		Edittext_Emial.setOnClickListener(this);
		Edittext_Phone.setOnClickListener(this);
		Edittext_Live.setOnClickListener(this);
		Edittext_Other.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// 防止快速重复点击
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.Edittext_Emial:
		case R.id.Edittext_Phone:
		case R.id.Edittext_Live:
		case R.id.Edittext_Other:
			// 光标移到文字末尾
			EditText edittext = (EditText) v;
			// The cursor goes to the length of the trimmed text. For "abc  " it lands at 3, before
			// the trailing spaces; empty or all-space text leaves the cursor where it was.
			String title = edittext.getText().toString().trim();
			if (title.length() > 0) {
				edittext.setSelection(title.length());
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Hosts either the teacher-selection or the subject-selection fragment in a ViewPager, chosen by
 * the "code" extra. "11" adds SelectTeacherFragment, "15" adds SelectSubjectFragment, and any
 * other value leaves the pager with no pages. Page changes and radio checks are kept in step
 * through their listeners, which toggle the indicator views View_Rb01 and View_Rb02. The back
 * control asks for confirmation when a fragment reports canCommit and has selections, and
 * otherwise finishes; the add control opens AddBusinessTeacherActivity.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.R;
import com.braratia.shesis.adapter.TabFragmentPagerAdapter;
import com.braratia.shesis.base.MySwipeBackActivity;
import com.braratia.shesis.ui.fragment.SelectSubjectFragment;
import com.braratia.shesis.ui.fragment.SelectTeacherFragment;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.DialogNotice;

import java.util.ArrayList;
import java.util.List;

public class SelectTeacherOrSubjectActivity extends MySwipeBackActivity
		implements View.OnClickListener {
	public RadioGroup radioGroup;
	private ViewPager viewPager;
	private TabFragmentPagerAdapter adapter;
	private View View_Rb01, View_Rb02;
	private DialogNotice dialogLogin;
	private RelativeLayout Relative_LeftBack;
	/**
	 * Filled in onCreate before the adapter is built from it; at most one fragment is added.
	 */
	public List<Fragment> Pagerfragments = new ArrayList<Fragment>();
	private RelativeLayout Relative_RightAdd;
	private SelectTeacherFragment selectTeacherFragment;
	private SelectSubjectFragment selectSubjectFragment;
	private String code;
	private RadioButton Rb_Teacher;
	private RadioButton Rb_Title;
	private LinearLayout Linear_Top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_subject);
		StatusBackSetting.setBackColor(this);
		// initView must run after setContentView, because it looks up the views that the code
		// below uses.
		initView();
		Intent intent = getIntent();
		if (intent!=null) {
			code= intent.getStringExtra("code");
		}
		selectTeacherFragment=new SelectTeacherFragment();
		selectSubjectFragment=new SelectSubjectFragment();
		// For "11" only Rb_Teacher is shown, while the hidden Rb_Title is checked; "15" mirrors
		// this. The visible button is then checked once the adapter is set.
		if ("11".equals(code)) {
			Pagerfragments.add(selectTeacherFragment);
			Rb_Teacher.setVisibility(View.VISIBLE);
			Rb_Title.setVisibility(View.GONE);
			Rb_Title.setChecked(true);
		} else if ("15".equals(code)) {
			Pagerfragments.add(selectSubjectFragment);
			Rb_Teacher.setVisibility(View.GONE);
			Rb_Teacher.setChecked(true);
			Rb_Title.setVisibility(View.VISIBLE);
		}
		adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
				Pagerfragments);
		viewPager.setAdapter(adapter);
		if ("11".equals(code)) {
			radioGroup.check(R.id.Rb_Teacher);
		} else if ("15".equals(code)) {
			radioGroup.check(R.id.Rb_Title);
		}
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Clicks the radio button at the same child index as the page, so page order must
				// match the group's child order; with a single page only index 0 arrives.
				if (radioGroup != null && radioGroup.getChildCount() > arg0) {
					((RadioButton) radioGroup.getChildAt(arg0)).performClick();
					if (arg0 == 0) {
						View_Rb01.setVisibility(View.VISIBLE);
						View_Rb02.setVisibility(View.GONE);
					} else if (arg0 == 1) {
						View_Rb01.setVisibility(View.GONE);
						View_Rb02.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Checking Rb_braratia or Rb_gonggao moves the pager, whose listener then clicks the
		// button at that page index.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Only Rb_braratia and Rb_gonggao move the pager; checking Rb_Teacher or
						// Rb_Title leaves the page unchanged.
						if (checkedId == R.id.Rb_braratia) {
							View_Rb01.setVisibility(View.VISIBLE);
							View_Rb02.setVisibility(View.GONE);
							viewPager.setCurrentItem(0);
						} else if (checkedId == R.id.Rb_gonggao) {
							View_Rb01.setVisibility(View.GONE);
							View_Rb02.setVisibility(View.VISIBLE);
							viewPager.setCurrentItem(1);
						}
					}
				});
		}
	/**
	 * Rounds to the nearest pixel: 10dp at density 1.5 gives 15.0 + 0.5, cast to 15, and 3dp at
	 * density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Also wires both header controls to onClick, which branches on their ids.
	 */
	public void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		View_Rb01 = findViewById(R.id.View_Rb01);
		View_Rb02 = findViewById(R.id.View_Rb02);
		Relative_LeftBack = (RelativeLayout) findViewById(R.id.Relative_LeftBack);
		Linear_Top = (LinearLayout) findViewById(R.id.Linear_Top);
		Relative_RightAdd = (RelativeLayout) findViewById(R.id.Relative_RightAdd);
		Rb_Teacher = (RadioButton) findViewById(R.id.Rb_Teacher);
		Rb_Title = (RadioButton) findViewById(R.id.Rb_Title);
		Relative_LeftBack.setOnClickListener(this);
		Relative_RightAdd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (NoFastClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.Relative_LeftBack:
				String title="";
				// Both fragments are queried even though only one is in the pager, since each is
				// created in onCreate.
				if (selectSubjectFragment.canCommit || selectTeacherFragment.canCommit ){
					// When both fragments have selections, the subject message is the one shown.
					if (selectSubjectFragment.getSelectCount() > 0) {
						title="论文选题还未提交,确定要离开吗?";
					} else if (selectTeacherFragment.getSelectCount() > 0) {
						title="选择导师还未提交,确定要离开吗?";
					}
					// With canCommit set but nothing selected, the activity closes at once without
					// a dialog.
					if (selectSubjectFragment.getSelectCount() > 0 || selectTeacherFragment.getSelectCount()>0) {
						dialogLogin = new DialogNotice(
								SelectTeacherOrSubjectActivity.this,
								R.style.MessageDialog, title, "", "取消", "确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										switch (v.getId()) {
											// Only the confirm button leaves the activity; any
											// other button just closes the dialog.
											case R.id.btn_ok:
												dialogLogin.dismiss();
												finish();
												break;
											default:
												dialogLogin.dismiss();
												break;
										}
									}
								});
						if (dialogLogin != null) {
							dialogLogin.show();
						}
					}else {
						finish();
					}

				}else
				finish();
				break;
			case R.id.Relative_RightAdd:
				// Started without a result, so nothing comes back to this activity.
				startActivity(new Intent(this, AddBusinessTeacherActivity.class));
				break;
		}
	}
	
}

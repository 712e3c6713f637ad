/*
 * Drives the first step of password recovery: the user enters a phone number, requests a
 * verification code, then submits the code for a server check before moving on to
 * ResetPasswordActivity. sendCode and checkCode each validate input, show a shared progress dialog
 * built on first use, and call NetApi with a callback that dismisses it. A successful send records
 * its time in mTimeSend and in shared preferences. mRunnable then re-posts itself each second to
 * show the remaining wait on the send button. Text watchers and focus changes keep the next
 * button's state and each field's clear icon in step with the fields.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_SharedPreferences;
import com.braratia.shesis.R;
import com.braratia.shesis.base.LoginBaseActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TypeTransfer;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(parent = R.id.content, value = R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends LoginBaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener {

	@InjectView(R.id.tv_send)
	private TextView mTvSend;

	@InjectView(R.id.btn_Nest)
	private Button mBtnNest;

	@InjectView(R.id.et_code)
	private EditText mEtCode;

	@InjectView(R.id.et_phone)
	private EditText mEtPhone;

	@InjectView(R.id.et_password)
	private EditText mEtPassword;

	@InjectView(R.id.phone_delete_iv)
	private ImageView phoneDeleteIv;

	@InjectView(R.id.code_delete_iv)
	private ImageView codeDeleteIv;

	@InjectView(R.id.password_delete_iv)
	private ImageView passwordDeleteIv;

	/**
	 * Posts the countdown ticks on the UI thread; it is created in init, so mRunnable can only be
	 * posted after init has run.
	 */
	private Handler mHandler;
	/**
	 * Wall-clock millis of the last successful code send, or of the stored send restored in init;
	 * mRunnable measures elapsed time from it.
	 */
	private long mTimeSend;
	/**
	 * Resend wait in milliseconds (60 seconds). The displayed seconds are computed from a separate
	 * literal 60, so changing this value alone leaves the label out of step.
	 */
	private static final int mSeconds = 60 * 1000;

	/**
	 * Gates the next button in onClick. Only the code field's watcher recomputes it: true when
	 * both phone and code are non-blank.
	 */
	private boolean canNext = false;

	private MyProgressDialog myProgressDialog;

	@InjectInit
	private void init() {
		StatusBackSetting.setBackColor(this);
		ScreenManager.addRegisterActivity(this);
		setTitle("找回密码");
		setLeftVis(true);
		mTvSend.setOnClickListener(this);
		mBtnNest.setOnClickListener(this);

		mEtPhone.setOnFocusChangeListener(this);
		mEtPassword.setOnFocusChangeListener(this);
		mEtCode.setOnFocusChangeListener(this);

		mHandler = new Handler();

		// 倒计时显示
		long sendTime = (Long) Handler_SharedPreferences.getValueByName(
				getActivity(), "registerCode", -1L);
		// A stored send time outlives the screen, so reopening it within the window resumes the
		// countdown; the default -1 means nothing is stored. If the window has already passed, the
		// first tick re-enables the button at once.
		if (sendTime > 0) {
			mTimeSend = sendTime;
			mTvSend.setEnabled(false);
			mHandler.post(mRunnable);
		}

		// Only warns when the phone is blank; it does not stop the code field from taking focus or
		// input.
		mEtCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = mEtPhone.getText().toString().trim();
				if (null == phone || "".equals(phone)) {
					Toast.makeText(ForgotPasswordActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
		});

		mEtCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String phone = mEtPhone.getText().toString().trim();
				String code = mEtCode.getText().toString().trim();

				// Next turns blue only when both the phone and the code are non-blank. Clearing
				// either field, followed by the next code edit, turns it grey again.
				if (null == phone || phone.length() == 0) {
					canNext = false;
					mBtnNest.setBackgroundResource(R.drawable.shape_gray_gray_20);
				} else {
					if (null == code || "".equals(code)) {
						canNext = false;
						mBtnNest.setBackgroundResource(R.drawable.shape_gray_gray_20);
					} else {
						canNext = true;
						mBtnNest.setBackgroundResource(R.drawable.shape_blue_blue_20);
					}
				}

				// Keeps the code field's clear icon in step after every edit, including the
				// clearing done by that icon.
				setDeleteIvVisibility(mEtCode);
			}
		});

		mEtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteIvVisibility(mEtPhone);
			}
		});

		mEtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				setDeleteIvVisibility(mEtPassword);
			}
		});

	}

	/**
	 * Recomputes the label from the clock on each tick instead of decrementing a counter, so late
	 * ticks don't drift. It stops rescheduling once 60 seconds have passed.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			long timeCurrent = System.currentTimeMillis();
			long timeSend = timeCurrent - mTimeSend;
			if (timeSend >= mSeconds) {
				// 超时，恢复可重新获取
				mTvSend.setEnabled(true);
				mTvSend.setText("获取验证码");
				mTvSend.setTextColor(getResources().getColor(
						R.color.btn_back_color));
			} else {
				// Remaining seconds use integer division: 12,500 ms elapsed gives 12,500 / 1000 =
				// 12, so 60 - 12 = 48 is shown.
				String msgTime = getString(R.string.forgot_password_resend,
						60 - (int) timeSend / 1000);
				mTvSend.setText(msgTime);
				// Schedules the next tick; onDestroy removes pending posts so no tick touches
				// views after the activity is gone.
				mHandler.postDelayed(mRunnable, 1000);
				mTvSend.setTextColor(Color.parseColor("#506599fe"));
			}
		}
	};

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		String phone = mEtPhone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
			return;
		}
		// Rejects numbers that fail TypeTransfer.isMobileNO before any request is made.
		if (null == phone || !TypeTransfer.isMobileNO(phone)) {
			showToast("请输入正确的手机号码");
			return;
		}

		// The dialog is built once and reused by both sendCode and checkCode, each setting its own
		// message before showing it.
		if (myProgressDialog == null) {
			MyProgressDialog myDialog = new MyProgressDialog(getActivity());
			myProgressDialog = myDialog.createDialog(getActivity());
		}
		myProgressDialog.setMessage("正在发送验证码");
		myProgressDialog.show();

		NetApi.Shesis.SendFindPasswordVCode(phone,
				new ResponseListener<Response>() {
					@Override
					public void onResponse(Response response) {

						// Dismissed before branching, so it closes on both success and failure.
						myProgressDialog.dismiss();

						if (response.isSuccess()) {
							// 发送验证码成功，开始倒计时
							showToast("验证码已发送至您的手机，请注意查收");
							mTvSend.setEnabled(false);
							// Stored under "registerCode" so init can restore the countdown. The
							// value stays in place after the wait expires; init then finds it
							// already elapsed and enables the button.
							mTimeSend = System.currentTimeMillis();
							Handler_SharedPreferences
									.WriteSharedPreferences(getActivity(),
											"registerCode", mTimeSend);
							mHandler.post(mRunnable);
						} else {
							showToast(response.getMsg());
						}
					}
				});
	}

	/**
	 * 验证验证码，输入密码界面
	 */
	private void checkCode() {
		/* 校验手机号 */
		final String phone = mEtPhone.getText().toString();
		// Same phone checks as sendCode, with a different message for an empty field.
		if (TextUtils.isEmpty(phone)) {
			showToast("请填写手机号码");
			return;
		}
		if (null == phone || !TypeTransfer.isMobileNO(phone)) {
			showToast("请输入正确的手机号码");
			return;
		}
		/* 校验验证码 */
		final String code = mEtCode.getText().toString().trim();
		if (StringUtil.isEmpty(code)) {
			Toast.makeText(ForgotPasswordActivity.this, "请填写验证码",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (myProgressDialog == null) {
			MyProgressDialog myDialog = new MyProgressDialog(getActivity());
			myProgressDialog = myDialog.createDialog(getActivity());
		}
		myProgressDialog.setMessage("正在检查验证码");
		myProgressDialog.show();

		// phone and code are final so the callback forwards exactly the values the server checked.
		NetApi.Shesis.CheckFindPasswordVCode(phone, code,
				new ResponseListener<Response>() {
					@Override
					public void onResponse(Response response) {
						myProgressDialog.dismiss();
						if (response.isSuccess()) {
							// 跳转到设置新密码界面
							Intent intent = new Intent(
									ForgotPasswordActivity.this,
									ResetPasswordActivity.class);
							// ResetPasswordActivity receives the tag "forget" plus the verified
							// mobile and code.
							Bundle bundle = new Bundle();
							bundle.putString("tag", "forget");
							bundle.putString("mobile", phone);
							bundle.putString("code", code);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							showToast(response.getMsg());
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Hides the soft keyboard before handling any click, including taps that then do nothing.
		CloseWin();
		switch (view.getId()) {
		case R.id.tv_send:
			sendCode();
			break;
		case R.id.btn_Nest:
			// Taps while canNext is false are ignored without a message.
			if (canNext) {
				checkCode();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void CloseWin() {
		// The decor view's window token lets the keyboard be hidden whichever field holds focus.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending ticks; the stored send time stays in preferences for the next visit.
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View view, boolean b) {
		// The cast holds because init sets this listener only on the three EditText fields.
		EditText editText = (EditText) view;
		setDeleteIvVisibility(editText);
	}

	private void setDeleteIvVisibility(final EditText editText) {
		// A clear icon shows only while its field is both non-empty and focused; otherwise it is
		// set to GONE. Its click listener is attached again on each call while shown.
		if (editText.length() > 0 && editText.hasFocus()) {
			if (editText.getId() == R.id.et_phone) {
				phoneDeleteIv.setVisibility(View.VISIBLE);
				phoneDeleteIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mEtPhone.setText("");
					}
				});
			} else if (editText.getId() == R.id.et_code) {
				codeDeleteIv.setVisibility(View.VISIBLE);
				codeDeleteIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mEtCode.setText("");
					}
				});
			} else if (editText.getId() == R.id.et_password) {
				passwordDeleteIv.setVisibility(View.VISIBLE);
				passwordDeleteIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mEtPassword.setText("");
					}
				});
			}
		} else {
			if (editText.getId() == R.id.et_phone) {
				phoneDeleteIv.setVisibility(View.GONE);
			} else if (editText.getId() == R.id.et_code) {
				codeDeleteIv.setVisibility(View.GONE);
			} else if (editText.getId() == R.id.et_password) {
				passwordDeleteIv.setVisibility(View.GONE);
			}

		}
	}

}

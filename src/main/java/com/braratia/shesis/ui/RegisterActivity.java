/*
 * Handles the first step of sign-up by phone. The user enters a mobile number, requests an SMS
 * code, types the code in and accepts the terms. The code is then checked on the server, and on
 * success SetPasswordActivity opens with the number and code. A 60-second resend countdown runs as
 * mRunnable on mHandler and is tied to a send time kept in shared preferences, so reopening the
 * screen resumes it. Text watchers and focus changes keep the clear icons and the Next button in
 * step with the fields, and one switch in onClick routes every tap.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_SharedPreferences;
import com.android.pc.util.Handler_System;
import com.android.pc.util.MD5;
import com.braratia.shesis.R;
import com.braratia.shesis.base.LoginBaseActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.NetUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TypeTransfer;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself with ScreenManager in init so that finishRegisterAll can close the whole
 * registration flow at once; the activity is also its own click and focus listener.
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_register)
public class RegisterActivity extends LoginBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @InjectView(R.id.et_account)
    private EditText mEtPhone;
    @InjectView(R.id.et_code)
    private EditText mEtCode;
    @InjectView(R.id.et_invite_code)
    private EditText mEtInviteCode;
    @InjectView(R.id.btn_NextRegister)
    private Button btn_NextRegister;
    @InjectView(R.id.tv_send)
    private TextView mTvSend;
    private MyProgressDialog myProgressDialog;
    private static final String PACKAGE_URL_SCHEME = "package:";
    private boolean canRegister = false;
    @InjectView(R.id.checkbox_ok_ll)
    private LinearLayout checkbox_ok_ll;
    @InjectView(R.id.statement_tv)
    private TextView statement_tv;
    @InjectView(R.id.privacy_tv)
    private TextView privacy_tv;
    @InjectView(R.id.account_delete_iv)
    private ImageView accountDeleteIv;
    @InjectView(R.id.code_delete_iv)
    private ImageView codeDeleteIv;
    @InjectView(R.id.btn_BackLogin)
    private Button btn_BackLogin;
    /**
     * Phone number and code captured by checkCode and read later by its asynchronous callback to
     * fill the SetPasswordActivity extras.
     */
    private String mMobile;
    private String mCode;
    /**
     * True only when both the trimmed phone and code fields are non-empty; it is recomputed only
     * by the code field's watcher and read by the Next button.
     */
    private boolean canNext = false;
    private String mPassword;

    /**
     * Runs after the injected views are bound: wires all listeners and, if a code was sent
     * earlier, resumes the countdown.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        ScreenManager.addRegisterActivity(RegisterActivity.this);
        setTitle("快速注册");
        setRight(R.mipmap.icon_login_back);
        setLeftVis(false);

        mTvSend.setOnClickListener(this);
        btn_NextRegister.setOnClickListener(this);
        statement_tv.setOnClickListener(this);
        privacy_tv.setOnClickListener(this);
        btn_BackLogin.setOnClickListener(this);
        checkbox_ok_ll.setOnClickListener(this);
        mEtPhone.setOnFocusChangeListener(this);
        mEtInviteCode.setOnFocusChangeListener(this);
        mEtCode.setOnFocusChangeListener(this);

        // Must exist before the saved send time is checked, because mRunnable is posted to it and
        // reposts itself there.
        mHandler = new Handler();

        // Epoch milliseconds of the last successful code request, or -1 when none was saved; any
        // positive value restarts the countdown, and if 60 seconds have already passed, the first
        // run of mRunnable just re-enables the send button.
        long timeStart = (Long) Handler_SharedPreferences.getValueByName(getActivity(), "registerCode", -1L);
        if (timeStart > 0) {
            mTimeSend = timeStart;
            mTvSend.setEnabled(false);
            mHandler.post(mRunnable);
        }

        // Tapping the code field while the phone field is blank only shows a reminder toast;
        // typing is not blocked.
        mEtCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNum = mEtPhone.getText().toString().trim();
                if (phoneNum == null || "".equals(phoneNum)) {
                    Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 填写登录手机号码
        mEtPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteIvVisibility(mEtPhone);
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next stays grey with canNext false unless both trimmed fields have text; only
                // then does it turn blue and switch to the next-step label.
                String phoneNum = mEtPhone.getText().toString().trim();
                String password = mEtCode.getText().toString().trim();

                if ((phoneNum == null) || (phoneNum.length() == 0)) {
                    btn_NextRegister.setBackgroundResource(R.drawable.shape_gray_gray_20);
                    canNext = false;
                } else if ((password == null) || ("".equals(password))) {
                    btn_NextRegister.setBackgroundResource(R.drawable.shape_gray_gray_20);
                    canNext = false;
                    btn_NextRegister.setText("注册");
                } else {
                    btn_NextRegister.setBackgroundResource(R.drawable.shape_blue_blue_20);
                    btn_NextRegister.setText("下一步");
                    canNext = true;
                }
                setDeleteIvVisibility(mEtCode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts focus on the phone field; the keyboard request itself is delayed 600 ms by OpenKey.
        mEtPhone.requestFocus();
        OpenKey();
    }

    @Override
    protected void onDestroy() {
        // Removes pending ticks so mRunnable stops reposting itself and stops touching this
        // activity's views once it is destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * Uses a one-shot Timer: after 600 ms it asks the input method to show the keyboard for the
     * phone field, then cancels the timer so its thread ends.
     */
    public void OpenKey() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtPhone
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(mEtPhone, 0);
                timer.cancel();
            }
        }, 600);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that NoFastClickUtils reports as too close to the previous one, so a double
        // tap does not send two requests.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // The keyboard is hidden before any click is handled.
        CloseWin();
        switch (v.getId()) {
            case R.id.checkbox_ok_ll:
                // The selected state of this layout is the terms-accepted flag that the Next
                // button checks.
                checkbox_ok_ll.setSelected(!checkbox_ok_ll.isSelected());
                break;
            case R.id.statement_tv:
                // Both document links need a network connection because they open a web page in
                // AgreeOnDetailActivity, passed as title and webUrl extras.
                if (NetUtil.getNetWorkState(RegisterActivity.this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "网络断开，请检查连接", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent i = new Intent();
                    i.setClass(RegisterActivity.this, AgreeOnDetailActivity.class);
                    i.putExtra("title", "用户协议");
                    i.putExtra("webUrl", "http://wapi.paper-portal.example/Help/UserAgreement");
                    startActivity(i);// 用户协议
                }
                break;
            case R.id.privacy_tv:
                if (NetUtil.getNetWorkState(RegisterActivity.this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "网络断开，请检查连接", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent j = new Intent();
                    j.setClass(RegisterActivity.this, AgreeOnDetailActivity.class);
                    j.putExtra("title", "隐私政策");
                    j.putExtra("webUrl", "http://wapi.paper-portal.example/help/index");
                    startActivity(j);// 隐私政策
                }
                break;
            case R.id.tv_send:
                sendCode();
                break;
            case R.id.btn_NextRegister:
                // While canNext is false the tap does nothing; once both fields are filled, the
                // terms must also be accepted before the code is sent for checking.
                if (canNext == true) {
                    if (checkbox_ok_ll.isSelected()) {
                        checkCode();
                    } else {
                        showToast("请先阅读并同意“用户协议”和“隐私政策”！");
                    }
                }

                break;
            case R.id.btn_BackLogin:
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(i);
                // After the login screen is started, every activity registered with ScreenManager
                // is finished, this one included.
                ScreenManager.finishRegisterAll();
                break;
            default:
                break;
        }
    }

    /**
     * Resend lockout in milliseconds; the label math below assumes the same 60 seconds.
     */
    private static final int mSeconds = 60 * 1000;
    private Handler mHandler;
    /**
     * Epoch milliseconds of the last code sent, set by the success callback or restored from
     * preferences.
     */
    private long mTimeSend;
    /**
     * Ticks once a second. While under 60 s have passed, it shows the remaining seconds in the
     * dimmed colour and reposts itself; after that it re-enables the send button and stops. For
     * example, 12,345 ms after sending, (int) temp / 1000 is 12, so the label shows 48.
     */
    private Runnable mRunnable = new Runnable() {

        public void run() {
            long temp = System.currentTimeMillis() - mTimeSend;

            if (temp >= mSeconds) {
                mTvSend.setEnabled(true);
                mTvSend.setText("获取验证码");
                mTvSend.setTextColor(getResources().getColor(R.color.btn_back_color));
            } else {
                mTvSend.setText(getString(R.string.forgot_password_resend, 60 - (int) temp / 1000));
                mHandler.postDelayed(mRunnable, 1000);
                mTvSend.setTextColor(Color.parseColor("#506599fe"));
            }
        }
    };

    @Override
    protected void onHeaderRightClick(View v) {
        // Also removes this activity from ScreenManager's registration list, so finishRegisterAll
        // no longer tracks it.
        this.onBackPressed();
        ScreenManager.removeRegisterActivity(RegisterActivity.this);
    }

    /**
     * 发送注册验证码
     */
    private void sendCode() {
        // Unlike the code field, this value is not trimmed before the empty and mobile-number
        // checks.
        String tel = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号码");
            return;
        }

        if (!TypeTransfer.isMobileNO(tel)) {
            showToast("请输入正确的手机号码");
            return;
        }
        long timestamp = System.currentTimeMillis();
        String key = MD5.Md5(timestamp + tel + "SALT_PLACEHOLDER");
        // The progress dialog is created on first use and reused for later requests.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在发送...");
        myProgressDialog.show();
        NetApi.Shesis.sendVCode(tel, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                // Only a successful send starts the lockout: the button is disabled, the send time
                // is saved under registerCode so a new instance of this screen can resume the
                // countdown, and the first tick is posted.
                if (response.isSuccess()) {
                    showToast("验证码发送成功，请注意查收");
                    mTvSend.setEnabled(false);
                    mTimeSend = System.currentTimeMillis();
                    Handler_SharedPreferences.WriteSharedPreferences(getActivity(), "registerCode", mTimeSend);
                    mHandler.post(mRunnable);
                } else {
                    // On failure the send button stays enabled and the server's message is shown.
                    showToast(response.getMsg());
                }

            }
        });
    }

    /**
     * 判断短信是否正确
     */
    public void checkCode() {
        String tel = mEtPhone.getText().toString();
        // Kept in fields because the asynchronous callback below reads them when building the
        // extras for the next screen.
        mCode = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号码");
            return;
        }

        if (!TypeTransfer.isMobileNO(tel)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (StringUtil.isEmpty(mCode)) {
            showToast("请输入验证码");
            return;
        }

        mMobile = tel;

        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在检测...");
        myProgressDialog.show();
        NetApi.Shesis.CheckVCode(tel, mCode, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    Intent intent = new Intent(RegisterActivity.this, SetPasswordActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras carry the tag register plus the mobile number and code that the
                    // server just accepted.
                    bundle.putString("tag", "register");
                    bundle.putString("mobile", mMobile);
                    bundle.putString("code", mCode);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    showToast(response.getMsg());

                }
            }
        });
    }

    private void doRegister() {
        String tel = mEtPhone.getText().toString();
        String invitecode = mEtInviteCode.getText().toString();
        String code = mEtCode.getText().toString();

        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号码");
            return;
        } else if (!TypeTransfer.isMobileNO(tel)) {
            showToast("请输入正确的手机号码");
            return;
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        showProgress("正在注册");
        String version_name = Handler_System.getUA();
        mMobile = tel;
    }

    public void doLogin(String tel, String pwd) {

    }

    @Override
    public void CloseWin() {
        // Hides the keyboard through the decor view's window token, so it does not depend on which
        // field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The three fields that register this listener are all EditTexts, so the cast holds for
        // every caller.
        setDeleteIvVisibility((EditText) view);
    }

    /**
     * Shows a field's clear icon only while that field is focused and non-empty, and hides it
     * otherwise. The invite-code field matches neither id, so nothing changes for it. The clear
     * listener is set again on each call; it only empties its own field.
     */
    private void setDeleteIvVisibility(EditText editText) {
        if (editText.length() > 0 && editText.hasFocus()) {
            if (editText.getId() == R.id.et_account) {
                accountDeleteIv.setVisibility(View.VISIBLE);
                accountDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtPhone.setText("");
                    }
                });
            } else if (editText.getId() == R.id.et_code) {
                codeDeleteIv.setVisibility(View.VISIBLE);
                codeDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtCode.setText("");
                    }
                });
            }
        } else {
            if (editText.getId() == R.id.et_account) {
                accountDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.et_code) {
                codeDeleteIv.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Final password step of sign-up, where the user types a password and a confirmation that are
 * checked and submitted. init reads the "tag" extra, where "register" also brings a mobile and a
 * code. It wires the show-password checkbox, focus listeners and text watchers. The password
 * watcher keeps canRegister and the button background matched to whether the password is blank.
 * onClick checks that flag, then sends "register" to doRegister and "forget" to doReSetPassword.
 * Registration first asks the server to check password strength, then registers with the MD5 of
 * the password. On success it opens LoginActivity and calls ScreenManager.finishRegisterAll.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.MD5;
import com.braratia.shesis.R;
import com.braratia.shesis.base.LoginBaseActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(value = R.layout.activity_set_password, parent = R.id.content)
public class SetPasswordActivity extends LoginBaseActivity implements View.OnClickListener, View.OnFocusChangeListener{
    // 输入密码
    @InjectView(R.id.et_password)
    private EditText mEtPassword;
    // 输入确认密码
    @InjectView(R.id.et_SurePassword)
    private EditText et_SurePassword;
    // 确定
    @InjectView(R.id.btn_send)
    private Button mBtnSend;

    // 手机号
    private String mMobile;
    // 验证码
    private String mCode;
    // 区分注册与忘记密码的标识
    private String tag;
    // 密码是否可读的CheckBox
    @InjectView(R.id.CheckBox_PsIsVis)
    private CheckBox CheckBox_PsIsVis;
    // 是否完成输入，密码是否可以注册
    private boolean canRegister = false;
    // 文字删除按钮
    @InjectView(R.id.password_delete_iv)
    private ImageView passwordDeleteIv;
    // 确认密码删除按钮
    @InjectView(R.id.surePassword_delete_iv)
    private ImageView surePasswordDeleteIv;

    /**
     * Created on the first doRegister call and reused by later attempts.
     */
    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        // Adds this activity to ScreenManager's register list, which finishRegisterAll acts on
        // after a successful registration.
        ScreenManager.addRegisterActivity(this);

        setTitle("快速注册");
        setLeftVis(true);
        setLeft(R.mipmap.icon_back_black);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // tag sets what the confirm button does: "register" runs doRegister with the mobile
            // and code read here, and "forget" runs doReSetPassword. Any other value makes the
            // button do nothing.
            tag = extras.getString("tag");
            if ("register".equals(tag)) {
                mMobile = extras.getString("mobile");
                mCode = extras.getString("code");
            }
            else if ("forget".equals(tag)) {
            }
        }

        mBtnSend.setOnClickListener(this);

        // Focus changes update each field's clear icon, which needs both text and focus to show.
        mEtPassword.setOnFocusChangeListener(this);
        et_SurePassword.setOnFocusChangeListener(this);

        // Switches both fields together between plain and masked text, then moves each cursor back
        // to the end of its text.
        CheckBox_PsIsVis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtPassword.postInvalidate();

                CharSequence text = mEtPassword.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                if (isChecked) {
                    et_SurePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    et_SurePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_SurePassword.postInvalidate();

                Editable text2 = et_SurePassword.getText();
                if (text2 instanceof Spannable) {
                    Spannable spanText = (Spannable) text2;
                    Selection.setSelection(spanText, text2.length());
                }
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the trimmed first field decides the state. A blank or all-space password
                // greys the button and blocks onClick, whatever the confirm field holds.
                String PhoneNum = mEtPassword.getText().toString().trim();
                String SurePhoneNum = et_SurePassword.getText().toString().trim();
                // 如果密码为空，则按钮为灰色
                if (PhoneNum == null || PhoneNum.length() == 0) {
                    mBtnSend.setBackgroundResource(R.drawable.shape_gray_gray_20);
                    canRegister = false;
                }
                else {
                    mBtnSend.setBackgroundResource(R.drawable.shape_blue_blue_20);
                    canRegister = true;
                }

                setDeleteIvVisibility(mEtPassword);
            }
        });

        et_SurePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm field only updates its clear icon and never changes canRegister.
                setDeleteIvVisibility(et_SurePassword);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: password present,
     * confirmation present, length from 6 to 16, both equal. The checks use untrimmed text.
     */
    private void doReSetPassword() {
        String password = mEtPassword.getText().toString();
        String surePassword = et_SurePassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (surePassword == null || "".equals(surePassword)) {
            showToast("请输入确认密码");
            return;
        }
        if (password.length() < 6) {
            showToast("密码太短");
            return;
        }
        if (password.length() > 16) {
            showToast("密码太长");
            return;
        }
        if (!password.equals(surePassword)) {
            showToast("两次输入密码不一致,请确认检查");
            return;
        }

    }

    // 注册
    private void doRegister() {
        // Uses the untrimmed text, so spaces count toward the 6 to 16 limit even though
        // canRegister was set from trimmed text.
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        if (password.length() < 6) {
            showToast("密码长度至少6位");
            return;
        }
        if (password.length() > 16) {
            showToast("密码太长");
            return;
        }

        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }

        myProgressDialog.setMessage("正在注册...");
        myProgressDialog.show();

        // 检验密码强度，通过后再注册
        NetApi.Shesis.checkPasswordStrength(password, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    // The password is sent only as its MD5 hash, with the mobile and code taken
                    // from the intent extras.
                    NetApi.Shesis.register(mMobile, MD5.Md5(password), mCode,
                            new ResponseListener<Response>() {
                                @Override
                                public void onResponse(Response response) {
                                    myProgressDialog.dismiss();
                                    if (response.isSuccess()) {
                                        showToast("注册成功");
                                        // On success the login screen is started first, then
                                        // finishRegisterAll runs on the register list this
                                        // activity joined in init.
                                        Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        ScreenManager.finishRegisterAll();
                                    }
                                    else {
                                        showToast(response.getMsg());
                                    }
                                }
                            });
                }
                else {
                    myProgressDialog.dismiss();
                    showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the view id is checked.
        CloseWin();
        switch (v.getId()) {
            case R.id.btn_send:
                if (NoFastClickUtils.isFastClick())
                    return;
                // canRegister only means the password is not blank; the real checks run inside
                // doRegister and doReSetPassword.
                if (canRegister) {
                    if ("register".equals(tag)) {
                        doRegister();
                    }
                    else if ("forget".equals(tag)) {
                        doReSetPassword();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void CloseWin() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Using the decor view's window token hides the keyboard whichever field has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered only on the two EditTexts in init, so the cast always succeeds.
        EditText editText = (EditText) v;
        setDeleteIvVisibility(editText);
    }

    /**
     * Shows a field's clear icon only while that field has text and focus, and hides it otherwise.
     * Clearing the text fires that field's watcher, which calls this again and hides the icon; for
     * the password field it also greys the button.
     */
    private void setDeleteIvVisibility(EditText editText) {
        if (editText.length() > 0 && editText.hasFocus()) {
            if (editText.getId() == R.id.et_password) {
                passwordDeleteIv.setVisibility(View.VISIBLE);
                passwordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtPassword.setText("");
                    }
                });
            }
            else if (editText.getId() == R.id.et_SurePassword) {
                surePasswordDeleteIv.setVisibility(View.VISIBLE);
                surePasswordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_SurePassword.setText("");
                    }
                });
            }
        }
        else {
            if (editText.getId() == R.id.et_password) {
                passwordDeleteIv.setVisibility(View.GONE);
            }
            else if (editText.getId() == R.id.et_SurePassword) {
                surePasswordDeleteIv.setVisibility(View.GONE);
            }
        }
    }
}

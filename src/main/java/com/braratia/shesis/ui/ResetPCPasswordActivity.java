/*
 * Sets a new password for the account shown in the "Account" intent extra, identified to the
 * server by the current login id and the "studentId" extra. Each of the two password fields has a
 * visibility checkbox and a clear icon. Text changes in either field call canReset, which marks
 * the send button usable only when both trimmed fields are non-empty. A send click passes a
 * fast-click guard and hides the keyboard, then resetPassword checks length and equality, calls
 * UpdatePCPassword and closes the screen on success.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.widget.MyProgressDialog;

/**
 * 重置/修改密码
 */

@InjectLayer(parent = R.id.content, value = R.layout.activity_reset_pc_password)
public class ResetPCPasswordActivity extends ExtraActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @InjectView
    private CheckBox CheckBox_PsIsVis_01,CheckBox_PsIsVis_02;

    @InjectView(R.id.et_password) private EditText et_password;
    @InjectView(R.id.et_sure_password) private EditText et_sure_password;

    /**
     * loginId comes from the logged-in user; studentId comes from the intent and stays null when
     * the intent has no such extra.
     */
    private String loginId,studentId;
    @InjectView private TextView Tv_Account;

    //密码清除按钮
    @InjectView(R.id.password_delete_iv) private ImageView passwordDeleteIv;
    @InjectView(R.id.sure_password_delete_iv) private ImageView surePasswordDeleteIv;

    //重置密码按钮
    @InjectView(R.id.btn_send) private Button mBtnSend;
    /**
     * Kept up to date by canReset; the send click does nothing while it is false.
     */
    private boolean canReset=false;
    private MyProgressDialog myProgressDialog;
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        ScreenManager.addRegisterActivity(this);
        setTitle("重置密码");
        Intent intent = getIntent();
        if (intent != null){
            // An empty or missing extra shows an empty account label.
            Tv_Account.setText(StringUtil.isEmpty(intent.getStringExtra("Account"))?"":intent.getStringExtra("Account")+"");
            studentId=intent.getStringExtra("studentId");
        }
        loginId=App.getInstance().getLoginVO().login_id+"";
        CheckBox_PsIsVis_01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //　　选中时设置输入框内容为可见
                if (b == true) {
                    // Checked shows the characters; unchecked masks them again.
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_password.postInvalidate();
                //　　移动光标到文字末端
                CharSequence charSequence = et_password.getText();
                // Puts the caret back at the end of the text after the display mode changes.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        et_password.setOnFocusChangeListener(this);
        et_sure_password.setOnFocusChangeListener(this);
        // Same toggle behaviour as the first checkbox, for the confirmation field.
        CheckBox_PsIsVis_02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //　　选中时设置输入框内容为可见
                if (b == true) {
                    et_sure_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_sure_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_sure_password.postInvalidate();
                //　　移动光标到文字末端
                CharSequence charSequence = et_sure_password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        mBtnSend.setOnClickListener(this);
        //监听密码的
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                canReset();
            }
        });

        //监听再次输入密码的
        et_sure_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                canReset();
            }
        });
    }

    /**
     * Uses trimmed text, so a field holding only spaces counts as empty; the button drawable
     * switches between gray and blue to match.
     */
    public void canReset(){
        String password= et_password.getText().toString().trim();
        String sure_password= et_sure_password.getText().toString().trim();
        if(StringUtil.isEmpty(password)||StringUtil.isEmpty(sure_password)){
            canReset=false;
            mBtnSend.setBackgroundResource(R.drawable.shape_gray_gray_20);
        }else{
            canReset=true;
            mBtnSend.setBackgroundResource(R.drawable.shape_blue_blue_20);
        }
    }
    /**
     * 重置密码
     */
    private void resetPassword() {
        // 明文密码
        String sPsd = et_password.getText().toString();
        // 再次确认密码
        String sPsdAgin = et_sure_password.getText().toString();

        // 判断密码
        if (TextUtils.isEmpty(sPsd)) {
            // Both fields are used and compared as typed, including any leading or trailing
            // spaces.
            showToast("请输入密码");
            return;
        }
        // Lengths are counted on the untrimmed text and 6 to 16 characters are accepted, so
        // "12345" gets the too-short message and a 17-character entry gets the too-long one.
        if (sPsd.length() < 6) {
            showToast("密码长度至少6位");
            return;
        }
        if (sPsd.length() > 16) {
            showToast("密码太长");
            return;
        }
        // Checked only after the length rules pass, so a short password reports its length rather
        // than a mismatch.
        if (!sPsd.equals(sPsdAgin)) {
            showToast("密码不一致，请检查确认");
            return;
        }

        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("请等待...");
        myProgressDialog.show();

        //执行修改密码操作
        NetApi.Shesis.UpdatePCPassword(loginId, studentId, sPsd, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                // The dialog is closed on every response before the result is checked.
                myProgressDialog.dismiss();

                // Success closes the screen; failure shows the server message and keeps the
                // entered passwords.
                if(response.isSuccess()){
                    showToast("修改成功");
                    ResetPCPasswordActivity.this.finish();
                }else{
                    showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before anything else runs, including hiding the keyboard.
        if (NoFastClickUtils.isFastClick()) return;
        CloseWin();
        switch (v.getId()) {
            case R.id.btn_send:
                // Clicks while either field is empty are ignored silently.
                if(canReset){
                    resetPassword();
                }
                break;
        }
    }

    @Override
    public void CloseWin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   // 隐藏软键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast holds because this listener is registered only on the two password fields.
        EditText editText = (EditText) v;
        setDeleteIvVisibility(editText);
    }

    //控制清除内容按钮
    private void setDeleteIvVisibility(EditText editText) {
        // Runs only on focus changes, not while typing. A clear icon appears when a field gains
        // focus while holding text, and disappears when the field loses focus or gains it while
        // empty. Clearing a field goes through its text watcher, so canReset then marks the button
        // unusable.
        if (editText.length() > 0 && editText.hasFocus()) {
            if (editText.getId() == R.id.et_password) {
                passwordDeleteIv.setVisibility(View.VISIBLE);
                // The click listener is set again on every focus gain; each listener only empties
                // its own field.
                passwordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_password.setText("");
                    }
                });
            } else if (editText.getId() == R.id.et_sure_password) {
                surePasswordDeleteIv.setVisibility(View.VISIBLE);
                surePasswordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_sure_password.setText("");
                    }
                });
            }
        } else {
            if (editText.getId() == R.id.et_password) {
                passwordDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.et_sure_password) {
                surePasswordDeleteIv.setVisibility(View.GONE);
            }
        }
    }
}

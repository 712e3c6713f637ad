/*
 * Lets the user set a new password and send it to the server. init reads the intent extras and
 * wires the visibility checkbox, the send button and a text watcher. The watcher keeps canReset
 * and the button background in step with the text, and it also shows or hides the clear icon. A
 * click on send hides the keyboard and, if canReset is set, runs resetPassword. resetPassword
 * checks the length locally, asks the server to check strength, then submits the MD5 hash with the
 * mobile and code, and on success opens ResetPasswordSuccessActivity and calls
 * ScreenManager.finishRegisterAll.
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

@InjectLayer(value = R.layout.activity_reset_password, parent = R.id.content)
public class ResetPasswordActivity extends LoginBaseActivity implements View.OnClickListener ,View.OnFocusChangeListener {

    @InjectView(value = R.id.CheckBox_PsIsVis)
    private CheckBox CheckBox_PsIsVis;
    @InjectView(R.id.et_password)
    private EditText mEtPassword;
    @InjectView(R.id.btn_send)
    private Button mBtnSend;
    @InjectView(R.id.password_delete_iv)
    private ImageView passwordDeleteIv;

    /**
     * Set from the launching intent only when its "tag" extra is "forget"; for any other tag both
     * stay null and are passed to SetPassword as they are.
     */
    private String mobile, code;
    private String tag;
    private MyProgressDialog myProgressDialog;

    /**
     * True only while the trimmed password text is non-empty; onClick checks it, so resetPassword
     * runs only then.
     */
    private boolean canReset = false;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        // Registers this screen with ScreenManager; finishRegisterAll is called after a successful
        // reset.
        ScreenManager.addRegisterActivity(this);
        setTitle("重置密码");

        Intent intent = getIntent();
        if (intent != null) {
            tag = intent.getExtras().getString("tag");
            if ("forget".equals(tag)) {
                mobile = intent.getExtras().getString("mobile");
                code = intent.getExtras().getString("code");
            }
        }
        mEtPassword.setOnFocusChangeListener(this);

        CheckBox_PsIsVis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // 如果选中，显示密码
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 否则隐藏密码
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtPassword.postInvalidate();
                // 切换后将mEtPassword光标置于末尾
                CharSequence charSequence = mEtPassword.getText();
                // Selection.setSelection needs a Spannable, so the cursor is moved only when the
                // text is one.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

        mBtnSend.setOnClickListener(this);

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, input made only of spaces counts as empty: canReset stays
                // false and the button stays gray, while resetPassword checks the untrimmed
                // length.
                String password = mEtPassword.getText().toString().trim();
                if(password !=null && !"".equals(password)){
                    canReset = true;
                    mBtnSend.setBackgroundResource(R.drawable.shape_blue_blue_20);
                }else{
                    canReset = false;
                    mBtnSend.setBackgroundResource(R.drawable.shape_gray_gray_20);
                }
                // Runs after every edit, so the clear icon appears once text is typed and
                // disappears when the field is emptied.
                setDeleteIvVisibility(mEtPassword);
            }
        });
    }

    private void resetPassword(){
        // Not trimmed, so spaces count toward the length limits below.
        final String password = mEtPassword.getText().toString();

        // Accepts 6 to 16 characters. For example, "abc12" (5) gets the too-short toast, a
        // 17-character entry gets the too-long toast, and "abc123" goes on to the server.
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }else if(password.length()<6){
            showToast("密码长度至少6位");
            return;
        }else if(password.length()>16){
            showToast("密码太长");
            return;
        }

        // The dialog is created on the first attempt and reused on later ones.
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("请等待...");
        myProgressDialog.show();

        // Two chained requests: the strength check must succeed before SetPassword is sent. The
        // dialog is dismissed both in the failure branch here and in the SetPassword callback, so
        // it closes on every path.
        NetApi.Shesis.checkPasswordStrength(password, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response r) {
                if (r.isSuccess()){
                    // Only the MD5 hash of the password is sent, along with the mobile and code
                    // taken from the intent.
                    NetApi.Shesis.SetPassword(mobile, MD5.Md5(password), code, new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response r) {
                            myProgressDialog.dismiss();

                            if (r.isSuccess()) {
                                showToast("修改成功");

                                // The success screen is started before finishRegisterAll runs;
                                // this activity is among the registered screens because it
                                // registered itself in init.
                                Intent intent = new Intent(ResetPasswordActivity.this, ResetPasswordSuccessActivity.class);
                                startActivity(intent);
                                ScreenManager.finishRegisterAll();
                            } else {
                                showToast(r.getMsg());
                            }
                        }
                    });
                }else{
                    myProgressDialog.dismiss();
                    showToast(r.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Repeated taps that NoFastClickUtils reports as fast are dropped before any work, so one
        // tap cannot send two reset requests.
        if (NoFastClickUtils.isFastClick())
            return;

        // The keyboard is hidden on any accepted click, even when canReset is false.
        this.CloseWin();

        if (view.getId() == R.id.btn_send) {
            if(canReset){
                resetPassword();
            }
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, and does nothing if the input
     * method service is unavailable.
     */
    @Override
    public void CloseWin(){
        // 关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * The cast below holds because init gives this focus listener only to mEtPassword.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        EditText ettext = (EditText) view;
        setDeleteIvVisibility(ettext);
    }

    private void setDeleteIvVisibility(EditText ettext){
        // The clear icon is shown only when the field has both text and focus; losing focus hides
        // it even if text remains.
        if (ettext.length() > 0 && ettext.hasFocus()) {
            if((ettext.getId() == R.id.et_password) ){
                passwordDeleteIv.setVisibility(View.VISIBLE);
                // A new listener is set each time the icon is shown. Clearing the text fires the
                // watcher, which resets canReset, turns the button gray and hides the icon.
                passwordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtPassword.setText("");
                    }
                });
            }
        }else{
            if((ettext.getId() == R.id.et_password) )
            passwordDeleteIv.setVisibility(View.GONE);
        }
    }
}

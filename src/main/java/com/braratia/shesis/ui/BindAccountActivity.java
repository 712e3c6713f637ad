/*
 * Lets the user link a login to a school account: pick a school, then enter that school's account
 * and password. A school is picked by starting SelectProvinceActivity for a result and reading the
 * HighSchool it returns. Each text change and the school result call isVisAble, which sets the
 * shared canCommit flag and recolours the submit button. commit then sends the intent's loginId,
 * the school id and both trimmed fields to bindSchoolUser. On success it stores the returned
 * LoginVO in App, returns RESULT_OK and finishes; otherwise it shows the server message.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.LoginBaseActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.HighSchool;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

@InjectLayer(parent = R.id.content, value = R.layout.activity_bind_account)
public class BindAccountActivity extends LoginBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Gate checked by onClick before commit runs. Only isVisAble sets it, so it is true only once
     * both trimmed fields are non-empty and a school has been chosen.
     */
    private boolean canCommit = false;
    @InjectView
    private EditText Edittext_Account;
    @InjectView
    private EditText Edittext_Password;
    @InjectView
    private TextView Tv_BindSchool;
    @InjectView
    private LinearLayout Linear_SelectSchool;
    @InjectView
    private Button btn_NextRegister;
    @InjectView(R.id.account_delete_iv)
    private ImageView accountDeleteIv;
    @InjectView(R.id.password_delete_iv)
    private ImageView passwordDeleteIv;
    @InjectView(R.id.CheckBox_PsIsVis)
    private CheckBox CheckBox_PsIsVis;
    /**
     * The request code used both to start the school picker and to recognise its result in
     * onActivityResult; both places read this one field.
     */
    private int Request = 6;
    /**
     * Stays null until the picker returns RESULT_OK; isVisAble treats null as not ready, and
     * commit reads its id.
     */
    private HighSchool highSchool;
    /**
     * Read from the "loginId" intent extra; if the extra or the intent is missing it stays null
     * and is passed to bindSchoolUser as is.
     */
    private String loginId;
    /**
     * Created on the first commit and reused on later submits.
     */
    private MyProgressDialog myProgressDialog;

    /**
     * Uses the injected view fields directly, so it depends on them being set before it runs; it
     * wires all listeners and reads the caller's intent.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        ScreenManager.addRegisterActivity(this);
        setTitle("账号绑定");
        setLeftVis(true);
        setLeft(R.mipmap.icon_back_black);
        Linear_SelectSchool.setOnClickListener(this);
        btn_NextRegister.setOnClickListener(this);
        Edittext_Password.setOnFocusChangeListener(this);
        Edittext_Account.setOnFocusChangeListener(this);
        Intent intent = getIntent();
        // The guard only protects against a null intent; a missing extra still leaves loginId
        // null.
        if (intent != null) {
            loginId = intent.getStringExtra("loginId");
        }
        CheckBox_PsIsVis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    Edittext_Password.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    Edittext_Password.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                Edittext_Password.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = Edittext_Password.getText();
                // Selection works only on a Spannable, so the cast is checked first; an EditText's
                // editable text normally passes.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        // Only afterTextChanged does any work. Each edit re-evaluates the submit state and this
        // field's clear icon.
        Edittext_Password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isVisAble();
                setDeleteIvVisibility(Edittext_Password);
            }
        });
        Edittext_Account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isVisAble();
                setDeleteIvVisibility(Edittext_Account);
            }
        });
    }

    /**
     * Recomputes canCommit from the current trimmed text and the chosen school. For example, an
     * account of "  " trims to "", so the button turns gray and canCommit becomes false even when
     * a password and school are set.
     */
    public void isVisAble() {
        String account = Edittext_Account.getText().toString().trim();
        String password = Edittext_Password.getText().toString().trim();
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password) || highSchool == null) {
            canCommit = false;
            btn_NextRegister.setBackgroundResource(R.drawable.shape_gray_gray_20);
        } else {
            canCommit = true;
            btn_NextRegister.setBackgroundResource(R.drawable.shape_blue_blue_20);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored here and only reach the super call.
        if (Request == requestCode) {
            if (resultCode == RESULT_OK) {
                // The extra key "HighSchool" must match the key the picker puts in its result
                // intent.
                highSchool = (HighSchool) data.getSerializableExtra("HighSchool");
                Tv_BindSchool.setText(highSchool.getName());
                // Moves focus to the account field and opens the keyboard after a delay. isVisAble
                // must run again here because the school is now set.
                Edittext_Account.requestFocus();
                OpenKey();
                isVisAble();
            }
        }
    }

    /**
     * Uses a one-shot Timer that fires after 600 ms, shows the keyboard for the account field and
     * then cancels itself, so the timer thread ends after that one run.
     */
    public void OpenKey() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) Edittext_Account.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(Edittext_Account, 0);
                timer.cancel();
            }
        }, 600);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the utility's interval are dropped before anything else runs, so
        // one tap cannot open the picker twice or submit twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // The keyboard is hidden before either action, so it is not left open over the picker or
        // the progress dialog.
        CloseWin();
        switch (v.getId()) {
            case R.id.Linear_SelectSchool:
                Intent intent = new Intent(this, SelectProvinceActivity.class);
                startActivityForResult(intent, Request);
                break;
            case R.id.btn_NextRegister:
                // The button stays clickable while gray; this flag is what actually blocks
                // submitting incomplete input.
                if (canCommit) {
                    commit();
                }
                break;
        }
    }

    /**
     * Expects highSchool to be non-null, which canCommit guarantees when it is called from
     * onClick. It reads the trimmed fields at submit time, not the values last seen by isVisAble.
     */
    public void commit() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        String account = Edittext_Account.getText().toString().trim();
        String password = Edittext_Password.getText().toString().trim();
        // The numeric school id is turned into a string by concatenation before it is sent.
        NetApi.Shesis.bindSchoolUser(loginId, highSchool.id + "", account, password, new ResponseListener<ResponseVo<LoginVO>>() {
            @Override
            public void onResponse(ResponseVo<LoginVO> responseVo) {
                // The dialog is dismissed before the result is checked, so it closes on both the
                // success and the error branch.
                myProgressDialog.dismiss();
                if (responseVo.isSuccess()) {
                    LoginVO loginVo = responseVo.getVo();
                    // Replaces the app-wide login with the returned one before reporting RESULT_OK
                    // to the caller.
                    App.getInstance().setLoginVO(loginVo);
                    Toast.makeText(BindAccountActivity.this, "账号绑定成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Concatenating "" turns a null message into the text "null" instead of
                    // passing null to the Toast.
                    Toast.makeText(BindAccountActivity.this, responseVo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onHeaderRightClick(View v) {
        // Goes back first, then removes this activity from ScreenManager's register list, which
        // init added it to.
        onBackPressed();
        ScreenManager.removeRegisterActivity(this);
    }

    /**
     * Hides the keyboard using the decor view's window token, so it works whichever field
     * currently has focus.
     */
    @Override
    public void CloseWin() {
        // 强制隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered only on the two EditTexts in init, so the cast always holds here.
        setDeleteIvVisibility((EditText) v);
    }

    /**
     * A clear icon is shown only while its field is both non-empty and focused. Tapping it empties
     * the field, which fires afterTextChanged, hides the icon and re-checks the submit state. The
     * click listener is set again each time the icon is shown.
     */
    private void setDeleteIvVisibility(final EditText editText) {
        if (editText.length() > 0 && editText.hasFocus()) {
            if (editText.getId() == R.id.Edittext_Account) {
                accountDeleteIv.setVisibility(View.VISIBLE);
                accountDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Edittext_Account.setText("");
                    }
                });
            } else if (editText.getId() == R.id.Edittext_Password) {
                passwordDeleteIv.setVisibility(View.VISIBLE);
                passwordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Edittext_Password.setText("");
                    }
                });
            }
        } else {
            if (editText.getId() == R.id.Edittext_Account) {
                accountDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.Edittext_Password) {
                passwordDeleteIv.setVisibility(View.GONE);
            }
        }
    }
}

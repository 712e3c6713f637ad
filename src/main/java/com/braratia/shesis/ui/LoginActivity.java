/*
 * Login screen that sends the typed account and an MD5 hash of the password to the server, along
 * with the device model and push client id. It sends only when both fields have text and the
 * agreement toggle is selected. A successful login triggers a second request that checks whether
 * the account is bound. Code 4406 from either request opens the bind screen for a result, and a
 * RESULT_OK under RequestBind finishes the login into MainActivity. canLogin is kept by the two
 * text watchers and decides whether the login button reacts at all. Each onStart schedules one
 * version check a second later.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.leolin.shortcutbadger.ShortcutBadger;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.MD5;
import com.igexin.sdk.PushManager;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.LoginBaseMainActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import renrolin.service.DownLoadService;
import com.braratia.shesis.utils.ActivityUtils;
import com.braratia.shesis.utils.ApkUpdata;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.NetUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ApkMessage;
import com.braratia.shesis.vo.LoginVO;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The views below are bound before init runs, since init uses them straight away.
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_login)
public class LoginActivity extends LoginBaseMainActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @InjectView(R.id.et_account)
    private EditText mEtAccount;
    @InjectView(R.id.et_password)
    private EditText mEtPassword;
    /**
     * mBtnLogin and Re_Login point to the same view id; the click listener is attached through
     * mBtnLogin, while the background and enabled state are changed through Re_Login.
     */
    @InjectView(R.id.Re_Login)
    private RelativeLayout mBtnLogin;
    @InjectView(R.id.CheckBox_PsIsVis)
    private CheckBox CheckBox_PsIsVis;
    @InjectView(R.id.btn_fastRegister)
    private Button btn_fastRegister;
    @InjectView
    private View forgot_password;
    @InjectView(R.id.Re_Login)
    private RelativeLayout Re_Login;
    /**
     * Spinner whose background is cast to an AnimationDrawable and started while a login is in
     * flight; it is hidden again when the login or bind-check reply arrives.
     */
    @InjectView(R.id.ImageView_Login)
    private ImageView ImageView_Login;
    @InjectView(R.id.privacy_tv)
    private TextView privacy_tv;
    @InjectView(R.id.statement_tv)
    private TextView statement_tv;
    /**
     * Agreement toggle; each click flips its selected state, and it must be selected before a
     * login request is sent.
     */
    @InjectView(R.id.checkbox_ok_ll)
    private LinearLayout checkbox_ok_ll;

    @InjectView(R.id.phone_delete_iv)
    private ImageView phoneDeleteIv;
    @InjectView(R.id.password_delete_iv)
    private ImageView passwordDeleteIv;

    /**
     * Set by the text watchers below; a login click does nothing while this is false.
     */
    private boolean canLogin = false;

    /**
     * Wires every listener, then closes the screen at once if a user is already logged in; the
     * launcher badge count is reset to zero in both cases.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("登录");
        setLeftVis(false);

        btn_fastRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        forgot_password.setOnClickListener(this);

        mEtAccount.setOnFocusChangeListener(this);
        mEtPassword.setOnFocusChangeListener(this);

        statement_tv.setOnClickListener(this);
        privacy_tv.setOnClickListener(this);

        checkbox_ok_ll.setOnClickListener(this);
        CheckBox_PsIsVis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean flag) {
                // Checked shows the password as plain text, unchecked masks it again.
                if (flag) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mEtPassword.postInvalidate();
                // Changing the transformation method replaces the displayed text, so the caret is
                // placed back after the last character.
                CharSequence charsequence = mEtPassword.getText();
                if (charsequence instanceof Spannable) {
                    Spannable spannable = (Spannable) charsequence;
                    Selection.setSelection(spannable, charsequence.length());
                }
            }
        });

        mEtAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = mEtAccount.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                // Turns the button blue and enables login once both trimmed fields have text; for
                // example account "a" with password "  " trims to an empty password, so nothing
                // changes here.
                if (account.length() > 0 && password.length() > 0) {
                    Re_Login.setBackgroundResource(R.drawable.shape_blue_blue_20);
                    canLogin = true;
                }
                setDeleteIvVisibility(mEtAccount);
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
                String account = mEtAccount.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                // Recomputes canLogin both ways: an empty trimmed account or password greys the
                // button and blocks login, anything else turns it blue.
                if (account == null || account.length() == 0) {
                    Re_Login.setBackgroundResource(R.drawable.shape_gray_gray_20);
                    canLogin = false;
                } else if (password == null || "".equals(password)) {
                    Re_Login.setBackgroundResource(R.drawable.shape_gray_gray_20);
                    canLogin = false;
                } else {
                    Re_Login.setBackgroundResource(R.drawable.shape_blue_blue_20);
                    canLogin = true;
                }
                setDeleteIvVisibility(mEtPassword);
            }
        });

        // Checked after wiring. finish() only schedules the close, so the badge reset below still
        // runs.
        if (App.getInstance().isLogin()) {// 判断是否登录
            finish();
        }
        ShortcutBadger.applyCount(this, 0);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch; every accepted click also hides the
        // keyboard.
        if (NoFastClickUtils.isFastClick())
            return;
        CloseWin();
        switch (v.getId()) {
            case R.id.btn_fastRegister:
                startActivityForResult(new Intent(this, RegisterActivity.class), 0);
                break;
            case R.id.Re_Login:
                // While canLogin is false the tap is ignored; after that the agreement check comes
                // before the emptiness checks.
                if (canLogin) {
                    if (!checkbox_ok_ll.isSelected()) {
                        showToast("请先阅读并同意“用户协议”和“隐私政策”！");
                        return;
                    }
                    // Kept in a field so onActivityResult can attach it after binding; the
                    // untrimmed texts are used here, unlike the trimmed values the watchers test.
                    myAccount = mEtAccount.getText().toString();
                    String password = mEtPassword.getText().toString();
                    if (TextUtils.isEmpty(myAccount)) {
                        showToast("请输入用户名/手机号码");
                        ImageView_Login.setVisibility(View.GONE);
                        mEtAccount.requestFocus();
                    } else if (TextUtils.isEmpty(password)) {
                        showToast("请输入密码");
                        ImageView_Login.setVisibility(View.GONE);
                        mEtPassword.requestFocus();
                    } else {
                        // The button stays disabled and the spinner runs until a reply re-enables
                        // it; the password leaves only as its MD5 hash.
                        Re_Login.setEnabled(false);
                        ImageView_Login.setVisibility(View.VISIBLE);
                        AnimationDrawable gAD = (AnimationDrawable) ImageView_Login.getBackground();
                        gAD.start();
                        doLogin(myAccount, MD5.Md5(password));
                    }
                }
                break;
            case R.id.forgot_password:
                ActivityUtils.showActivity(this, ForgotPasswordActivity.class);
                break;
            case R.id.statement_tv:
                // Both agreement pages need a connection; with none, a toast is shown instead of
                // opening the page.
                if (NetUtil.getNetWorkState(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "网络断开，请检查连接", Toast.LENGTH_SHORT).show();
                } else {
                    Intent detailAt = new Intent(LoginActivity.this, AgreeOnDetailActivity.class);
                    detailAt.putExtra("title", "用户协议");
                    detailAt.putExtra("webUrl", "http://wapi.campus-app.example/Help/UserAgreement");
                    startActivity(detailAt);
                }
                break;
            case R.id.privacy_tv:
                if (NetUtil.getNetWorkState(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "网络断开，请检查连接", Toast.LENGTH_SHORT).show();
                } else {
                    Intent detailPr = new Intent(LoginActivity.this, AgreeOnDetailActivity.class);
                    detailPr.putExtra("title", "隐私政策");
                    detailPr.putExtra("webUrl", "http://wapi.campus-app.example/help/index");
                    startActivity(detailPr);
                }
                break;
            case R.id.checkbox_ok_ll:
                checkbox_ok_ll.setSelected(!checkbox_ok_ll.isSelected());
                break;
            default:
                break;
        }
    }

    private long exitTime = 0;
    private String myAccount = "";

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting the flag lets each return to the foreground run one fresh version check, one
        // second later.
        isCheckVersion = false;
        inHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the account field first, so the delayed keyboard opens for it.
        mEtAccount.requestFocus();
        OpenKey();
    }

    /**
     * Shows the soft keyboard for the account field after 600 ms on a Timer thread; the timer
     * cancels itself after its single run.
     */
    public void OpenKey() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtAccount.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtAccount, 0);
                timer.cancel();
            }
        }, 600);
    }

    /**
     * Request code for the bind screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private int RequestBind = 8;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed bind ends the login: the typed account is copied onto the app's current
        // login, MainActivity opens, ScreenManager.finishRegisterAll runs, and this screen closes.
        if (requestCode == RequestBind && resultCode == RESULT_OK) {
            Log.d("LoginActivity", "onActivityResult:============ ");
            App.getInstance().getLoginVO().myAccount = myAccount;
            ActivityUtils.showActivity(this, MainActivity.class);
            ScreenManager.finishRegisterAll();
            finish();
        }
    }

    @Override
    protected void onHeaderRightClick(View arg0) {
        if (App.getInstance().isLogin()) {
            finish();
        }
    }

    /**
     * The device label is "Android " plus the model, e.g. model "X1" gives "Android X1". On
     * success the typed account is attached to the returned login before the bind check. Code 4406
     * goes straight to the bind screen with the returned login_id. Any other failure re-enables
     * the button and shows the server message.
     */
    public void doLogin(final String mobile, String password) {
        String phoneMode = "Android " + Build.MODEL;
        Log.i("====phoneMode======", "========" + phoneMode);
        String clientid = PushManager.getInstance().getClientid(this);
        Log.i("======clientid=======", "============" + clientid);
        NetApi.Shesis.login(mobile, password, phoneMode, clientid, new ResponseListener<ResponseVo<LoginVO>>() {
            @Override
            public void onResponse(final ResponseVo<LoginVO> vo) {
                if (vo.isSuccess()) {
                    LoginVO loginVo = vo.getVo();
                    loginVo.myAccount = mobile;
                    checkISBind(loginVo);
                } else {
                    // 4406: account has to be bound first
                    if (vo.getCode() == 4406) {
                        ImageView_Login.setVisibility(View.GONE);
                        Re_Login.setEnabled(true);
                        LoginVO loginVo = vo.getVo();
                        // 跳转到绑定页面
                        Intent pIntent = new Intent(LoginActivity.this, BindAccountActivity.class);
                        pIntent.putExtra("loginId", "" + loginVo.login_id);
                        startActivityForResult(pIntent, RequestBind);
                    } else {
                        ImageView_Login.setVisibility(View.GONE);
                        Re_Login.setEnabled(true);
                        showToast(vo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Posts the check with a 1000 ms delay through a Handler on the calling thread, which is the
     * UI thread when called from onStart.
     */
    private void inHandler() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doCheckVersion();
            }
        }, 1000);
    }

    private boolean isCheckVersion = false;

    private void doCheckVersion() {
        Log.i("======xxx=====", "====doCheckVersion=====");
        // Repeat calls return at once until onStart clears the flag again.
        if (isCheckVersion) {
            return;
        }
        isCheckVersion = true;
        // The update dialog appears only when isValue is false, a payload exists, and its version
        // string differs from the installed one. No download may be running either. Every other
        // case just logs that no update is needed.
        NetApi.Shesis.autoUpdate(ApkUpdata.getVerName(this), "0", new ResponseListener<ResponseVo<ApkMessage>>() {
            @Override
            public void onResponse(ResponseVo<ApkMessage> vo) {
                if (!vo.isValue()) {
                    ApkMessage apkMessage = vo.getVo();
                    if (apkMessage != null) {
                        if (!apkMessage.getAppversion().equals(ApkUpdata.getVerName(LoginActivity.this))) {// 是否需要更新
                            Log.i("===========", "==========版本需要更新");
                            if (!DownLoadService.isDownload) {
                                ApkUpdata.showUpdateDialog(LoginActivity.this, apkMessage, true);
                            }
                        } else {
                            Log.i("===========", "==========此版本为最新版本，无需更新");
                        }
                    } else {
                        Log.i("===========", "==========此版本为最新版本，无需更新");
                    }
                } else {
                    Log.i("===========", "==========此版本为最新版本，无需更新");
                }
            }
        });
    }

    /**
     * The login is stored in App only when this check succeeds. The spinner is hidden and the
     * button re-enabled before any branch, so every outcome frees the button.
     */
    private void checkISBind(final LoginVO loginVO) {
        NetApi.Shesis.checkIfBinded("" + loginVO.login_id, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                ImageView_Login.setVisibility(View.GONE);
                Re_Login.setEnabled(true);
                if (response.isSuccess()) {
                    App.getInstance().setLoginVO(loginVO);
                    ActivityUtils.showActivity(LoginActivity.this, MainActivity.class);
                    ScreenManager.finishRegisterAll();
                    finish();
                } else {
                    // Same 4406 handling as in doLogin, so both requests lead to the bind screen
                    // under RequestBind.
                    if (response.getCode() == 4406) {
                        // 跳转到绑定页面
                        Intent pIntent = new Intent(LoginActivity.this, BindAccountActivity.class);
                        pIntent.putExtra("loginId", loginVO.login_id + "");
                        startActivityForResult(pIntent, RequestBind);
                    } else {
                        // Other failures show a toast only when the server message is non-empty.
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            Toast.makeText(LoginActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    public void CloseWin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard hides whichever field holds
            // focus.
            imm.hideSoftInputFromWindow(LoginActivity.this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Runs on both gaining and losing focus, so the clear icon follows the focused field.
        setDeleteIvVisibility((EditText) view);
    }

    /**
     * A clear icon shows only for a field that is focused and non-empty, and hides otherwise. For
     * example, typing "1" into the focused account field shows phoneDeleteIv. Each call sets a
     * fresh click listener, which replaces the previous one.
     */
    private void setDeleteIvVisibility(EditText editText) {
        if (editText.length() > 0 && editText.hasFocus()) {
            if (editText.getId() == R.id.et_account) {
                phoneDeleteIv.setVisibility(View.VISIBLE);
                phoneDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtAccount.setText("");
                    }
                });
            } else if (editText.getId() == R.id.et_password) {
                passwordDeleteIv.setVisibility(View.VISIBLE);
                passwordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEtPassword.setText("");
                    }
                });
            }
        } else {
            if (editText.getId() == R.id.et_account) {
                phoneDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.et_password) {
                passwordDeleteIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A logged-in user simply closes the screen. Otherwise, a press more than 2000 ms after
        // the last recorded one warns and records the time, while a quicker second press exits the
        // app. For example, presses at 0 and 1500 ms exit; presses at 0 and 2500 ms each only
        // warn. Because exitTime starts at 0, the first press always warns.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (App.getInstance().isLogin()) {
                finish();
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showToast("再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    BWActivityManager.getInstance().AppExit(this);
                }
            }
            // Consumes the back key so the default back handling does not also run.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}

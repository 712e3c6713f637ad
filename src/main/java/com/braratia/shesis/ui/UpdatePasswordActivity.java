/*
 * Runs a two-step password change on one screen. In the first step the user types the old password
 * into et_OldPassword inside Linear_OldPwd, and btn_Next sends its MD5 hash to checkPassword.
 * Success calls CheckOldPwd, which swaps in Linear_NewPwd. There, save() checks the new password
 * and its confirmation locally, then chains checkPasswordStrength and changePassword, and opens
 * RevisePasswordSuccessActivity. Text watchers set the canNext and canSave flags that click()
 * reads, and myProgressDialog is created once and shared by both network steps.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.MD5;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.widget.MyProgressDialog;

/**
 * The layout is injected into the parent content view. Fields that name an explicit id are bound
 * to that view id, and the others use the injection library's default lookup.
 */
@InjectLayer(value = R.layout.activity_update_password, parent = R.id.content)
public class UpdatePasswordActivity extends ExtraActivity implements View.OnFocusChangeListener {

    @InjectView private EditText et_OldPassword;
    @InjectView private Button btn_Next;
    @InjectView private EditText etNewPassword;
    @InjectView private Button btn_RevisePwd;
    @InjectView(R.id.CheckBox_PsIsVis) private CheckBox CheckBox_PsIsVis;
    @InjectView private EditText et_SureNewPassword;
    @InjectView private LinearLayout Linear_NewPwd;
    @InjectView(R.id.OldPassword_delete_iv) private ImageView OldPasswordDeleteIv;
    @InjectView(R.id.NewPassword_delete_iv) private ImageView NewPasswordDeleteIv;
    @InjectView(R.id.SureNewPassword_delete_iv) private ImageView SureNewPasswordDeleteIv;
    @InjectView private LinearLayout Linear_OldPwd;
    @InjectView private EditText old_pwd;
    @InjectView private EditText new_pwd;
    @InjectView private EditText confirm_pwd;
    @InjectView(R.id.old_pwd_delete_iv) private ImageView oldPwdDeleteIv;
    @InjectView(R.id.new_pwd_delete_iv) private ImageView newPwdDeleteIv;
    @InjectView(R.id.confirm_pwd_delete_iv) private ImageView confirmPwdDeleteIv;
    /**
     * True only while et_OldPassword holds non-whitespace text. The old-password watcher sets it,
     * and click() reads it before verifying.
     */
    private boolean canNext = false;
    /**
     * Follows only etNewPassword. The confirmation field does not affect it, so save() has to
     * compare the two itself.
     */
    private boolean canSave = false;
    /**
     * Created lazily by whichever of click() or save() runs first. The same instance is then
     * reused for every later request.
     */
    private MyProgressDialog myProgressDialog;
    private String token;

    /**
     * Runs once after view injection. It only wires up listeners, and the first panel's content
     * comes from the layout.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("修改密码");
        token = App.getInstance().getLoginVO().token;

        // Text watchers fire only when text changes. These focus listeners also show or hide the
        // clear icons when focus moves between fields.
        et_OldPassword.setOnFocusChangeListener(this);
        etNewPassword.setOnFocusChangeListener(this);
        et_SureNewPassword.setOnFocusChangeListener(this);

        // Shows or masks both new-password fields together, so they always match the checkbox
        // state.
        CheckBox_PsIsVis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                etNewPassword.postInvalidate();

                // Puts the cursor back at the end of the text after the transformation method
                // changes, so further typing appends.
                CharSequence __password = etNewPassword.getText();
                if (__password instanceof Spannable) {
                    Selection.setSelection((Spannable) __password, __password.length());
                }

                if (isChecked) {
                    et_SureNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_SureNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                et_SureNewPassword.postInvalidate();

                CharSequence __password2 = et_SureNewPassword.getText();
                if (__password2 instanceof Spannable) {
                    Selection.setSelection((Spannable) __password2, __password2.length());
                }
            }
        });

        et_OldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty. For example, "   " becomes
                // "", so btn_Next stays gray and canNext stays false.
                String currentStr = et_OldPassword.getText().toString().trim();

                if (currentStr == null || currentStr.length() == 0) {
                    btn_Next.setBackgroundResource(R.drawable.shape_gray_gray_20);
                    canNext = false;
                } else {
                    btn_Next.setBackgroundResource(R.drawable.shape_blue_blue_20);
                    canNext = true;
                }

                // Called on every edit, so the clear icon appears with the first character and
                // disappears when the field is emptied.
                setDeleteIvVisibility(et_OldPassword);
            }
        });

        etNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the new-password field decides whether btn_RevisePwd turns blue and canSave
                // becomes true. The same trim rule applies as for the old password.
                String currentStr = etNewPassword.getText().toString().trim();

                if (currentStr == null || currentStr.length() == 0) {
                    btn_RevisePwd.setBackgroundResource(R.drawable.shape_gray_gray_20);
                    canSave = false;
                } else {
                    btn_RevisePwd.setBackgroundResource(R.drawable.shape_blue_blue_20);
                    canSave = true;
                }

                setDeleteIvVisibility(etNewPassword);
            }

        });

        et_SureNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteIvVisibility(et_SureNewPassword);
            }
        });

        et_SureNewPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteIvVisibility(et_SureNewPassword);
            }
        });

        // These three fields only drive their own clear icons. Nothing else in this class reads
        // their text.
        old_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteIvVisibility(old_pwd);
            }
        });
        new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteIvVisibility(new_pwd);
            }
        });
        confirm_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDeleteIvVisibility(confirm_pwd);
            }
        });
    }

    /**
     * Validates the raw, untrimmed text in a fixed order: new password present, confirmation
     * present, both equal, then a length from 6 to 16 inclusive. For example, "abc" entered twice
     * passes the equality check and then stops at "too short" because 3 < 6. Any failure shows a
     * toast and returns before any network call.
     */
    private void save() {
        String password = etNewPassword.getText().toString();
        String oldPassword = et_OldPassword.getText().toString();

        String passwordAgain = et_SureNewPassword.getText().toString();

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!password.equals(passwordAgain)) {
            Toast.makeText(this, "密码和确认密码不一样", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() < 6) {
            Toast.makeText(this, "密码太短", Toast.LENGTH_SHORT).show();
            return;
        }

        if (password.length() > 16) {
            Toast.makeText(this, "密码太长", Toast.LENGTH_SHORT).show();
            return;
        }

        // Builds the dialog only once, so repeated taps reuse a single dialog.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            this.myProgressDialog = MyProgressDialog.createDialog(this);
        }

        myProgressDialog.setMessage("正在修改");
        myProgressDialog.show();

        // The progress dialog stays up across both chained requests. Each end point dismisses it:
        // strength-check failure, change success, or change failure.
        NetApi.Shesis.checkPasswordStrength(password, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    // The user's login_id and user_id are sent as strings by concatenating them
                    // with "". Only the MD5 hash of the new password is sent, not its plain text.
                    NetApi.Shesis.changePassword(App.getInstance().getLoginVO().login_id
                            + "", App.getInstance().getLoginVO().user_id + "", MD5.Md5(password), new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            myProgressDialog.dismiss();

                            if (response.isSuccess()) {
                                Toast.makeText(UpdatePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Finishing after opening the success screen means Back does not
                                // return to this form.
                                Intent intent = new Intent(UpdatePasswordActivity.this, RevisePasswordSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Appending "" turns a null message into the text "null" instead
                                // of passing null to the toast.
                                Toast.makeText(UpdatePasswordActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    myProgressDialog.dismiss();
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Both buttons come here. The background colour only shows the flag, so a tap on a gray button
     * is ignored by the canSave or canNext check.
     */
    @InjectMethod(@InjectListener(ids = {R.id.btn_RevisePwd, R.id.btn_Next}, listeners = OnClick.class))
    private void click(View view) {
        CloseWin();

        switch (view.getId()) {
            case R.id.btn_RevisePwd:
                if (canSave) {
                    save();
                }
                break;

            case R.id.btn_Next:
                if (canNext) {
                    // Unlike the watcher, this does not trim. For example, " abc " passes canNext
                    // and is hashed with its spaces included.
                    String oldPwd = et_OldPassword.getText().toString();

                    if (StringUtil.isEmpty(oldPwd)) {
                        Toast.makeText(UpdatePasswordActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (myProgressDialog == null) {
                        myProgressDialog = new MyProgressDialog(this);
                        this.myProgressDialog = MyProgressDialog.createDialog(this);
                    }

                    myProgressDialog.setMessage("验证中...");
                    myProgressDialog.show();

                    NetApi.Shesis.checkPassword( App.getInstance().getLoginVO().login_id
                            + "", App.getInstance().getLoginVO().user_id + "", MD5.Md5(oldPwd), new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            // Dismissed before the result is checked, so the dialog closes on both
                            // outcomes.
                            myProgressDialog.dismiss();

                            if (response.isSuccess()) {
                                //验证完成进入修改界面
                                CheckOldPwd();
                            } else {
                                Toast.makeText(UpdatePasswordActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Switches from the old-password panel to the new-password panel. It first re-checks the
     * trimmed old password is non-empty and, if not, shows a toast and leaves the panels as they
     * are. It then changes the title and moves focus to etNewPassword, so typing can start there
     * at once.
     */
    public void CheckOldPwd() {

        String oldPwdStr = et_OldPassword.getText().toString().trim();

        if (StringUtil.isEmpty(oldPwdStr)) {
            Toast.makeText(UpdatePasswordActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
            return;
        }

        setTitle("重置密码");
        Linear_OldPwd.setVisibility(View.GONE);
        Linear_NewPwd.setVisibility(View.VISIBLE);

        etNewPassword.setFocusable(true);
        etNewPassword.setFocusableInTouchMode(true);
        etNewPassword.requestFocus();

    }

    /**
     * The cast relies on this listener being registered only on the three EditText fields in
     * init().
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setDeleteIvVisibility((EditText) v);
    }

    /**
     * Matches the field by view id, and an unknown id changes nothing. The icon shows only while
     * the field is both non-empty and focused. Tapping it calls setText(""). That fires the
     * field's watcher with length 0, which hides the icon again; for et_OldPassword it also grays
     * btn_Next and clears canNext.
     */
    private void setDeleteIvVisibility(final EditText editText) {

        // A fresh click listener is attached on every call. This has no visible effect, because
        // each listener just clears its own field.
        if (editText.length() > 0 && editText.hasFocus()) {

            if (editText.getId() == R.id.et_OldPassword) {
                OldPasswordDeleteIv.setVisibility(View.VISIBLE);
                OldPasswordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_OldPassword.setText("");
                    }
                });

            } else if (editText.getId() == R.id.etNewPassword) {
                NewPasswordDeleteIv.setVisibility(View.VISIBLE);
                NewPasswordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etNewPassword.setText("");
                    }
                });
            } else if (editText.getId() == R.id.et_SureNewPassword) {
                SureNewPasswordDeleteIv.setVisibility(View.VISIBLE);
                SureNewPasswordDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_SureNewPassword.setText("");
                    }
                });
            } else if (editText.getId() == R.id.old_pwd) {
                oldPwdDeleteIv.setVisibility(View.VISIBLE);
                oldPwdDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        old_pwd.setText("");
                    }
                });
            } else if (editText.getId() == R.id.new_pwd) {
                newPwdDeleteIv.setVisibility(View.VISIBLE);
                newPwdDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new_pwd.setText("");
                    }
                });
            } else if (editText.getId() == R.id.confirm_pwd) {
                confirmPwdDeleteIv.setVisibility(View.VISIBLE);
                confirmPwdDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirm_pwd.setText("");
                    }
                });
            }
        } else {
            if (editText.getId() == R.id.et_OldPassword) {
                OldPasswordDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.etNewPassword) {
                NewPasswordDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.et_SureNewPassword) {
                SureNewPasswordDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.old_pwd) {
                oldPwdDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.new_pwd) {
                newPwdDeleteIv.setVisibility(View.GONE);
            } else if (editText.getId() == R.id.confirm_pwd) {
                confirmPwdDeleteIv.setVisibility(View.GONE);
            }
        }
    }

}

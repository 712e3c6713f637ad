/*
 * Both fields get the same watcher from watch. Each time either field changes, the watcher toggles
 * that field's clear mark and works out the confirm state again from both fields. Confirm runs
 * submit, which compares the two texts and then sends the first with the cached token. The
 * progress dialog is dismissed in onStopProgress, and the screen closes only when the server
 * reports success. The eye mark's selected state is the only record of whether the passwords are
 * shown.
 */
package renrolin.ui.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

/**
 * Sets the login password of the signed-in community user (User/SetUserPwd): the password is typed
 * twice, each field with a clear mark, and the eye mark shows or hides both. Confirm is on while
 * both fields are filled; differing entries are refused before anything is sent.
 */
public class PasswordActivity extends BaseActivity {
    @BindView(R.id.password_et)
    EditText password_et;
    @BindView(R.id.repeat_password_et)
    EditText repeat_password_et;
    @BindView(R.id.clear_iv1)
    ImageView clear_iv1;
    @BindView(R.id.clear_iv2)
    ImageView clear_iv2;
    @BindView(R.id.sure_tv)
    TextView sure_tv;
    @BindView(R.id.password_status_tv)
    ImageView password_status_tv;

    @Override
    protected int getContentView() {
        return R.layout.activity_password;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Disabled at the start because the watchers react only to changes; with both fields still
        // empty, nothing else would turn it off.
        sure_tv.setEnabled(false);
        watch(password_et, clear_iv1);
        watch(repeat_password_et, clear_iv2);
    }

    private void watch(EditText field, ImageView clear) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                clear.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
                // Reads both fields, not just the edited one, so emptying either field turns
                // confirm off again.
                sure_tv.setEnabled(!TextUtils.isEmpty(password_et.getText()) && !TextUtils.isEmpty(repeat_password_et.getText()));
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.clear_iv1, R.id.clear_iv2, R.id.password_status_tv, R.id.sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.clear_iv1:
                // Setting null empties the field and fires afterTextChanged, which hides this mark
                // and disables confirm.
                password_et.setText(null);
                break;
            case R.id.clear_iv2:
                repeat_password_et.setText(null);
                break;
            case R.id.password_status_tv:
                // Selected means the text is shown in plain form; each tap flips it for both
                // fields at once.
                boolean show = !password_status_tv.isSelected();
                password_status_tv.setSelected(show);
                for (EditText field : new EditText[]{password_et, repeat_password_et}) {
                    field.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation switch.
                    field.setSelection(field.getText().length());
                }
                break;
            case R.id.sure_tv:
                submit();
                break;
        }
    }

    private void submit() {
        String password = password_et.getText().toString();
        // An exact comparison with no trimming or length rule, so "abc" and "abc " are refused as
        // different.
        if (!password.equals(repeat_password_et.getText().toString())) {
            showToast("两次输入的密码不一致！");
            repeat_password_et.requestFocus();
            return;
        }
        showProgressDialog();
        RetrofitRequest.User.setPassword(bindToLifecycle(), Cache.getToken(this), password, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                // The server's message is shown whatever the outcome; only success closes the
                // screen.
                showToast(data.getMsg());
                if (data.isSuccess()) {
                    sceneFinish();
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast("设置密码失败！");
            }
        });
    }

    /**
     * Nothing is loaded on open and no container view is supplied, so there is nothing to retry.
     */
    @Override
    public void networkRetry() {

    }
}

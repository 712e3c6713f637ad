/*
 * Screen for binding a new phone number: the user enters an 11-character number, requests a
 * verification code, enters a 6-character code and submits both. Text watchers keep two flags,
 * phoneOk and codeOk, which gate the submit button and, together with the countdown subscriber,
 * the code button. A successful code request starts a 60-second countdown held in subscriber. A
 * successful bind updates the cached user's phone, opens BindSucceedActivity and then closes this
 * screen.
 */
package renrolin.ui.bind;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.BindDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.utils.CommonUtils;

public class RebindPhonePasswordActivity extends BaseActivity {
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.verification_code_et)
    EditText verification_code_et;
    @BindView(R.id.verification_code_tv)
    TextView verification_code_tv;
    @BindView(R.id.clear_iv1)
    ImageView clear_iv1;
    @BindView(R.id.clear_iv2)
    ImageView clear_iv2;
    @BindView(R.id.sure_tv)
    TextView sure_tv;

    /**
     * Countdown for the code button: null until the first successful code request, and disposed in
     * timer() before replacement and in onDestroy. While it is live (not disposed), the phone
     * watcher keeps the code button disabled.
     */
    DisposableSubscriber<Long> subscriber;

    @Override
    protected int getContentView() {
        return R.layout.activity_rebind_phone_password;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    /**
     * Validity flags set only by the text watchers; submit is enabled only when both are true.
     */
    boolean phoneOk = false,codeOk = false;
    @Override
    public void initViews() {
        super.initViews();
        // Both buttons start disabled; the watchers below enable them once the inputs reach their
        // required lengths.
        sure_tv.setEnabled(false);
        verification_code_tv.setEnabled(false);

        phone_et.setFocusable(true);
        phone_et.setFocusableInTouchMode(true);
        phone_et.setCursorVisible(true);
        phone_et.requestFocus();

        // The clear icons show only while their field has focus and is non-empty, but the watchers
        // below set them from content alone, so typing shows the icon without this focus check.
        phone_et.setOnFocusChangeListener((v, hasFocus) -> clear_iv1.setVisibility((hasFocus&&!TextUtils.isEmpty(phone_et.getText()))?View.VISIBLE:View.GONE));
        verification_code_et.setOnFocusChangeListener((v, hasFocus) -> clear_iv2.setVisibility((hasFocus&&!TextUtils.isEmpty(verification_code_et.getText()))?View.VISIBLE:View.GONE));

        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                clear_iv1.setVisibility(TextUtils.isEmpty(editable)?View.GONE:View.VISIBLE);
                // A phone counts as valid only at exactly 11 characters, e.g. 10 digits leaves
                // submit and the code button disabled; the content itself is checked later by
                // CommonUtils.isInputPhone on click.
                phoneOk = !(TextUtils.isEmpty(editable))&&editable.length()==11;
                sure_tv.setEnabled(phoneOk&&codeOk);
                // The code button stays disabled while a countdown is running, so editing the
                // phone cannot re-enable it mid-count.
                verification_code_tv.setEnabled(phoneOk && (subscriber == null || subscriber.isDisposed()));
            }
        });

        verification_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                clear_iv2.setVisibility(TextUtils.isEmpty(editable)?View.GONE:View.VISIBLE);
                // The code must be exactly 6 characters; this watcher never touches the code
                // button.
                codeOk = !(TextUtils.isEmpty(editable))&&editable.length()==6;
                sure_tv.setEnabled(phoneOk&&codeOk);
            }
        });
    }


    /**
     * One handler for all five clickable views, dispatched on view id.
     */
    @OnClick({R.id.return_iv, R.id.clear_iv1, R.id.clear_iv2, R.id.sure_tv, R.id.verification_code_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv://返回
                sceneFinish();
                break;
            case R.id.verification_code_tv://获取验证码
                getVerificationCode();
                break;
            case R.id.clear_iv1://清空手机号
                // Clearing the text fires the watcher, which hides the icon and resets phoneOk and
                // both buttons.
                phone_et.setText(null);
                break;
            case R.id.clear_iv2://清空
                verification_code_et.setText(null);
                break;
            case R.id.sure_tv://下一步
                nextAction();
                break;
        }
    }

    /**
     * Validates the phone (non-empty, then CommonUtils.isInputPhone), then requests a code with
     * the cached token; the server message is shown either way, and only success moves focus to
     * the code field and starts the countdown.
     */
    private void getVerificationCode() {
        String phone = phone_et.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            phone_et.requestFocus();
            return;
        }
        if (!CommonUtils.isInputPhone(phone)) {
            showToast("请输入正确的手机号！");
            phone_et.requestFocus();
            // Puts the cursor at the end of the rejected number for editing.
            phone_et.setSelection(phone_et.getText().length());
            return;
        }

        showProgressDialog();
        // onStopProgress dismisses the progress dialog opened just above.
        RetrofitRequest.User.getBindVerificationCode(bindToLifecycle(), Cache.getToken(this), phone, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                showToast(data.getMsg());
                if (data.isSuccess()) {
                    verification_code_et.requestFocus();
                    timer();
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast("获取验证码失败！");
            }
        });
    }

    /**
     * Re-checks the phone and that some code was entered (its length is not re-checked here), then
     * sends phone and code as a Gson-serialised BindDao JSON string together with the cached
     * token.
     */
    private void nextAction() {
        String phone = phone_et.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            phone_et.requestFocus();
            return;
        }
        if (!CommonUtils.isInputPhone(phone)) {
            showToast("请输入正确的手机号！");
            phone_et.requestFocus();
            phone_et.setSelection(phone_et.getText().length());
            return;
        }
        String code = verification_code_et.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码！");
            verification_code_et.requestFocus();
            return;
        }
        showProgressDialog();
        RetrofitRequest.User.bindPhone(bindToLifecycle(), Cache.getToken(this),  new Gson().toJson(new BindDao(phone,code)),new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                // On success the cached UserBean, if any, gets the new phone, so later reads from
                // Cache see the new number.
                if (data.isSuccess()) {
                    UserBean userBean = Cache.getUserInfo(RebindPhonePasswordActivity.this);
                    if(userBean!=null){
                        userBean.setPhone(phone);
                        Cache.setUserInfo(RebindPhonePasswordActivity.this,userBean);
                    }
                    Intent intent = new Intent(RebindPhonePasswordActivity.this, BindSucceedActivity.class);
                    sceneTransition(intent);
                    // The activity finishes 600 ms after starting the success screen, posted on a
                    // view's handler, and overridePendingTransition(0,0) suppresses the closing
                    // animation.
                    verification_code_et.postDelayed(() -> {
                        finish();
                        overridePendingTransition(0,0);
                    },600);
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast("验证失败！");
            }
        });
    }


    /**
     * Restarts the countdown, disposing any running one first so two timers never write the label.
     * interval(0, 1s) emits 0 at once and take(61) keeps 0..60, so the label reads 60s, 59s ... 0s
     * over about 60 seconds before onComplete re-enables the button.
     */
    private void timer() {
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
        subscriber = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long count) {
                // The null checks cover the bindings having been cleared, which sets the view
                // fields to null.
                if (verification_code_tv != null) {
                    verification_code_tv.setText("重新获取（" + (60 - count) + "s）");
                }
            }

            @Override
            public void onError(Throwable e) {
                dispose();
                if (verification_code_tv != null) {
                    verification_code_tv.setEnabled(true);
                    verification_code_tv.setText("获取验证码");
                }
            }

            @Override
            public void onComplete() {
                dispose();
                if (verification_code_tv != null) {
                    verification_code_tv.setEnabled(true);
                    verification_code_tv.setText("获取验证码");
                }
            }
        };
        // With two subscribeOn calls the one nearest the source applies, so the doOnSubscribe view
        // update runs on the main thread; observeOn delivers each tick on the main thread.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .doOnSubscribe(subscription -> {
                    if (verification_code_tv != null) {
                        verification_code_tv.setEnabled(false);
                        verification_code_tv.setText("重新获取（60s）");
                    }
                })
                .take(61)
                .subscribeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick touches the views after destruction.
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }

    @Override
    public void networkRetry() {

    }

}

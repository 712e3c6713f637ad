/*
 * Verifies the user's current phone number before rebinding it. The server sends a code to the
 * cached number, and the resend button is then blocked during a 60-second countdown before the
 * entered code is checked. Taps on the four bound ids all go through onClick, which dispatches to
 * getUnbindCode or nextAction. A successful getUnbindCode starts timer(), whose subscriber is
 * stored so onDestroy can stop it. A successful check opens RebindPhonePasswordActivity and closes
 * this screen shortly afterwards.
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
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

public class RebindPhoneActivity extends BaseActivity {
    @BindView(R.id.verification_code_tv)
    TextView verification_code_tv;
    @BindView(R.id.verification_code_et)
    EditText verification_code_et;
    @BindView(R.id.clear_iv2)
    ImageView clear_iv2;
    @BindView(R.id.sure_tv)
    TextView sure_tv;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    /**
     * Countdown subscriber for the resend button; it stays null until the first successful code
     * request and is replaced by each later one.
     */
    DisposableSubscriber<Long> subscriber;

    @Override
    protected int getContentView() {
        return R.layout.activity_rebind_phone;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // Confirm stays disabled until the input holds exactly six characters.
        sure_tv.setEnabled(false);

        UserBean userBean = Cache.getUserInfo(this);
        // With no cached user, the label shows an empty number instead of failing.
        String phone = userBean == null ? "" : userBean.getPhone();
        phone_tv.setText("将向旧手机号码 " + phone + " 发送验证码");

        // On focus change, the clear icon shows only if the field is focused and already has text.
        verification_code_et.setOnFocusChangeListener((v, hasFocus) -> {
            clear_iv2.setVisibility(hasFocus && !TextUtils.isEmpty(verification_code_et.getText()) ? View.VISIBLE : View.GONE);
        });
        verification_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. "12345" shows the clear icon with confirm disabled,
                // "123456" enables confirm, "1234567" disables it again, and an empty field hides
                // the icon.
                clear_iv2.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                sure_tv.setEnabled(TextUtils.isEmpty(s) ? false : s.length() == 6);
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.clear_iv2, R.id.sure_tv, R.id.verification_code_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.clear_iv2:
                // Clearing the text fires afterTextChanged, which hides the icon and disables
                // confirm.
                verification_code_et.setText(null);
                break;
            case R.id.sure_tv:
                nextAction();
                break;
            case R.id.verification_code_tv:
                getUnbindCode();
                break;
        }
    }

    private void getUnbindCode() {
        showProgressDialog();
        RetrofitRequest.User.getUnbindCode(bindToLifecycle(), Cache.getToken(this), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                // The server's message is shown whatever the outcome, but the countdown starts
                // only on success.
                showToast(data.getMsg());
                if (data.isSuccess()) {
                    timer();
                }
            }

            @Override
            public void onNetworkError(Throwable err) {
                showToast("获取验证码失败！");
            }
        });
    }

    private void nextAction() {
        String verification_code = verification_code_et.getText().toString();
        // An empty code is rejected locally and focus returns to the input, so no request is sent.
        if (TextUtils.isEmpty(verification_code)) {
            showToast("请输入验证码！");
            verification_code_et.requestFocus();
            return;
        }

        showProgressDialog();
        RetrofitRequest.User.checkUnbindCode(bindToLifecycle(), Cache.getToken(this), verification_code, new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                if (data.isSuccess()) {
                    Intent intent = new Intent(RebindPhoneActivity.this, RebindPhonePasswordActivity.class);
                    sceneTransition(intent);
                    // The 600 ms delay lets the next screen's transition start before this one
                    // finishes, and overridePendingTransition(0, 0) suppresses the closing
                    // animation.
                    verification_code_et.postDelayed(() -> {
                        finish();
                        overridePendingTransition(0, 0);
                    }, 600);
                } else {
                    // On a failed check, the screen stays open so the user can try again.
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable err) {
                showToast("验证失败！");
            }
        });
    }

    private void timer() {
        subscriber = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                // The view field is nulled when the bindings are cleared, so each callback checks
                // it first.
                if (verification_code_tv != null) {
                    verification_code_tv.setText("重新获取（" + (60 - aLong) + "s）");
                }
            }

            @Override
            public void onError(Throwable t) {
                if (verification_code_tv != null) {
                    verification_code_tv.setEnabled(true);
                    verification_code_tv.setText("获取验证码");
                }
            }

            @Override
            public void onComplete() {
                if (verification_code_tv != null) {
                    verification_code_tv.setEnabled(true);
                    verification_code_tv.setText("获取验证码");
                }
            }
        };
        // interval(0, 1 s) emits 0, 1, 2 … starting immediately, and take(61) keeps 0 through 60.
        // The label therefore runs from 60s down to 0s (aLong 15 shows 45s), and onComplete then
        // re-enables the button.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
                .doOnSubscribe(subscription -> {
                    // Disables the button and shows the 60s label on subscription, before the
                    // first tick arrives.
                    if (verification_code_tv != null) {
                        verification_code_tv.setEnabled(false);
                        verification_code_tv.setText("重新获取（60s）");
                    }
                })
                .take(61)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks after the screen is destroyed; the null check covers
        // screens where no code was ever requested.
        if (subscriber != null && !subscriber.isDisposed()) {
            subscriber.dispose();
        }
    }
}

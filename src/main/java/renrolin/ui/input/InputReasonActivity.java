/*
 * Shows a configurable text box and a separate contact field, and returns both to the caller.
 * beforeInit reads the Config and the extra string from the launching Intent. initViews applies
 * the Config to the layout. initEvents attaches a watcher that keeps the character counter and the
 * complete button's enabled state in step with the text, then seeds the box with the configured
 * text. Pressing complete proceeds only when the action is REQUEST_TEXT. The contact must then be
 * non-blank and an email or mobile number, and the content non-blank unless empty input is
 * allowed, before both strings are returned with RESULT_OK.
 */
package renrolin.ui.input;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.NickNameDao;
import renrolin.net.dao.UserDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.CopyNoStyleEditText;
import renrolin.utils.CommonUtils;
import renrolin.utils.StringUtil;

public class InputReasonActivity extends BaseActivity {
    @BindView(R.id.content_et)
    CopyNoStyleEditText content_et;
    @BindView(R.id.number_tv)
    TextView number_tv;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.et_connect)
    EditText et_connect;

    InputConfig.Config config;
    String extra;
    Gson gson;

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        // initViews and initEvents dereference config, so the launching Intent needs the CONFIG
        // extra; without it getSerializableExtra returns null.
        config = (InputConfig.Config) getIntent().getSerializableExtra(InputConfig.CONFIG);
        extra = getIntent().getStringExtra(InputConfig.EXTRA);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_input_reason;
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

    /**
     * These are copied from Config in initViews so the text watcher and setResultText can read
     * them directly.
     */
    int maxLength = 0;
    boolean allowEmpty = false;
    boolean isInputCircleName = false;

    @Override
    public void initViews() {
        super.initViews();

        maxLength = config.getMaxLength();
        allowEmpty = config.isAllowEmpty();
        isInputCircleName = config.isInputCircleName();

        //noinspection ConstantConditions
        content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Every layout choice below depends on the same flag. Single line shows view1 and hides
        // view2, drops the counter background, and uses the shorter subtitle height with
        // vertically centred text. Multi-line does the opposite and anchors the text at the top.
        content_et.setSingleLine(config.isSingle());
        view1.setVisibility(config.isSingle() ? View.VISIBLE : View.GONE);
        view2.setVisibility(config.isSingle() ? View.GONE : View.VISIBLE);
        number_tv.setBackgroundResource(config.isSingle() ? android.R.color.transparent : R.color.backgroundWhite);
        content_et.setMinHeight(config.isSingle() ? getResources().getDimensionPixelOffset(R.dimen.text_item_height_subtitle) : getResources().getDimensionPixelOffset(R.dimen.text_input_max_height));
        content_et.setGravity(config.isSingle() ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        content_et.setHint(config.getHint());

        title_tv.setText(config.getTitle());

    }

    @Override
    public void initEvents() {
        super.initEvents();
        content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Plain mode counts raw characters. Circle-name mode instead adds three parts:
                // CommonUtils.getChineseCountInString of the text, the length after
                // CommonUtils.removeEndLineBreak, and one per image span. For example, if
                // getChineseCountInString returns 2 for "ab中文" and there are no spans, the count
                // is 2 + 4 = 6.
                int length = TextUtils.isEmpty(s) ? 0 : s.length();
                if (!TextUtils.isEmpty(s) && isInputCircleName) {
                    DynamicDrawableSpan[] drawables = s.getSpans(0, s.length(), DynamicDrawableSpan.class);
                    int pictureCount = drawables == null ? 0 : drawables.length;
                    int length1 = CommonUtils.getChineseCountInString(s.toString());
                    String string = CommonUtils.removeEndLineBreak(s.toString());
                    int length2 = string.length();
                    length = length1 + length2 + pictureCount;
                }
                // In circle-name mode the weighted count shown here can exceed maxLength, even
                // though the filter caps the raw character count.
                number_tv.setText(length + "/" + maxLength);
                // When empty input is allowed, the button's enabled state is never touched here,
                // so it keeps whatever the layout set. Otherwise circle-name mode enables it only
                // for counts from 2 to 24, and plain mode only when the text is non-empty after
                // CommonUtils.removeEndLineBreak.
                if (!allowEmpty) {
                    if (isInputCircleName) {
                        complete_tv.setEnabled(1 < length && length < 25);
                    } else {
                        complete_tv.setEnabled(s != null && !TextUtils.isEmpty(CommonUtils.removeEndLineBreak(s.toString())));
                    }
                }
            }
        });

        // Setting the text after the watcher is attached fires it once, so the counter and the
        // button reflect the initial text from the start. The caret is then placed at the end of
        // the content, while focus goes to the contact field.
        content_et.setText(config.getText());
        et_connect.requestFocus();
        content_et.setSelection(content_et.getText().length());
    }

    @OnClick({R.id.cancel_tv, R.id.clear_iv, R.id.complete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                sceneFinish();
                break;
            case R.id.clear_iv:
                // Clearing goes through setText, so the watcher recomputes the counter and, unless
                // empty input is allowed, disables complete.
                content_et.setText("");
                break;
            case R.id.complete_tv:
                complete();
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 完成
    private void complete() {
        if (config.getAction() == InputAction.REQUEST_TEXT) {
            setResultText();
        }
    }
    private void setResultText() {
        // The contact is checked first, so a bad contact blocks the result even when the content
        // is valid; both checks use trimmed text.
        String content = content_et.getText().toString().trim();
        String connectStr = et_connect.getText().toString().trim();
        if(StringUtil.isEmpty(connectStr)){
            showToast("请填写联系方式");
            return;
        }else{
            // The contact is accepted if either StringUtil.isEmail or StringUtil.isMobile passes.
            if(!StringUtil.isEmail(connectStr) && !StringUtil.isMobile(connectStr)){
                showToast("请填写正确的联系方式");
                return;
            }
        }
        // The emptiness check uses the trimmed content, but the returned values are the untrimmed
        // texts with only CommonUtils.removeEndLineBreak applied, so any other surrounding
        // whitespace is kept.
        if(!TextUtils.isEmpty(content) || allowEmpty) {
            Intent intent = new Intent();
            intent.putExtra(InputConfig.TEXT, CommonUtils.removeEndLineBreak(content_et.getText().toString()));
            intent.putExtra(InputConfig.CONNECT, CommonUtils.removeEndLineBreak(et_connect.getText().toString()));
            setResult(Activity.RESULT_OK, intent);
            sceneFinish();
        } else {
            showToast("输入不能为空！");
        }
    }
    private void updateMyCircleName() {
        hideSoftInputFromWindow();

        UserDao userDao = gson.fromJson(extra, UserDao.class);
        if (userDao == null)
            return;

        final String content = content_et.getText().toString().trim();
        if(TextUtils.isEmpty(content) && !allowEmpty){
            showToast("请输入圈子名片!");
            return;
        }

        userDao.setUserNickname(CommonUtils.removeEndLineBreak(content_et.getText().toString()));
        showProgressDialog();
        RetrofitRequest.Circle
                .setUserCircleNickname(bindToLifecycle(), Cache.getToken(this), gson.toJson(userDao), new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        if (data.isSuccess()) {
                            Intent intent = new Intent();
                            intent.putExtra(InputConfig.TEXT, content);
                            setResult(Activity.RESULT_OK, intent);
                            sceneFinish();
                        } else {
                            showToast(R.string.network_error_prompt);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
    }
    // ---------------------------------------------------------------------------------------------
    // 请求
    private void updateUserCircleName() {
        hideSoftInputFromWindow();

        final UserBean userBean = gson.fromJson(extra, UserBean.class);
        if (userBean == null) {
            return;
        }

        final String content = content_et.getText().toString().trim();
        if(TextUtils.isEmpty(content) && !allowEmpty){
            showToast("请输入昵称!");
            return;
        }

        NickNameDao nickNameDao = new NickNameDao(CommonUtils.removeEndLineBreak(content_et.getText().toString()),userBean.getUserId(),userBean.getCommunityId());

        showProgressDialog();

        RetrofitRequest.Circle
                .setUserNickName(bindToLifecycle(), Cache.getToken(this), gson.toJson(nickNameDao), new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        if (data.isSuccess()) {
                            Intent intent = new Intent();
                            intent.putExtra(InputConfig.TEXT, data.getMsg() == null ? content : data.getMsg());
                            setResult(Activity.RESULT_OK, intent);
                            sceneFinish();
                        } else {
                            showToast(R.string.network_error_prompt);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                    }
                });

    }
}

/*
 * Shows a single text field set up by an InputConfig.Config from the intent; on completion it
 * either returns the text or saves it to the server as a circle nickname. beforeInit reads the
 * config and an optional JSON extra. initViews applies the length, hint, title and single- or
 * multi-line layout, and a text watcher keeps a counter and the complete button in step with the
 * input. complete dispatches on the config's action: the server paths parse the extra, send the
 * request and return the new name as RESULT_OK before closing.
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

public class InputActivity extends BaseActivity {

    @BindView(R.id.content_et)
    CopyNoStyleEditText content_et;
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.number_tv)
    TextView number_tv;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Read in beforeInit and used without a null check from initViews on, so the intent must carry
     * it.
     */
    InputConfig.Config config;
    Gson gson;
    int maxLength = 0;
    boolean allowEmpty = false;
    /**
     * JSON parsed as a UserDao or a UserBean by the two nickname actions.
     */
    String extra;
    boolean isInputCircleName = false;
    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_input;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        config = (InputConfig.Config) getIntent().getSerializableExtra(InputConfig.CONFIG);
        extra = getIntent().getStringExtra(InputConfig.EXTRA);
    }

    @Override
    public void initViews() {
        super.initViews();
        maxLength = config.getMaxLength();
        allowEmpty = config.isAllowEmpty();
        isInputCircleName = config.isInputCircleName();
        // The filter caps the raw character count at maxLength, but in circle-name mode the
        // counter below can show more, because some characters weigh extra.
        content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        content_et.setSingleLine(config.isSingle());
        // Single-line mode uses a short, vertically centred field; multi-line mode uses a taller
        // field with text starting at the top.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int currentSize = 0;
                if (!TextUtils.isEmpty(editable)) {
                    if (isInputCircleName) {
                        // Circle names are weighted: the length without trailing line breaks, plus
                        // the number of DynamicDrawableSpan objects, plus the count from
                        // getChineseCountInString. For "ab" followed by one such span over a
                        // single character, with nothing counted as Chinese, the size is 1 + 0 + 3
                        // = 4.
                        DynamicDrawableSpan[] spans = editable.getSpans(0, editable.length(), DynamicDrawableSpan.class);
                        int emojiCount = spans == null ? 0 : spans.length;
                        int chineseCount = CommonUtils.getChineseCountInString(editable.toString());
                        currentSize = emojiCount + chineseCount + CommonUtils.removeEndLineBreak(editable.toString()).length();
                    } else {
                        currentSize = editable.length();
                    }
                }
                number_tv.setText(currentSize + "/" + maxLength);
                // With allowEmpty set, the watcher never changes whether the button is enabled.
                if (!allowEmpty) {
                    if(isInputCircleName){
                       // The weighted size must be between 2 and 24, so a single character that
                       // weighs 1 keeps the button off.
                       complete_tv.setEnabled(currentSize > 1 && currentSize < 25);
                    } else {
                        // Text that is empty once trailing line breaks are removed disables the
                        // button.
                        complete_tv.setEnabled(editable != null && !TextUtils.isEmpty(CommonUtils.removeEndLineBreak(editable.toString())));
                    }
                }
            }
        });
        // Set after the watcher is attached, so the counter and the button reflect the initial
        // text; the cursor then moves to its end.
        content_et.setText(config.getText());
        content_et.requestFocus();
        content_et.setSelection(content_et.getText().length());
    }

    @Override
    public void networkRetry() {

    }

    @OnClick({R.id.cancel_tv, R.id.complete_tv, R.id.clear_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                sceneFinish();
                break;
            case R.id.complete_tv:
                complete();
                break;
            case R.id.clear_iv:
                content_et.setText("");
                break;
        }
    }

    private void complete() {
        // Actions other than the three known ones do nothing.
        switch (config.getAction()) {
            case InputAction.REQUEST_TEXT:
                setResultText();
                break;
            case InputAction.MY_NICKNAME_IN_CIRCLE:
                updateMyCircleName();
                break;
            case InputAction.USER_NICKNAME_IN_CIRCLE:
                updateUserCircleName();
                break;
        }
    }

    private void setResultText() {
        // Whitespace-only input counts as empty, but the returned text keeps its spaces and loses
        // only trailing line breaks.
        if (TextUtils.isEmpty(content_et.getText().toString().trim()) && !allowEmpty) {
            showToast("输入不能为空！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(InputConfig.TEXT, CommonUtils.removeEndLineBreak(content_et.getText().toString()));
        setResult(Activity.RESULT_OK, intent);
        sceneFinish();
    }

    /**
     * 设置当前用户的圈子昵称
     */
    private void updateMyCircleName() {
        hideSoftInputFromWindow();
        // Gson returns null for a null extra, so in that case this action ends silently.
        UserDao userDao = gson.fromJson(extra, UserDao.class);
        if (userDao == null) {
            return;
        }
        // The trimmed name is used only for the empty check and the value returned to the caller;
        // the request sends the untrimmed text.
        String nickname = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(nickname) && !allowEmpty) {
            showToast("请输入圈子名片!");
            return;
        }
        userDao.setUserNickname(CommonUtils.removeEndLineBreak(content_et.getText().toString()));
        showProgressDialog();
        RetrofitRequest.Circle.setUserCircleNickname(bindToLifecycle(), Cache.getToken(this), gson.toJson(userDao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                if (data.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra(InputConfig.TEXT, nickname);
                    setResult(Activity.RESULT_OK, intent);
                    sceneFinish();
                } else {
                    // A failed response shows a generic error instead of the server's message, and
                    // the screen stays open.
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * 设置用户的圈子昵称
     */
    private void updateUserCircleName() {

        hideSoftInputFromWindow();

        // Same flow as updateMyCircleName, except that the request body is a NickNameDao built
        // from the user's id and community id.
        UserBean userBean = gson.fromJson(extra, UserBean.class);
        if (userBean == null) {
            return;
        }
        String nickname = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(nickname) && !allowEmpty) {
            showToast("请输入昵称!");
            return;
        }
        NickNameDao nickNameDao = new NickNameDao(CommonUtils.removeEndLineBreak(content_et.getText().toString()), userBean.getUserId(), userBean.getCommunityId());
        showProgressDialog();
        RetrofitRequest.Circle.setUserNickName(bindToLifecycle(), Cache.getToken(this), gson.toJson(nickNameDao), new BaseSubscriber<BaseData<String>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<String> data) {
                if (data.isSuccess()) {
                    Intent intent = new Intent();
                    // The server's message, when present, is returned in place of the local name.
                    intent.putExtra(InputConfig.TEXT, data.getMsg() == null ? nickname : data.getMsg());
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

/*
 * Lets the user choose a charging type and enter a price for a paid circle. beforeInit reads the
 * flag, which defaults to FLAG_BUILD. In FLAG_GET_TYPE mode it also reads an earlier chosen
 * PayTypeBean, which initViews uses to prefill the price. initData fetches the types, moves the
 * last one out of the grid into coursePayType behind pay_forever_tv, and restores or defaults the
 * selection. Grid clicks, the course toggle and setSelectedPosition all write selectedPayType, and
 * the next-step button is enabled only while both a type and a price are present. Confirming
 * checks the price against the type's range. It then either returns the bean as a result or
 * forwards it to BuildCircleActivity with FLAG_PAID.
 */
package renrolin.ui.circle.build;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.config.Cache;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.base.ListBaseData;
import renrolin.net.bean.PayTypeBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.NestedGridView;

/**
 * 设置收费类型界面
 */
public class SetCoastActivity extends BaseActivity {

    @BindView(R.id.type_tv)
    TextView type_tv;//费用类型
    @BindView(R.id.price_et)
    EditText price_et;//价格

    @BindView(R.id.pay_type_gv)
    NestedGridView pay_type_gv;//选择类型

    @BindView(R.id.nest_step_tv)
    TextView nest_step_tv;//下一步

    @BindView(R.id.pay_forever_tv)
    TextView pay_forever_tv;
    @BindView(R.id.tips_tv)
    TextView tips_tv;//提示

    /**
     * This is the fallback when the intent has no FLAG extra, as on the route from
     * BuildCircleTypeActivity.
     */
    private final int FLAG_BUILD = 291;
    private int flag;
    public static final String FLAG = "setCoastActivity_flag";
    /**
     * In this mode the chosen type goes back to the caller as a result, the course toggle is
     * hidden, and the button reads 确定.
     */
    public static final int FLAG_GET_TYPE = 17;//获取费用

    /**
     * The grid shares this list instance, so changes to it show up after notifyDataSetChanged.
     */
    List<PayTypeBean> payTypeData = new ArrayList<>();//收费类型内容数据源
    PayTypeAdapter payTypeAdapter;//收费类型内容adapter;
    /**
     * It stays null when the server list is empty, and taps on pay_forever_tv are then ignored.
     */
    PayTypeBean coursePayType;//课程
    /**
     * In FLAG_GET_TYPE mode this starts as the bean from the intent. setSelectedPosition swaps it
     * for the list entry with the same id.
     */
    PayTypeBean selectedPayType;//选中的收费类型

    @Override
    public void beforeInit() {
        super.beforeInit();
        flag = getIntent().getIntExtra(FLAG, FLAG_BUILD);
        // The bean is read only in FLAG_GET_TYPE mode, so on the build route the selection is null
        // until the data arrives.
        if (flag == FLAG_GET_TYPE)
            selectedPayType = (PayTypeBean) getIntent().getSerializableExtra("pay_type");
    }

    @Override
    public void initViews() {
        super.initViews();
        pay_forever_tv.setVisibility(flag == FLAG_GET_TYPE ? View.GONE : View.VISIBLE);
        //获取焦点并打开键盘
        price_et.requestFocus();
        // The 500 ms delay gives the focused field time to attach before the keyboard is
        // requested.
        price_et.postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 500);
        if (selectedPayType != null) {
            // An empty price or "0" counts as no price, so the field stays blank and its hint
            // shows the range.
            if (!TextUtils.isEmpty(selectedPayType.getPrice()) && !selectedPayType.getPrice().equals("0"))
                price_et.setText(selectedPayType.getPrice());
            // This puts the cursor after any prefilled text.
            price_et.setSelection(price_et.getText().toString().length());
        }
        if (flag == FLAG_GET_TYPE)
            nest_step_tv.setText("确定");
        // The button starts disabled. The text watcher and the selection paths enable it again
        // once a price and a type both exist.
        nest_step_tv.setEnabled(false);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        price_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This keeps at most one decimal digit. For "12.34", the dot is at index 2 and 5 -
                // 1 - 2 = 2 > 1, so the text is cut to subSequence(0, 4), which is "12.3".
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 1) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().
                                indexOf(".") + 2);
                        // setText runs this watcher again, but the shortened text passes every
                        // check, so the recursion stops after one pass.
                        price_et.setText(charSequence);
                        price_et.setSelection(charSequence.length());
                    }
                }
                // A lone "." becomes "0.".
                if (charSequence.toString().trim().equals(".")) {
                    charSequence = "0" + charSequence;
                    price_et.setText(charSequence);
                    price_et.setSelection(charSequence.length());
                }
                // A leading zero may be followed only by a dot. "05" is cut back to "0", while
                // "0.5" is kept.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        charSequence = charSequence.subSequence(0, 1).toString();
                        price_et.setText(charSequence);
                        price_et.setSelection(charSequence.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only when the field has text and a type is selected.
                nest_step_tv.setEnabled(editable.length() > 0 && selectedPayType != null);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        payTypeAdapter = new PayTypeAdapter(payTypeData);
        payTypeAdapter.setOnItemClickListener((position, bean) -> {
            // Picking a grid item turns off the course toggle, restores the periodic tip, shows
            // the hint as "start～end" and the unit label as "/typeName", and moves the highlight.
            selectedPayType = payTypeData.get(position);
            pay_forever_tv.setSelected(false);//设置为未选中
            tips_tv.setText("说明：按付费日起计算周期。");
            price_et.setHint(new StringBuilder().append(selectedPayType.getStartPrice()).
                    append("～").append(selectedPayType.getEndPrice()).toString());
            type_tv.setText(new StringBuilder().append("/").append(selectedPayType.getTypeName()).toString());
            payTypeAdapter.setSelectedPosition(position);
            payTypeAdapter.notifyDataSetChanged();
            nest_step_tv.setEnabled(!TextUtils.isEmpty(price_et.getText()) && selectedPayType != null);
        });
        pay_type_gv.setAdapter(payTypeAdapter);
        //获取支付类型数据
        showProgressDialog();
        RetrofitRequest.Circle.getPayType(bindToLifecycle(), Cache.getToken(this),
                new BaseSubscriber<ListBaseData<PayTypeBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(ListBaseData<PayTypeBean> listBaseData) {
                        // On a failure flag a toast appears. On success with null data nothing
                        // changes and the grid stays empty.
                        if (listBaseData.isSuccess()) {
                            if (listBaseData.getData() != null) {
                                payTypeData.clear();
                                payTypeData.addAll(listBaseData.getData());
                                // The last server entry is taken out as the course type. For
                                // example, with 4 entries the grid shows 3 and the 4th becomes
                                // coursePayType.
                                coursePayType = payTypeData.isEmpty() ? null : payTypeData.remove(payTypeData.size() - 1);//剔除课程类型
                                payTypeAdapter.notifyDataSetChanged();
                                // The selection is resolved only after the list is filled, because
                                // it indexes into payTypeData.
                                setSelectedPosition();
                            }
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

    /**
     * 设置选中项
     */
    private void setSelectedPosition() {
        // With an empty list the current selection is left untouched.
        if (payTypeData.isEmpty())
            return;
        // With one item this gives index 0, and with two or more items it gives index 1.
        int defaultPosition = Math.min(1, payTypeData.size() - 1);
        // Without a usable preselected id (null type, empty id or "0"), the item at index 1 (or
        // the only item) is selected by default.
        if (selectedPayType == null || TextUtils.isEmpty(selectedPayType.getId()) ||
                selectedPayType.getId().equals("0") || payTypeData.isEmpty()) {
            selectedPayType = payTypeData.get(defaultPosition);
            price_et.setHint(new StringBuilder().append(selectedPayType.getStartPrice()).
                    append("～").append(selectedPayType.getEndPrice()).toString());
            type_tv.setText(new StringBuilder().append("/").append(selectedPayType.getTypeName()).toString());
            payTypeAdapter.setSelectedPosition(defaultPosition);
            payTypeAdapter.notifyDataSetChanged();
            nest_step_tv.setEnabled(!TextUtils.isEmpty(price_et.getText()) && selectedPayType != null);
        } else {
            // Any other id is looked up by equality. If no grid entry matches, for example an id
            // that belongs only to the removed course entry, the intent's bean stays selected with
            // no highlight, hint or unit label.
            if (TextUtils.isEmpty(selectedPayType.getId()) || !"1".equals(selectedPayType.getId())) {
                for (PayTypeBean payTypeBean : payTypeData) {
                    if (payTypeBean.getId().equals(selectedPayType.getId())) {
                        selectedPayType = payTypeBean;
                        payTypeAdapter.setSelectedPosition(payTypeData.indexOf(payTypeBean));
                        payTypeAdapter.notifyDataSetChanged();
                        price_et.setHint(new StringBuilder().append(selectedPayType.getStartPrice()).
                                append("～").append(selectedPayType.getEndPrice()).toString());
                        type_tv.setText(new StringBuilder().append("/").append(selectedPayType.getTypeName()).toString());
                        nest_step_tv.setEnabled(!TextUtils.isEmpty(price_et.getText()) && selectedPayType != null);
                        break;
                    }
                }
            } else {
                // Id "1" is mapped to index 1 (or the only item) directly instead of being searched for.
                selectedPayType = payTypeData.get(defaultPosition);
                price_et.setHint(new StringBuilder().append(selectedPayType.getStartPrice()).
                        append("～").append(selectedPayType.getEndPrice()).toString());
                type_tv.setText(new StringBuilder().append("/").append(selectedPayType.getTypeName()).toString());
                payTypeAdapter.setSelectedPosition(defaultPosition);
                payTypeAdapter.notifyDataSetChanged();
                nest_step_tv.setEnabled(!TextUtils.isEmpty(price_et.getText()) && selectedPayType != null);
            }
        }
    }

    @OnClick({R.id.return_iv, R.id.nest_step_tv, R.id.pay_forever_tv})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.pay_forever_tv://总是付费
                // Without a course type the toggle does nothing.
                if (coursePayType == null) {//没有课程类型时不响应设置按钮
                    return;
                }
                // The toggle flips here, and the state it ends up in decides which branch runs
                // below.
                pay_forever_tv.setSelected(!pay_forever_tv.isSelected());
                if (pay_forever_tv.isSelected()) {
                    selectedPayType = coursePayType;
                    tips_tv.setText("课程说明：选择该属性即代表该圈子为课程，选择该属性后，不能转换成周期性付费，只能在一次性付费与免费间进行转换。");
                    price_et.setHint(new StringBuilder().append(selectedPayType.getStartPrice()).
                            append("～").append(selectedPayType.getEndPrice()).toString());
                    // The course type has no period, so the unit label is cleared. Position -1
                    // removes the grid highlight.
                    type_tv.setText(null);
                    payTypeAdapter.setSelectedPosition(-1);
                    payTypeAdapter.notifyDataSetChanged();
                    nest_step_tv.setEnabled(!TextUtils.isEmpty(price_et.getText()) && selectedPayType != null);
                } else {
                    // Deselecting the course type leaves no pay type chosen.
                    selectedPayType = null;
                    tips_tv.setText("说明：按付费日起计算周期。");
                    price_et.setHint(null);
                    nest_step_tv.setEnabled(false);
                }
                break;
            case R.id.nest_step_tv://确定
                // The type check comes before the price check, so a missing type is reported
                // first.
                if (selectedPayType == null) {
                    showToast("请先选择收费类型！");
                    return;
                }
                String price = price_et.getText().toString().trim();
                // Because of the trim, input made only of spaces counts as empty.
                if (TextUtils.isEmpty(price)) {
                    showToast("请先填写收费价格！");
                    price_et.requestFocus();
                    showSoftInputFromView(price_et);
                    return;
                }
                // The range is checked only when both bounds exist. The bounds are inclusive: with
                // 1～100, 0.5 and 100.1 are rejected and 100 is accepted.
                if (selectedPayType != null && selectedPayType.getStartPrice() != null &&
                        selectedPayType.getEndPrice() != null) {
                    Double price_double = Double.valueOf(price);
                    Double minPrice_double = Double.valueOf(selectedPayType.getStartPrice());
                    Double maxPrice_double = Double.valueOf(selectedPayType.getEndPrice());
                    if (price_double < minPrice_double) {//低于最低要求
                        showToast("价格不能低于" + selectedPayType.getStartPrice() + "元");
                        price_et.requestFocus();
                        price_et.setSelection(price_et.getText().toString().length());
                        showSoftInputFromView(price_et);
                        return;
                    } else if (price_double > maxPrice_double) {
                        showToast("价格不能高于" + selectedPayType.getEndPrice() + "元");
                        price_et.requestFocus();
                        price_et.setSelection(price_et.getText().toString().length());
                        showSoftInputFromView(price_et);
                        return;
                    }
                }
                // The price is written onto the selected bean itself, so the bean passed on below
                // carries it.
                selectedPayType.setPrice(price);
                hideSoftInputFromWindow();
                // If the flag has any other value, the price is still stored and the keyboard
                // hidden, but the screen stays open.
                switch (flag) {
                    case FLAG_GET_TYPE:
                        intent = new Intent();
                        intent.putExtra("pay_type", selectedPayType);
                        // The caller reads the bean from "pay_type".
                        setResult(RESULT_OK, intent);
                        sceneFinish();
                        break;
                    case FLAG_BUILD:
                        intent = new Intent(this, BuildCircleActivity.class);
                        intent.putExtra("pay_type", selectedPayType);
                        // FLAG_PAID is passed for this paid route, where BuildCircleTypeActivity
                        // passes FLAG_FREE for the free one.
                        intent.putExtra(BuildCircleActivity.FLAG, BuildCircleActivity.FLAG_PAID);
                        sceneTransition(intent);
                        // The screen finishes without its closing animation while the next
                        // screen's transition plays.
                        finish();
                        overridePendingTransition(0, 0);
                        break;
                }
                break;
        }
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
    protected int getContentView() {
        return R.layout.activity_set_coast;
    }

    @Override
    public void networkRetry() {

    }
}

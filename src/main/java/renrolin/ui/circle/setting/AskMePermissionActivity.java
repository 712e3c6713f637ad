/*
 * Screen where a user sets how others may ask them questions and listen in on answers within one
 * community, with each change shown at once, sent to the server, and undone if it fails.
 * beforeInit copies the UserConfigBean from the "user_config" extra into local flags and pay
 * types, and initViews draws them on the switches and selectors. initData fetches community
 * defaults, which set the fee limits and the fallback price. Every switch toggle or row click
 * builds an AskConfigDao and sends it as JSON through setAskMeConfig, which runs a rollback
 * callback on failure and an optional commit callback on success. finish returns the edited bean
 * to the caller.
 */
package renrolin.ui.circle.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.AskMeConfigBean;
import renrolin.net.bean.UserConfigBean;
import renrolin.net.dao.AskConfigDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.widget.AskMePriceDialog;
import renrolin.ui.widget.SwitchView;

public class AskMePermissionActivity extends BaseActivity {
    @BindView(R.id.accept_question_sw)
    SwitchView accept_question_sw; //接受提问
    @BindView(R.id.free_ask_iv)
    ImageView free_ask_iv;
    @BindView(R.id.pay_ask_iv)
    ImageView pay_ask_iv;
    @BindView(R.id.free_listen_iv)
    ImageView free_listen_iv;
    @BindView(R.id.pay_listen_iv)
    ImageView pay_listen_iv;
    @BindView(R.id.listen_tips_tv)
    TextView listen_tips_tv;
    @BindView(R.id.free_listen_sw1)
    SwitchView free_listen_sw1; //免费偷听
    @BindView(R.id.free_listen_sw2)
    SwitchView free_listen_sw2; //免费偷听
    @BindView(R.id.ask_price_tv)
    TextView ask_price_tv;

    @BindView(R.id.pay_ask_ll)
    LinearLayout pay_ask_ll; //收费自问；

    /**
     * All three start true, but beforeInit reassigns each of them from the bean before any view
     * reads them.
     */
    boolean isAcceptQuestion = true, isListenAskStage1 = true, isListenAskStage2 = true;

    UserConfigBean userConfigBean;

    // 0 = 免费, 1 = 收费
    int askPayType, listenPayType, oldAskPayType, oldListenPayType;

    /**
     * Copied from the bean in beforeInit and sent with every request; either may be null if the
     * bean lacks it.
     */
    String communityId, userId;
    Gson gson;

    /**
     * Kept across taps so a dialog already on screen is reused rather than rebuilt.
     */
    AskMePriceDialog priceDialog;

    AskMeConfigBean askMeConfigBean;

    /**
     * Fallback limits handed to the price dialog; setDefaultConfig replaces them with the server's
     * limits when the server sends them.
     */
    int minFee = 1, maxFee = 300;

    @Override
    public void beforeInit() {
        super.beforeInit();
        gson = new Gson();
        // A missing extra falls back to a new bean, so later code can call its getters without a
        // null check.
        userConfigBean = (UserConfigBean) getIntent().getSerializableExtra("user_config");
        if (userConfigBean == null) {
            userConfigBean = new UserConfigBean();
        }
        communityId = userConfigBean.getCommunityId() == null ? null : userConfigBean.getCommunityId();
        userId = userConfigBean.getUserId() == null ? null : userConfigBean.getUserId();
        // A missing accept flag counts as accepting: null gives true, "1" gives true, "0" gives
        // false; Integer.valueOf throws NumberFormatException on non-numeric text.
        isAcceptQuestion = userConfigBean.getIsAcceptAsk() == null || Integer.valueOf(userConfigBean.getIsAcceptAsk()) == 1;
        // The chained assignment makes the old value equal the loaded one, so a failed first
        // change rolls back to what was loaded; a missing type means 0, free.
        oldAskPayType = askPayType = userConfigBean.getAskPaytype() == null ? 0 : Integer.valueOf(userConfigBean.getAskPaytype());
        oldListenPayType = listenPayType = userConfigBean.getAskListentype() == null ? 0 : Integer.valueOf(userConfigBean.getAskListentype());
        // Unlike acceptance, a missing stage flag counts as off.
        isListenAskStage1 = userConfigBean.getIsListenAskStage1() != null && Integer.valueOf(userConfigBean.getIsListenAskStage1()) == 1;
        isListenAskStage2 = userConfigBean.getIsListenAskStage2() != null && Integer.valueOf(userConfigBean.getIsListenAskStage2()) == 1;
    }


    @Override
    public void initViews() {
        super.initViews();
        accept_question_sw.setState(isAcceptQuestion);
        free_listen_sw1.setState(isListenAskStage1);
        free_listen_sw2.setState(isListenAskStage2);
        // Runs before the defaults request returns, so with no saved fee the default price appears
        // only after setDefaultConfig calls this again.
        setAskPayTypeUI();
        setListenPayTypeUI();
    }

    public void setAskPayTypeUI() {
        // Only 1 counts as paid; 0 selects the free icon, and any other value would select neither
        // icon.
        boolean isPay = askPayType == 1;
        free_ask_iv.setSelected(askPayType == 0);
        pay_ask_iv.setSelected(isPay);
        ask_price_tv.setVisibility(isPay ? View.VISIBLE : View.GONE);
        if (isPay) { //如果是收费的，就显示价格
            String price = null;
            // A saved fee wins; with none, the server default fee is used, e.g. empty saved fee
            // and default "9" show "（9元/问题）".
            if (TextUtils.isEmpty(userConfigBean.getAskPayfee())) {
                price = askMeConfigBean != null && askMeConfigBean.getAskConfig() != null ? askMeConfigBean.getAskConfig().getAskDefaultFee() : null;
            } else {
                price = userConfigBean.getAskPayfee();
            }
            ask_price_tv.setText("（" + price + "元/问题）");
        }
    }

    /**
     * 设置偷听UI
     */
    public void setListenPayTypeUI() {
        // Only 0 and 1 are ever assigned by the click handler, so exactly one icon is selected.
        free_listen_iv.setSelected(listenPayType == 0);
        pay_listen_iv.setSelected(listenPayType == 1);
    }

    @Override
    public void initData() {
        super.initData();
        getDefaultConfig();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        //控制接受提问
        accept_question_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            // Each listener keeps one dao, built when the listener is created, and reuses it for
            // every toggle with only setValue1 changed.
            AskConfigDao dao = new AskConfigDao(communityId, userId, AskMeConfigType.ACCEPT_ASK, 1);

            @Override
            public void toggleToOn() {
                // Bean and flag change before the request; the rollback writes the opposite value
                // back and moves the switch back to it.
                userConfigBean.setIsAcceptAsk("1");
                dao.setSetValue1(1);
                isAcceptQuestion = true;
                // The two-argument form is used because the state is already updated and nothing
                // needs committing on success.
                setAskMeConfig(dao, () -> {
                    userConfigBean.setIsAcceptAsk("0");
                    isAcceptQuestion = false;
                    accept_question_sw.toggleSwitch(isAcceptQuestion);
                });
            }

            @Override
            public void toggleToOff() {
                userConfigBean.setIsAcceptAsk("0");
                dao.setSetValue1(0);
                isAcceptQuestion = false;
                setAskMeConfig(dao, () -> {
                    userConfigBean.setIsAcceptAsk("1");
                    isAcceptQuestion = true;
                    accept_question_sw.toggleSwitch(isAcceptQuestion);
                });
            }
        });

        //控制免费偷听(第一阶段)
        free_listen_sw1.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            // Same pattern as the accept switch, sending LISTEN_FREE_1 with setValue1 1 or 0.
            AskConfigDao dao = new AskConfigDao(communityId, userId, AskMeConfigType.LISTEN_FREE_1, 1);

            @Override
            public void toggleToOn() {
                userConfigBean.setIsListenAskStage1("1");
                dao.setSetValue1(1);
                isListenAskStage1 = true;
                setAskMeConfig(dao, () -> {
                    userConfigBean.setIsListenAskStage1("0");
                    isListenAskStage1 = false;
                    free_listen_sw1.toggleSwitch(isListenAskStage1);
                });
            }

            @Override
            public void toggleToOff() {
                userConfigBean.setIsListenAskStage1("0");
                dao.setSetValue1(0);
                isListenAskStage1 = false;
                setAskMeConfig(dao, () -> {
                    userConfigBean.setIsListenAskStage1("1");
                    isListenAskStage1 = true;
                    free_listen_sw1.toggleSwitch(isListenAskStage1);
                });
            }
        });

        //控制免费偷听(第二阶段)
        free_listen_sw2.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            // Same pattern again, for LISTEN_FREE_2.
            AskConfigDao dao = new AskConfigDao(communityId, userId, AskMeConfigType.LISTEN_FREE_2, 1);

            @Override
            public void toggleToOn() {
                userConfigBean.setIsListenAskStage2("1");
                dao.setSetValue1(1);
                isListenAskStage2 = true;
                setAskMeConfig(dao, () -> {
                    userConfigBean.setIsListenAskStage2("0");
                    isListenAskStage2 = false;
                    free_listen_sw2.toggleSwitch(isListenAskStage2);
                });
            }

            @Override
            public void toggleToOff() {
                userConfigBean.setIsListenAskStage2("0");
                dao.setSetValue1(0);
                isListenAskStage2 = false;
                setAskMeConfig(dao, () -> {
                    userConfigBean.setIsListenAskStage2("1");
                    isListenAskStage2 = true;
                    free_listen_sw2.toggleSwitch(isListenAskStage2);
                });
            }
        });
    }

    @OnClick({R.id.return_iv, R.id.free_ask_ll, R.id.pay_ask_ll, R.id.free_listen_ll, R.id.pay_listen_ll})
    public void onCLick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;

            case R.id.free_ask_ll: //免费自问
                // The UI switches to free before the request; failure restores oldAskPayType and
                // redraws, success takes the new type as the old one and stores "0" in the bean.
                askPayType = 0;
                setAskPayTypeUI();
                setAskMeConfig(new AskConfigDao(communityId, userId, AskMeConfigType.FREE_ASK, 1), () -> {
                    askPayType = oldAskPayType;
                    setAskPayTypeUI();
                }, () -> {
                    // The old value is advanced only on success, so a later failure rolls back to
                    // the last type the server accepted.
                    oldAskPayType = askPayType;
                    userConfigBean.setAskPaytype("0");
                });
                break;
            case R.id.pay_ask_ll: //收费自问
                {
                    // Disabled to block repeated taps; the cancel path and the success path enable
                    // it again.
                    pay_ask_ll.setEnabled(false);
                    askPayType = 1;
                    setAskPayTypeUI();
                    String price = null;
                    double checkValue = 0.0;
                    if (userConfigBean != null) {
                        // An empty saved fee counts as 0; Double.valueOf throws on non-numeric
                        // text.
                        checkValue = TextUtils.isEmpty(userConfigBean.getAskPayfee()) ? 0 : Double.valueOf(userConfigBean.getAskPayfee());
                    }
                    // A saved "0" and an empty fee both fall back to the server default fee, while
                    // "20" keeps "20".
                    if (checkValue == 0) {
                        price = askMeConfigBean != null && askMeConfigBean.getAskConfig() != null ? askMeConfigBean.getAskConfig().getAskDefaultFee() : null;
                    } else {
                        price = userConfigBean.getAskPayfee();
                    }
                    // The dialog is built again whenever it is not showing, so it gets the current
                    // price and fee limits.
                    if (priceDialog == null || !priceDialog.isVisible()) {
                        priceDialog = new AskMePriceDialog.Builder().setPrice(price)
                                .setMaxFee(maxFee).setMinFee(minFee)
                                .setOnCancelListener(() -> {
                                    // Cancel restores the last accepted type and makes the row
                                    // clickable again.
                                    pay_ask_ll.setEnabled(true);
                                    askPayType = oldAskPayType;
                                    setAskPayTypeUI();
                                }).setOnPayClickListener((fee) -> {
                            // The fee chosen in the dialog goes into the PAY_ASK dao; failure
                            // rolls back only the type and does not dismiss the dialog.
                            setAskMeConfig(new AskConfigDao(communityId, userId, AskMeConfigType.PAY_ASK, 1, fee), () -> {
                                askPayType = oldAskPayType;
                                setAskPayTypeUI();
                            }, () -> {
                                // A retry after a refused fee starts from the rolled-back type.
                                oldAskPayType = askPayType = 1;
                                userConfigBean.setAskPaytype("1");
                                // Storing the fee makes the price text, and the next dialog built,
                                // start from it.
                                userConfigBean.setAskPayfee(fee);
                                priceDialog.getDialog().dismiss();
                                pay_ask_ll.setEnabled(true);
                                // Redrawn after the fee is stored so the price text shows the new
                                // fee.
                                setAskPayTypeUI();
                            });
                        }).create();
                    }
                    if (priceDialog != null) {
                        // Guards against showing a dialog fragment that is already on screen.
                        if (!priceDialog.isVisible()) {
                            priceDialog.show(getSupportFragmentManager(), "price");
                        }
                    }
                }
                break;
            case R.id.free_listen_ll: //免费偷听
                // Same optimistic pattern as the free-ask row, tracked through listenPayType and
                // oldListenPayType.
                listenPayType = 0;
                setListenPayTypeUI();
                setAskMeConfig(new AskConfigDao(communityId, userId, AskMeConfigType.FREE_LISTEN, 1), () -> {
                    listenPayType = oldListenPayType;
                    setListenPayTypeUI();
                }, () -> {
                    oldListenPayType = listenPayType;
                    userConfigBean.setAskListentype("0");
                });
                break;
            case R.id.pay_listen_ll: //收费偷听
                // Paid listening sends no fee, unlike paid asking; rollback and commit mirror the
                // free-listen row.
                listenPayType = 1;
                setListenPayTypeUI();
                setAskMeConfig(new AskConfigDao(communityId, userId, AskMeConfigType.PAY_LISTEN, 1), () -> {
                    listenPayType = oldListenPayType;
                    setListenPayTypeUI();
                }, () -> {
                    oldListenPayType = listenPayType;
                    userConfigBean.setAskListentype("1");
                });
                break;
        }
    }

    /**
     * Overload for callers that need only a rollback on failure.
     */
    private void setAskMeConfig(AskConfigDao dao, CirclePermissionSettingActivity.OnSwitchError onSwitchError) {
        setAskMeConfig(dao, onSwitchError, null);
    }

    private void setAskMeConfig(AskConfigDao dao, CirclePermissionSettingActivity.OnSwitchError onSwitchError, OnSucceedAction onSucceedAction) {
        // bindToLifecycle ties the request to the activity's lifecycle; the dao is sent as JSON
        // text with the cached token.
        RetrofitRequest.Circle.setAskMeConfig(bindToLifecycle(),
                Cache.getToken(this),
                gson.toJson(dao), new BaseSubscriber<BaseData<AskMeConfigBean>>() {
                    @Override
                    public void onNetworkError(Throwable e) {
                        // A network error always runs the rollback, and the success action never
                        // runs on this path.
                        showToast(R.string.network_offline_prompt);
                        onSwitchError.onSwitchError();
                    }

                    @Override
                    public void onStopProgress() {

                    }

                    @Override
                    public void onFinish(BaseData<AskMeConfigBean> data) {
                        // A refused request runs the rollback first, then shows the server's
                        // message.
                        if (data.isSuccess()) {
                            if (onSucceedAction != null) {
                                onSucceedAction.onSucceed();
                            }
                        } else {
                            onSwitchError.onSwitchError();
                            showToast(data.getMsg());
                        }
                    }
                });
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ask_me_permission;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }

    /**
     * Run only when the server reports success, so callers advance their old-value trackers only
     * after the server accepts the change.
     */
    public interface OnSucceedAction {
        void onSucceed();
    }

    @Override
    public void finish() {
        // Any path that ends the activity returns the edited bean with RESULT_OK under the same
        // "user_config" key it was read from.
        Intent intent = new Intent();
        intent.putExtra("user_config", userConfigBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void getDefaultConfig() {
        // onStopProgress dismisses this dialog.
        showProgressDialog();
        // Only the community id is sent; the response carries both the ask config and the listen
        // config.
        RetrofitRequest.Circle.getAskMeConfig(bindToLifecycle(), Cache.getToken(this), communityId,
                new BaseSubscriber<BaseData<AskMeConfigBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<AskMeConfigBean> data) {
                        if (data.isSuccess()) {
                            askMeConfigBean = data.getData();
                            setDefaultConfig();
                        } else {
                            // On failure askMeConfigBean stays null, so the limits stay at 1 and
                            // 300 and no default fee is available.
                            showToast(R.string.network_error_prompt);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
    }

    private void setDefaultConfig() {
        if (askMeConfigBean != null) {
            if (askMeConfigBean.getAskConfig() != null) {
                // Missing limits keep 1 and 300; Integer.valueOf throws on non-integer text such
                // as "1.5".
                minFee = askMeConfigBean.getAskConfig().getAskMinFee() == null ? 1 : Integer.valueOf(askMeConfigBean.getAskConfig().getAskMinFee());
                maxFee = askMeConfigBean.getAskConfig().getAskMaxFee() == null ? 300 : Integer.valueOf(askMeConfigBean.getAskConfig().getAskMaxFee());
            }
            // Redrawn so that a paid type with no saved fee now shows the default fee.
            setAskPayTypeUI();
            if (askMeConfigBean.getListenConfig() != null) {
                // The revenue note is shown only when the server sends a listen config.
                listen_tips_tv.setText("注：该收益扣除平台服务费外，问答双方平分");
            }
        }
    }
}

/*
 * Lets the user compose a red-packet post for a circle, checks the amount and packet count as they
 * are typed, submits the post, then pays through WeChat and reports the payment result to the
 * server. money and number are whole yuan values parsed from two edit texts. Each change
 * recomputes the displayed total and its 1% fee, and enables the complete button only when
 * checkRecPacketsCondition passes; that check may also flash a notice for two seconds. Pressing
 * complete sends a multipart form, and a returned prepay order is handed to WechatPayUtils with
 * its order code kept. The sticky PayResp event then calls notifyPayStatusChanged, and only a paid
 * order that the server accepts closes the screen; each failure path in the shown code re-enables
 * the complete button.
 */
package renrolin.ui.subject;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.text.DecimalFormat;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.CommunityContentDao;
import renrolin.net.dao.CommunityDao;
import renrolin.net.dao.NotifyAskPayStatusChangedDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.utils.CommonUtils;
import renrolin.utils.WechatPayUtils;

public class PublishRedPacketsActivity extends BaseActivity {

    /*编辑框*/
    @BindView(R.id.editEmojicon) EmojiconEditText editEmojicon;
    @BindView(R.id.text_length_tv) TextView text_length_tv;

    /*圈子标签*/
    @BindView(R.id.circle_title_tv) EmojiconTextView circle_title_tv;

    /*红包类型说明（固定金额/随机金额）*/
    @BindView(R.id.pin_tv) TextView pin_tv;
    @BindView(R.id.explain_tv) TextView explain_tv;

    /*红包参数*/
    @BindView(R.id.money_et) EditText money_et;
    @BindView(R.id.number_et) EditText number_et;

    /*参数提示*/
    @BindView(R.id.notice_tv) TextView notice_tv;

    /*总金额*/
    @BindView(R.id.charge_tv) TextView charge_tv;
    @BindView(R.id.money_tv) TextView money_tv;

    /*合计类型切换（拼手气/普通红包转换）*/
    @BindView(R.id.change_type_tv) TextView change_type_tv;
    /*输入金额说明（单个金额/总金额）*/
    @BindView(R.id.money_type_tv) TextView money_type_tv;

    /*发布完成按钮*/
    @BindView(R.id.complete_tv) TextView complete_tv;

    /*参与红包的圈子信息*/
    CircleBean circleBean;
    /*当前输入的红包参数*/
    private int money = 0;
    /**
     * money holds whatever money_et parses to, which is the total in lucky mode (type 0) and the
     * per-packet amount in fixed mode (type 1); number is the packet count. An empty field counts
     * as 0.
     */
    private int number = 0;

    /*订单编号*/
    private String orderCode = null;
    /*JSON 序列化*/
    Gson gson;

    /**
     * 0拼手气（默认）
     * 1普通红包
     */
    int type = 0;

    /*小数格式化*/
    DecimalFormat df = new DecimalFormat("0.00");

    /*提示控制*/
    boolean isShowNotice = false;
    /**
     * The Handler is created while the activity is being constructed, so delayed runnables posted
     * from the UI callbacks run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Hides the notice and resets isShowNotice, so the next redPacketsNotice call shows the view
     * again instead of only replacing its text.
     */
    private Runnable runnable = new Runnable() {
        public void run () {
            runOnUiThread(()->{
                isShowNotice = false;
                notice_tv.setVisibility(View.GONE);
            });
        }
    };
    /*动态申请的类*/
    private CirclePostDetailsBean postDetailsBean;

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_red_packets;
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
    public void networkRetry() { }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // A missing extra is replaced by an empty CircleBean, so circleBean is never null when
        // initViews and postCommunity read it.
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (circleBean == null)  circleBean = new CircleBean();

        gson = new Gson();
    }

    @Override
    public void initViews() {
        super.initViews();
        circle_title_tv.setText(circleBean.getTitle());
        // The button starts disabled; only the two amount watchers, the type toggle and the
        // failure callbacks of the network requests turn it on.
        complete_tv.setEnabled(false);
    }

    @Override
    public void initEvents() {
        super.initEvents();

        money_et.setFocusable(true);
        money_et.setFocusableInTouchMode(true);
        money_et.setCursorVisible(true);
        money_et.requestFocus();

        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                String temp = money_et.getText().toString().trim();
                // Example: in type 0 with money 50, the total reads "¥ 50" and the fee reads
                // df.format(0.5) = "0.50". In type 1 with money 5 and number 10, the total is 50
                // with the same "0.50" fee.
                money = (TextUtils.isEmpty(temp)) ? 0 : Integer.valueOf(temp);
                if (type == 0) {
                    money_tv.setText("¥ " + money);
                    charge_tv.setText("（ 手续费：¥ " + df.format(money * 0.01) + "）");
                    if (money > 0) {
                        charge_tv.setVisibility(View.VISIBLE);
                    } else {
                        charge_tv.setVisibility(View.GONE);
                    }
                } else {
                    money_tv.setText("¥ " + (money * number));
                    charge_tv.setText("（ 手续费：¥ " + df.format(money * number * 0.01) + "）");
                    if ((money * number) > 0) {
                        charge_tv.setVisibility(View.VISIBLE);
                    } else {
                        charge_tv.setVisibility(View.GONE);
                    }
                }
                /*检查发布条件*/
                complete_tv.setEnabled(checkRecPacketsCondition());
            }
        });

        number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // This mirrors the money watcher but runs when the count changes. In type 0 the
                // count does not change the displayed total, but it still feeds the condition
                // check.
                number = (TextUtils.isEmpty(editable)) ? 0 : Integer.valueOf(editable.toString());
                if (type == 0) {
                    money_tv.setText("¥ " + money);
                    charge_tv.setText("（ 手续费：¥ " + df.format(money * 0.01) + "）");
                    if (money > 0) {
                        charge_tv.setVisibility(View.VISIBLE);
                    } else {
                        charge_tv.setVisibility(View.GONE);
                    }
                } else {
                    money_tv.setText("¥ " + (money * number));
                    charge_tv.setText("（ 手续费：¥ " + df.format(money * number * 0.01) + "）");
                    if ((money * number) > 0) {
                        charge_tv.setVisibility(View.VISIBLE);
                    } else {
                        charge_tv.setVisibility(View.GONE);
                    }
                }
                /*检查发布条件*/
                complete_tv.setEnabled(checkRecPacketsCondition());
            }
        });

        editEmojicon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // The length counter is display only and does not affect whether the post can be
                // published.
                int num = (editable == null) ? 0 : editable.length();
                text_length_tv.setText(String.valueOf(num));
            }
        });
    }

    /**
     * 检查发布条件
     */
    private boolean checkRecPacketsCondition() {
        // A zero amount or count disables the button without a notice, which is the normal state
        // while only one of the two fields has been filled.
        if (money <= 0) {  //红包总金额
            return false;
        }
        if (number <= 0) {  //红包个数
            return false;
        }

        // The limits depend on what money means. In type 0 it is the total, capped at 10000 with
        // an average of at most 200. In type 1 it is the per-packet amount, capped at 200 with a
        // product of at most 10000. Example: in type 1, money 200 and number 51 give 10200 and are
        // rejected.
        if (type == 0) {
            if (money > 10000) {
                redPacketsNotice("拼手气红包总金额不能超过10000元！");
                return false;
            }
            // Exact average: 1000 over 4 gives 250 and is rejected, and 1001 over 5 gives 200.2
            // and is rejected too.
            if (((double) money/number) > 200) {
                redPacketsNotice("单个红包金额不能超过200元！");
                return false;
            }
        } else {
            if (money > 200) {
                redPacketsNotice("单个金额不能超过200元！");
                return false;
            }
            if (money*number > 10000) {
                redPacketsNotice("红包总金额不能超过10000元！");
                return false;
            }
        }
        // The count cap applies in both modes. It is checked after the amount limits, and because
        // each failed check returns, only one notice is shown per call.
        if (number > 600) {
            redPacketsNotice("红包个数不能超过600个！");
            return false;
        }
        if (type == 0 && ((double) money/number) < 0.01) {
            redPacketsNotice("单个红包金额不能少于0.01元！");
            return false;
        }
        // This is the only path that enables the complete button.
        return true;
    }

    /**
     * 自定义提示
     */
    private void redPacketsNotice(String err) {
        // When a notice is already visible, only its text is swapped and the pending hide is
        // cancelled. In both branches a new hide is scheduled, so every message stays on screen
        // for a full 2000 ms.
        if (isShowNotice)  {
            notice_tv.setText(err);
            handler.removeCallbacks(runnable);
        } else {
            isShowNotice = true;
            notice_tv.setText(err);
            notice_tv.setVisibility(View.VISIBLE);
        }
        handler.postDelayed(runnable, 2000L);
    }

    /**
     * 点击操作
     */
    @OnClick({R.id.return_iv, R.id.complete_tv, R.id.change_type_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv :
                quitEdit();
                break;
            case R.id.change_type_tv :
                /*切换*/
                type = (type == 0) ? 1 : 0;
                /*控件切换*/
                pin_tv.setVisibility((type == 0) ? View.VISIBLE : View.GONE);
                explain_tv.setText((type == 0) ? ("每人抽到的金额随机，") : ("每人收到固定金额，"));
                change_type_tv.setText((type == 0) ? ("改为普通红包") : ("改为拼手气红包"));
                money_et.setHint((type == 0) ? ("不超过10000") : ("不超过200"));
                money_type_tv.setText((type == 0) ? ("总金额") : ("单个金额"));

                if (type == 0) {
                    money_tv.setText("¥ " + money);
                    charge_tv.setText("（ 手续费：¥ " + df.format(money * 0.01) + "）");
                    if (money > 0) {
                        charge_tv.setVisibility(View.VISIBLE);
                    } else {
                        charge_tv.setVisibility(View.GONE);
                    }
                } else {
                    money_tv.setText("¥ " + (money * number));
                    charge_tv.setText("（ 手续费：¥ " + df.format(money * number * 0.01) + "）");
                    if ((money * number) > 0) {
                        charge_tv.setVisibility(View.VISIBLE);
                    } else {
                        charge_tv.setVisibility(View.GONE);
                    }
                }
                /*检查发布条件*/
                complete_tv.setEnabled(checkRecPacketsCondition());
                break;
            case R.id.complete_tv:
                // complete_tv only reaches here while enabled, which means the last condition
                // check passed and no submission is in flight.
                postCommunity();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses take the same confirmation path as the return icon.
        quitEdit();
    }

    /**
     * 退出编辑
     */
    private void quitEdit () {
        // An enabled complete button stands for valid, unsent input, and only then is a
        // confirmation dialog shown. While a submission is running the button is disabled, so
        // leaving the screen skips the dialog.
        if (complete_tv.isEnabled()) {
            new AlertDialog.Builder(this).setTitle("正在编辑中").setMessage("退出后红包内容将不会保存，是否退出此次编辑？")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("退出编辑", (dialog, which) -> {
                        dialog.dismiss();
                        sceneFinish();
                    }).create().show();

        } else {
            sceneFinish();
        }
    }

    /**
     * 发布圈子内容（红包）
     */
    private void postCommunity() {
        // Disabling the button first blocks duplicate submissions; each failure callback below
        // re-enables it.
        complete_tv.setEnabled(false);
        showProgressDialog();

        /*拼装发布内容、圈子ID、账号等内容*/
        String text = TextUtils.isEmpty(editEmojicon.getText()) ? "" : editEmojicon.getText().toString();
        // Text that is empty, or becomes empty after removeEndLineBreak, is replaced by a default
        // greeting. Otherwise the original text is sent unchanged.
        text = TextUtils.isEmpty(CommonUtils.removeEndLineBreak(text)) ? ("恭喜发财，大吉大利") : text;

        UserBean userInfo = Cache.getUserInfo(this);
        CommunityContentDao contentDao = new CommunityContentDao(text, circleBean.getId(), "0", null, "6", "6", "1" , "1", "1");
        // The price sent is always the total, which is money in type 0 and money × number in type
        // 1. The stock number is the packet count in both modes.
        contentDao.setPrice(String.valueOf((type == 0) ? (money) : (money * number)));
        contentDao.setStockNumber(String.valueOf(number));
        contentDao.setRedPacketType(type);
        CommunityDao communityDao = new CommunityDao(userInfo.getId(), contentDao, null, null);
        /*表单提交*/
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", Cache.getToken(this))
                .addFormDataPart("data", gson.toJson(communityDao))
                .build();
        /*发送*/
        RetrofitRequest.Circle.postCommunity(bindToLifecycle(), Cache.getToken(this), requestBody, new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<CirclePostDetailsBean> circlePostDetailsBeanBaseData) {
                // Success needs both the flag and non-null data. postDetailsBean is kept so it can
                // be published after payment completes.
                if (circlePostDetailsBeanBaseData.isSuccess() && circlePostDetailsBeanBaseData.getData() != null) {
                    postDetailsBean = circlePostDetailsBeanBaseData.getData();
                    if (circlePostDetailsBeanBaseData.getData().getPrepayOrder() != null) {
                        // orderCode is stored for onWechatPayEvent, which reports the payment
                        // outcome against this order.
                        orderCode = circlePostDetailsBeanBaseData.getData().getPrepayOrder().getOrder_code();
                        /*微信支付model*/
                        WechatPayUtils wechatPayUtils = new WechatPayUtils(PublishRedPacketsActivity.this);
                        wechatPayUtils.pay(circlePostDetailsBeanBaseData.getData().getPrepayOrder());
                    } else {
                        showToast("获取订单失败！");
                        complete_tv.setEnabled(true);
                    }
                } else {
                    complete_tv.setEnabled(true);
                    showToast(circlePostDetailsBeanBaseData.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // A network failure re-enables the button so the user can retry the submission.
                complete_tv.setEnabled(true);
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * Because the subscription is sticky, a PayResp posted before this subscriber registers is
     * still delivered once it does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWechatPayEvent(PayResp resp) {
        String msg = null;
        String status = "0";
        // status becomes "1" only for ERR_OK. Error codes not listed leave msg null and status
        // "0", so no toast appears but the failure is still reported.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                msg = "支付失败！";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = "支付取消！";
                break;
            case BaseResp.ErrCode.ERR_OK:
                status = "1";
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // Removing the sticky event prevents the same payment result from being delivered again on
        // a later registration.
        EventBus.getDefault().removeStickyEvent(resp);

        showProgressDialog();
        // status is reassigned inside the switch, so this final copy is what the anonymous
        // subscriber below can capture.
        String temp = status;
        // The server is notified for every outcome, including a failed or cancelled payment with
        // status "0", and always against orderCode from postCommunity.
        RetrofitRequest.Circle.notifyPayStatusChanged(bindToLifecycle(), Cache.getToken(this), gson.toJson(new NotifyAskPayStatusChangedDao(orderCode, status)),
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> stringBaseData) {
                        // The screen closes only when the server accepts the report and the
                        // payment succeeded. postDetailsBean is posted sticky so a subscriber
                        // registered after this screen finishes can still receive it.
                        if (stringBaseData.isSuccess() && temp.equals("1")) {
                            EventBus.getDefault().postSticky(postDetailsBean);
                            sceneFinish();
                        } else {
                            complete_tv.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        complete_tv.setEnabled(true);
                    }
                }
        );
    }

}

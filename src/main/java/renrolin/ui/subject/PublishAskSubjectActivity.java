/*
 * Screen for writing a question to one user in a circle and, if that user charges for questions,
 * paying before the screen closes. beforeInit reads the circle and target user from intent extras,
 * initViews shows the title and price, and initEvents keeps the send button enabled only while the
 * text is non-blank. Sending posts the question as multipart form data. For a paid question, the
 * prepay order returned by the server goes to WechatPayUtils. The payment result then arrives as a
 * sticky PayResp event and is reported to the server before the created post is broadcast sticky
 * on EventBus. isOpen and hideName are the flags sent with the post.
 */
package renrolin.ui.subject;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.github.rockerhieu.emojicon.EmojiconTextView;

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
import renrolin.ui.widget.AskTipsDialog;
import renrolin.ui.widget.CopyNoStyleEditText;
import renrolin.ui.widget.SwitchView;
import renrolin.utils.CommonUtils;
import renrolin.utils.WechatPayUtils;

public class PublishAskSubjectActivity extends BaseActivity {

    @BindView(R.id.editEmojicon)
    CopyNoStyleEditText editEmojicon;
    @BindView(R.id.text_length_tv)
    TextView text_length_tv;
    @BindView(R.id.complete_tv)
    TextView complete_tv;
    @BindView(R.id.title_tv)
    EmojiconTextView title_tv;

    @BindView(R.id.hide_name_sw)
    SwitchView hide_name_sw;
    @BindView(R.id.price_tv)
    TextView price_tv;
    @BindView(R.id.ask_type_tv)
    TextView ask_type_tv;

    Gson gson;

    CircleBean circleBean;
    UserBean targetUser;

    String isOpen = "1";//是否公开，0私密，1公开
    /**
     * Set only by the hide_name_sw callbacks, and the switch's starting state is never read, so
     * the value stays "0" until the switch is toggled.
     */
    String hideName = "0";//是否匿名， 0公开，1匿名
    /**
     * Post returned by a successful send, kept so onWechatPayEvent can broadcast it once payment
     * is confirmed.
     */
    private CirclePostDetailsBean postDetailsBean;
    /**
     * Order code of the last prepay order, sent back to the server with the payment status; null
     * until a paid send returns an order.
     */
    private String orderCode = null;

    @Override
    public void beforeInit() {
        super.beforeInit();
        // Missing extras fall back to empty beans, so later getter calls never run on a null bean.
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (circleBean == null) circleBean = new CircleBean();
        targetUser = (UserBean) getIntent().getSerializableExtra("user_bean");
        if (targetUser == null) targetUser = new UserBean();
        gson = new Gson();
    }

    @Override
    public void initViews() {
        super.initViews();
        title_tv.setText("向" + targetUser.getUserNickname() + "提问");
        // Only a pay type of exactly "0" counts as free; null or any other value shows the fee.
        // For example, fee "5" shows ¥5, and a null fee shows ¥0.
        boolean isFree = targetUser.getAskPaytype() != null && targetUser.getAskPaytype().equals("0");
        String askPayFree = targetUser.getAskPayfee() == null ? "0" : targetUser.getAskPayfee();
        String askTypeStr = isFree ? "免费" : "¥" + askPayFree;
        price_tv.setText(askTypeStr);
        // Starts disabled because the input is empty; the text watcher below enables it.
        complete_tv.setEnabled(false);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        editEmojicon.addTextChangedListener(new TextWatcher() {
            int initialLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before each edit, compared in afterTextChanged to spot large insertions
                // such as a paste.
                initialLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // Enabled only when CommonUtils.removeEndLineBreak leaves some text, which is the
                // same string that gets posted.
                complete_tv.setEnabled(e != null && !TextUtils.isEmpty(CommonUtils.removeEndLineBreak(e.toString())));
                // The counter shows the raw length, so "hi" followed by a line break shows 3 even
                // though the posted text goes through removeEndLineBreak.
                text_length_tv.setText(e == null ? "0" : String.valueOf(e.length()));

                // 一次增加较多文字时重新布局输入框
                if (e != null && (e.length() - initialLength) > 10) {
                    editEmojicon.requestLayout();
                }
            }
        });
        hide_name_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                hideName = "1";
            }

            @Override
            public void toggleToOff() {
                hideName = "0";
            }
        });
        // Resets visibility to public each time events are wired, ignoring any earlier selection.
        isOpen = "1";
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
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
    public void networkRetry() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_ask_subject;
    }

    /**
     * Matched in onActivityResult to pick up the visibility choice.
     */
    final int REQUEST_FOR_TYPE = 291;

    @OnClick({R.id.return_iv, R.id.complete_tv, R.id.tips_ll, R.id.ask_type_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_tv:
                postCommunity(CommonUtils.removeEndLineBreak(editEmojicon.getText().toString()));
                break;
            case R.id.return_iv:
                quitEdit();
                break;
            case R.id.tips_ll:
                new AskTipsDialog.Builder(this).setNote(getString(R.string.ask_tips)).create().show();
                break;
            case R.id.ask_type_ll: {
                // Passes the current flag so the selection screen can start from it; the choice
                // comes back through onActivityResult.
                Intent intent = new Intent(this, SelectAskTypeActivity.class);
                intent.putExtra("isOpen", isOpen);
                sceneTransitionForResult(intent, REQUEST_FOR_TYPE);
            }
            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOR_TYPE && resultCode == RESULT_OK && data != null) {
            // Any value other than "0", including null from a missing extra, is labelled public,
            // but postCommunity sends the raw value.
            isOpen = data.getStringExtra("isOpen");
            ask_type_tv.setText("0".equals(isOpen) ? "私密" : "公开");
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through quitEdit so the back key behaves like the return icon.
        quitEdit();
    }

    private void quitEdit() {
        // The send button's state doubles as the unsaved-content check. Non-blank text asks for
        // confirmation before leaving. The button is also disabled while a send or payment is
        // pending, so leaving then skips the dialog.
        if (complete_tv.isEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle("正在编辑中")
                    .setMessage("退出后帖子内容将不会保存，是否退出此次编辑？")
                    .setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                    .setPositiveButton("退出编辑", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        sceneFinish();
                    }).create().show();
        } else {
            sceneFinish();
        }
    }

    private void postCommunity(String content) {
        // Disabled first so repeated taps cannot send twice; each failure path below turns it back
        // on.
        complete_tv.setEnabled(false);
        showProgressDialog();
        UserBean userBean = Cache.getUserInfo(this);
        CommunityContentDao communityContent = new CommunityContentDao(content, circleBean.getId(), "1", targetUser.getId(), "2", "0", "1", isOpen, hideName);
        CommunityDao commDao = new CommunityDao(userBean.getId(), communityContent, null, null);
        // The token travels both as a form field and as a separate argument, and the post itself
        // is commDao serialised by Gson in the data field.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", Cache.getToken(this))
                .addFormDataPart("data", gson.toJson(commDao))
                .build();
        RetrofitRequest.Circle.postCommunity(bindToLifecycle(), Cache.getToken(this), body, new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<CirclePostDetailsBean> data) {
                if (data.isSuccess() && data.getData() != null) {
                    postDetailsBean = data.getData();
                    // Any pay type other than exactly "1", including null, is treated as free. The
                    // post is broadcast sticky so a subscriber registered later still receives it,
                    // and the screen closes without payment.
                    if (targetUser == null || targetUser.getAskPaytype() == null || !targetUser.getAskPaytype().equals("1")) {
                        EventBus.getDefault().postSticky(data.getData());
                        sceneFinish();
                        return;
                    }
                    // A paid question needs a prepay order. Its code is kept for the later status
                    // report, and the button stays disabled while payment is pending.
                    if (data.getData().getPrepayOrder() != null) {
                        orderCode = data.getData().getPrepayOrder().getOrder_code();
                        WechatPayUtils wechatPayUtils = new WechatPayUtils(PublishAskSubjectActivity.this);
                        wechatPayUtils.pay(data.getData().getPrepayOrder());
                    } else {
                        showToast("获取订单失败！");
                        complete_tv.setEnabled(true);
                    }
                } else {
                    complete_tv.setEnabled(true);
                    showToast(R.string.network_error_prompt);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                complete_tv.setEnabled(true);
                showToast(R.string.network_offline_prompt);
            }
        });
    }

    /**
     * 微信支付结果
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWechatPayEvent(PayResp event) {
        // errCode 0 gives status "1"; -1 and -2 show a toast and keep "0"; any other code keeps
        // "0" with no toast.
        String msg = null;
        String status = "0";
        switch (event.errCode) {
            case 0://支付成功
                status = "1";
                break;
            case -1://错误
                msg = "支付失败！";
                break;
            case -2://用户取消
                msg = "支付取消！";
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // Removed at once so the same sticky result is not delivered again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
        showProgressDialog();
        final String payStatus = status;
        RetrofitRequest.Circle.notifyPayStatusChanged(bindToLifecycle(), Cache.getToken(this), gson.toJson(new NotifyAskPayStatusChangedDao(orderCode, status)),
                new BaseSubscriber<BaseData<String>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<String> data) {
                        // The post is broadcast and the screen closed only when the server accepts
                        // the report and payment succeeded. Otherwise the button is re-enabled,
                        // and sending again calls postCommunity anew and stores a new order code.
                        if (data.isSuccess() && payStatus.equals("1")) {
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
                });


    }
}

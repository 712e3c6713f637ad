/*
 * Shows a circle's recommendation page and drives joining, reporting, sharing and WeChat payment
 * from it. beforeInit reads the entry flag, the circle id and either the inviter's details (QR
 * code entry) or an image path (recommend entry). initViews wires the list adapter, and initData
 * fetches the join info, which setUI renders. A join reply of state 2 starts WeChat pay and stores
 * orderCode. The sticky PayResp event later has the server verify that order before the user
 * enters the circle. Entering the circle through jump2Circle always finishes this activity.
 */
package renrolin.ui.recommend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CircleJoinInfoBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.JoinResultBean;
import renrolin.net.bean.PrepayOrderBean;
import renrolin.net.bean.ShareContentBean;
import renrolin.net.dao.CircleShareContentDao;
import renrolin.net.dao.JoinCircleDao;
import renrolin.net.dao.RecommendDetailsDao;
import renrolin.net.dao.ReportPostDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.widget.ActionSheetDialog;
import renrolin.ui.widget.BottomSelectDialog;
import renrolin.ui.widget.Share2FriendsDialog;
import renrolin.utils.CommonUtils;
import renrolin.utils.ShareUtils;
import renrolin.utils.WechatPayUtils;

public class RecommendDetailsActivity extends BaseActivity {
    /**
     * Intent extra key whose value selects one of the two entry modes below; the mode decides
     * which other extras are read and whether sharing is shown.
     */
    public static final String FLAG = "RecommendDetailsActivity_flag";
    public static final int FLAG_FROM_QR_CODE = 273;
    public static final int FLAG_FROM_RECOMMEND = 546;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.share_iv)
    FrameLayout share_iv;
    @BindView(R.id.title_tv)
    EmojiconTextView title_tv;
    @BindView(R.id.join_circle_tv)
    TextView join_circle_tv;
    Gson gson;
    RecommendDetailsDao recommendDetailsDao;
    RecommendPostAdapter adapter;
    private String circleId;
    /**
     * Created once in the constructor and handed to the adapter, so setUI refreshes the list by
     * mutating this instance in place.
     */
    List<CirclePostDetailsBean> postDataList;

    int flag;
    boolean isFree;
    boolean isJoin;
    /**
     * Null until setUI runs; reporting, the price toast and jump2Circle all read it.
     */
    CircleBean circleBean;
    /**
     * Set by wechatPay and sent to the server by onWechatPayEvent to check whether that order was
     * paid.
     */
    private String orderCode;
    /**
     * Filled only on QR code entry; otherwise it stays null and is serialized as such in the
     * request objects.
     */
    private String inviteUserId;
    private String userType;
    /**
     * Read only on recommend entry and passed to the adapter.
     */
    private String img_path;

    public RecommendDetailsActivity() {
        gson = new Gson();
        postDataList = new ArrayList<>();
    }

    @Override
    public void networkRetry() {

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
    protected int getContentView() {
        return R.layout.activity_circle_recommend_details;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        // A missing extra is treated as recommend entry.
        flag = getIntent().getIntExtra(FLAG, FLAG_FROM_RECOMMEND);
        if (flag == FLAG_FROM_QR_CODE) {
            inviteUserId = getIntent().getStringExtra("user_id");
            userType = getIntent().getStringExtra("user_type");
        } else {
            img_path = getIntent().getStringExtra("img_path");
        }
        circleId = getIntent().getStringExtra("circle_id");
        // Built once here and serialized to JSON for the details request in initData.
        recommendDetailsDao = new RecommendDetailsDao(circleId, inviteUserId, userType);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The share button is shown only on recommend entry.
        share_iv.setVisibility(flag == FLAG_FROM_RECOMMEND? View.VISIBLE: View.GONE);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecommendPostAdapter(postDataList);
        adapter.setFlag(flag);
        // Routes the adapter's price clicks into onClick; this is the only way the price_iv case
        // is reached, because @OnClick does not bind that id.
        adapter.setOnPriceClickListener(this::onClick);
        adapter.setImgPath(img_path);
        recycler.setAdapter(adapter);
        // Stays disabled until setUI decides whether joining is allowed.
        join_circle_tv.setEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        showProgressDialog();
        RetrofitRequest.Circle.getRecommendDetails(bindToLifecycle(), Cache.getToken(this),
                gson.toJson(recommendDetailsDao), new BaseSubscriber<BaseData<CircleJoinInfoBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<CircleJoinInfoBean> data) {
                        // A reply that succeeds but carries no data is treated like a failure and
                        // shows the server's message.
                        if (data.isSuccess() && data.getData() != null) {
                            setUI(data.getData());
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(getString(R.string.network_error_prompt));
                    }
                });
    }

    /**
     * An already-joined user is sent straight into the circle and nothing is rendered. A null
     * community leaves the page empty, with the join button still disabled.
     */
    private void setUI(CircleJoinInfoBean data) {

        isJoin = data.isJoin();
        circleBean = data.getCommunity();
        if (isJoin) {
            jump2Circle();
            return;
        }
        if (circleBean == null) {
            return;
        }
        // Only the exact string "1" counts as free; any other value, including null, is treated as
        // paid.
        isFree = "1".equals(circleBean.getIsFree());
        title_tv.setText(circleBean == null? null:circleBean.getTitle());
        // Joining stays disabled while an earlier apply request is outstanding.
        join_circle_tv.setEnabled(!data.isApplyRequest());
        // For a paid circle with payFree "9.9" and payTypeName "年", the label reads "入圈：9.9元/年".
        join_circle_tv.setText(isJoin ? "立即进入" : isFree ? "免费入圈" : "入圈：" + circleBean.getPayFree() + "元/" + circleBean.getPayTypeName());
        adapter.setCircleBean(circleBean);
        adapter.setCircleJoinInfo(data);
        adapter.setJoin(isJoin);
        adapter.setFree(isFree);
        // A null or empty post list keeps whatever posts were shown before.
        if (data.getList() != null && !data.getList().isEmpty()) {
            postDataList.clear();
            postDataList.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.join_circle_tv, R.id.more_iv, R.id.share_iv, R.id.return_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_circle_tv:
                // Once isJoin is true, a tap enters the circle without sending another join
                // request.
                if (isJoin) {
                    jump2Circle();
                    return;
                }
                showProgressDialog();
                RetrofitRequest.Circle.joinCircle(bindToLifecycle(), Cache.getToken(this),
                        gson.toJson(new JoinCircleDao(circleId, inviteUserId, userType)), new BaseSubscriber<BaseData<JoinResultBean>>() {
                            @Override
                            public void onStopProgress() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFinish(BaseData<JoinResultBean> data) {
                                if (data.isSuccess() && data.getData() != null) {
                                    // Disabled before acting on the state, so repeated taps cannot
                                    // send a second join. Only a failed, cancelled or unverified
                                    // payment re-enables it.
                                    join_circle_tv.setEnabled(false);
                                    switch (data.getData().getState()) {
                                        case 0:
                                            // Flags are set before leaving so other screens know
                                            // to reload the user's circles and news.
                                            App.shouldRefreshMyCircle = true;
                                            App.shouldRefreshNews = true;
                                            jump2Circle();
                                            break;
                                        case 1:
                                            showToast(data.getMsg());
                                            break;
                                        case 2:
                                            // Payment starts only when the reply includes a prepay
                                            // order.
                                            if (data.getData().getPrepayOrder() != null) {
                                                wechatPay(data.getData().getPrepayOrder());
                                            }
                                            break;
                                    }
                                } else {
                                    showToast(data.getMsg());
                                }
                            }

                            @Override
                            public void onNetworkError(Throwable e) {
                                showToast(getString(R.string.network_error_prompt));
                            }
                        });
                break;
            case R.id.more_iv:
                // The sheet item's click passes its position to reportPost.
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("举报该圈子", ActionSheetDialog.SheetItemColor.Black,
                                this::reportPost)
                        .show();
                break;
            case R.id.share_iv:
                Share2FriendsDialog.Builder builder = new Share2FriendsDialog.Builder();
                // The dialog's submit passes the chosen share type to getShareContent.
                builder.setSmsShareable(true)
                        .setOnSubmitClickListener(this::getShareContent)
                        .create()
                        .show(getSupportFragmentManager(), "postShare");
                break;
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.price_iv:
                // The price toast is skipped when the circle's category is "1".
                if (!"1".equals(circleBean.getCategory())) {
                    showToast("入圈：" + circleBean.getPayFree() + "元/" + circleBean.getPayTypeName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The position argument is not used. The selected keys are joined with commas and the trailing
     * comma is cut, so ["a","b"] becomes "a,b," and then "a,b". The cut assumes at least one key
     * was selected.
     */
    private void reportPost(int position) {

        new BottomSelectDialog.Builder().setOnSubmitClickListener((keys) -> {
            String content = "";
            for (String key : keys) {
                content += key + ",";
            }
            content = content.substring(0, content.length() - 1);

            ReportPostDao dao = new ReportPostDao(circleBean.getId(), content);
            dao.setRefType("2");

            showProgressDialog();
            RetrofitRequest.Circle.reportPost(bindToLifecycle(), Cache.getToken(this), gson.toJson(dao)
                    , new BaseSubscriber<BaseData<String>>() {
                        @Override
                        public void onStopProgress() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFinish(BaseData<String> data) {
                            // Failures and network errors both end in a toast, and nothing else on
                            // the page changes.
                            showToast(data.isSuccess() ? "举报成功！" : "举报失败！");
                        }

                        @Override
                        public void onNetworkError(Throwable e) {
                            showToast("举报失败！");
                        }
                    });
        }).create().show(getSupportFragmentManager(), "report");
    }

    /**
     * Passes whatever circleBean holds; setUI assigns it before its isJoin check. finish()
     * followed by overridePendingTransition(0, 0) closes this page without an exit animation.
     */
    private void jump2Circle() {
        Intent intent = new Intent(RecommendDetailsActivity.this, CircleDetailsActivity.class);
        intent.putExtra("circle_bean", circleBean);
        sceneTransition(intent);
        this.finish();
        overridePendingTransition(0, 0);
    }

    private void wechatPay(PrepayOrderBean prepayOrderBean) {
        // Stored before paying so that the later pay result can be checked against this order.
        orderCode = prepayOrderBean.getOrder_code();
        WechatPayUtils utils = new WechatPayUtils(this);
        utils.pay(prepayOrderBean);
    }

    /**
     * Types 0 and 1 go through ShareUtils with that type; any other type shares the title and URL
     * joined by a newline through CommonUtils.share. Failed replies and network errors give no
     * feedback beyond closing the progress dialog.
     */
    private void getShareContent(int type) {
        showProgressDialog();
        RetrofitRequest.Circle.getCircleShareContent(bindToLifecycle(), Cache.getToken(this), gson.toJson(new CircleShareContentDao(circleId))
                , new BaseSubscriber<BaseData<ShareContentBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<ShareContentBean> data) {
                        if (data.isSuccess() && data.getData() != null) {
                            if (type == 0 || type == 1) {
                                new ShareUtils(RecommendDetailsActivity.this)
                                        .setShareContentBean(data.getData())
                                        .setShareType(type).share();
                            } else {
                                CommonUtils.share(RecommendDetailsActivity.this, data.getData().getTitle() + "\n" + data.getData().getUrl());
                            }
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWechatShareEvent(SendMessageToWX.Resp resp) {
        int result = 0;

        switch (resp.errCode) {
            case -5:
                result = R.string.errcode_unsupported;
                break;
            case -4:
                result = R.string.errcode_deny;
                break;
            case -2:
                result = R.string.errcode_cancel;
                break;
            case 0:
                result = R.string.errcode_success;
                break;
            case -1:
            default:
                result = R.string.errcode_unknown;
                break;
        }

        showToast(result);
        // Removing the sticky event stops it from being delivered again to this or any later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(resp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWechatPayEvent(PayResp resp) {
        String msg = null;
        switch (resp.errCode) {
            case 0:
                showProgressDialog();
                RetrofitRequest.Circle.checkIsOrderPay(bindToLifecycle(), Cache.getToken(this), orderCode, new BaseSubscriber<BaseData<Boolean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<Boolean> data) {
                        // Boolean.TRUE.equals treats a null result as not paid.
                        if (data.isSuccess() && Boolean.TRUE.equals(data.getData())) {
                            isJoin = true;
                            join_circle_tv.setText("立即进入");
                            jump2Circle();
                        } else {
                            join_circle_tv.setEnabled(true);
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        join_circle_tv.setEnabled(true);
                        showToast(getString(R.string.network_error_prompt));
                    }
                });
                break;
            case -1:
                join_circle_tv.setEnabled(true);
                msg = "支付失败！";
                break;
            case -2:
                join_circle_tv.setEnabled(true);
                msg = "支付取消！";
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // Cleared so that the same payment result cannot be handled twice.
        EventBus.getDefault().removeStickyEvent(resp);
    }

}

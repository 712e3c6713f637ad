/*
 * Shows one paper-check order and lets the user pay for it through WeChat Pay. init reads two
 * intent extras: a detail id, which makes loadData fetch the record from the server, and a
 * serialized PaperCheckOrderVo, which is shown at once as an unpaid order.
 * showData(ShesisRecheckDetails) picks the visible panels from the status string, and status "3"
 * calls getOrderMes to fetch the order to pay, which replaces paperCheckOrderVo and fills in the
 * price. The pay button parses that order's preorder JSON and hands it to WechatPayUtils, and
 * payDo then reloads or moves to the list screen. Statuses "0" and "2" start a polling thread that
 * posts to handler, which calls reLoadData.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.OrderVo;
import com.braratia.shesis.vo.PaperCheckOrderVo;
import com.braratia.shesis.vo.Preorder;
import com.braratia.shesis.vo.ShesisRecheckDetails;
import com.braratia.shesis.widget.MyProgressDialog;
import com.tencent.mm.opensdk.modelpay.PayResp;

import renrolin.utils.WechatPayUtils;

@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_recheck_details)
public class ShesisRecheckDetailsActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Intent extra keys: ShesisRecheckListActivity sends DETAILSID_TAG with the row id, and
     * PAPERCHECKORDER_TAG carries a Serializable PaperCheckOrderVo.
     */
    public static final String DETAILSID_TAG = "detailId";
    public static final String PAPERCHECKORDER_TAG = "PaperCheckOrderVo";

    /**
     * Login id turned into a string in init and sent with every server request made here.
     */
    private String loginId;
    /**
     * Code of the order last handed to WeChat Pay, set in wechatPay.
     */
    private String orderCode;

    @InjectView
    private TextView tv_notice;
    @InjectView
    private TextView tv_status;
    @InjectView
    private TextView tv_title;
    @InjectView
    private TextView tv_count;
    @InjectView
    private TextView tv_auther;
    @InjectView
    private TextView tv_words;
    @InjectView
    private TextView tv_file_name;
    @InjectView
    private TextView tv_money;

    @InjectView
    private LinearLayout linear_main;
    @InjectView
    private LinearLayout linear_paying;
    @InjectView
    private LinearLayout linear_payed;
    @InjectView
    private LinearLayout linear_pay;
    @InjectView
    private LinearLayout linear_checked;   //已检测

    /**
     * Last record fetched by id; getOrderMes reads its id, so it must be set before that call.
     */
    private ShesisRecheckDetails recheckDetails;
    /**
     * Order the pay button pays for, set from the intent or replaced by each successful
     * getOrderMes.
     */
    private PaperCheckOrderVo paperCheckOrderVo;

    /**
     * Created lazily by the first loadData and reused; getOrderMes dismisses it only if it exists.
     */
    private MyProgressDialog myProgressDialog;
    private String detailId;
    private boolean isList = false;   //判断是否是从列表页过来的   若不在列表页支付结束后要返回列表页
    private boolean isPolling = false;   //轮询线程是否已启动
    /**
     * Kept so onDestroy can interrupt the 30-second polling loop.
     */
    private Thread pollingThread;

    /**
     * Runs after the layout and views are injected. When both extras are present, the intent order
     * is drawn first and loadData then redraws the panels once the server answers.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);//设置沉浸态
        BWActivityManager.getInstance().addActivity(this);
        setTitle("论文初检");
        loginId = App.getInstance().getLoginVO().login_id + "";
        detailId = getIntent().getStringExtra(DETAILSID_TAG);   //列表页跳转带过来
        if (StringUtil.isEmpty(detailId)) {  //如果是空的， 则说明不是从列表页跳转来的
            isList = false;
        } else {
            isList = true;
        }
        paperCheckOrderVo = (PaperCheckOrderVo) getIntent().getSerializableExtra(PAPERCHECKORDER_TAG);

        linear_pay.setOnClickListener(this);

        // An order passed in the intent is shown straight away as unpaid, with title and author
        // taken from the order itself (checkTitle false).
        if (paperCheckOrderVo != null) {
            linear_paying.setVisibility(View.VISIBLE);
            linear_payed.setVisibility(View.GONE);
            showData(paperCheckOrderVo, false);
        }

        if (!StringUtil.isEmpty(detailId)) {
            loadData();
        }

    }

    /**
     * Fetches the record for detailId behind a progress dialog; on success with a non-null record
     * it calls showData, on failure it toasts the server message. A successful reply with a null
     * record leaves the screen as it was.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.overlapCheckGetCheckDetail(loginId, detailId, new ResponseListener<ResponseVo<ShesisRecheckDetails>>() {
            @Override
            public void onResponse(ResponseVo<ShesisRecheckDetails> shesisRecheckDetailsResponseVo) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (shesisRecheckDetailsResponseVo.isSuccess()) {
                    recheckDetails = shesisRecheckDetailsResponseVo.getVo();
                    if (recheckDetails != null) {
                        showData(recheckDetails);
                    }
                } else {
                    Toast.makeText(ShesisRecheckDetailsActivity.this, shesisRecheckDetailsResponseVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Created on the main thread, so each message the polling thread sends runs reLoadData on the
     * UI thread; the message's what value is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            reLoadData();
            super.handleMessage(msg);
        }
    };
    /**
     * Same request as loadData but without the progress dialog; used by polling and after a
     * successful payment.
     */
    public void reLoadData() {

        Log.i("======reLoadData====", "====reLoadData=====");

        NetApi.Shesis.overlapCheckGetCheckDetail(loginId, detailId, new ResponseListener<ResponseVo<ShesisRecheckDetails>>() {
            @Override
            public void onResponse(ResponseVo<ShesisRecheckDetails> shesisRecheckDetailsResponseVo) {

                if (shesisRecheckDetailsResponseVo.isSuccess()) {
                    recheckDetails = shesisRecheckDetailsResponseVo.getVo();
                    if (recheckDetails != null) {
                        showData(recheckDetails);
                    }
                } else {
                    Toast.makeText(ShesisRecheckDetailsActivity.this, shesisRecheckDetailsResponseVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills title, author and word count, then picks panels by status string: "0" waiting, "1"
     * checked, "2" checking, "3" unpaid, "4" paid, "5" cancelled. Any other value leaves the
     * status text and panels from the previous call. A word count of "8000" shows as "8000字".
     */
    public void showData(final ShesisRecheckDetails recheckDetails) {
        tv_title.setText(recheckDetails.getTitle());
        tv_auther.setText(recheckDetails.getAuthor());
        if (!StringUtil.isEmpty(recheckDetails.getWord_count())) {
            tv_words.setText(recheckDetails.getWord_count() + "字");
        } else {
            tv_words.setText("");
        }
        // Hidden first so that only status "1" shows the score row, even after a reload changes
        // the status.
        linear_checked.setVisibility(View.GONE);
        if ("0".equals(recheckDetails.getStatus())) {//待检测
            tv_status.setText("待检测");

            linear_paying.setVisibility(View.GONE);
            linear_payed.setVisibility(View.VISIBLE);
            linear_pay.setVisibility(View.GONE);
            tv_notice.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.GONE);

            // Statuses "0" and "2" start a background refresh that sends one message every 30
            // seconds. The loop ends only when the thread is interrupted at destroy. A later change
            // to another status therefore does not stop the reloads, and
            // isPolling only keeps a second thread from starting.
            if (!isPolling) {
                isPolling = true;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Sleeps before the first send, so the first reload comes 30 seconds after
                        // the thread starts; an interrupt during the sleep ends the thread.
                        while (true) {
                            try {
                                Thread.sleep(30000);// 休息30秒
                                // 发送更新Handler的消息
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                };
                pollingThread = new Thread(runnable);
                pollingThread.start();
            }

        } else if ("1".equals(recheckDetails.getStatus())) {//已检测
            tv_status.setText("已检测");

            linear_paying.setVisibility(View.GONE);
            linear_payed.setVisibility(View.VISIBLE);
            linear_pay.setVisibility(View.GONE);

            tv_notice.setVisibility(View.GONE);
            linear_checked.setVisibility(View.VISIBLE);
            // The score gets a percent sign, e.g. "12.5" becomes "12.5%"; an empty score clears
            // the field.
            if (!StringUtil.isEmpty(recheckDetails.getScore())) {
                tv_count.setText(recheckDetails.getScore() + "%");
            } else {
                tv_count.setText("");
            }
            // Each reload sets a new listener that replaces the old one, so a click uses the
            // record from the latest showData call.
            tv_file_name.setOnClickListener(new View.OnClickListener() {//点击文件名称
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShesisRecheckDetailsActivity.this, FileShowActivity.class);
                    // The file name passed on is the last path segment of the download URL, e.g.
                    // "files/report.pdf" gives "report.pdf"; when word_path is empty or has no
                    // dot, the name "文件" is used. The full download URL goes along as FilePath.
                    if (!StringUtil.isEmpty(recheckDetails.getWord_path())) {
                        if (recheckDetails.getWord_path().contains(".")) {
                            intent.putExtra("FileName", recheckDetails.getDownload_url().substring(recheckDetails.getDownload_url().lastIndexOf("/") + 1, recheckDetails.getDownload_url().length()));
                        } else {
                            intent.putExtra("FileName", "文件");
                        }
                    } else {
                        intent.putExtra("FileName", "文件");
                    }
                    intent.putExtra("FilePath", recheckDetails.getDownload_url());
                    startActivity(intent);
                }
            });

        } else if ("2".equals(recheckDetails.getStatus())) {//检测中
            tv_status.setText("检测中");

            linear_paying.setVisibility(View.GONE);
            linear_payed.setVisibility(View.VISIBLE);
            linear_pay.setVisibility(View.GONE);

            tv_notice.setVisibility(View.VISIBLE);

            if (!isPolling) {
                isPolling = true;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                Thread.sleep(30000);// 休息30秒
                                // 发送更新Handler的消息
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                };
                pollingThread = new Thread(runnable);
                pollingThread.start();
            }

        } else if ("3".equals(recheckDetails.getStatus())) {//未支付
            tv_status.setText("未支付");

            linear_pay.setVisibility(View.VISIBLE);
            linear_paying.setVisibility(View.VISIBLE);
            linear_payed.setVisibility(View.GONE);
            tv_notice.setVisibility(View.GONE);
            // Unpaid records fetch the order to pay so the price and the pay target exist;
            // getOrderMes then draws the order panel while keeping this record's title and author.
            getOrderMes();
        } else if ("4".equals(recheckDetails.getStatus())) {//已支付
            tv_status.setText("已支付");

            linear_paying.setVisibility(View.GONE);
            linear_payed.setVisibility(View.VISIBLE);
            linear_pay.setVisibility(View.GONE);

            tv_notice.setVisibility(View.VISIBLE);
        } else if ("5".equals(recheckDetails.getStatus())) {//已取消
            tv_status.setText("已取消");

            linear_paying.setVisibility(View.GONE);
            linear_payed.setVisibility(View.VISIBLE);
            linear_pay.setVisibility(View.GONE);

            tv_notice.setVisibility(View.GONE);
        }

        linear_main.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the unpaid-order panel and shows the pay button. With checkTitle true, the title and
     * author already set from the record are kept. The price reads discounted first, then
     * original, e.g. 80 and 100 give "￥80(原价：￥100)".
     */
    public void showData(PaperCheckOrderVo paperCheckOrderVo, boolean checkTitle) {
        if (!checkTitle) {
            tv_title.setText(paperCheckOrderVo.getTitle());
            tv_auther.setText(paperCheckOrderVo.getAuther());
        }

        if (!StringUtil.isEmpty(paperCheckOrderVo.getWord_count())) {
            tv_words.setText(paperCheckOrderVo.getWord_count() + "字");
        } else {
            tv_words.setText("");
        }
        tv_money.setText("￥" + paperCheckOrderVo.getTotal_discount_price() + "(原价：￥" + paperCheckOrderVo.getTotal_price() + ")");

        linear_paying.setVisibility(View.VISIBLE);
        linear_payed.setVisibility(View.GONE);
        linear_pay.setVisibility(View.VISIBLE);

        linear_main.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_pay://支付
                // Does nothing until an order exists; the order's preorder field is a JSON string
                // parsed into Preorder, whose data is the order sent to WeChat Pay.
                if (paperCheckOrderVo != null) {
                    Preorder preorderVo = JSON.parseObject(paperCheckOrderVo.getPreorder(), Preorder.class);
                    if (preorderVo != null) {
                        wechatPay(preorderVo.getData());
                    }
                }
                break;

        }
    }

    /**
     * Asks the server for the order of the current record and, on success, stores it as
     * paperCheckOrderVo and shows its price; it is called only from showData for status "3", after
     * recheckDetails is set.
     */
    public void getOrderMes() {
        NetApi.Shesis.overlapCheckRepay(loginId, recheckDetails.getId(), new ResponseListener<ResponseVo<PaperCheckOrderVo>>() {
            @Override
            public void onResponse(ResponseVo<PaperCheckOrderVo> paperCheckOrderVoResponseVo) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (paperCheckOrderVoResponseVo.isSuccess()) {
                    paperCheckOrderVo = paperCheckOrderVoResponseVo.getVo();
                    if (paperCheckOrderVo != null) {
                        showData(paperCheckOrderVo, true);
                    }
                } else {
                    Toast.makeText(ShesisRecheckDetailsActivity.this, paperCheckOrderVoResponseVo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Remembers the order code and starts the WeChat payment; the result arrives later through
     * payDo.
     */
    private void wechatPay(OrderVo orderVo) {
        orderCode = orderVo.getOrderCode();
        WechatPayUtils wechatPayUtils = new WechatPayUtils(this);
        wechatPayUtils.pay(orderVo);
    }

    /**
     * Handles the WeChat Pay result code: 0 success, -1 failure, -2 cancel; other codes do
     * nothing. When the screen was not opened from the list, each of the three codes opens the
     * list screen and closes this one. When it was, only success reloads the record to show its
     * new status.
     */
    public void payDo(PayResp response) {
        String result = "";
        switch (response.errCode) {
            case 0:
                result = "支付成功";
                showToast(result);
                if (!isList) {  //不是列表页过来
                    Intent intent = new Intent(ShesisRecheckDetailsActivity.this, ShesisRecheckListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    reLoadData();
                }
                break;
            case -1:
                result = "支付失败";
                showToast(result);
                if (!isList) {  //不是列表页过来
                    Intent intent = new Intent(ShesisRecheckDetailsActivity.this, ShesisRecheckListActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case -2:
                result = "支付取消";
                showToast(result);
                if (!isList) {  //不是列表页过来
                    Intent intent = new Intent(ShesisRecheckDetailsActivity.this, ShesisRecheckListActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Interrupting the thread ends its loop, and clearing the handler drops reload messages
     * already queued, so they do not run after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        BWActivityManager.getInstance().removeActivity(this);
        if (pollingThread != null) {
            pollingThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

package renrolin.ui.main.message;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.google.gson.Gson;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.AskMeConfigBean;
import renrolin.net.bean.ChatContent;
import renrolin.net.bean.RefusedData;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.utils.MarkRequestByNum;

/**
 * Refuses a request to join my circle (a "10003" system notice, passed as "content" with its
 * "number" and "belong_user_id"): an optional reason and, if ticked, no more requests from that
 * user. Once the server takes it, the stored notice is marked refused ("-1") and the screen
 * returns RESULT_OK.
 */
public class RefusedRequestActivity extends BaseActivity {

    private EditText Edit_Reason;
    private CheckBox Cb_NotAccept;
    private String number;
    private String belong_user_id;
    private ChatContent chatContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_refused_request;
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
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        number = intent.getStringExtra("number");
        belong_user_id = intent.getStringExtra("belong_user_id");
        try {
            chatContent = new Gson().fromJson(intent.getStringExtra("content"), ChatContent.class);
        } catch (RuntimeException e) {
            chatContent = null;
        }
        ((TextView) findViewById(R.id.title_tv)).setText("拒绝申请");
        Edit_Reason = findViewById(R.id.Edit_Reason);
        Cb_NotAccept = findViewById(R.id.Cb_NotAccept);
        findViewById(R.id.return_iv).setOnClickListener(v -> sceneFinish());
        findViewById(R.id.Btn_Submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        if (chatContent == null || chatContent.getData() == null) {
            showToast("申请信息有误");
            return;
        }
        RefusedData data = new RefusedData();
        data.setCommunityId(chatContent.getData().getCommunityId());
        data.setInviteUserId(chatContent.getData().getUserId());
        data.setContent(Edit_Reason.getText().toString().trim());
        data.setIsNotAccept(Cb_NotAccept.isChecked() ? "1" : "0");
        showProgressDialog();
        RetrofitRequest.Chat.refusedQuest(bindToLifecycle(), Cache.getToken(this), new Gson().toJson(data), new BaseSubscriber<BaseData<AskMeConfigBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<AskMeConfigBean> result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    MarkRequestByNum mark = new MarkRequestByNum(RefusedRequestActivity.this, number, belong_user_id, "-1");
                    mark.setOnFinishListener(() -> {
                        setResult(RESULT_OK);
                        finish();
                    });
                    mark.execute();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                dismissProgressDialog();
                showToast(R.string.network_offline_prompt);
            }
        });
    }
}

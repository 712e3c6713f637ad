package renrolin.ui.subject;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.google.gson.Gson;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import okhttp3.MultipartBody;
import org.greenrobot.eventbus.EventBus;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.LabelBean;
import renrolin.net.bean.UserBean;
import renrolin.net.dao.CommunityContentDao;
import renrolin.net.dao.CommunityDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;
import renrolin.ui.label.LabelActivity;
import renrolin.ui.widget.mention.MentionEditText;
import renrolin.utils.CommonUtils;

/**
 * Writes a topic post in a circle (circle_bean) and sends it with CommunityPost/Add, or, with
 * PublishSubjectActivity_flag 257 and a post_details_bean, edits that post (CommunityPost/Edit).
 * Labels come from LabelActivity; the bound view fields are those of
 * PublishSubjectActivity_ViewBinding.
 */
public class PublishSubjectActivity extends BaseActivity {
    public static final int FLAG_EDIT = 257;
    private static final int REQUEST_LABEL = 1;

    MentionEditText editEmojicon;
    RecyclerView photo_recycler;
    LinearLayout website_analysis_ll;
    TextView website_analysis_tv;
    ImageView file_type_iv;
    LinearLayout file_container_ll;
    TextView files_num_tv;
    TextView files_size_tv;
    TextView file_permission_tv;
    TextView text_length_tv;
    EmojiconTextView circle_title_tv;
    TextView complete_tv;
    FrameLayout at_fl;
    FrameLayout emoticon_fl;
    NestedScrollView content_scroll;
    WebView webView;

    private CircleBean circleBean;
    private CirclePostDetailsBean editBean;
    private final Gson gson = new Gson();

    @Override
    public void beforeInit() {
        super.beforeInit();
        circleBean = (CircleBean) getIntent().getSerializableExtra("circle_bean");
        if (getIntent().getIntExtra("PublishSubjectActivity_flag", 0) == FLAG_EDIT) {
            editBean = (CirclePostDetailsBean) getIntent().getSerializableExtra("post_details_bean");
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        if (circleBean != null) {
            circle_title_tv.setText(circleBean.getTitle());
        }
        if (editBean != null && editBean.getTitle() != null) {
            editEmojicon.setText(editBean.getTitle());
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.complete_tv: {
                String content = CommonUtils.removeEndLineBreak(editEmojicon.getText().toString());
                if (content.trim().isEmpty()) {
                    showToast("请输入内容");
                    return;
                }
                post(content);
            }
            break;
            case R.id.label_fl: {
                Intent intent = new Intent(this, LabelActivity.class);
                intent.putExtra("circle_id", circleBean.getId());
                sceneTransitionForResult(intent, REQUEST_LABEL);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LABEL && resultCode == RESULT_OK && data != null) {
            LabelBean labelBean = (LabelBean) data.getSerializableExtra("label_bean");
            if (labelBean != null) {
                editEmojicon.insertLabelWithTag(labelBean);
            }
        }
    }

    private void post(String content) {
        complete_tv.setEnabled(false);
        showProgressDialog();
        UserBean userBean = Cache.getUserInfo(this);
        CommunityContentDao contentDao = new CommunityContentDao(content, circleBean.getId(), "0", "0", "1", "0", "1", "1", "1");
        if (editBean != null) {
            contentDao.setId(editBean.getId());
        }
        CommunityDao commDao = new CommunityDao(userBean.getId(), contentDao, null, null);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", Cache.getToken(this))
                .addFormDataPart("data", gson.toJson(commDao))
                .build();
        BaseSubscriber<BaseData<CirclePostDetailsBean>> subscriber = new BaseSubscriber<BaseData<CirclePostDetailsBean>>() {
            @Override
            public void onStopProgress() {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(BaseData<CirclePostDetailsBean> data) {
                if (data.isSuccess() && data.getData() != null) {
                    EventBus.getDefault().postSticky(data.getData());
                    sceneFinish();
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
        };
        if (editBean != null) {
            RetrofitRequest.Circle.editCirclePost(bindToLifecycle(), Cache.getToken(this), body, subscriber);
        } else {
            RetrofitRequest.Circle.postCommunity(bindToLifecycle(), Cache.getToken(this), body, subscriber);
        }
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
        return R.layout.activity_publish_subject;
    }

    @Override
    public void networkRetry() {

    }
}

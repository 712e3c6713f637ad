/*
 * Collects a circle name and asks the server to create the circle. beforeInit reads the mode flag
 * (free by default), an optional PayTypeBean, and whether the "shesisFlag" extra is "course";
 * initViews wires the back and submit actions. submit checks the name, fills a CircleDao, turns it
 * into a JSON tree so a course can get an extra Category field, and posts it. On success it sets
 * RESULT_OK and closes; otherwise it shows the server's message or an offline prompt and stays
 * open.
 */
package renrolin.ui.circle.build;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.PayTypeBean;
import renrolin.net.dao.CircleDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.base.BaseActivity;

/**
 * Last step of making a circle: its name. Opened with "flag_BuildCircleActivity" FLAG_FREE (from
 * BuildCircleTypeActivity / ShesisCreateCircleActivity) or FLAG_PAID (from SetCoastActivity with
 * the chosen "pay_type" and its price); "shesisFlag" "course" (from the thesis app) makes a course
 * (Category "1") instead of a circle. Sends the circle to Community/AddNew and closes when the
 * server has made it.
 */
public class BuildCircleActivity extends BaseActivity {

    /**
     * Intent extra key for the mode; its value is FLAG_FREE or FLAG_PAID.
     */
    public static final String FLAG = "flag_BuildCircleActivity";
    public static final int FLAG_FREE = 291;
    public static final int FLAG_PAID = 292;

    EditText name_et;
    TextView submit_tv;
    int flag;
    PayTypeBean payType;
    boolean isCourse;

    @Override
    public void beforeInit() {
        super.beforeInit();
        // A missing extra falls back to FLAG_FREE.
        flag = getIntent().getIntExtra(FLAG, FLAG_FREE);
        payType = (PayTypeBean) getIntent().getSerializableExtra("pay_type");
        isCourse = "course".equals(getIntent().getStringExtra("shesisFlag"));
    }

    @Override
    public void initViews() {
        super.initViews();
        name_et = findViewById(R.id.name_et);
        submit_tv = findViewById(R.id.submit_tv);
        findViewById(R.id.return_iv).setOnClickListener(v -> sceneFinish());
        submit_tv.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimmed first, so a name of only spaces counts as empty and is refused with a toast.
        String name = name_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写圈子名称！");
            return;
        }
        CircleDao dao = new CircleDao();
        dao.setTitle(name);
        // Paid only when the flag says so and a pay type actually arrived; FLAG_PAID without
        // "pay_type" is sent as free, so the payType calls below never run on null.
        boolean paid = flag == FLAG_PAID && payType != null;
        // "0" marks the circle as paid and "1" as free.
        dao.setIsFree(paid ? "0" : "1");
        if (paid) {
            dao.setPayType(payType.getId());
            dao.setPayFree(payType.getPrice());
            dao.setPayTypeTime(payType.getType());
        }
        // A Gson tree lets a field be added that CircleDao has no member for; the other field
        // names follow CircleDao's Gson mapping.
        JsonObject data = new Gson().toJsonTree(dao).getAsJsonObject();
        if (isCourse) data.addProperty("Category", "1");
        showProgressDialog();
        RetrofitRequest.Circle.addCircle(bindToLifecycle(), Cache.getToken(this), data.toString(), null,
                new BaseSubscriber<BaseData<CircleBean>>() {
                    @Override
                    public void onStopProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFinish(BaseData<CircleBean> data) {
                        // RESULT_OK lets the caller know a circle was made; on failure the screen
                        // stays open with the typed name so the user can try again.
                        if (data.isSuccess()) {
                            showToast("创建成功");
                            setResult(RESULT_OK);
                            sceneFinish();
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        showToast(R.string.network_offline_prompt);
                    }
                });
    }

    /**
     * No data view or container is handed to BaseActivity, since nothing is loaded when this
     * screen opens.
     */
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
        return R.layout.activity_build_circle;
    }

    /**
     * Nothing is fetched on open, so there is nothing to retry.
     */
    @Override
    public void networkRetry() {

    }
}

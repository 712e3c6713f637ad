/*
 * Shows a choice between two creation types, circle or course, and a notice whose app-name link
 * opens a confirmation dialog. initViews checks once whether a fixed package is installed. It
 * stores the answer in isInstalled, picks the notice text to match and makes the first app-name
 * occurrence clickable. Tapping that link runs showDialog. Its confirm button either launches the
 * installed package or opens the package's page in a market app, reading isInstalled at that
 * moment. The next-step button passes the chosen type to BuildCircleActivity as the shesisFlag
 * extra and closes this screen.
 */
package renrolin.ui.circle.build;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braratia.shesis.R;
import com.braratia.shesis.utils.MarketUtils;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.widget.DialogLogin;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renrolin.ui.base.BaseActivity;
import renrolin.utils.BWActivityManager;

public class ShesisCreateCircleActivity extends BaseActivity {

    @BindView(R.id.checkbox_circle)
    CheckBox checkbox_circle;
    @BindView(R.id.checkbox_course)
    CheckBox checkbox_course;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.tv_nextstep)
    TextView tv_nextstep;
    @BindView(R.id.tv_down_renrolin)
    TextView tv_down_renrolin;

    private Gson gson;

    private String from_userid, to_userid, number;

    private DialogLogin dialogLogin;

    @Override
    public void beforeInit() {
        super.beforeInit();
    }

    /**
     * Dispatches every bound tap by view id. The two row containers work as a radio pair: each
     * checks its own box and clears the other.
     */
    @OnClick({R.id.return_iv, R.id.tv_nextstep, R.id.linear_circle, R.id.linear_course})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
            case R.id.tv_nextstep:
                String shesisFlag;
                // The circle box wins if both are checked. With circle unchecked and course
                // checked, the flag becomes "course". With neither checked, a toast is shown and
                // nothing is started.
                if (checkbox_circle.isChecked()) {
                    shesisFlag = "circle";
                } else if (checkbox_course.isChecked()) {
                    shesisFlag = "course";
                } else {
                    Toast.makeText(this, "请先选择圈子类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ShesisCreateCircleActivity.this, BuildCircleActivity.class);
                intent.putExtra(BuildCircleActivity.FLAG, BuildCircleActivity.FLAG_FREE);
                intent.putExtra("shesisFlag", shesisFlag);

                sceneTransition(intent);
                // Calling overridePendingTransition(0, 0) right after finish() replaces the
                // closing animation with none, so this screen disappears without a visible
                // transition.
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.linear_circle:
                checkbox_circle.setChecked(true);
                checkbox_course.setChecked(false);
                break;
            case R.id.linear_course:
                checkbox_circle.setChecked(false);
                checkbox_course.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Set first and never changed later in this class, so a caller that opened this screen for
        // a result receives RESULT_OK however it closes.
        setResult(Activity.RESULT_OK);
        BWActivityManager.getInstance().addActivity(ShesisCreateCircleActivity.this);
        String text;
        // The install check runs only here. isInstalled, the notice text and the dialog text stay
        // as computed until initViews runs again.
        if (isAppInstalled(ShesisCreateCircleActivity.this, "com.cdbwsoft.renrolin")) {
            text = "创建圈子和课程均为免费，如要创建收费圈子和课程，请前往微密圈";
            isInstalled = true;
        } else {
            text = "创建圈子和课程均为免费，如要创建收费圈子和课程，请下载微密圈";
            isInstalled = false;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        String pattern = "微密圈";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);
        // Only the first match gets the span. Both notice texts contain the pattern, so the span
        // is always attached.
        if (m.find()) {
            style.setSpan(new MyURLSpan("https:www.baidu.com"), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan; without it, taps
        // never reach MyURLSpan.onClick.
        tv_down_renrolin.setMovementMethod(LinkMovementMethod.getInstance());
        tv_down_renrolin.setText(style);
        // Starts with circle selected, so the next-step button has a type unless both boxes end up
        // cleared.
        checkbox_circle.setChecked(true);
        checkbox_course.setChecked(false);
    }

    /**
     * Clickable span over the app name in the notice. A tap opens the confirmation dialog instead
     * of following the stored url.
     */
    private class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            showDialog();
        }
    }
    /**
     * Written only by initViews and read by showDialog: once for the dialog text, and again at
     * confirm time to choose between launching the package and opening a market page.
     */
    private boolean isInstalled = false;
    public void showDialog() {
        String content = isInstalled?"前往微密圈？":"请先前往应用市场下载微密圈？";
        // A new dialog is built on each call and the field is pointed at it, so the dismiss calls
        // inside the listener act on the most recently shown dialog.
        dialogLogin = new DialogLogin(ShesisCreateCircleActivity.this, R.style.MessageDialog, content, v -> {
            // When NoFastClickUtils reports a rapid repeat, the tap is dropped and the dialog
            // stays open.
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_ok:
                    if (isInstalled){
                        PackageManager packageManager = getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage("com.cdbwsoft.renrolin");
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity. In that case nothing starts, but the dialog still
                        // closes.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }else {
                        ArrayList<String> marketList;
                        // Inside the lambda, this still refers to the activity, because lambdas do
                        // not rebind it.
                        marketList = MarketUtils.queryInstalledMarketPkgs(this);
                        // The market page opens only when at least one market app is found. A null
                        // or empty list just closes the dialog.
                        if(marketList!=null&&marketList.size()!=0){
                            MarketUtils.launchAppDetail(ShesisCreateCircleActivity.this, "com.cdbwsoft.renrolin","");
                        }
                    }
                    dialogLogin.dismiss();
                    break;
                case R.id.btn_cancle:
                    dialogLogin.dismiss();
                    break;
                default:
                    break;
            }
        });
        dialogLogin.show();
    }
    /**
     * 判断当前是否安装目标应用
     *
     * @param context     当前的上下文（Activity……）
     * @param packageName 目标应用的包名
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package, which leaves
        // packageInfo null, so the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    @Override
    public void initData() {
        super.initData();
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
        // Every id looked up in ShesisCreateCircleActivity_ViewBinding must exist in this layout,
        // because each of those lookups is required.
        return R.layout.activity_shesis_create_circle;
    }

    @Override
    public void networkRetry() {
    }
}

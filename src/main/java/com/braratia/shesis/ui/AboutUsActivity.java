/*
 * Shows the app's about screen: a version label, five links that each open a page in Web2Activity,
 * and a manual update check. init sets up the screen and registers this activity as the click
 * listener for six views. onClick drops rapid repeat taps, then either starts Web2Activity with a
 * URL and a title or calls doCheckVersion. doCheckVersion needs a logged-in user and uses a static
 * flag, set before the request and cleared when its response arrives, so further taps return early
 * while a check is pending.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import renrolin.service.DownLoadService;
import com.braratia.shesis.utils.ApkUpdata;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ApkMessage;

import renrolin.ui.base.Web2Activity;

/**
 * @class: 关于一起论文
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_about_us)
public class AboutUsActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this activity: a screen reopened while a check
     * is pending also skips the request.
     */
    private static boolean isCheckVersion = false;
    @InjectView
    private LinearLayout app_sdk_ll;
    @InjectView
    private LinearLayout app_permission_ll;
    @InjectView
    private LinearLayout user_agreement_ll;
    @InjectView
    private LinearLayout user_privacy_ll;
    @InjectView
    private LinearLayout check_version_ll;
    @InjectView
    private TextView version_tv;
    @InjectView
    private TextView icp_tv;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("关于一起论文");

        // getVerName returns an empty string when the lookup fails, so the label then reads just
        // "版本V".
        version_tv.setText("版本V" + getVerName(this));

        icp_tv.setOnClickListener(this);
        check_version_ll.setOnClickListener(this);
        user_privacy_ll.setOnClickListener(this);
        user_agreement_ll.setOnClickListener(this);
        app_permission_ll.setOnClickListener(this);
        app_sdk_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When isFastClick reports a repeat tap, the whole handler returns, so one burst of taps
        // cannot start two activities or two checks.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.app_sdk_ll://第三方SDK目录
                // Each link branch builds the same three extras: FLAG_LOADMYURL as the load mode,
                // the page URL, and the title Web2Activity shows.
                Intent SDKlist = new Intent(AboutUsActivity.this, Web2Activity.class);
                SDKlist.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                SDKlist.putExtra(Web2Activity.URL_WEB, "http://wapi.thesis-app.example/Help/SdkDeclare");
                SDKlist.putExtra(Web2Activity.EXTRA_TITLE, "第三方SDK目录");
                startActivity(SDKlist);
                break;
            case R.id.app_permission_ll://应用权限说明
                Intent app_permission = new Intent(AboutUsActivity.this, Web2Activity.class);
                app_permission.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                app_permission.putExtra(Web2Activity.URL_WEB, "http://wapi.thesis-app.example/Help/ApplicationPermission");
                app_permission.putExtra(Web2Activity.EXTRA_TITLE, "应用权限说明");
                startActivity(app_permission);
                break;
            case R.id.icp_tv:
                // The ICP link, like the other pages here, opens in Web2Activity.
                Intent icp = new Intent(AboutUsActivity.this, Web2Activity.class);
                icp.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                icp.putExtra(Web2Activity.URL_WEB, "https://beian.miit.gov.cn");
                icp.putExtra(Web2Activity.EXTRA_TITLE, "ICP/IP地址/域名信息备案管理系统");
                startActivity(icp);
                break;
            case R.id.user_privacy_ll:
                Intent privacy = new Intent(AboutUsActivity.this, Web2Activity.class);
                privacy.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                privacy.putExtra(Web2Activity.URL_WEB, "http://wapi.thesis-app.example/help/index");
                privacy.putExtra(Web2Activity.EXTRA_TITLE, "隐私政策");
                startActivity(privacy);
                break;
            case R.id.user_agreement_ll:
                Intent agreement = new Intent(AboutUsActivity.this, Web2Activity.class);
                agreement.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                agreement.putExtra(Web2Activity.URL_WEB, "http://wapi.thesis-app.example/Help/UserAgreement");
                agreement.putExtra(Web2Activity.EXTRA_TITLE, "用户协议");
                startActivity(agreement);
                break;
            case R.id.check_version_ll:
                doCheckVersion();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    /********************************************
     * 获得当前app版本号
     ********************************************/

    private String getVerName(Context context) {
        // Looks up a fixed package name. If the lookup throws NameNotFoundException, the stack
        // trace is printed and the empty string is returned.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.braratia.shesis", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /********************************************
     * 检查版本
     ********************************************/

    private void doCheckVersion() {
        Log.i("======xxx=====", "====doCheckVersion=====");

        // Without a logged-in user it returns silently with no toast, because the request needs
        // login_id.
        if (App.getInstance().getLoginVO() == null) {
            return;
        }

        if (isCheckVersion) {
            return;
        }
        // Set before the request so that a second tap is rejected until onResponse clears it.
        isCheckVersion = true;

        // Sends the version from ApkUpdata.getVerName, not the local getVerName, along with the
        // login id turned into a string.
        NetApi.Shesis.autoUpdate(ApkUpdata.getVerName(this), App.getInstance().getLoginVO().login_id + "", new ResponseListener<ResponseVo<ApkMessage>>() {
            @Override
            public void onResponse(ResponseVo<ApkMessage> response) {
                // Cleared first, so the next tap may check again whatever the response says.
                isCheckVersion = false;
                // A payload is only read when isValue() is false. Otherwise the version is
                // reported as current.
                if (!response.isValue()) {
                    ApkMessage apk_msg = response.getVo();
                    // Plain string inequality, not an ordering: server "2.1.0" against local
                    // "2.0.9" shows the dialog, and so would the reverse.
                    if (apk_msg != null && !apk_msg.getAppversion().equals(ApkUpdata.getVerName(AboutUsActivity.this))) {//版本需要更新
                        Log.i("===========", "==========版本需要更新");
                        // While DownLoadService.isDownload is set, no dialog and no toast are
                        // shown.
                        if (!DownLoadService.isDownload) {
                            ApkUpdata.showUpdateDialog(AboutUsActivity.this, apk_msg, true);
                        }
                    } else {
                        showToast("当前版本已是最新版本!");
                        Log.i("===========", "==========此版本为最新版本，无需更新");
                    }
                } else {
                    showToast("当前版本已是最新版本!");
                    Log.i("===========", "==========此版本为最新版本，无需更新");
                }
            }
        });
    }
}

/*
 * Builds a settings screen whose rows either open other screens or run actions: showing and
 * clearing the size of a local picture cache folder, logging out through the network API, and
 * reading and changing whether a teacher's contact details are hidden. init wires one shared click
 * handler to every row, fills the cache size label and, for teachers only, fetches the current
 * hide flag into mList. mList holds two options, index 0 for hide and index 1 for show, and the
 * fetch and later updates flip their check flags. The list is handed to a picker screen, whose
 * choice comes back through onActivityResult and is sent to the server by setHideMessage.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.vo.RemindVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import renrolin.ui.base.Web2Activity;

@InjectLayer(value = R.layout.activity_setting, parent = R.id.content)
public class SettingActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout Linear_AboutUs;
    @InjectView
    private LinearLayout Linear_Account;
    @InjectView
    private LinearLayout Linear_FileManager;
    @InjectView
    private LinearLayout Linear_HidePhone;
    @InjectView
    private LinearLayout Linear_PhoneSetting;
    @InjectView
    private LinearLayout Linear_RemindSetting;
    @InjectView
    private LinearLayout Linear_Resouse;
    @InjectView
    private RelativeLayout Relative_Sure;
    @InjectView
    private TextView Tv_ResouseSize;
    @InjectView
    private LinearLayout app_message_ll;
    @InjectView
    private LinearLayout app_sdk_ll;

    /**
     * Shared by both confirmation dialogs; each new dialog overwrites it, and the button listeners
     * dismiss whichever one was created last.
     */
    private DialogLogin dialogLogin;
    /**
     * Order matters: index 0 is the "hide" option and index 1 the "show" option, and every check
     * update below relies on that.
     */
    private List<TitleOptions> mList = new ArrayList<TitleOptions>();
    /**
     * Created lazily on first use and then reused by both the hide-flag fetch and the logout
     * request.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * Cache folder whose size is shown in Tv_ResouseSize and which is deleted when the user
     * confirms clearing.
     */
    private String pressUrlOld = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/";
    /**
     * App root folder under external storage, handed to the file browser as its starting path.
     */
    private String myAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/";
    private int Report = 5;
    /**
     * Sent to the picker screen as its "Status" extra.
     */
    private int Setting = 7;
    /**
     * Request code for the picker; onActivityResult only acts on results carrying this same value.
     */
    private int RequestCode = 4;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("设置");
        mList.add(new TitleOptions("隐藏", "hide", false));
        mList.add(new TitleOptions("显示", "show", false));
        Relative_Sure.setOnClickListener(this);
        Linear_HidePhone.setOnClickListener(this);
        Linear_AboutUs.setOnClickListener(this);
        Linear_RemindSetting.setOnClickListener(this);
        Linear_Account.setOnClickListener(this);
        Linear_Resouse.setOnClickListener(this);
        Linear_FileManager.setOnClickListener(this);
        app_sdk_ll.setOnClickListener(this);
        app_message_ll.setOnClickListener(this);
        // When the cache folder does not exist, the label shows "0KB" without computing a size.
        File file = new File(pressUrlOld);
        if (file.exists()) {
            String size = FileUtil.getAutoFileOrFilesSize(pressUrlOld);
            Tv_ResouseSize.setText(size);
        } else {
            Tv_ResouseSize.setText("0KB");
        }

        // Only teachers fetch the hide flag and see the phone settings row, because the hide
        // requests need getTeacher().id.
        if (App.getInstance().getLoginVO().getIsTeacher()) {
            getHidePhone();
            Linear_PhoneSetting.setVisibility(View.VISIBLE);
        } else {
            Linear_PhoneSetting.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after the previous one are dropped, so one double tap cannot
        // open two screens or dialogs.
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.Linear_AboutUs:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.Linear_Account:
                startActivity(new Intent(this, AccountSettingActivity.class));
                break;
            case R.id.Linear_FileManager: {
                Intent intent = new Intent(this, FileListActivity.class);
                intent.putExtra("FilePath", myAppPath);
                startActivity(intent);
                break;
            }
            case R.id.Linear_HidePhone: {
                Intent intent = new Intent(this, TitleFromActivity.class);
                // The cast works because mList is an ArrayList. The picker gets the list through
                // the intent and returns its choice in the "Value" extra, not by changing mList.
                intent.putExtra("List", (Serializable) mList);
                intent.putExtra("Status", Setting);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag", "SettingResult");
                intent.putExtra("Title", "是否隐藏联系方式");
                startActivityForResult(intent, RequestCode);
                break;
            }
            case R.id.Linear_RemindSetting:
                startActivity(new Intent(this, RemindSettingActivity.class));
                break;
            case R.id.Linear_Resouse:
                dialogLogin = new DialogLogin(SettingActivity.this, R.style.MessageDialog, "确定清楚本地缓存文件？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int id = v.getId();
                        if (id == R.id.btn_ok) {
                            // If deletion fails, the label keeps showing the old size and only a
                            // toast reports the failure.
                            boolean isDelete = FileUtil.removeFile(pressUrlOld);
                            if (isDelete) {
                                Tv_ResouseSize.setText("0KB");
                            } else {
                                Toast.makeText(SettingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                            dialogLogin.dismiss();
                        } else if (R.id.btn_cancle == id) {
                            dialogLogin.dismiss();
                        }
                    }
                });
                dialogLogin.show();
                break;
            case R.id.Relative_Sure:
                dialogLogin = new DialogLogin(SettingActivity.this, R.style.MessageDialog, "确定退出登录?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.btn_ok) {
                            // createDialog's return value replaces the instance, so the object
                            // that gets shown is the one it builds.
                            if (myProgressDialog == null) {
                                myProgressDialog = new MyProgressDialog(getActivity());
                                myProgressDialog = myProgressDialog.createDialog(getActivity());
                            }
                            myProgressDialog.setMessage("");
                            myProgressDialog.show();
                            // Appending "" turns login_id into the string the API takes.
                            NetApi.Shesis.AppLogout(App.getInstance().getLoginVO().login_id + "", new ResponseListener<Response>() {
                                @Override
                                public void onResponse(Response response) {
                                    myProgressDialog.dismiss();
                                    // Only a successful logout changes state; on failure the
                                    // progress dialog closes but the confirmation dialog stays
                                    // open.
                                    if (response.isSuccess()) {
                                        // Login data is cleared before the login screen starts.
                                        // Then the stored notify time is reset, every other
                                        // activity is finished, and this one finishes last.
                                        App.getInstance().setLoginVO(null);
                                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        SharedPreferencesHelper.putStringProcess(SettingActivity.this, "UpdateNotifyTime", "");
                                        BWActivityManager.getInstance().finishOthersActivity(SettingActivity.class);
                                        dialogLogin.dismiss();
                                        SettingActivity.this.finish();
                                    }
                                }
                            });
                        } else if (R.id.btn_cancle == id) {
                            dialogLogin.dismiss();
                        }
                    }
                });
                dialogLogin.show();
                break;
            case R.id.app_message_ll:
                Intent intent = new Intent(this, Web2Activity.class);
                intent.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                // The current login id is passed as a query parameter so the page shows this
                // user's data.
                intent.putExtra(Web2Activity.URL_WEB, "http://wapi.docs-portal.example/Help/PersonDataIndex?loginId=" + App.getInstance().getLoginVO().login_id);
                intent.putExtra(Web2Activity.EXTRA_TITLE, "个人信息收集清单");
                intent.putExtra(Web2Activity.EXTRA_TITLE, "个人信息收集清单");
                startActivity(intent);
                break;
            case R.id.app_sdk_ll:
                Intent intent2 = new Intent(this, Web2Activity.class);
                intent2.putExtra(Web2Activity.FLAG, Web2Activity.FLAG_LOADMYURL);
                intent2.putExtra(Web2Activity.URL_WEB, "http://wapi.docs-portal.example/Help/SdkDeclare");
                intent2.putExtra(Web2Activity.EXTRA_TITLE, "第三方信息共享清单");
                startActivity(intent2);
                break;

        }
    }

    /**
     * Shows a loading dialog, asks the server for the teacher's hide flag, and on success sets the
     * matching option in mList. Nothing is changed when the request fails, so both options keep
     * their previous check state.
     */
    public void getHidePhone() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = myProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("加载中...");
        myProgressDialog.show();
        NetApi.Shesis.getHideMessage(App.getInstance().getLoginVO().login_id + "", App.getInstance().getLoginVO().getTeacher().id + "", new ResponseListener<ResponseVo<RemindVo>>() {
            @Override
            public void onResponse(ResponseVo<RemindVo> responses) {
                myProgressDialog.dismiss();
                if (responses.isSuccess()) {
                    // "1" means the contact info is hidden
                    if ("1".equals(responses.getVo().val)) {
                        // Any other value, including null, is treated as shown.
                        mList.get(0).check = true;
                        mList.get(1).check = false;
                    } else {
                        mList.get(0).check = false;
                        mList.get(1).check = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results and results for other request codes are ignored.
        if (RequestCode == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                String key = data.getStringExtra("Value");
                // Only the keys "hide" and "show" from mList are handled: "hide" sends "1" and
                // "show" sends "0"; any other value sends nothing.
                if ("hide".equals(key)) {
                    setHideMessage("1");
                } else if ("show".equals(key)) {
                    setHideMessage("0");
                }
            }
        }
    }

    /**
     * Sends the new flag to the server and changes mList only once the server reports success, so
     * the picker keeps showing the stored state. val is final so the callback can read it, and it
     * is checked the same way as in getHidePhone: "1" means hidden.
     */
    public void setHideMessage(final String val) {
        NetApi.Shesis.setHideMessage(App.getInstance().getLoginVO().login_id + "", App.getInstance().getLoginVO().getTeacher().id + "", val, new ResponseListener<Response>() {

            @Override
            public void onResponse(Response responses) {
                if (responses.isSuccess()) {
                    if ("1".equals(val)) {
                        mList.get(0).check = true;
                        mList.get(1).check = false;
                    } else {
                        mList.get(0).check = false;
                        mList.get(1).check = true;
                    }
                    Toast.makeText(SettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Appending "" turns a null message into the text "null" instead of passing
                    // null to the toast.
                    Toast.makeText(SettingActivity.this, responses.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}

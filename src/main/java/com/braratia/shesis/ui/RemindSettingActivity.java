/*
 * Shows and edits two reminder switches, vibration and voice, for the logged-in user. On init it
 * asks the server for the settings, keyed by login id plus the teacher or student id. It ticks
 * each CheckBox whose value is "1" and caches each value in process-shared preferences. Change
 * listeners are attached only after that, so the initial setChecked calls send nothing. Each later
 * toggle posts "1" or "0" to the server and updates the cache when the server reports success.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.RemindVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_remind_setting)
public class RemindSettingActivity extends ExtraActivity {
    @InjectView
    private LinearLayout Linear_Content;
    private List<Config> data;

    @InjectView
    private CheckBox shock;
    @InjectView
    private CheckBox sound;

    private MyProgressDialog myProgressDialog;

    public static class Config {
        public String shake;
        public String voice;
    }

    private String token;

    @InjectInit
    private void init() {
        //设置状态栏的颜色
        StatusBackSetting.setBackColor(this);
        setTitle("提醒设置");
        token = App.getInstance().getLoginVO().token;
        getMessage();
    }

    public void getMessage() {
        // The second request parameter is the teacher id for teacher logins and the student id
        // otherwise, turned into text by string concatenation; commitSetting builds it the same
        // way.
        String st = (App.getInstance().getLoginVO().getIsTeacher())
                ? "" + App.getInstance().getLoginVO().getTeacher().id
                : "" + App.getInstance().getLoginVO().getStudent().id;

        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在加载...");
        myProgressDialog.show();

        // The content layout is made visible only after a successful load.
        NetApi.Shesis.getRemindSetting("" + App.getInstance().getLoginVO().login_id, st, new ResponseListener<ResponseList<RemindVo>>() {
            @Override
            public void onResponse(ResponseList<RemindVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    Linear_Content.setVisibility(View.VISIBLE);
                    // Entries whose Type is neither vibration nor voice are skipped. Any value
                    // other than "1", null included, leaves the box unchecked, while the raw value
                    // is still cached as received.
                    for (RemindVo login_VO : response.getList()) {
                        if ("vibration".equals(login_VO.Type)) {//震动提示  1开启，0关闭
                            if ("1".equals(login_VO.val)) {
                                shock.setChecked(true);
                            } else {
                                shock.setChecked(false);
                            }
                            SharedPreferencesHelper.putStringProcess(RemindSettingActivity.this, "vibration", login_VO.val);
                        }
                        if ("voice".equals(login_VO.Type)) {//声音提示  1开启，0关闭
                            if ("1".equals(login_VO.val)) {
                                sound.setChecked(true);
                            } else {
                                sound.setChecked(false);
                            }
                            SharedPreferencesHelper.putStringProcess(RemindSettingActivity.this, "voice", login_VO.val);
                        }
                    }
                    // Attached only after the loop, so the setChecked calls above do not send
                    // anything to the server.
                    shock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String val = isChecked ? "1" : "0";
                            commitSetting("vibration", val);

                        }
                    });
                    sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            String val = isChecked ? "1" : "0";
                            commitSetting("voice", val);
                        }
                    });
                } else {
                    // On failure no listeners are attached, so toggling the switches sends
                    // nothing.
                    Toast.makeText(RemindSettingActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends one setting by key and value. The local cache is written only when the server reports
     * success, and the server's message is shown either way.
     */
    public void commitSetting(final String key, final String val) {
        String st = (App.getInstance().getLoginVO().getIsTeacher())
                ? "" + App.getInstance().getLoginVO().getTeacher().id
                : "" + App.getInstance().getLoginVO().getStudent().id;
        NetApi.Shesis.setRemindSetting("" + App.getInstance().getLoginVO().login_id, st, key, val, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    SharedPreferencesHelper.putStringProcess(RemindSettingActivity.this, key, val);
                    Toast.makeText(RemindSettingActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RemindSettingActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}

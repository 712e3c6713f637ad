/*
 * Account management screen. It shows the account or phone number of the logged-in user and opens
 * one of three screens from its rows: password change, PC account unbinding, or account
 * cancellation.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;

@InjectLayer(value = R.layout.activity_account_setting, parent = R.id.content)
public class AccountSettingActivity extends ExtraActivity implements View.OnClickListener {

    private int Report = 5;
    @InjectView
    private TextView Tv_Phone;
    @InjectView
    private LinearLayout Linear_RevisePas;
    @InjectView
    private LinearLayout Linear_PCAccount;
    @InjectView
    private LinearLayout Linear_unsubscribe;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("账户管理");

        Linear_PCAccount.setOnClickListener(this);
        Linear_RevisePas.setOnClickListener(this);
        Linear_unsubscribe.setOnClickListener(this);

        // Display order: myAccount if non-empty. Otherwise the teacher's cellphone for a teacher,
        // else the student's. For example, an empty myAccount with getIsTeacher() true shows
        // getTeacher().cellphone. A logged-in user is required.
        if (!StringUtil.isEmpty(App.getInstance().getLoginVO().myAccount)) {
            Tv_Phone.setText(App.getInstance().getLoginVO().myAccount);
        } else if (App.getInstance().getLoginVO().getIsTeacher()) {
            Tv_Phone.setText(App.getInstance().getLoginVO().getTeacher().cellphone);
        } else {
            Tv_Phone.setText(App.getInstance().getLoginVO().getStudent().cellphone);
        }


    }

    @Override
    public void onClick(View v) {
        // Repeat taps return here, so only one of the three screens is opened per burst.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_RevisePas:
                Intent revise_pas = new Intent(this, UpdatePasswordActivity.class);
                startActivity(revise_pas);
                break;
            case R.id.Linear_PCAccount:
                Intent pc_account = new Intent(this, AccountRemoveActivity.class);
                startActivity(pc_account);
                break;
            case R.id.Linear_unsubscribe:
                Intent unscribe = new Intent(this, AccountUnsubscribeActivity.class);
                startActivity(unscribe);
                break;
            default:
                break;
        }

    }

}

/*
 * Unbinds the user's PC-version account. Tapping the confirm row opens a DialogLogin asking for
 * confirmation, and its OK button calls Removebind. Removebind shows a progress dialog and sends
 * the stored login id. On success it clears the session, opens LoginActivity, hands
 * SettingActivity.class to BWActivityManager.finishOthersActivity and finishes itself.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(value = R.layout.activity_account_remove, parent = R.id.content)
public class AccountRemoveActivity extends ExtraActivity implements View.OnClickListener {
    private int Report = 5;
    @InjectView
    private RelativeLayout Relative_Sure;
    private String loginId;
    private DialogLogin dialogLogin;
    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("PC版账号");

        Relative_Sure.setOnClickListener(this);
        // Captured once at start-up. getLoginVO() is dereferenced without a check, so a logged-in
        // user is required here.
        loginId = App.getInstance().getLoginVO().login_id + "";

    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Relative_Sure:
                // A new dialog is built on each tap and stored in the field, which the inner
                // listener reads to dismiss it.
                dialogLogin = new DialogLogin(this, R.style.MessageDialog, "确定解除绑定？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick()) {
                            return;
                        }
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                // Removebind runs before dismiss, so its progress dialog is
                                // already shown when the confirmation closes.
                                Removebind();
                                dialogLogin.dismiss();
                                break;
                            case R.id.btn_cancle:
                                dialogLogin.dismiss();
                                break;
                        }
                    }
                });
                dialogLogin.show();
                break;

        }
    }

    public void Removebind() {
        // The progress dialog is created once and reused. The instance returned by createDialog
        // replaces the one just constructed.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.Removebind(loginId, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                // On failure only the progress dialog is dismissed: the user stays on this screen
                // and sees no message.
                if (response.isSuccess()) {
                    App.getInstance().setLoginVO(null);
                    Intent intent = new Intent(AccountRemoveActivity.this, LoginActivity.class);
                    startActivity(intent);
                    BWActivityManager.getInstance().finishOthersActivity(SettingActivity.class);
                    AccountRemoveActivity.this.finish();
                }

            }
        });
    }

}

/*
 * Confirms the password reset and sends the user back to LoginActivity, either from the button or
 * from the back key. Both paths start LoginActivity and then call ScreenManager.finishRegisterAll.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.LoginBaseActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;

@InjectLayer(parent = R.id.content, value = R.layout.activity_reset_password_success)
public class ResetPasswordSuccessActivity extends LoginBaseActivity implements View.OnClickListener{

    @InjectView(value = R.id.Text_Message)
    private TextView Text_Message;
    @InjectView(value = R.id.btn_BackLogin)
    private Button btn_BackLogin;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        // Registering here puts this screen among those that finishRegisterAll acts on.
        ScreenManager.addRegisterActivity(this);
        setTitle("重置成功");
        //隐藏返回按钮,不能回退
        setLeftVis(false);

        Text_Message.setText("重置密码成功,请登录");

        btn_BackLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps are ignored, so one tap starts LoginActivity only once.
        if (NoFastClickUtils.isFastClick()){
            return;
        }
        int id = view.getId();

        if (id == R.id.btn_BackLogin) {
            Intent intent = new Intent(ResetPasswordSuccessActivity.this, LoginActivity.class);
            startActivity(intent);
            ScreenManager.finishRegisterAll();
        }
    }

    /**
     * 返回键回到登录页
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key does the same as the button, and the event is still passed to
        // super.onKeyUp afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(ResetPasswordSuccessActivity.this, LoginActivity.class);
                startActivity(intent);
                ScreenManager.finishRegisterAll();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}

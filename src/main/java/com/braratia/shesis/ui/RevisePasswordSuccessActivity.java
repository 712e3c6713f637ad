/*
 * Confirmation screen after a password change. It shows a fixed success message, passes itself to
 * ScreenManager.addRegisterActivity, and closes itself when the back button is tapped.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.ScreenManager;
import com.braratia.shesis.utils.StatusBackSetting;

@InjectLayer(parent = R.id.content, value = R.layout.activity_revise_password_success)
public class RevisePasswordSuccessActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView(R.id.btn_Back)
    private Button btn_Back;

    @InjectView(R.id.Text_Message)
    private TextView Text_Message;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        ScreenManager.addRegisterActivity(this);
        setTitle("重置成功");
        Text_Message.setText("密码修改成功");
        // The activity handles its own button; onClick picks it out by id.
        btn_Back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // When NoFastClickUtils.isFastClick() reports true the tap is dropped, so it never reaches
        // finish().
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.btn_Back:
                finish();
                break;
        }
    }

}

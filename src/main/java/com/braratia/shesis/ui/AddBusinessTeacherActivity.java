/*
 * Shows the "add enterprise mentor" screen. init sets the status bar style and title, and
 * registers no view for clicks. onClick applies the fast-click guard and then does nothing,
 * because its switch has only a default branch.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;

/**
 * @class: 添加企业导师
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_add_business_teacher)
public class AddBusinessTeacherActivity extends ExtraActivity implements View.OnClickListener {

    private int Report = 5;

    @InjectView
    private ImageView ImageView_ShesisTitle;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("添加企业导师");

    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // Every id falls through to default, so a click that passes the guard has no effect.
        switch (v.getId()) {
            default:
                break;
        }

    }

}

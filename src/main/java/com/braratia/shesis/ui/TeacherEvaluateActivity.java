/*
 * Sets up the teacher evaluation screen: init applies the status bar color and the title 导师评价. The
 * click and result handlers filter on the confirm button id and on request code 4, and their
 * branches hold no statements.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;

/**
 * 老師评价
 */
@InjectLayer(value = R.layout.activity_teacher_evaluate, parent = R.id.content)
public class TeacherEvaluateActivity extends ExtraActivity implements View.OnClickListener {


    @InjectView
    private Button Button_Sure;
    @InjectView
    private ScrollView scrollView;


    /**
     * Compared with the incoming request code in onActivityResult; results for any other code are
     * only handed to the superclass.
     */
    private int RequestCode = 4;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("导师评价");
    }

    @Override
    public void onClick(View view) {
        // Taps that NoFastClickUtils judges too close to the previous one are dropped before the
        // id switch.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.Button_Sure:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RequestCode == requestCode) {


        }
    }


}

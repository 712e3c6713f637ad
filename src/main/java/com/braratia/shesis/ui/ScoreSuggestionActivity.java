/*
 * Screen titled for viewing score opinions. init only calls StatusBackSetting.setBackColor and
 * sets the title. onClick stops at the fast-click check, and onActivityResult only calls the
 * superclass.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;

@InjectLayer(parent = R.id.content, value = R.layout.activity_score_suggestion)
public class ScoreSuggestionActivity extends ExtraActivity implements View.OnClickListener {
    private int RequestCode=4;


    @InjectView
    private ScrollView scrollView;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("查看评分意见");


    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is checked here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

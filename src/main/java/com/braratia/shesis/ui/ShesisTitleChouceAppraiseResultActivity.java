/*
 * Lets a reviewer pick accept or refuse for a topic choice and hands that pick back to the screen
 * that opened it. The current value and an edit flag arrive as intent extras. setChecked mirrors
 * the value onto two checkboxes and tints the header button, and taps on the two rows change the
 * value only when editing is on. The header confirm returns the value under "appraiseResult" with
 * RESULT_OK, and does so only when it is "accept" or "refuse".
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;

/**
 * 选题审核人，选择审批是否通过
 */
@InjectLayer(value = R.layout.activity_shesis_title_chouce_appraise_result, parent = R.id.content)
public class ShesisTitleChouceAppraiseResultActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * 通过状态
     */
    private String appraiseResult;
    /**
     * 是否可编辑
     */
    private boolean canEdit;

    @InjectView
    private CheckBox check_ok_cb;
    @InjectView
    private LinearLayout check_ok_ll;
    @InjectView
    private CheckBox check_reject_cb;
    @InjectView
    private LinearLayout check_reject_ll;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("审核结果");

        // A missing extra leaves appraiseResult null, which setChecked handles like any other
        // unknown value: neither box is selected and the header button is tinted grey.
        appraiseResult = getIntent().getStringExtra("appraiseResult");
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        setChecked();
        // Without the edit flag no row listener and no confirm label are set, so the screen only
        // shows the choice it was given.
        if (canEdit) {
            check_ok_ll.setOnClickListener(this);
            check_reject_ll.setOnClickListener(this);
            setRight("确定");
        }
    }

    @Override
    protected void onHeaderRightClick(View view) {
        if (canEdit) {
            // Stops a confirm before any choice is made; the screen stays open and no result is
            // set.
            if (!"accept".equals(appraiseResult) && !"refuse".equals(appraiseResult)) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("appraiseResult", appraiseResult);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_ok_ll:
                appraiseResult = "accept";
                setChecked();
                break;
            case R.id.check_reject_ll:
                appraiseResult = "refuse";
                setChecked();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the selected state, not the checked state, and always sets both boxes together, so at
     * most one of them appears chosen.
     */
    private void setChecked() {
        if ("accept".equals(appraiseResult)) {
            check_ok_cb.setSelected(true);
            check_reject_cb.setSelected(false);
            setRightColor("#000000");
        } else if ("refuse".equals(appraiseResult)) {
            check_ok_cb.setSelected(false);
            check_reject_cb.setSelected(true);
            setRightColor("#000000");
        } else {
            check_ok_cb.setSelected(false);
            check_reject_cb.setSelected(false);
            setRightColor("#cacbcc");
        }
    }

}

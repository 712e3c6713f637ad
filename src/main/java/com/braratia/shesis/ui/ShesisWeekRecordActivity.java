/*
 * Hub for the thesis weekly journal. Each of four rows opens the shared text screen with its own
 * hint, title and empty content, and a separate row opens the journal list. The login role read
 * once in init decides which role gets the right-hand button on each text screen. Every text
 * screen returns under one request code, and the returned text is only shown back in a toast.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;

@InjectLayer(value = R.layout.activity_shesis_week_record, parent = R.id.content)
public class ShesisWeekRecordActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout Linear_changeWay;
    @InjectView
    private LinearLayout Linear_Question;
    @InjectView
    private LinearLayout Linear_Suggestion;
    @InjectView
    private LinearLayout Linear_WeekProgress;
    @InjectView
    private LinearLayout Linear_WeekRecord;

    /**
     * One request code serves all four text screens, so onActivityResult cannot tell which section
     * a result came from.
     */
    private int RequestCode = 4;
    private boolean isTeacher = false;
    /**
     * Passed unchanged as "Status" to every text screen this hub opens.
     */
    private int SHESISWEEK_RECORD = 20;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("论文周记");
        //先判断登陆者的身份
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        Linear_WeekRecord.setOnClickListener(this);
        Linear_WeekProgress.setOnClickListener(this);
        Linear_Question.setOnClickListener(this);
        Linear_changeWay.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Taps that NoFastClickUtils.isFastClick reports as too quick are dropped before any
        // screen is started.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            //学生工作周记
            case R.id.Linear_WeekProgress:
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入本周毕业设计(论文)进度情况");
                intent.putExtra("Title", "本周毕业设计(论文)进度情况");
                intent.putExtra("Content", "");
                // For progress, question and solution, the right-hand button is offered only to
                // students, because it is set to the inverse of the teacher flag.
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", SHESISWEEK_RECORD);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Question:
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入遇到的疑难问题");
                intent.putExtra("Title", "遇到的疑难问题");
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", SHESISWEEK_RECORD);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_changeWay:
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入疑难问题的解决途径");
                intent.putExtra("Title", "疑难问题的解决途径");
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                intent.putExtra("isShowRight", !isTeacher);
                intent.putExtra("Status", SHESISWEEK_RECORD);
                intent.putExtra("isEdit", false);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Suggestion:
                intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入意见，5~500字");
                intent.putExtra("Title", "意见");
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", "");
                // Suggestions invert the usual rule: only teachers get the right-hand button.
                intent.putExtra("isShowRight", isTeacher);//让老师编辑
                intent.putExtra("Status", SHESISWEEK_RECORD);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, RequestCode);
                break;
            //周记查看详情
            case R.id.Linear_WeekRecord:
                // The list opens without a request code, so nothing comes back from it.
                startActivity(new Intent(this, ShesisWeekRecordListActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the "Content" extra of a successful result is used, and it is shown in a toast and
        // not stored.
        if (requestCode == RequestCode && resultCode == Activity.RESULT_OK) {
            Toast.makeText(this, "" + data.getStringExtra("Content"), Toast.LENGTH_SHORT).show();
        }

    }
}

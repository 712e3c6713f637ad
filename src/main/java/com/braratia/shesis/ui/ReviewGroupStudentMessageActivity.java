/*
 * Student detail screen whose button opens ShesisQualityActivity. init reads the student and
 * teacher ids from the intent, and the login id and teacher flag from the App login data. onClick
 * launches the quality screen for a result.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(parent = R.id.content, value = R.layout.activity_review_group_student_message)
public class ReviewGroupStudentMessageActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private Button Button_Todo;

    private MyProgressDialog myProgressDialog;

    private String student_id;
    private String teacher_id;
    private String login_id;

    /**
     * Request code passed to startActivityForResult, so results coming back from
     * ShesisQualityActivity can be told apart.
     */
    private int RequestCode = 4;
    private int clickNum = -1;
    private boolean isTeacher = false;

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);

        setTitle("学生详情");

        Intent intent = getIntent();
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
            teacher_id = intent.getStringExtra("teacher_id");
        }

        login_id = App.getInstance().getLoginVO().login_id+"";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();


        Button_Todo.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Fast repeat taps are dropped, so one tap starts only one quality screen.
        if (NoFastClickUtils.isFastClick())
            return;

        int id = view.getId();
        if(id == R.id.Button_Todo){
            //打开质量评估页面
            Intent intent = new Intent(this, ShesisQualityActivity.class);

            // canEdit is passed as true, together with the paperScoreId and itemId strings set
            // below.
            intent.putExtra("canEdit",true);
            intent.putExtra("paperScoreId", "9");
            intent.putExtra("itemId", "1");
            startActivityForResult(intent,RequestCode);
        }
    }
}

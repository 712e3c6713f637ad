/*
 * Shows the on-site defense group details of the logged-in student. init reads the student and
 * login ids from the login data, registers the two count rows for clicks and calls loadData. The
 * network callback dismisses the progress dialog, shows the server message on failure, and passes
 * a non-null result to showData. showData fills the text views and then makes the scroll view
 * visible.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.StudentReviewGroupMessage;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(parent = R.id.content,value = R.layout.activity_student_review_group_message)
public class StudentReviewGroupMessageActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private ScrollView scrollview;
    @InjectView
    private TextView tv_name;
    @InjectView
    private TextView tv_date;
    @InjectView
    private TextView tv_time;
    @InjectView
    private TextView tv_place;
    @InjectView
    private TextView tv_message;
    @InjectView
    private TextView tv_teacher_count;
    @InjectView
    private TextView tv_student_count;

    @InjectView
    private LinearLayout Linear_TeacherNum;
    @InjectView
    private LinearLayout Linear_StudentNum;

    private String student_id;
    private String login_id;

    private int RequestCode = 4;

    private StudentReviewGroupMessage studentMessage;

    private MyProgressDialog myProgressDialog;

    private int clickNum = -1;

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);
        setTitle("现场答辩");

        // The student id comes from the login record's student, so this screen always queries the
        // logged-in student's own group.
        student_id = App.getInstance().getLoginVO().getStudent().id + "";
        login_id = App.getInstance().getLoginVO().login_id+"";

        Linear_TeacherNum.setOnClickListener(this);
        Linear_StudentNum.setOnClickListener(this);
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Taps repeated within NoFastClickUtils' interval are dropped before the view id is
        // checked.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.Linear_TeacherNum:
                break;
            case R.id.Linear_StudentNum:
                break;
        }
    }

    public void loadData(){
        // The dialog is created lazily on the first load and reused afterwards.
        if (myProgressDialog == null){
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.getStudentGroupDetail(login_id,student_id,new ResponseListener<ResponseVo<StudentReviewGroupMessage>>() {
            @Override
            public void onResponse(ResponseVo<StudentReviewGroupMessage> response) {
                // The dialog is dismissed before the result is checked, so it closes whether or
                // not the request succeeded.
                if (myProgressDialog != null){
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()){
                    studentMessage = response.getVo();
                    // A successful response with no data leaves the scroll view hidden and shows
                    // no message.
                    if (studentMessage != null){
                        showData(studentMessage);
                    }
                }else {
                    // A failed response shows the server's message as a short toast.
                    Toast.makeText(StudentReviewGroupMessageActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(StudentReviewGroupMessage message){
        tv_name.setText(message.getName());
        tv_date.setText(message.getDate());
        tv_time.setText(message.getTime());
        tv_place.setText(message.getPlace());
        tv_message.setText(message.getRemarks());
        // Counts get the "人" suffix only when non-empty, so "5" shows as "5人". An empty count
        // leaves the layout's default text in place.
        if (!StringUtil.isEmpty(message.getTeacher_count())){
            tv_teacher_count.setText(message.getTeacher_count() + "人");
        }
        if (!StringUtil.isEmpty(message.getStudent_count())){
            tv_student_count.setText(message.getStudent_count() + "人");
        }
        // The content stays hidden until all fields have been set.
        scrollview.setVisibility(View.VISIBLE);
    }
}

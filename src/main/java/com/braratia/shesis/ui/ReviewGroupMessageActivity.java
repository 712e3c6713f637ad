/*
 * Shows one defense group's details and lets the user open its teacher or student list. init takes
 * the group id, teacher id and title from the intent, reads the login id from App, wires the two
 * count rows and calls loadData. loadData fetches the group detail, keeps it in
 * reviewGroupMessageVo and fills the views through showData. onClick depends on that stored
 * object: until it is loaded, clicks are ignored, and afterwards its string flags decide whether
 * each list opens.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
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
import com.braratia.shesis.vo.ReviewGroupMessageVo;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(parent = R.id.content, value = R.layout.activity_review_group_message)
public class ReviewGroupMessageActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private TextView tv_name;
    @InjectView
    private TextView tv_date;
    @InjectView
    private TextView tv_time;
    @InjectView
    private TextView tv_place;

    @InjectView
    private TextView tv_teacher_count;
    @InjectView
    private TextView tv_student_count;
    @InjectView
    private ScrollView scrollview;
    @InjectView
    private LinearLayout Linear_TeacherNum;
    @InjectView
    private LinearLayout Linear_StudentNum;


    /**
     * Extra keys shared with the launching screen; ReviewGroupActivity puts its values under these
     * same names.
     */
    public static final String GROUPID_TAG = "group_id";
    public static final String TEACHERID_TAG = "teacher_id";

    private MyProgressDialog myProgressDialog;

    private String group_id;
    private String teacher_id;
    private String login_id;
    /**
     * Null until a successful detail response with an object arrives; onClick reads its show flags
     * and its anonymity flag.
     */
    private ReviewGroupMessageVo reviewGroupMessageVo;

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);

        setTitle("评审组");

        Intent intent = getIntent();
        if (intent != null) {
            group_id = intent.getStringExtra(GROUPID_TAG);
            teacher_id = intent.getStringExtra(TEACHERID_TAG);
            String title = intent.getStringExtra("title");
            // A non-empty "title" extra replaces the default title set just above.
            if(!StringUtil.isEmpty(title)){
                setTitle(title);
            }
        }

        login_id = App.getInstance().getLoginVO().login_id+"";

        Linear_TeacherNum.setOnClickListener(this);
        Linear_StudentNum.setOnClickListener(this);

        loadData();
    }


    @Override
    public void onClick(View view) {
        if (NoFastClickUtils.isFastClick())
            return;

        // 详情尚未加载成功时不响应点击
        if (reviewGroupMessageVo == null)
            return;

        int id = view.getId();
        if(id == R.id.Linear_TeacherNum){
            // The flags are compared as strings, so only the exact value "true" opens the list;
            // null, "false" or "TRUE" do nothing.
            if("true".equals(reviewGroupMessageVo.getShow_teacher_count())) {
                Intent intent = new Intent(this, ReviewGroupTeachersActivity.class);
                intent.putExtra("group_id", group_id);
                intent.putExtra("teacher_id", teacher_id);
                startActivity(intent);
            }
        }else if(id == R.id.Linear_StudentNum){
            if("true".equals(reviewGroupMessageVo.getShow_student_count())) {
                Intent intent = new Intent(this, ReviewGroupStudentsActivity.class);
                // group_id and teacher_id are passed on unchanged to the next screen.
                intent.putExtra("group_id", group_id);
                intent.putExtra("teacher_id", teacher_id);
                // Converted to a boolean here: "true" gives true, and any other value or null
                // gives false.
                intent.putExtra("isAnonymous", "true".equals(reviewGroupMessageVo.getIs_anonymous()));
                startActivity(intent);
            }
        }
    }
    public void loadData(){
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        // The detail request uses the login id from App and the group id from the intent.
        NetApi.Shesis.getTeacherGroupDetail(login_id, group_id, new ResponseListener<ResponseVo<ReviewGroupMessageVo>>() {
            @Override
            public void onResponse(ResponseVo<ReviewGroupMessageVo> response) {
                // Dismissed first so the dialog closes whatever the outcome.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    reviewGroupMessageVo = response.getVo();
                    // A successful response with no object stores null, so clicks stay ignored and
                    // the views stay unfilled.
                    if(reviewGroupMessageVo != null){
                        showData(reviewGroupMessageVo);
                    }
                }else{
                    Toast.makeText(ReviewGroupMessageActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(ReviewGroupMessageVo reviewGroupMessageVo){
        tv_name.setText(reviewGroupMessageVo.getName());
        tv_date.setText(reviewGroupMessageVo.getDate());
        tv_time.setText(reviewGroupMessageVo.getTime());
        tv_place.setText(reviewGroupMessageVo.getPlace());
        // Counts get the "人" suffix, so "5" shows as "5人"; an empty count leaves the view's
        // existing text.
        if(!StringUtil.isEmpty(reviewGroupMessageVo.getTeacher_count())){
            tv_teacher_count.setText(reviewGroupMessageVo.getTeacher_count()+"人");
        }
        if(!StringUtil.isEmpty(reviewGroupMessageVo.getStudent_count())){
            tv_student_count.setText(reviewGroupMessageVo.getStudent_count()+"人");
        }
        // The scroll view is made visible only after the fields are set.
        scrollview.setVisibility(View.VISIBLE);
    }
}

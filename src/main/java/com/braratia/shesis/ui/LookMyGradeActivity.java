/*
 * Grade screen that loads the logged-in student's thesis score detail once on init and fills the
 * text fields and module list from it. init takes the login and student ids from the app's stored
 * login. loadData then shows a progress dialog and requests the detail. When the reply arrives it
 * dismisses the dialog and either calls showData or toasts the server message. The scroll view
 * becomes visible only after showData has filled everything.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.GradeMoudleAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.MyGradeVo;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(parent = R.id.content, value = R.layout.activity_look_my_grade)
public class LookMyGradeActivity extends ExtraActivity implements View.OnClickListener {

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("成绩查询");

        // Both ids are sent to the request as strings.
        login_id = App.getInstance().getLoginVO().login_id + "";
        student_id = App.getInstance().getLoginVO().getStudent().id + "";

        adapter = new GradeMoudleAdapter(this);
        listView.setAdapter(adapter);

        loadData();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped; no view ids are handled yet, so every click falls to
        // default.
        if (NoFastClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            default:
                break;
        }
    }

    @InjectView
    private ScrollView scrollView;
    @InjectView
    private TextView Tv_StudentName;// 学生姓名
    @InjectView
    private TextView Tv_Profession;// 专业
    @InjectView
    private TextView Tv_ShesisTitle;// 论文题目
    @InjectView
    private TextView Tv_ShesisFrom;// 论文来源
    @InjectView
    private TextView Tv_GradeOpen;// 分数 开题
    @InjectView
    private TextView Tv_GradeMiddle;// 分数 中期
    @InjectView
    private TextView Tv_GradeShesis;// 分数 论文评分
    @InjectView
    private TextView Tv_GradeTotal;// 分数 综合成绩
    @InjectView
    private ListView listView;
    private GradeMoudleAdapter adapter;
    @InjectView
    private TextView Tv_GradeAverage;// 成绩加权平均
    @InjectView
    private TextView Tv_Final;// 论文结论

    private String login_id;
    private String student_id;

    private int RequestCode = 4;
    private int Report = 5;

    private MyProgressDialog myProgressDialog;

    public void loadData() {
        // The dialog is created once and reused by later loads.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetStudentScoreDetail(login_id, student_id, new ResponseListener<ResponseVo<MyGradeVo>>() {
            @Override
            public void onResponse(ResponseVo<MyGradeVo> vo) {

                // Dismissed before the success check, so it closes on both outcomes.
                myProgressDialog.dismiss();

                if (vo.isSuccess()) {
                    MyGradeVo myGradeVo = vo.getVo();
                    showData(myGradeVo);
                } else {
                    Toast.makeText(LookMyGradeActivity.this, vo.getMsg() + "", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void showData(MyGradeVo myGradeVo) {

        // A null payload shows an error toast and leaves the scroll view hidden.
        if (myGradeVo == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }

        Tv_StudentName.setText(myGradeVo.student_name);
        Tv_Profession.setText(myGradeVo.profession_name);
        Tv_ShesisTitle.setText(myGradeVo.paper_title);
        // An empty topic source shows the self-proposed label instead.
        Tv_ShesisFrom.setText(StringUtil.isEmpty(myGradeVo.topic_source) ? "学生自拟" : myGradeVo.topic_source);
        Tv_GradeOpen.setText(myGradeVo.begin_credit);
        Tv_GradeMiddle.setText(myGradeVo.middle_credit);
        Tv_GradeShesis.setText(myGradeVo.paper_credit);
        // A non-empty total gets the 分 suffix, so "85" shows "85分"; an empty total shows the
        // not-scored label.
        if (!StringUtil.isEmpty(myGradeVo.total_credit)) {
            Tv_GradeTotal.setText(myGradeVo.total_credit + "分");
        } else {
            Tv_GradeTotal.setText("未评分");
        }

        adapter.setData(myGradeVo.modules);
        Tv_GradeAverage.setText(myGradeVo.total_score);
        Tv_Final.setText(myGradeVo.assessment);

        // Revealed last, so the content only appears once every field has been filled.
        scrollView.setVisibility(View.VISIBLE);

    }

}

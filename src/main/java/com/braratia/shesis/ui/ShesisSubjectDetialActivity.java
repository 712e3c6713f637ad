/*
 * Shows the details of one thesis topic loaded from the server and, depending on the Flag extra,
 * lets a student pick or unpick the topic, or lets a teacher agree to or refuse a student's
 * pairing. init reads the extras and the login ids, sets up the bottom bar for "Select" or "Look"
 * mode, then calls loadData, whose response fills subjectDetailsVo and is drawn by showData. The
 * teacher links and the pick button read subjectDetailsVo, so they act only after that load has
 * succeeded. A pick hands a SubjectVo back to the caller; agree and refuse go through SavePair,
 * which hands back the student id, and both paths end with RESULT_OK.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.GuideListVo;
import com.braratia.shesis.vo.SubjectDetails;
import com.braratia.shesis.vo.SubjectDetailsVo;
import com.braratia.shesis.vo.SubjectVo;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

@InjectLayer(value = R.layout.activity_shesis_subject_detial, parent = R.id.content)
public class ShesisSubjectDetialActivity extends ExtraActivity implements View.OnClickListener {


    @InjectView
    private RelativeLayout Relative_Main;

    @InjectView
    private TextView Tv_ShesisTitle, Tv_Direction, Tv_TeacherName, Tv_TeacherTitle, Tv_Second_TeacherName, Tv_Second_TeacherTitle,
            Tv_CreateTime, Tv_TotalNum, Tv_ShengYu, Tv_Introduce, Tv_Refused, Tv_Agree, Tv_Sure;

    @InjectView
    private LinearLayout Linear_Second_Teacher, Linear_Teacher, Linear_Bottom;

    @InjectView
    private RelativeLayout Relative_Sure;
    @InjectView
    private ImageView Tv_Second_More_iv, Tv_TeacherName_More_iv;
    @InjectView
    private LinearLayout Linear_Look;

    /**
     * Holds the dialog now on screen so its own button listener can dismiss it; each agree or
     * refuse tap replaces it with a new one.
     */
    private DialogAgreeOrRefused dialogLogin;
    private SubjectDetailsVo subjectDetailsVo;
    /**
     * Topics the caller already has selected; init compares their title_id values with titleId to
     * decide the pick button's label.
     */
    private List<SubjectVo> mList;
    private boolean canCommit;
    private String titleId;
    /**
     * "Select" shows the pick button, "Look" shows the agree and refuse controls; any other value
     * skips both set-up branches in init.
     */
    private String Flag;
    private String loginId;
    private String teacherId;
    private String join_id;
    private String studentId;
    private String dep_name;
    /**
     * Stays 0 when the dep_id extra is missing or empty; the agree handler matches it against
     * department ids in the shared guide list.
     */
    private long dep_id;
    private MyProgressDialog myProgressDialog;
    private int RequestCode = 4;
    /**
     * Read only in "Look" mode, where false hides the bottom bar.
     */
    private boolean ShowBottom = true;

    @InjectInit
    private void init() {
        // 使状态栏变色
        StatusBackSetting.setBackColor(this);

        setTitle("选题详情");
        Intent intent = getIntent();
        if (intent != null) {
            mList = (List<SubjectVo>) intent.getSerializableExtra("List");
            canCommit = intent.getBooleanExtra("canCommit", false);
            titleId = intent.getStringExtra("titleId");
            Flag = intent.getStringExtra("Flag");
            join_id = intent.getStringExtra("join_id");
            studentId = intent.getStringExtra("studentId");
            String dep_id_str = intent.getStringExtra("dep_id");
            dep_name = intent.getStringExtra("dep_name");
            // Parsing only non-empty text leaves dep_id at its default 0 when no department was
            // passed.
            if (!StringUtil.isEmpty(dep_id_str)) {
                dep_id = Long.parseLong(dep_id_str);
            }
            ShowBottom = intent.getBooleanExtra("ShowBottom", true);
        }
        Linear_Teacher.setOnClickListener(this);
        Linear_Second_Teacher.setOnClickListener(this);
        Tv_Refused.setOnClickListener(this);
        if ("Select".equals(Flag)) {
            for (int i = 0; i < mList.size(); i++) {
                // If any passed-in topic has the same id as this one, the topic is already chosen,
                // so the button is relabelled 取消选择 and a later tap returns a deselect result;
                // title_id is turned into text because titleId arrives as a string, so 17 compares
                // as "17".
                if (titleId.equals(mList.get(i).title_id + "")) {
                    Tv_Sure.setText("取消选择");
                    break;
                }
            }
            if (canCommit) {
                // Both colours are the same blue; the second carries alpha 0x50 in Android's
                // #AARRGGBB form, so the button looks dimmed when canCommit is false, and the
                // Relative_Sure handler then ignores the tap.
                Tv_Sure.setTextColor(Color.parseColor("#3568ff"));
            } else {
                Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
            }
            Relative_Sure.setOnClickListener(this);
            Linear_Bottom.setVisibility(View.VISIBLE);
        } else if ("Look".equals(Flag)) {
            Tv_Sure.setVisibility(View.GONE);
            Linear_Look.setVisibility(View.VISIBLE);
            Tv_Agree.setOnClickListener(this);
            Tv_Refused.setOnClickListener(this);
            if (ShowBottom) {
                Linear_Bottom.setVisibility(View.VISIBLE);
            } else {
                Linear_Bottom.setVisibility(View.GONE);
            }
        }
        // If reading the login object throws, the exception is swallowed: loginId keeps whatever
        // was set before the throw, teacherId may stay null, and loadData still runs with those
        // values.
        try {
            loginId = App.getInstance().getLoginVO().login_id + "";
            teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        } catch (Exception e) {

        }
        loadData();

    }


    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.Linear_Teacher:
                // The teacher page opens only when the details are loaded, teacher_id is not 0 and
                // the name is neither 匿名 nor a trailing part of it; otherwise the tap does
                // nothing.
                if (subjectDetailsVo == null || subjectDetailsVo.paper_title == null || subjectDetailsVo.paper_title.teacher_id == 0 || "匿名".endsWith(subjectDetailsVo.paper_title.teacher_name)) {

                } else {
                    intent = new Intent(getActivity(), TeacherSelectActivity.class);
                    intent.putExtra("Flag", "StudentHome");
                    intent.putExtra("teacherId", subjectDetailsVo.paper_title.teacher_id + "");
                    startActivity(intent);
                }
                break;
            case R.id.Linear_Second_Teacher:
                // Same rule as for the first teacher, applied to the second guide teacher's id and
                // name.
                if (subjectDetailsVo == null || subjectDetailsVo.paper_title == null || subjectDetailsVo.paper_title.second_guide_teacher_id == 0 || "匿名".endsWith(subjectDetailsVo.paper_title.second_guide_teacher_name)) {

                } else {
                    intent = new Intent(getActivity(), TeacherSelectActivity.class);
                    intent.putExtra("Flag", "StudentHome");
                    intent.putExtra("teacherId", subjectDetailsVo.paper_title.second_guide_teacher_id + "");
                    startActivity(intent);
                }

                break;
            case R.id.Relative_Sure:
                if (canCommit && subjectDetailsVo != null && subjectDetailsVo.paper_title != null) {
                    // The tap is ignored until loadData has succeeded, because subjectDetailsVo is
                    // null until then. The deselect result carries isSelect false and fewer fields than
                    // a selection does.
                    if ("取消选择".equals(Tv_Sure.getText().toString().trim())) {
                        SubjectDetails details = subjectDetailsVo.paper_title;
                        SubjectVo vo = new SubjectVo();
                        vo.accepted_count = details.choose_number;
                        vo.create_time = details.create_time;
                        vo.max_count = details.max_number;
                        vo.title_id = details.title_id;
                        vo.title = details.title;
                        vo.selected_count = details.selected_count;
                        vo.teacher_name = details.teacher_name;
                        vo.isSelect = false;
                        vo.can_choose = "true";
                        intent = new Intent();
                        intent.putExtra("Flag", "Subject");
                        intent.putExtra("SubjectVo", vo);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    SubjectDetails details = subjectDetailsVo.paper_title;
                    // A pick is allowed only while choose_number is below max_number; with max 5
                    // and choose 4 the result is returned, while 5 and 5 shows the limit toast and
                    // keeps the screen open.
                    if (details.max_number > details.choose_number) {
                        SubjectVo vo = new SubjectVo();
                        vo.accepted_count = details.choose_number;
                        vo.create_time = details.create_time;
                        vo.selected_count = details.selected_count;
                        vo.max_count = details.max_number;
                        vo.max_choose_count = details.max_choose_count;
                        vo.title_id = details.title_id;
                        vo.title = details.title;
                        vo.sex = details.teacher_sex;
                        vo.teacher_name = details.teacher_name;
                        vo.teacher_style = details.teacher_style;
                        vo.teacher_class = details.teacher_class;

                        vo.second_guide_teacher_id = details.second_guide_teacher_id;
                        vo.second_guide_teacher_class = details.second_guide_teacher_class;
                        vo.second_guide_teacher_name = details.second_guide_teacher_name;
                        vo.second_guide_teacher_sex = details.second_guide_teacher_sex;

                        vo.isSelect = true;
                        vo.can_choose = "true";
                        intent = new Intent();
                        intent.putExtra("Flag", "Subject");
                        intent.putExtra("SubjectVo", vo);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(this, "该题目的导师选择人数已达到上限", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                break;
            case R.id.Tv_Agree:
                GuideListVo guideListVo = null;
                // Scans the guide list held statically by MatchGuideActivity for the entry whose
                // department id equals dep_id; the loop has no break, so when several entries
                // match, the last one wins, and with no match the tap ends without a dialog.
                for (int i = 0; i < MatchGuideActivity.matchGuideVo.getGuide_list().size(); i++) {
                    if (MatchGuideActivity.matchGuideVo.getGuide_list().get(i).getDep().getId() == dep_id) {
                        guideListVo = MatchGuideActivity.matchGuideVo.getGuide_list().get(i);
                    }
                }
                if (guideListVo == null) {
                    return;
                }

                // The confirmation text names the department and the remaining guide count taken
                // from the matched entry.
                String message = "当前" + dep_name + "可指导名额剩余" + guideListVo.getRemain_guide_count() + "个";
                dialogLogin = new DialogAgreeOrRefused(this, R.style.MessageDialog, "确定同意匹配？", message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.btn_ok) {
                            // The key sent is join_id, a caret, then 1 for agree; join_id 42 gives
                            // 42^1, and the refuse branch gives 42^0.
                            SavePair(join_id + "^" + 1, 1);
                            // The dialog is closed right after the request starts; the result
                            // arrives later in SavePair's listener.
                            dialogLogin.dismiss();

                        } else if (i == R.id.btn_cancle) {
                            dialogLogin.dismiss();

                        }
                    }
                });
                dialogLogin.show();
                break;
            case R.id.Tv_Refused:
                // Refusing asks for the same kind of confirmation but with an empty message and no
                // department lookup.
                dialogLogin = new DialogAgreeOrRefused(this, R.style.MessageDialog, "确定拒绝该学生吗？", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.btn_ok) {
                            SavePair(join_id + "^" + 0, 0);
                            dialogLogin.dismiss();

                        } else if (i == R.id.btn_cancle) {
                            dialogLogin.dismiss();

                        }
                    }
                });
                dialogLogin.show();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadData() {
        // The progress dialog is created once and reused by later loads and by SavePair, which
        // builds it the same way if it is still null.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        // loginId, studentId and titleId come from init; when the server answers, the listener
        // dismisses the dialog before checking the outcome.
        NetApi.Shesis.GetTitleDetail(loginId, studentId, titleId, new ResponseListener<ResponseVo<SubjectDetailsVo>>() {
            @Override
            public void onResponse(ResponseVo<SubjectDetailsVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // subjectDetailsVo is set only on success, and that is what lets the teacher
                    // links and the pick button act.
                    subjectDetailsVo = response.getVo();
                    showData(subjectDetailsVo.paper_title);
                } else {
                    Toast.makeText(ShesisSubjectDetialActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(SubjectDetails details) {
        // A successful response with no paper_title reaches here as null and only shows the error
        // toast, leaving the main panel hidden.
        if (details == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Tv_ShesisTitle.setText(details.title);
        Tv_Direction.setText(details.direction);
        Tv_TeacherName.setText(details.teacher_name);
        // The arrow beside the name is hidden under the same 匿名 test that onClick uses to ignore
        // taps on the teacher row.
        Tv_TeacherName_More_iv.setVisibility("匿名".endsWith(details.teacher_name) ? View.GONE : View.VISIBLE);
        if (!StringUtil.isEmpty(details.teacher_class)) {
            // The title is shown after the name with a leading slash, so a class of Professor
            // reads /Professor; with an empty class the view is left unchanged.
            Tv_TeacherTitle.setText("/" + details.teacher_class);
        }
        // A second_guide_teacher_id of 0 means there is no second teacher, the same test onClick
        // applies before opening that teacher's page.
        if (details.second_guide_teacher_id == 0) {
            Linear_Second_Teacher.setVisibility(View.GONE);
        } else {
            Linear_Second_Teacher.setVisibility(View.VISIBLE);
            Tv_Second_TeacherName.setText(details.second_guide_teacher_name);
            Tv_Second_More_iv.setVisibility("匿名".endsWith(details.second_guide_teacher_name) ? View.GONE : View.VISIBLE);

            if (!StringUtil.isEmpty(details.second_guide_teacher_class)) {
                Tv_Second_TeacherTitle.setText("/" + details.second_guide_teacher_class);
            }
        }
        Tv_CreateTime.setText(details.create_time);
        // The total shows max_number and the other count shows choose_number, each followed by 人,
        // so 5 is shown as 5人.
        Tv_TotalNum.setText(details.max_number + "人");
        Tv_ShengYu.setText(details.choose_number + "人");
        Tv_Introduce.setText(details.intro);
        // The main panel is made visible only here, so it stays hidden after a failed load.
        Relative_Main.setVisibility(View.VISIBLE);
    }

    /**
     * The join_id parameter shadows the field and already holds the caret-joined key built by the
     * dialog handlers. On success the studentId extra goes back with RESULT_OK and the screen
     * closes; on failure the server message is shown and the screen stays open.
     */
    private void SavePair(String join_id, final int AgreeOrRefused) {

        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.SavePair(loginId, teacherId, join_id, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {

                    Intent intent = new Intent();
                    intent.putExtra("studentId", studentId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ShesisSubjectDetialActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}

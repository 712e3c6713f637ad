/*
 * Shows one teacher's details and lets the user choose or drop that teacher, returning the choice
 * to the calling screen as an activity result. init reads the launch extras, sets the bottom
 * button's text and colour, then calls loadData, which fetches the detail through NetApi and
 * passes it to showData to fill the views. showData stores the fetched TeacherDetails in a field
 * that onClick reads later, so the button and the three detail rows do nothing useful until a
 * request has succeeded. The detail rows open WriteTextActivity read-only, and tapping the avatar
 * can open ImageSwitchActivity.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TeacherBackVo;
import com.braratia.shesis.vo.TeacherDetails;
import com.braratia.shesis.vo.TeacherVo;
import com.braratia.shesis.vo.UserHeadVO;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout activity_teacher_select is injected with R.id.content as its parent, so no
 * setContentView call appears here.
 */
@InjectLayer(value = R.layout.activity_teacher_select, parent = R.id.content)
public class TeacherSelectActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Each view field is filled by the injection library; the field names match the ids that
     * onClick switches on, such as Relative_Sure and Linear_Area.
     */
    @InjectView
    private LinearLayout Linear_Bottom;

    @InjectView
    private RelativeLayout Relative_Sure;

    @InjectView
    private TextView Tv_Sure;

    @InjectView
    private ScrollView scrollView;

    @InjectView
    private SimpleDraweeView pic;

    @InjectView
    private TextView Tv_Sex;

    @InjectView
    private TextView Tv_Name;

    @InjectView
    private TextView Tv_Perfession;

    @InjectView
    private TextView Tv_TeacherTitle;

    @InjectView
    private TextView Tv_TeacherNum;

    @InjectView
    private TextView Tv_QQ;

    @InjectView
    private TextView Tv_DemandNum;

    @InjectView
    private TextView Tv_PhoneNum;

    @InjectView
    private TextView Tv_Email;

    @InjectView
    private TextView Tv_Address;

    @InjectView
    private TextView Tv_Area;

    @InjectView
    private TextView Tv_Result;

    @InjectView
    private TextView Tv_Honor;

    @InjectView
    private LinearLayout Linear_Area;

    @InjectView
    private LinearLayout Linear_Result;

    @InjectView
    private LinearLayout Linear_Honor;

    @InjectView
    private ImageView imageView_01;

    @InjectView
    private ImageView imageView_02;

    @InjectView
    private ImageView imageView_03;


    /**
     * Created on the first loadData call and reused on later calls.
     */
    private MyProgressDialog myProgressDialog;
    /**
     * teacherId selects the teacher to fetch and is compared with the ids in mList; studentId
     * stays "0" when the login has no student.
     */
    private String teacherId = "";
    private String studentId = "0";
    /**
     * Flag is the caller's tag, and "StudentHome" hides the bottom bar and skips the list check.
     * mList holds the teachers the caller has already chosen, and canCommit decides whether the
     * button does anything.
     */
    private String Flag;
    private List<TeacherVo> mList;
    private boolean canCommit;
    private String loginId;
    private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
    /**
     * Holds the avatar URLs handed to ImageSwitchActivity and is filled in showData.
     */
    private List<UserHeadVO> imageUriList = new ArrayList<>();
    /**
     * Task is sent as the "Status" extra and RequestCode as the request code whenever a detail row
     * opens WriteTextActivity; both are 4.
     */
    private int Task = 4;
    private int RequestCode = 4;
    /**
     * Set by showData from the response, and null until a load succeeds; the button branch in
     * onClick checks it before use.
     */
    private TeacherDetails teacherDetails;
    /**
     * Appended to the avatar URL as an img query parameter.
     */
    private int random;

    /**
     * Run by the injection framework once the views are bound, so every injected field can be used
     * here.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("导师详情");
        Intent intent = getIntent();

        if (intent != null) {
            Flag = intent.getStringExtra("Flag");
            // The List extra must be present unless Flag is "StudentHome", because the loop below
            // reads its size.
            mList = (List<TeacherVo>) intent.getSerializableExtra("List");
            canCommit = intent.getBooleanExtra("canCommit", false);
            teacherId = intent.getStringExtra("teacherId");
        }
        // The "" + prefix turns the numeric ids into strings for the request.
        loginId = "" + App.getInstance().getLoginVO().login_id;

        if (App.getInstance().getLoginVO().getStudent() != null) {
            studentId = "" + App.getInstance().getLoginVO().getStudent().id;
        }

        // If teacherId matches any id in mList, the teacher is already chosen, so the button text
        // becomes "取消选择" (cancel selection); onClick later reads that same text to take the drop
        // path. For example, teacherId "12" and a list holding ids 7 and 12 stop at the second
        // item.
        if (!"StudentHome".equals(Flag)) {
            for (int i = 0; i < mList.size(); i++) {
                if (teacherId.equals("" + mList.get(i).id)) {
                    Tv_Sure.setText("取消选择");
                    break;
                }
            }
        } else {
            Linear_Bottom.setVisibility(View.GONE);
        }

        // An eight-digit colour is read as alpha and then RGB, so "#50…" draws the enabled blue at
        // reduced opacity to mark the button as inactive.
        if (canCommit) {
            Tv_Sure.setTextColor(Color.parseColor("#3568ff"));
        } else {
            Tv_Sure.setTextColor(Color.parseColor("#503568ff"));
        }

        Relative_Sure.setOnClickListener(this);
        Linear_Area.setOnClickListener(this);
        Linear_Honor.setOnClickListener(this);
        Linear_Result.setOnClickListener(this);

        // The fetch starts last, after the listeners are set, so a tap that comes before the
        // response finds teacherDetails still null.
        loadData();
    }


    @Override
    public void onClick(View v) {
        // A click flagged by isFastClick is dropped before any branch runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.Relative_Sure:
                // Without canCommit or loaded details, a tap on the button does nothing and shows
                // no message.
                if (canCommit && teacherDetails != null) {
                    // The drop path copies the details into a TeacherVo with isSelect false,
                    // returns it with Flag "SelectTeacher" and RESULT_OK, and closes the screen.
                    if ("取消选择".equals(Tv_Sure.getText().toString().trim())) {
                        Intent intent = new Intent();

                        TeacherVo value = new TeacherVo();
                        // An empty count string leaves that field at its default value.
                        if (!StringUtil.isEmpty(teacherDetails.current_student_count)) {
                            value.current_student_count = Integer.parseInt(teacherDetails.current_student_count);
                        }
                        if (!StringUtil.isEmpty(teacherDetails.max_student_count)) {
                            value.max_student_count = Integer.parseInt(teacherDetails.max_student_count);
                        }
                        value.id = teacherDetails.id;
                        value.number = teacherDetails.number;
                        value.avatar = teacherDetails.avatar;
                        value.title = teacherDetails.title;
                        value.sex = teacherDetails.sex;
                        value.research_area = teacherDetails.research_area;
                        value.name = teacherDetails.name;
                        value.status = "";
                        value.can_choose = "true";
                        value.isSelect = false;
                        intent.putExtra("Flag", "SelectTeacher");
                        intent.putExtra("TeacherVo", value);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // The select path needs both counts; if either is empty, nothing happens
                        // and no toast shows. Integer.parseInt throws NumberFormatException on a
                        // count that is not a number.
                        if (!StringUtil.isEmpty(teacherDetails.current_student_count) && !StringUtil.isEmpty(teacherDetails.max_student_count)) {
                            // Two limits are checked in turn: paired students against
                            // max_student_count, then students who chose this teacher against
                            // max_choose_count. With current 3, max 5, selected 2 and max choose
                            // 2, the first test passes (3 < 5) and the second fails (2 < 2 is
                            // false), so the toast saying the selection count has reached its
                            // limit is shown.
                            if (Integer.parseInt(teacherDetails.current_student_count) < Integer.parseInt(teacherDetails.max_student_count)) {
                                if (teacherDetails.select_student_count < teacherDetails.max_choose_count) {
                                    // Unlike the drop path, this copy also carries
                                    // select_student_count, max_choose_count and teacher_style,
                                    // and it sets isSelect true.
                                    Intent intent = new Intent();

                                    TeacherVo value = new TeacherVo();
                                    value.current_student_count = Integer.parseInt(teacherDetails.current_student_count);
                                    value.max_student_count = Integer.parseInt(teacherDetails.max_student_count);
                                    value.select_student_count = teacherDetails.select_student_count;
                                    value.max_choose_count = teacherDetails.max_choose_count;
                                    value.id = teacherDetails.id;
                                    value.number = teacherDetails.number;
                                    value.avatar = teacherDetails.avatar;
                                    value.name = teacherDetails.name;
                                    value.title = teacherDetails.title;
                                    value.sex = teacherDetails.sex;
                                    value.teacher_style = teacherDetails.teacher_style;
                                    value.research_area = teacherDetails.research_area;
                                    value.status = "";
                                    value.can_choose = "true";
                                    value.isSelect = true;
                                    intent.putExtra("Flag", "SelectTeacher");
                                    intent.putExtra("TeacherVo", value);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast.makeText(this, "该导师的被选人数已达到上限", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Shown when the teacher's paired count already equals or exceeds
                                // the maximum.
                                Toast.makeText(this, "该导师的配对人数已达到上限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            // Each of the three rows opens WriteTextActivity in view mode, with isEdit false and
            // no right button, and passes the matching text. A row opens only when its text is not
            // empty.
            case R.id.Linear_Area:
                if (!StringUtil.isEmpty(teacherDetails.research_area)) {
                    Intent intent = new Intent(TeacherSelectActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", "无");
                    intent.putExtra("Title", "研究领域");
                    intent.putExtra("isShowRight", false);
                    intent.putExtra("Status", Task);
                    intent.putExtra("isEdit", false);
                    intent.putExtra("Content", teacherDetails.research_area);
                    startActivityForResult(intent, RequestCode);
                }
                break;
            case R.id.Linear_Result:
                if (!StringUtil.isEmpty(teacherDetails.research_result)) {
                    Intent intent = new Intent(TeacherSelectActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", "无");
                    intent.putExtra("Title", "研究结果");
                    intent.putExtra("isShowRight", false);
                    intent.putExtra("Status", Task);
                    intent.putExtra("isEdit", false);
                    intent.putExtra("Content", teacherDetails.research_result);
                    startActivityForResult(intent, RequestCode);
                }
                break;
            case R.id.Linear_Honor:
                if (!StringUtil.isEmpty(teacherDetails.honor)) {
                    Intent intent = new Intent(TeacherSelectActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", "无");
                    intent.putExtra("Title", "特殊荣誉");
                    intent.putExtra("isShowRight", false);
                    intent.putExtra("Status", Task);
                    intent.putExtra("isEdit", false);
                    intent.putExtra("Content", teacherDetails.honor);
                    startActivityForResult(intent, RequestCode);
                }
                break;
        }
    }


    /**
     * Shows the progress dialog, then requests the detail for the current login, student and
     * teacher ids. The dialog is dismissed before the success check, so it closes on both
     * outcomes.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }

        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.GetTeacherDetail(loginId, studentId, teacherId, new ResponseListener<ResponseVo<TeacherBackVo>>() {
            @Override
            public void onResponse(ResponseVo<TeacherBackVo> vo) {
                myProgressDialog.dismiss();
                if (vo.isSuccess()) {
                    TeacherBackVo Vo = vo.getVo();
                    showData(Vo);
                } else {
                    // The "" + prefix turns a null message into the text "null" rather than
                    // passing null to makeText.
                    Toast.makeText(TeacherSelectActivity.this, "" + vo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Binds the response to the views. If the teacher object is missing, it shows a data-error
     * toast and returns, which leaves teacherDetails null and the scroll view untouched.
     */
    public void showData(TeacherBackVo vo) {
        teacherDetails = vo.teacher;
        if (teacherDetails == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // One random value serves both the displayed URL and the URL stored for the full-screen
        // viewer, so both point to the same address.
        random = RandomUtils.getRandom();

        // For "woman", the avatar URL is added to the list before displayHasBack runs, whatever it
        // returns; for "man", it is added only when displayHasBack returns true. In both cases the
        // tap listener is attached only when displayHasBack returns true, and each sex passes its
        // own default image.
        if ("woman".equals(teacherDetails.sex)) {
            Tv_Sex.setText("女");
            if (!StringUtil.isEmpty(teacherDetails.avatar)) {
                UserHeadVO userHeadVO = new UserHeadVO(teacherDetails.avatar + "?img=" + random, null);
                imageUriList.add(userHeadVO);
            }
            boolean needBack = FaceBookImageUtil.displayHasBack(teacherDetails.avatar + "?img=" + random, pic, R.mipmap.icon_default_teacher_women_big);
            if (needBack) {
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty list, as when the avatar string is empty, makes the tap do
                        // nothing.
                        if (imageUriList.size() == 0) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), ImageSwitchActivity.class);
                        intent.putExtra("picList", (ArrayList) imageUriList);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
            }

        } else if ("man".equals(teacherDetails.sex)) {
            Tv_Sex.setText("男");
            boolean needBack = FaceBookImageUtil.displayHasBack(teacherDetails.avatar + "?img=" + random, pic, R.mipmap.icon_default_teacher_man_big);
            if (needBack) {
                if (!StringUtil.isEmpty(teacherDetails.avatar)) {
                    UserHeadVO userHeadVO = new UserHeadVO(teacherDetails.avatar + "?img=" + random, null);
                    imageUriList.add(userHeadVO);
                }
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageUriList.size() == 0) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), ImageSwitchActivity.class);
                        intent.putExtra("picList", (ArrayList) imageUriList);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
            }

        } else {
            // Any other sex value, null included, shows "无" (none), loads no avatar and attaches
            // no avatar listener.
            Tv_Sex.setText("无");
        }

        Tv_Name.setText(teacherDetails.name);
        Tv_Perfession.setText(teacherDetails.department_name);
        Tv_TeacherTitle.setText(teacherDetails.title);
        Tv_TeacherNum.setText(teacherDetails.num);
        Tv_QQ.setText(teacherDetails.qq);
        Tv_DemandNum.setText(teacherDetails.pair_require);
        Tv_PhoneNum.setText(teacherDetails.cellphone);
        Tv_Email.setText(teacherDetails.email);
        Tv_Address.setText(teacherDetails.address);


        // A detail row shows "查看" (view) and its arrow icon only when its text is present.
        // Otherwise the icon is made invisible but keeps its space, and the label keeps the text
        // from the layout.
        if (!StringUtil.isEmpty(teacherDetails.research_area)) {
            Tv_Area.setText("查看");
            imageView_01.setVisibility(View.VISIBLE);
        } else {
            imageView_01.setVisibility(View.INVISIBLE);
        }
        if (!StringUtil.isEmpty(teacherDetails.research_result)) {
            Tv_Result.setText("查看");
            imageView_02.setVisibility(View.VISIBLE);
        } else {
            imageView_02.setVisibility(View.INVISIBLE);
        }

        if (!StringUtil.isEmpty(teacherDetails.honor)) {
            Tv_Honor.setText("查看");
            imageView_03.setVisibility(View.VISIBLE);
        } else {
            imageView_03.setVisibility(View.INVISIBLE);
        }
        // The scroll view is shown only after a successful bind.
        scrollView.setVisibility(View.VISIBLE);
    }

}

/*
 * Drives a form for creating, editing or viewing one thesis topic: title, research direction,
 * description, topic type, college, professions, maximum number of students and an optional second
 * guide teacher. init reads the launch extras and calls loadData, whose response is rendered by
 * showData; once the college is known, showData triggers the profession and type loads. Each row
 * opens a child activity with the shared RequestCode, and clickNum records which row was opened so
 * onActivityResult can write the returned value into titleVo. Type and profession selections live
 * as check flags on lists inside titleVo. The footer button submits with status "0" after a
 * confirmation dialog, and the header button saves a draft with status "1".
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.CollegeVo;
import com.braratia.shesis.vo.TitleCount;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.vo.TitleVo;
import com.braratia.shesis.widget.DialogAgreeOrRefused;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The layout and every view field are bound through the injection annotations, and init carries
 * the matching init annotation, so no view is looked up by hand in this class.
 */
@InjectLayer(value = R.layout.activity_create_subject, parent = R.id.content)
public class CreateSubjectActivity extends ExtraActivity implements View.OnClickListener {
    /**
     * Row containers; each of these, plus the second-teacher row and the footer button, is
     * registered with this activity as click listener in init, and onClick tells them apart by
     * view id.
     */
    @InjectView
    private LinearLayout Linear_ShesisTitle, Linear_ShesisGuide, Linear_TitleMes, Linear_SelectType, Linear_College, Linear_Perfession, Linear_MaxNum;
    @InjectView
    private LinearLayout Linear_Class, Linear_teacher, Linear_second_teacher;
    @InjectView
    private RelativeLayout Relative_Sure_02;
    /**
     * The footer bar is shown only when canEdit is true; linear_refuse shows the server's opinion
     * text when one exists.
     */
    @InjectView
    private LinearLayout Linear_Bottom_02, linear_refuse;
    @InjectView
    private TextView Tv_Commit_02, tv_message_refuse;
    /**
     * Arrow icons; showData hides 05 and 09 when the logged-in teacher is the topic's second guide
     * teacher, and init hides 09 in the view-only title mode.
     */
    @InjectView
    private ImageView ImageView_Right01, ImageView_Right02, ImageView_Right05, ImageView_Right06, ImageView_Right09;
    @InjectView
    private TextView Tv_ShesisTitle, Tv_ShesisGuide, Tv_TitleMes, Tv_SelectType, Tv_College, Tv_Perfession,
            Tv_Class, Tv_teacher, Tv_MaxNum, Tv_second_teacher;
    /**
     * Shows the minimum, maximum and accepted topic counts, either for the selected college
     * (showTitleMes) or as totals from titleCount.
     */
    @InjectView
    private TextView Tv_Message_01;
    @InjectView
    private ScrollView scrollView;
    /**
     * Divider shown or hidden together with the second-teacher row, driven by
     * second_guide_teacher_show.
     */
    @InjectView
    private View Linear_second_teacher_v;
    /**
     * Review notice views: filled from the check_str extra, or from a fixed clickable text in view
     * mode, and hidden when neither applies.
     */
    @InjectView
    private TextView check_tv, check_title_tv;
    /**
     * Server detail for the topic. It stays null until loadData succeeds, and onClick ignores
     * every tap until then. Its type_list and profession_list check flags are the form's current
     * selections.
     */
    private TitleVo titleVo;

    /**
     * Sent to the detail and submit requests; init replaces a null or empty value with "0", and
     * showData replaces it with the server id when that id is positive.
     */
    private String paperTitleId;

    private boolean isTeacher = false;//是否为老师登录
    /**
     * Gates both submit and draft save when titleCount.can_edit is "true". It becomes true after
     * any successful child result, or at once in showData when the screen was opened as a draft.
     */
    private boolean canCommit = false;//是否可以提交

    private String loginId;
    /**
     * Passed to every child editor as its canEdit / isEdit / isShowRight extras, and decides in
     * init whether the footer is shown.
     */
    private boolean canEdit = true;//是否可以编辑

    private DialogAgreeOrRefused dialog;

    private int keyHeight = 0;
    private String check_str = "";
    private MyProgressDialog myProgressDialog;
    /**
     * When set, the next successful profession load opens the profession picker; loadPerfession
     * clears it after use or when no college is checked.
     */
    private boolean isTurn = false;//加载专业后是否跳转到专业选择
    private String teacherId;
    /**
     * Grade id taken from paper_title.grade in showData; sent on submit and compared with
     * collegeVo.grade_id to decide whether the cached profession list is still valid.
     */
    private long selectGradeId;

    private String scheduleId;

    private boolean isDraftIntent = false;
    /**
     * RequestCode 4 is shared by every child activity. CreateSubject (3) and CreateTitle (6) go
     * out as the "Status" extra. clickNum records the row last opened: 1 title, 2 direction, 3
     * description, 4 type, 6 college, 7 professions, 8 max count, 9 second teacher; -1 means none
     * yet.
     */
    private int CreateSubject = 3, RequestCode = 4, clickNum = -1, CreateTitle = 6;
    /**
     * Last profession response; kept so a second tap on the profession row can reuse it when
     * college and grade still match.
     */
    private CollegeVo collegeVo;

    /**
     * -1 means no college chosen yet; type selection is refused and GetPaperTitleType does nothing
     * while it is -1.
     */
    private long selectCollegeId = -1;//选择院系后返回的院系ID
    /**
     * Passed in through the intent; holds the can_edit flag and message, overall counts, and a
     * per-college list of limits used for the message line and the default max count.
     */
    private TitleCount titleCount;

    /**
     * Sent as a string on every submit; showData adopts the server's nonzero id, a college change
     * resets it to 0, and the teacher picker result overwrites it.
     */
    private long secondTeacherId = -1;//第二指导教师id

    /**
     * Reads the launch extras and sets the title, review notice, click listeners, footer and
     * header button state. It then calls loadData last, so the request uses the final
     * paperTitleId.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        // A quarter of the display height in pixels, e.g. 2400 px gives 600.
        keyHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 4;

        Intent intent = getIntent();
        // Every extra read here keeps its default when the activity has no intent; canEdit then
        // stays true and paperTitleId is still set to "0" below.
        if (intent != null) {
            paperTitleId = intent.getStringExtra("paperTitleId");
            canEdit = intent.getBooleanExtra("canEdit", true);
            loginId = intent.getStringExtra("loginId");
            check_str = intent.getStringExtra("check_str");

            teacherId = intent.getStringExtra("teacherId");
            scheduleId = intent.getStringExtra("scheduleId");
            titleCount = (TitleCount) intent.getSerializableExtra("TitleCount");
            isDraftIntent = intent.getBooleanExtra("isDraftIntent", false);

            String Title = intent.getStringExtra("Title");
            if (Title != null && !Title.equals("")) {
                setTitle(Title);

                // View-only mode, chosen by comparing the passed title with a fixed title string:
                // the arrow is hidden and a fixed two-line notice is shown whose tail links to
                // ManagerListActivity.
                if ("查看题目".equals(Title)) {
                    ImageView_Right09.setVisibility(View.INVISIBLE);
                    String strAll = "1、论题审核通过后，学生即可查看；在选题时间段内，学生可进行选择。\n2、如需修改“审核通过”状态的论题信息请联系管理员，查看管理员联系方式。";
                    SpannableString str_request = new SpannableString(strAll);
                    ForegroundColorSpan nan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_braratia_02));
                    // The clickable range runs from length-10 to length-1, i.e. the nine
                    // characters before the last character; for a text of length N it covers
                    // indices N-10 to N-2.
                    str_request.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(CreateSubjectActivity.this, ManagerListActivity.class);
                            startActivity(intent);
                        }
                    }, str_request.length() - 10, str_request.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A ClickableSpan only receives taps when the TextView uses
                    // LinkMovementMethod, so without this the link would be inert.
                    check_tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The color span uses the same range as the click span so the linked words are
                    // the colored ones.
                    str_request.setSpan(nan, str_request.length() - 10, str_request.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    check_tv.setText(str_request);
                    check_title_tv.setVisibility(View.VISIBLE);
                } else {
                    // Any other title shows the check_str extra when present and hides both review
                    // views when it is empty or null.
                    if (TextUtils.isEmpty(check_str)) {
                        check_title_tv.setVisibility(View.GONE);
                        check_tv.setVisibility(View.GONE);
                    } else {
                        check_tv.setText(check_str);
                    }
                }
            } else {
                // With no usable title the default publishing title is used and the review views
                // are hidden.
                setTitle("发布题目");
                check_title_tv.setVisibility(View.GONE);
                check_tv.setVisibility(View.GONE);
            }
        }


        Linear_ShesisTitle.setOnClickListener(this);
        Linear_ShesisGuide.setOnClickListener(this);
        Linear_TitleMes.setOnClickListener(this);
        Relative_Sure_02.setOnClickListener(this);
        Linear_SelectType.setOnClickListener(this);
        Linear_Class.setOnClickListener(this);
        Linear_College.setOnClickListener(this);
        Linear_Perfession.setOnClickListener(this);
        Linear_MaxNum.setOnClickListener(this);
        Linear_second_teacher.setOnClickListener(this);

        // In edit mode the footer is shown with a faded commit color (#AARRGGBB with alpha 0x50)
        // until canCommit becomes true. An AddSubject extra hides the draft button; otherwise it
        // appears faded.
        if (canEdit) {
            Linear_Bottom_02.setVisibility(View.VISIBLE);
            Tv_Commit_02.setTextColor(Color.parseColor("#503568ff"));
            canCommit = false;
            if (intent.hasExtra("AddSubject")) {
                setRightVisibility(View.GONE);
            } else {
                setRight("保存草稿");
                setRightColor("#50000000");
            }
        } else {
            // Read-only mode hides the footer but still shows the faded draft button in the
            // header.
            Linear_Bottom_02.setVisibility(View.GONE);
            setRight("保存草稿");
            setRightColor("#50000000");
        }

        // "0" stands for a topic without a server id, so the detail request still carries a value.
        if (paperTitleId == null || "".equals(paperTitleId)) {
            paperTitleId = "0";
        }
        loadData();
    }

    /**
     * Routes row taps to child editors. The fast-click guard drops repeated taps, and the titleVo
     * check blocks every row until the detail has loaded.
     */
    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        if (titleVo == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.Linear_ShesisTitle:
                clickNum = 1;
                Intent intent = new Intent(this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入论文题目，2~200字");
                intent.putExtra("Title", "论文题目");
                intent.putExtra("isShowRight", canEdit);
                intent.putExtra("isEdit", canEdit);
                // The "" + prefix and the null test make the editor receive an empty string
                // instead of "null" for an unfilled field; the same pattern is used for direction,
                // description and max count.
                intent.putExtra("Content", "" + (titleVo.paper_title.name != null ? titleVo.paper_title.name : ""));
                intent.putExtra("loginId", loginId);
                intent.putExtra("Status", CreateSubject);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_ShesisGuide:
                clickNum = 2;
                Intent intent1 = new Intent(this, WriteTextActivity.class);
                intent1.putExtra("Hint", "请输入研究方向，2~500字");
                intent1.putExtra("Title", "研究方向");
                intent1.putExtra("isShowRight", canEdit);
                intent1.putExtra("isEdit", canEdit);
                intent1.putExtra("Content", "" + (titleVo.paper_title.direction != null ? titleVo.paper_title.direction : ""));
                intent1.putExtra("loginId", loginId);
                intent1.putExtra("Status", CreateSubject);
                startActivityForResult(intent1, RequestCode);
                break;
            case R.id.Linear_TitleMes:
                clickNum = 3;
                Intent intent2 = new Intent(this, WriteTextActivity.class);
                intent2.putExtra("Hint", "请输入题目简介及任务要求，2~500字");
                intent2.putExtra("Title", "题目简介及任务要求");
                intent2.putExtra("isShowRight", canEdit);
                intent2.putExtra("isEdit", canEdit);
                intent2.putExtra("Content", "" + (titleVo.paper_title.description != null ? titleVo.paper_title.description : ""));
                intent2.putExtra("loginId", loginId);
                intent2.putExtra("Status", CreateSubject);
                startActivityForResult(intent2, RequestCode);
                break;
            // Submit gate: when can_edit is "true", submission needs canCommit and otherwise does
            // nothing. When can_edit exists with another value, only its message is shown. With no
            // titleCount or no can_edit, submission goes ahead directly.
            case R.id.Relative_Sure_02:
                if (titleCount != null && titleCount.can_edit != null && "true".equals(titleCount.can_edit.value)) {
                    if (canCommit) {
                        SubmitPaperTitlePaperTitle("0");
                    } else {
                        return;
                    }
                } else if (titleCount != null && titleCount.can_edit != null) {
                    Toast.makeText(this, titleCount.can_edit.msg + "", Toast.LENGTH_SHORT).show();
                } else {
                    SubmitPaperTitlePaperTitle("0");
                }

                break;
            case R.id.Linear_SelectType:
                // The type list comes from a per-college request, so the picker is refused until a
                // college has been chosen.
                if (selectCollegeId == -1) {
                    Toast.makeText(this, "请先选择适用院系", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty list is created so the picker never receives null before the type
                // request returns.
                if (titleVo.type_list == null) {
                    titleVo.type_list = new ArrayList<>();
                }
                clickNum = 4;
                Intent intent4 = new Intent(this, TitleFromActivity.class);
                intent4.putExtra("List", (Serializable) titleVo.type_list);
                intent4.putExtra("Status", CreateTitle);
                intent4.putExtra("canEdit", canEdit);
                intent4.putExtra("isShowRight", canEdit);
                intent4.putExtra("Title", "题目类型");
                startActivityForResult(intent4, RequestCode);
                break;
            case R.id.Linear_College:
                clickNum = 6;
                Intent intent6 = new Intent(this, TitleFromActivity.class);
                intent6.putExtra("List", (Serializable) titleVo.paper_title.college);
                intent6.putExtra("Status", CreateTitle);
                // The logged-in teacher being the topic's second guide teacher makes the college
                // picker read-only regardless of canEdit.
                if (App.getInstance().getLoginVO().getTeacher().id == titleVo.paper_title.second_guide_teacher_id) {
                    intent6.putExtra("canEdit", false);
                    intent6.putExtra("isShowRight", false);
                } else {
                    intent6.putExtra("canEdit", canEdit);
                    intent6.putExtra("isShowRight", canEdit);
                }
                intent6.putExtra("Title", "适用院系");
                startActivityForResult(intent6, RequestCode);
                break;
            case R.id.Linear_Perfession:
                clickNum = 7;
                // The cached list is reused only when collegeVo matches both the selected college
                // and the grade. Otherwise the professions are reloaded with isTurn set, so the
                // picker opens after the response; e.g. after switching college from 5 to 8,
                // college_id 5 ≠ 8 forces a reload.
                if (collegeVo == null) {
                    isTurn = true;
                    loadPerfession(titleVo.paper_title.teacher_id + "");
                } else {
                    if (collegeVo.college_id == selectCollegeId
                            && selectGradeId == collegeVo.grade_id) {
                        clickNum = 7;
                        Intent intent7 = new Intent(this, MoreSelectActivity.class);
                        intent7.putExtra("List", (Serializable) titleVo.profession_list);
                        intent7.putExtra("Status", CreateTitle);
                        if (App.getInstance().getLoginVO().getTeacher().id == titleVo.paper_title.second_guide_teacher_id) {
                            intent7.putExtra("canEdit", false);
                            intent7.putExtra("isShowRight", false);
                        } else {
                            intent7.putExtra("canEdit", canEdit);
                            intent7.putExtra("isShowRight", canEdit);
                        }
                        intent7.putExtra("Title", "适用专业");
                        startActivityForResult(intent7, RequestCode);
                    } else {
                        isTurn = true;
                        loadPerfession(titleVo.paper_title.teacher_id + "");
                    }
                }

                break;
            case R.id.Linear_MaxNum:
                clickNum = 8;
                Intent intent8 = new Intent(this, WriteTextActivity.class);
                intent8.putExtra("Hint", "请输入最多选题人数");
                intent8.putExtra("Title", "最多选题人数");
                intent8.putExtra("isShowRight", canEdit);
                intent8.putExtra("isEdit", canEdit);
                // "Number" asks the editor for numeric input; the value comes back as a string and
                // is stored unchanged in max_choose_count.
                intent8.putExtra("inputType", "Number");
                intent8.putExtra("Content", "" + (titleVo.paper_title.max_choose_count != null ? titleVo.paper_title.max_choose_count : ""));
                intent8.putExtra("loginId", loginId);
                intent8.putExtra("Status", CreateSubject);
                startActivityForResult(intent8, RequestCode);
                break;
            case R.id.Linear_second_teacher:
                //指导教师
                if (App.getInstance().getLoginVO().getTeacher().id == titleVo.paper_title.second_guide_teacher_id) {
                    return;
                }
                if ("查看题目".equals(getTitles())) {
                    return;
                }
                clickNum = 9;
                loadSecondTeacher();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for RequestCode with RESULT_OK and data count. Any such result enables
        // commit and darkens the draft button, even if the value did not change, before clickNum
        // picks the field to update.
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                Tv_Commit_02.setTextColor(Color.parseColor("#3568ff"));
                setRight("保存草稿");
                setRightColor("#000000");
                canCommit = true;
                String Value = data.getStringExtra("Value");
                // Text rows store the returned Value directly and show the filled marker instead
                // of the text itself.
                if (clickNum == 1) {
                    Tv_ShesisTitle.setText("已填");
                    titleVo.paper_title.name = Value;
                } else if (clickNum == 2) {
                    Tv_ShesisGuide.setText("已填");
                    titleVo.paper_title.direction = Value;
                } else if (clickNum == 3) {
                    Tv_TitleMes.setText("已填");
                    titleVo.paper_title.description = Value;
                } else if (clickNum == 4) {
                    // Type: the option whose value equals Value is checked and every other one is
                    // unchecked, so the label ends on the last match.
                    for (int i = 0; i < titleVo.type_list.size(); i++) {
                        if (titleVo.type_list.get(i).value.equals(Value)) {
                            titleVo.type_list.get(i).check = true;
                            Tv_SelectType.setText(titleVo.type_list.get(i).name);
                        } else {
                            titleVo.type_list.get(i).check = false;
                        }
                    }
                } else if (clickNum == 6) {
                    // College: the default max count is taken from the titleCount entry for the
                    // returned id, e.g. an entry with select_title_max_count 5 sets "5". A missing
                    // Id yields -1, which matches no entry.
                    long id = data.getLongExtra("Id", -1);
                    for (int i = 0; i < titleCount.getList().size(); i++) {
                        if (titleCount.getList().get(i).getCollege().getId() == id) {
                            titleVo.paper_title.max_choose_count = "" + titleCount.getList().get(i).getSelect_title_max_count();
                        }
                    }

                    for (int i = 0; i < titleVo.paper_title.college.size(); i++) {
                        // Switching college resets the second teacher to 0, clears the profession
                        // label and type_value, refreshes the limits message, and reloads
                        // professions and types for the new college.
                        if (titleVo.paper_title.college.get(i).id == id) {
                            titleVo.paper_title.college.get(i).check = true;
                            selectCollegeId = id;
                            //更换院系之后，重置指导老师
                            secondTeacherId = 0;
                            Tv_second_teacher.setText("");

                            Tv_College.setText(titleVo.paper_title.college.get(i).name);

                            //更换院系之后，重置专业
                            Tv_Perfession.setText("");
                            // Clearing type_value stops GetPaperTitleType from pre-checking the
                            // old college's type.
                            titleVo.paper_title.type_value = "";

                            showTitleMes(titleVo.paper_title.college.get(i));

                            loadPerfession(titleVo.paper_title.teacher_id + "");

                            GetPaperTitleType();
                        } else {
                            titleVo.paper_title.college.get(i).check = false;
                        }
                    }
                } else if (clickNum == 7) {
                    // Professions: an item is checked when ",id," occurs in "," + idString, so an
                    // id matches only if a comma follows it; for "3,12," the text ",3,12," matches
                    // 3 and 12 but not 1 or 2. An empty result clears the label and every check
                    // flag.
                    String idString = data.getStringExtra("Id");
                    if (!StringUtil.isEmpty(idString)) {
                        String[] ids = idString.split(",");
                        if (ids != null && ids.length != 0) {
                            for (int i = 0; i < ids.length; i++) {
                                for (int j = 0; j < titleVo.profession_list.size(); j++) {
                                    if (("," + idString).contains("," + titleVo.profession_list.get(j).id + ",")) {
                                        titleVo.profession_list.get(j).check = true;
                                        Tv_Perfession.setText("已选");
                                    } else {
                                        titleVo.profession_list.get(j).check = false;
                                    }
                                }
                            }
                        } else {
                            Tv_Perfession.setText("");
                            removePerssionid();
                        }
                    } else {
                        Tv_Perfession.setText("");
                        removePerssionid();
                    }
                } else if (clickNum == 8) {
                    Tv_MaxNum.setText("已填");
                    titleVo.paper_title.max_choose_count = Value;
                } else if (clickNum == 9) {
                    // Second teacher: 0 clears the label; any other value, including the -1
                    // default, shows the returned Name. The id is stored either way and sent on
                    // the next submit.
                    long Id = data.getLongExtra("Id", -1);
                    if (Id != 0) {
                        Tv_second_teacher.setText(data.getStringExtra("Name"));
                    } else {
                        Tv_second_teacher.setText("");
                    }
                    secondTeacherId = Id;
                }
            }
        }
    }

    /**
     * Unchecks every profession so no profession id is sent on submit; does nothing when the list
     * has not been loaded.
     */
    public void removePerssionid() {
        if (titleVo.profession_list != null) {
            for (int j = 0; j < titleVo.profession_list.size(); j++) {
                titleVo.profession_list.get(j).check = false;
            }
        }
    }

    /**
     * Fetches the topic detail for loginId, teacherId and paperTitleId. The progress dialog is
     * built once and reused; the created instance is replaced by the one from createDialog. On
     * success titleVo is set before showData renders it; on failure the server message is shown
     * and the form stays hidden.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetPaperTitleDetail(loginId, teacherId, paperTitleId, new ResponseListener<ResponseVo<TitleVo>>() {
            @Override
            public void onResponse(ResponseVo<TitleVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    titleVo = response.getVo();
                    showData(titleVo);
                } else {
                    Toast.makeText(CreateSubjectActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the type options for the selected college and replaces type_list with them. The option
     * equal to paper_title.type_value is pre-checked, and in edit mode a single option is checked
     * automatically. The label ends on the name of the last checked option.
     */
    private void GetPaperTitleType() {
        if (selectCollegeId == -1) {
            return;
        }
        NetApi.Shesis.GetPaperTitleType(loginId, selectCollegeId + "", new ResponseListener<ResponseList<TitleOptions>>() {
            @Override
            public void onResponse(ResponseList<TitleOptions> response) {
                if (response.isSuccess()) {
                    titleVo.type_list = response.getList();
                    // A null type_value is turned into "" so the equals call below never runs on
                    // null.
                    if (TextUtils.isEmpty(titleVo.paper_title.type_value)) {
                        titleVo.paper_title.type_value = "";
                    }

                    if (titleVo.paper_title != null) {
                        for (TitleOptions bean : titleVo.type_list) {
                            if (titleVo.paper_title.type_value.equals(bean.value)) {
                                bean.check = true;
                            }
                        }
                    }

                    // In edit mode the label is cleared first, so it stays empty unless some
                    // option ends up checked.
                    if (canEdit) {
                        Tv_SelectType.setText("");
                        if (titleVo.type_list.size() == 1) {
                            titleVo.type_list.get(0).check = true;
                        }
                    }

                    for (TitleOptions bean : titleVo.type_list) {
                        if (bean.check) {
                            Tv_SelectType.setText(bean.name);
                        }
                    }
                } else {
                    Toast.makeText(CreateSubjectActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Renders a loaded TitleVo into the form and copies its ids into the activity's state. When a
     * college is checked it also starts the profession and type loads. A null argument shows an
     * error toast and leaves the form hidden.
     */
    public void showData(TitleVo titleVo2) {
        if (titleVo2 == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (titleVo2.paper_title != null && titleVo2.paper_title.id > 0) {
            paperTitleId = String.valueOf(titleVo2.paper_title.id);
        }

        // A non-empty opinion, the reviewer's note, is shown in the refusal area; otherwise that
        // area is hidden.
        if (titleVo2.paper_title != null && !StringUtil.isEmpty(titleVo2.paper_title.opinion)) {
            linear_refuse.setVisibility(View.VISIBLE);
            tv_message_refuse.setText(titleVo2.paper_title.opinion);
        } else {
            linear_refuse.setVisibility(View.GONE);
        }

        // The second-teacher row and its divider are shown only when second_guide_teacher_show is
        // 1.
        if (titleVo2.paper_title != null && titleVo2.paper_title.second_guide_teacher_show == 1) {
            Linear_second_teacher_v.setVisibility(View.VISIBLE);
            Linear_second_teacher.setVisibility(View.VISIBLE);
        } else {
            Linear_second_teacher_v.setVisibility(View.GONE);
            Linear_second_teacher.setVisibility(View.GONE);
        }

        if (titleVo2.paper_title != null) {
            if (App.getInstance().getLoginVO().getTeacher().id == titleVo2.paper_title.second_guide_teacher_id) {
                ImageView_Right05.setVisibility(View.INVISIBLE);
                ImageView_Right09.setVisibility(View.INVISIBLE);
            }

            if (!StringUtil.isEmpty(titleVo2.paper_title.name)) {
                Tv_ShesisTitle.setText("已填");
            }
            if (!StringUtil.isEmpty(titleVo2.paper_title.type)) {
                Tv_SelectType.setText(titleVo2.paper_title.type);
            }
            if (!StringUtil.isEmpty(titleVo2.paper_title.direction)) {
                Tv_ShesisGuide.setText("已填");
            }

            // The grade name is shown and its id stored; loadPerfession reads the grade straight
            // from paper_title, and submit sends selectGradeId.
            if (titleVo2.paper_title.grade != null && !StringUtil.isEmpty(titleVo2.paper_title.grade.getName())) {
                Tv_Class.setText(titleVo2.paper_title.grade.getName());
                selectGradeId = titleVo2.paper_title.grade.getId();
            }

            // A topic offered for a single college gets that college checked automatically, which
            // then drives the loads below.
            if (titleVo2.paper_title.college != null && titleVo2.paper_title.college.size() == 1) {
                titleVo2.paper_title.college.get(0).check = true;
            }

            int pos = -1;
            boolean isSelect = false;
            // With no colleges the message uses titleCount's overall totals instead of a
            // per-college entry.
            if (titleVo2.paper_title.college == null || titleVo2.paper_title.college.size() == 0) {
                Tv_Message_01.setText("最少发布" + titleCount.getMin_title_count() + "个论题，最多可发布" + titleCount.getMax_title_count() + "个，已通过" + titleCount.getAccepted_count() + "个。");
            } else {
                // Each checked college sets selectCollegeId and starts both loads; pos keeps the
                // last checked index, which picks the per-college limits message.
                for (int i = 0; i < titleVo2.paper_title.college.size(); i++) {
                    if (titleVo2.paper_title.college.get(i).check) {
                        Tv_College.setText(titleVo2.paper_title.college.get(i).name);
                        selectCollegeId = titleVo2.paper_title.college.get(i).id;
                        loadPerfession(titleVo2.paper_title.teacher_id + "");
                        GetPaperTitleType();
                        isSelect = true;
                        pos = i;
                    }
                }

                if (isSelect) {
                    showTitleMes(titleVo2.paper_title.college.get(pos));
                } else {
                    Tv_Message_01.setText("最少发布" + titleCount.getMin_title_count() + "个论题，最多可发布" + titleCount.getMax_title_count() + "个，已通过" + titleCount.getAccepted_count() + "个。");
                }
            }

            if (titleVo2.paper_title.profession != null && titleVo2.paper_title.profession.size() != 0) {
                Tv_Perfession.setText("已选");
            }
            Tv_teacher.setText(titleVo2.paper_title.teacher_name);

            // A zero id means no second teacher, so secondTeacherId keeps its current value.
            if (titleVo2.paper_title.second_guide_teacher_id != 0) {
                secondTeacherId = titleVo2.paper_title.second_guide_teacher_id;
                Tv_second_teacher.setText(titleVo2.paper_title.second_guide_teacher_name);
            }

            if (!StringUtil.isEmpty(titleVo2.paper_title.description)) {
                Tv_TitleMes.setText("已填");
            }

            if (!StringUtil.isEmpty(titleVo2.paper_title.max_choose_count)) {
                Tv_MaxNum.setText("已填");
            }
        }

        // A draft opened for editing can be submitted without any new change, so commit is enabled
        // here.
        if (isDraftIntent) {
            Tv_Commit_02.setTextColor(Color.parseColor("#3568ff"));
            canCommit = true;
        }

        // The form becomes visible only after a non-null detail has been rendered.
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the limits of the titleCount entry whose college id equals the option's id; if several
     * match, the last one wins, and if none match, the message is left as it was.
     */
    public void showTitleMes(TitleOptions bean) {
        if (titleCount == null || titleCount.list == null) {
            return;
        }
        for (int i = 0; i < titleCount.list.size(); i++) {
            if (titleCount.list.get(i).getCollege().getId() == bean.id) {
                Tv_Message_01.setText("最少发布" + titleCount.list.get(i).getMin_title_count() + "个论题，最多可发布" + titleCount.list.get(i).getMax_title_count() + "个，已通过" + titleCount.list.get(i).getAccepted_count() + "个。");
            }
        }
    }

    /**
     * Finds the last checked college and, with the topic's grade id and the given teacher id,
     * requests that college's professions. Items listed in paper_title.profession are checked.
     * When isTurn is set, the picker is opened once the list has arrived.
     */
    public void loadPerfession(String teacher_id) {
        String grade_id = String.valueOf(titleVo.paper_title.grade.getId());
        String college_id = "";
        for (int i = 0; i < titleVo.paper_title.college.size(); i++) {
            if (titleVo.paper_title.college.get(i).check) {
                college_id = "" + titleVo.paper_title.college.get(i).id;
            }
        }

        // No checked college: isTurn is cleared so a later unrelated load does not open the
        // picker, and the request is skipped.
        if (college_id == null || "".equals(college_id)) {
            isTurn = false;
            Toast.makeText(this, "请先选择适用院系", Toast.LENGTH_SHORT).show();
            return;
        }

        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("读取相关专业...");
        myProgressDialog.show();
        NetApi.Shesis.GetPaperTitleProfession(loginId, teacher_id, college_id, grade_id, new ResponseListener<ResponseVo<CollegeVo>>() {
            @Override
            public void onResponse(ResponseVo<CollegeVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    collegeVo = response.getVo();
                    // A null response body keeps the previous profession_list.
                    if (collegeVo != null) {
                        titleVo.profession_list = collegeVo.profession_list;
                    }

                    if (titleVo.paper_title.profession != null) {
                        for (int i = 0; i < titleVo.profession_list.size(); i++) {
                            for (int j = 0; j < titleVo.paper_title.profession.size(); j++) {
                                // Saved professions are matched by id against the fresh list, e.g.
                                // saved ids 3 and 12 check only those two items and set the chosen
                                // label.
                                if (titleVo.profession_list.get(i).id == titleVo.paper_title.profession.get(j).id) {
                                    titleVo.profession_list.get(i).check = true;
                                    Tv_Perfession.setText("已选");
                                }
                            }
                        }
                    }
                    if (isTurn) {
                        isTurn = false;
                        clickNum = 7;
                        Intent intent7 = new Intent(CreateSubjectActivity.this, MoreSelectActivity.class);
                        intent7.putExtra("List", (Serializable) titleVo.profession_list);
                        intent7.putExtra("Status", CreateTitle);
                        if (App.getInstance().getLoginVO().getTeacher().id == titleVo.paper_title.second_guide_teacher_id) {
                            intent7.putExtra("canEdit", false);
                            intent7.putExtra("isShowRight", false);
                        } else {
                            intent7.putExtra("canEdit", canEdit);
                            intent7.putExtra("isShowRight", canEdit);
                        }
                        intent7.putExtra("Title", "适用专业");
                        startActivityForResult(intent7, RequestCode);
                    }
                } else {
                    Toast.makeText(CreateSubjectActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the second-teacher picker for the last checked college, passing the current
     * secondTeacherId; with no checked college it only shows a toast.
     */
    public void loadSecondTeacher() {
        String college_id = "";
        for (int i = 0; i < titleVo.paper_title.college.size(); i++) {
            if (titleVo.paper_title.college.get(i).check) {
                college_id = "" + titleVo.paper_title.college.get(i).id;
            }
        }

        if (college_id == null || "".equals(college_id)) {
            Toast.makeText(this, "请先选择适用院系", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(CreateSubjectActivity.this, CreateSubjectChouceSecondTeacherActivity.class);
        intent.putExtra("collegeId", college_id);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("secondTeacherId", secondTeacherId);
        intent.putExtra("loginId", loginId);
        intent.putExtra("Status", CreateTitle);
        intent.putExtra("canEdit", canEdit);
        intent.putExtra("isShowRight", canEdit);
        startActivityForResult(intent, RequestCode);
    }

    /**
     * Header button saves a draft with status "1", using the same can_edit and canCommit gating as
     * the footer submit.
     */
    @Override
    protected void onHeaderRightClick(View v) {
        if (titleCount != null && titleCount.can_edit != null && "true".equals(titleCount.can_edit.value)) {
            if (canCommit) {
                SubmitPaperTitlePaperTitleDraft("1");
            } else {
                return;
            }
        } else if (titleCount != null && titleCount.can_edit != null) {
            Toast.makeText(this, titleCount.can_edit.msg + "", Toast.LENGTH_SHORT).show();
        } else {
            SubmitPaperTitlePaperTitleDraft("1");
        }

    }

    /**
     * Validates the form in a fixed order, stopping at the first failure with a toast: title,
     * type, direction, college, professions, description, max count. Status "0" then asks for
     * confirmation before sending; status "1" sends at once. A successful response returns
     * "isDraft" set to the status and finishes.
     */
    public void SubmitPaperTitlePaperTitle(String SubStatus) {
        String shesisTitle = titleVo.paper_title.name;
        String shesisGuide = titleVo.paper_title.direction;
        String shesisMes = titleVo.paper_title.description;

        // The AddSubject extra sends Stu_repeat "1"; otherwise it is null.
        String Stu_repeat = getIntent().hasExtra("AddSubject") ? "1" : null;

        // Text fields must be non-empty and at least 2 characters long; e.g. a one-character title
        // stops here.
        if (StringUtil.isEmpty(shesisTitle)) {
            Toast.makeText(this, "请填写论文题目", Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtil.isEmpty(shesisTitle) && shesisTitle.length() < 2) {
            Toast.makeText(this, "请输入论文题目，2~200字", Toast.LENGTH_SHORT).show();
            return;
        }

        String shesisKind = "";
        // The loop condition also covers a null type_list, leaving shesisKind empty so the type
        // check below fails.
        for (int i = 0; titleVo.type_list != null && i < titleVo.type_list.size(); i++) {
            if (titleVo.type_list.get(i).check) {
                shesisKind = titleVo.type_list.get(i).value;
            }
        }

        if (StringUtil.isEmpty(shesisKind)) {
            Toast.makeText(this, "请选择题目类型", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmpty(shesisGuide)) {
            Toast.makeText(this, "请填写研究方向", Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtil.isEmpty(shesisGuide) && shesisGuide.length() < 2) {
            Toast.makeText(this, "请输入研究方向，2~500字", Toast.LENGTH_SHORT).show();
            return;
        }

        long college_id = -1;
        // The last checked college is used for validation; the request itself sends
        // selectCollegeId.
        for (int i = 0; i < titleVo.paper_title.college.size(); i++) {
            if (titleVo.paper_title.college.get(i).check) {
                college_id = titleVo.paper_title.college.get(i).id;
            } else {
                titleVo.paper_title.college.get(i).check = false;
            }
        }

        if (college_id == -1) {
            Toast.makeText(this, "请选择适用院系", Toast.LENGTH_SHORT).show();
            return;
        }

        String perfession_id = "";
        // Checked profession ids are joined with commas, e.g. ids 3 and 12 give "3,12".
        for (int i = 0; titleVo.profession_list != null && i < titleVo.profession_list.size(); i++) {
            if (titleVo.profession_list.get(i).check) {
                if (StringUtil.isEmpty(perfession_id)) {
                    perfession_id += titleVo.profession_list.get(i).id;
                } else {
                    perfession_id += "," + titleVo.profession_list.get(i).id;
                }
            }
        }

        if (StringUtil.isEmpty(perfession_id)) {
            Toast.makeText(this, "请选择适用专业", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmpty(shesisMes)) {
            Toast.makeText(this, "请填写题目简介及任务要求", Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtil.isEmpty(shesisMes) && shesisMes.length() < 2) {
            Toast.makeText(this, "请输入题目简介及任务要求，2~500字", Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty value or exactly "0" is rejected as a missing max count.
        if (StringUtil.isEmpty(titleVo.paper_title.max_choose_count) || "0".equals(titleVo.paper_title.max_choose_count)) {
            Toast.makeText(this, "请填写最多选题人数", Toast.LENGTH_SHORT).show();
            return;
        }


        if ("0".equals(SubStatus)) {
            // shesisKind and perfession_id are reassigned above, so Java requires these unchanging
            // copies before the anonymous listener can capture them.
            String finalTypeValue = shesisKind;
            String finalPerfessionId = perfession_id;
            dialog = new DialogAgreeOrRefused(this, R.style.MessageDialog, "温馨提示", "提交后需等待管理员审核，确定提交？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's buttons share one listener told apart by id, with the same
                    // fast-click guard as the form rows.
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    int i = v.getId();
                    if (i == R.id.btn_ok) {
                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(CreateSubjectActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(CreateSubjectActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();
                        Log.i("======xxx=======", "=======00======");
                        NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, secondTeacherId + ""
                                , paperTitleId, shesisTitle, finalTypeValue + "", shesisGuide, selectCollegeId + ""
                                , selectGradeId + "", finalPerfessionId, shesisMes, titleVo.paper_title.max_choose_count
                                , SubStatus, Stu_repeat, new ResponseListener<Response>() {
                                    @Override
                                    public void onResponse(Response response) {
                                        myProgressDialog.dismiss();
                                        if (response.isSuccess()) {
                                            Intent intent = new Intent();
                                            intent.putExtra("isDraft", SubStatus);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            Toast.makeText(CreateSubjectActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        // The dialog closes right after the request is started; the response
                        // arrives later and finishes the activity only on success.
                        dialog.dismiss();
                    } else if (R.id.btn_cancle == i) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else if ("1".equals(SubStatus)) {
            // Status "1" skips confirmation and sends null for Stu_repeat, even when AddSubject
            // was passed.
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在提交数据...");
            myProgressDialog.show();
            Log.i("======xxx=======", "=======11======");
            NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, secondTeacherId + ""
                    , paperTitleId, shesisTitle, shesisKind + "", shesisGuide, selectCollegeId + ""
                    , selectGradeId + "", perfession_id, shesisMes, titleVo.paper_title.max_choose_count
                    , SubStatus, null, new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            myProgressDialog.dismiss();
                            if (response.isSuccess()) {
                                Intent intent = new Intent();
                                intent.putExtra("isDraft", SubStatus);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(CreateSubjectActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Collects the same values as the full submit but skips the per-field checks, so a partly
     * filled form can be saved. Status "0" confirms with its own message first; status "1", used
     * by the header button, sends at once. Stu_repeat is null on both paths.
     */
    public void SubmitPaperTitlePaperTitleDraft(String SubStatus) {
        String shesisTitle = titleVo.paper_title.name;
        String shesisGuide = titleVo.paper_title.direction;
        String shesisMes = titleVo.paper_title.description;

        String shesisKind = "";
        for (int i = 0; titleVo.type_list != null && i < titleVo.type_list.size(); i++) {
            if (titleVo.type_list.get(i).check) {
                shesisKind = titleVo.type_list.get(i).value;
            }
        }

        long college_id = -1;
        // As in the full submit, the last checked college counts, and -1 means none is checked.
        for (int i = 0; i < titleVo.paper_title.college.size(); i++) {
            if (titleVo.paper_title.college.get(i).check) {
                college_id = titleVo.paper_title.college.get(i).id;
            } else {
                titleVo.paper_title.college.get(i).check = false;
            }
        }

        String perfession_id = "";

        if (titleVo.profession_list != null) {
            for (int i = 0; i < titleVo.profession_list.size(); i++) {
                if (titleVo.profession_list.get(i).check) {
                    if (StringUtil.isEmpty(perfession_id)) {
                        perfession_id += titleVo.profession_list.get(i).id;
                    } else {
                        perfession_id += "," + titleVo.profession_list.get(i).id;
                    }
                }
            }
        }

        // The save is refused only when all seven parts are empty; any single filled field, such
        // as a title alone, is enough.
        if (StringUtil.isEmpty(shesisTitle) && StringUtil.isEmpty(shesisKind) && StringUtil.isEmpty(shesisGuide)
                && (college_id == -1) && StringUtil.isEmpty(perfession_id) && StringUtil.isEmpty(shesisMes)
                && StringUtil.isEmpty(titleVo.paper_title.max_choose_count)) {
            Toast.makeText(this, "草稿内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("0".equals(SubStatus)) {
            // Unchanging copies that the anonymous listener can capture, since the originals are
            // reassigned above.
            String finalTypeValue = shesisKind;
            String finalPerfessionId = perfession_id;
            dialog = new DialogAgreeOrRefused(this, R.style.MessageDialog, "温馨提示", "论题提交后不可修改，是否继续？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    int i = v.getId();
                    if (i == R.id.btn_ok) {
                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(CreateSubjectActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(CreateSubjectActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();
                        Log.i("======xxx=======", "=======00======");
                        NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, secondTeacherId + ""
                                , paperTitleId, shesisTitle, finalTypeValue + "", shesisGuide, selectCollegeId + ""
                                , selectGradeId + "", finalPerfessionId, shesisMes, titleVo.paper_title.max_choose_count
                                , SubStatus, null, new ResponseListener<Response>() {
                                    @Override
                                    public void onResponse(Response response) {
                                        myProgressDialog.dismiss();
                                        if (response.isSuccess()) {
                                            Intent intent = new Intent();
                                            intent.putExtra("isDraft", SubStatus);
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            Toast.makeText(CreateSubjectActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        dialog.dismiss();
                    } else if (R.id.btn_cancle == i) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else if ("1".equals(SubStatus)) {
            // The draft path posts directly with the progress dialog, and on success returns the
            // status to the caller and finishes.
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在提交数据...");
            myProgressDialog.show();
            Log.i("======xxx=======", "=======11======");
            NetApi.Shesis.SubmitPaperTitlePaperTitle(loginId, teacherId, secondTeacherId + ""
                    , paperTitleId, shesisTitle, shesisKind + "", shesisGuide, selectCollegeId + ""
                    , selectGradeId + "", perfession_id, shesisMes, titleVo.paper_title.max_choose_count
                    , SubStatus, null, new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            myProgressDialog.dismiss();
                            if (response.isSuccess()) {
                                Intent intent = new Intent();
                                intent.putExtra("isDraft", SubStatus);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(CreateSubjectActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}

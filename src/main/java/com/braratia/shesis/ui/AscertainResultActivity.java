/*
 * Screen on which a grader reviews one student's thesis score and submits it. init reads the
 * intent extras and the login data, wires the listeners, then loadData fetches the score detail,
 * and showData fills the views. showData also rebuilds the shared state: mList, AppraiseResult,
 * comment, itemdata and canEdit. Every child screen is started with the same request code, and
 * clickNum records which one is open so that onActivityResult knows how to merge the returned
 * extras; a result that carries no data triggers reLoadData instead. commit validates the form,
 * confirms through a dialog and submits, and finish asks before leaving while hasEdit is set.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ScoreListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.NumberUtil;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.GradeResultVo;
import com.braratia.shesis.vo.ScoreItemVo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_ascertain_result, parent = R.id.content)
public class AscertainResultActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private TextView Tv_StudentName;
    @InjectView
    private TextView Tv_IsAgree;
    @InjectView
    private TextView Tv_FileName;
    @InjectView
    private TextView Tv_Profession;
    @InjectView
    private TextView Tv_ShesisTitle;
    @InjectView
    private TextView Tv_ShesisFrom;
    @InjectView
    private TextView Tv_TotleCode;
    @InjectView
    private TextView Tv_Class;
    @InjectView
    private TextView Tv_Suggestion;
    @InjectView
    private ListView listView;
    @InjectView
    private LinearLayout Linear_File;
    @InjectView
    private Button Button_Sure;
    @InjectView
    private ScrollView scrollView;
    @InjectView
    private LinearLayout linear_isAgree_main;
    @InjectView
    private LinearLayout Linear_IsAgree;
    @InjectView
    private LinearLayout Linear_Suggestion;
    /**
     * Holds the ScoreItemVo rows; commit, showData and the score recomputation in onActivityResult
     * all read the rows back through getCount and getItem.
     */
    private ScoreListAdapter adapter;

    /**
     * Taken from the login data and passed to the comment editor as isShowRight.
     */
    private boolean isTeacher = false;

    /**
     * Set only in showData from can_modify; it gates commit and is forwarded to the child screens
     * as their edit flag.
     */
    private boolean canEdit = false;

    /**
     * When true, showData shows a fixed label in place of the student's name.
     */
    private boolean isAnonymous = false;

    private String login_id;
    private String teacher_id;
    private String student_id;
    private String type;
    private String group_id;
    /**
     * Agree-to-defense choice kept as the text "true" or "false", not as a boolean; it stays null
     * until it is set. It is forced to "true" whenever the agree section is hidden, so the wording
     * check in commit then treats the thesis as agreed.
     */
    private String AppraiseResult;
    /**
     * Every child screen shares request code 5, so onActivityResult can tell them apart only by
     * clickNum.
     */
    private int RequestCode = 5;
    /**
     * Sent as the Status extra to the comment editor and to the option picker.
     */
    private int ANONYMOUSLIST = 8;
    /**
     * Overall comment text; commit refuses to submit while it is empty, unless type is
     * teacher_group.
     */
    private String comment;
    /**
     * Submission payload of comma-separated id^score pairs; for example, rows with id 3 scoring 40
     * and id 4 scoring 45 give "3^40,4^45".
     */
    private String itemdata;
    /**
     * Records the last child opened: 1 is the comment editor, 2 a score item, 4 the agree picker
     * and 5 the change request. It starts at -1 before any of them.
     */
    private int clickNum = -1;
    private GradeResultVo gradeResultVo;
    private MyProgressDialog myProgressDialog;
    /**
     * Always holds two options, 是 and 否, with check flags; showData rebuilds it and
     * onActivityResult toggles the flags.
     */
    private List<TitleOptions> mList = new ArrayList<>();
    /**
     * Row whose detail screen is open; onActivityResult updates this same object in place, so the
     * adapter sees the change.
     */
    private ScoreItemVo clickItemVo;

    public static final String TYPE_TAG = "type";

    /**
     * Submit confirmation; it is a field because the dialog's own click lambda dismisses it.
     */
    private DialogLogin dialogNotice;
    /**
     * Leave confirmation shown by finish; it is a field for the same reason.
     */
    private DialogNotice dialogLogin;

    /**
     * Set whenever a child returns data and cleared after a successful submit; finish asks before
     * closing while it is true.
     */
    private boolean hasEdit = false;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("成绩评定");
        Intent intent = getIntent();
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
            isAnonymous = intent.getBooleanExtra("isAnonymous", false);
            type = intent.getStringExtra("type");
            group_id = intent.getStringExtra("group_id");
        }
        // Each value is concatenated with an empty string to turn it into text for the request
        // parameters.
        login_id = App.getInstance().getLoginVO().login_id + "";
        teacher_id = App.getInstance().getLoginVO().getTeacher().id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        // Initial visibility depends on type alone; showData later overrides it with the server's
        // is_show_agree flag.
        if ("teacher".equals(type) || "anonymous_teacher".equals(type)) {
            linear_isAgree_main.setVisibility(View.VISIBLE);
        } else {
            linear_isAgree_main.setVisibility(View.GONE);
            // For the other types no agree choice is asked, so the agreement counts as granted.
            AppraiseResult = "true";
        }

        Button_Sure.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Linear_IsAgree.setOnClickListener(this);

        adapter = new ScoreListAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ScoreListAdapter.OnItemClickListener<ScoreItemVo>() {
            @Override
            public void clickListener(ScoreItemVo data) {
                // Setting 2 routes the returned extras to the score-merge branch of
                // onActivityResult.
                clickNum = 2;
                clickItemVo = data;
                Intent intent = new Intent(AscertainResultActivity.this, ShesisQualityActivity.class);
                intent.putExtra("canEdit", canEdit);
                // The rows exist only after showData has run, so gradeResultVo is already loaded
                // when a row is clicked.
                intent.putExtra("paperScoreId", gradeResultVo.paper_score.id + "");
                intent.putExtra("itemId", data.id + "");
                intent.putExtra("title", data.name);
                // The existing sub-score list is passed only when it is non-empty.
                if (data.mDataList != null && data.mDataList.size() != 0) {
                    intent.putExtra("list", (Serializable) data.mDataList);
                }
                AscertainResultActivity.this.startActivityForResult(intent, RequestCode);
            }
        });

        loadData();
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too quickly after the previous one are dropped, so a double tap cannot
        // open two screens or submit twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Button_Sure:
                // The button stays clickable but does nothing when editing is not allowed;
                // showData dims its text colour in that case.
                if (canEdit) {
                    commit();
                }
                break;
            case R.id.Linear_Suggestion:
                clickNum = 1;
                Intent i = new Intent(this, WriteTextActivity.class);
                // The hint shows the server's length limits; for example, min 10 and max 300 give
                // "请输入指导评语，10~300字". Without a check object the hint falls back to 5~500.
                if (gradeResultVo.comment_check != null) {
                    i.putExtra("Hint", "请输入指导评语，" + gradeResultVo.comment_check.min_length + "~" +
                            gradeResultVo.comment_check.max_length + "字");
                    i.putExtra("PaperScoreCommentCheckVo", gradeResultVo.comment_check);
                    // The current agree choice goes to the editor only when wording checking is
                    // on.
                    if ("true".equals(gradeResultVo.comment_check.is_check)) {
                        i.putExtra("AppraiseResult", AppraiseResult);
                    }
                } else {
                    i.putExtra("Hint", "请输入指导评语，5~500字");
                }

                i.putExtra("Title", "综合评语");
                i.putExtra("isEdit", canEdit);
                // onActivityResult copies each accepted comment back into paper_score.comment, so
                // reopening the editor shows the latest text.
                i.putExtra("Content", gradeResultVo.paper_score.comment);
                i.putExtra("isShowRight", isTeacher);
                i.putExtra("Status", ANONYMOUSLIST);
                startActivityForResult(i, RequestCode);
                break;
            case R.id.Linear_IsAgree:
                clickNum = 4;
                Intent intent = new Intent(this, TitleFromActivity.class);
                intent.putExtra("List", (Serializable) mList);
                intent.putExtra("Status", ANONYMOUSLIST);
                intent.putExtra("isShowRight", canEdit);
                intent.putExtra("canEdit", canEdit);
                intent.putExtra("Flag", "AppraiseResult");
                intent.putExtra("Title", "是否同意答辩");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Tv_FileName:
                // Tapping the file name opens the viewer only when a file is attached; otherwise
                // the tap is ignored.
                if (gradeResultVo != null && gradeResultVo.paper_score != null) {
                    if (gradeResultVo.paper_score.file != null) {
                        Intent file = new Intent(this, FileShowActivity.class);
                        file.putExtra("FilePath", gradeResultVo.paper_score.file.url);
                        file.putExtra("FileSize", gradeResultVo.paper_score.file.size);
                        file.putExtra("FileName", gradeResultVo.paper_score.file.name + "");
                        startActivity(file);
                    }
                }
                break;
        }
    }

    //初始化数据
    public void loadData() {
        // The progress dialog is created once and reused, including by commit.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在数据获取...");
        myProgressDialog.show();
        // The callback dismisses the dialog first; on failure the server message is shown and the
        // views keep their previous content.
        NetApi.Shesis.GetPaperScoreDetail(login_id, student_id, teacher_id, 0, type, new ResponseListener<ResponseVo<GradeResultVo>>() { @Override public void onResponse(ResponseVo<GradeResultVo> tResponseVo) {
            if (myProgressDialog != null) {
                myProgressDialog.dismiss();
            }
            if (tResponseVo.isSuccess()) {
                gradeResultVo = tResponseVo.getVo();
                showData(gradeResultVo);
            } else {
                Toast.makeText(AscertainResultActivity.this, tResponseVo.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        }});
    }

    /**
     * Same request as loadData but without the progress dialog; it runs when a child returns
     * RESULT_OK with no data.
     */
    public void reLoadData() {
        NetApi.Shesis.GetPaperScoreDetail(login_id, student_id, teacher_id, 0, type, new ResponseListener<ResponseVo<GradeResultVo>>() { @Override public void onResponse(ResponseVo<GradeResultVo> tResponseVo) {
            if (tResponseVo.isSuccess()) {
                gradeResultVo = tResponseVo.getVo();
                showData(gradeResultVo);
            } else {
                Toast.makeText(AscertainResultActivity.this, tResponseVo.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        }});
    }

    @Override
    protected void onHeaderRightClick(View v) {
        // The header button has text only after showData has set "修改", so an empty label means the
        // change request is not offered.
        if (TextUtils.isEmpty(getRightString()))
            return;
        clickNum = 5;
        Intent intent = new Intent(this, AscertainResultChangeSelectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("student_id", student_id);
        intent.putExtra("isAnonymous", isAnonymous);
        // Sends the existing paper score id and the comment check rules to the change-request
        // screen.
        intent.putExtra("editId", gradeResultVo.paper_score.id);
        intent.putExtra("PaperScoreCommentCheckVo", gradeResultVo.comment_check);
        startActivityForResult(intent, RequestCode);
    }

    private void setCS(TextView v) {
        // The text is trimmed, and the span covers it from index 0 to its full length; tapping it
        // shows the same text as a toast.
        String message = v.getText().toString().trim();
        SpannableString sp = new SpannableString(message);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(AscertainResultActivity.this, message + "", Toast.LENGTH_SHORT).show();
            }
        }, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(sp);
    }

    private void showData(GradeResultVo data) {

        if (data == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Clearing first keeps a reload from appending a second pair of options.
        mList.clear();

        if (isAnonymous) {
            Tv_StudentName.setText("匿名");
        } else {
            Tv_StudentName.setText(data.paper_score.student_name);
        }
        if ("true".equals(data.show_edit_button)) {
            setRight("修改");
            setRightColor("#000000");
        }
        // The server flag decides visibility here and takes over from the type-based choice made
        // in init.
        if ("true".equals(data.is_show_agree)) {
            linear_isAgree_main.setVisibility(View.VISIBLE);
        } else {
            linear_isAgree_main.setVisibility(View.GONE);
            AppraiseResult = "true";
        }
        if (data.paper_score != null) {
            // is_agree has three cases: "true" preselects 是, any other non-empty value preselects
            // 否, and an empty value leaves both unchecked with AppraiseResult unchanged.
            if (!StringUtil.isEmpty(data.paper_score.is_agree)) {
                if ("true".equals(data.paper_score.is_agree)) {
                    mList.add(new TitleOptions("是", "true", true));
                    mList.add(new TitleOptions("否", "false", false));
                    AppraiseResult = "true";
                    Tv_IsAgree.setText("是");
                } else {
                    mList.add(new TitleOptions("是", "true", false));
                    mList.add(new TitleOptions("否", "false", true));
                    AppraiseResult = "false";
                    Tv_IsAgree.setText("否");
                }
            } else {
                mList.add(new TitleOptions("是", "true", false));
                mList.add(new TitleOptions("否", "false", false));
                Tv_IsAgree.setText("");
            }

            if (data.paper_score.file != null) {
                Tv_FileName.setText(data.paper_score.file.name);
                setCS(Tv_FileName);
                Linear_File.setVisibility(View.VISIBLE);
            } else {
                Linear_File.setVisibility(View.GONE);
            }
        }

        Tv_Profession.setText(data.paper_score.profession_name);
        Tv_ShesisTitle.setText(data.paper_score.title);
        Tv_ShesisFrom.setText("无");
        if (data.items != null) {
            adapter.setData(data.items);

            // Existing scores, level and comment are shown only when the stored total is above
            // zero; a fresh record keeps the empty fields.
            if (data.paper_score.total_score > 0) {
                Tv_TotleCode.setText(NumberUtil.subZeroAndDot(data.paper_score.total_score + ""));
                Tv_Class.setText(data.paper_score.level);
                if (!StringUtil.isEmpty(data.paper_score.comment)) {
                    comment = data.paper_score.comment;
                    Tv_Suggestion.setText("已填");
                }

                // itemdata is built here from the top-level row ids and scores. The recomputation
                // in onActivityResult instead uses the sub-item ids and their current_score.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == 0) {
                        itemdata = adapter.getItem(i).id + "^" + adapter.getItem(i).score;
                    } else {
                        itemdata = itemdata + "," + adapter.getItem(i).id + "^" + adapter.getItem(i).score;
                    }
                }
            }
        }
        // The colour string is AARRGGBB when it has eight hex digits, so "#50…" gives the same
        // blue at an alpha of 0x50 to signal read-only.
        if ("true".equals(data.can_modify)) {
            canEdit = true;
            Button_Sure.setTextColor(Color.parseColor("#3568ff"));
        } else {
            canEdit = false;
            Button_Sure.setTextColor(Color.parseColor("#503568ff"));
        }


        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 5 that come back with RESULT_OK are handled; cancelled
        // children change nothing.
        if (RequestCode == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                hasEdit = true;
                // An empty returned comment is ignored, so the previous comment is kept.
                if (clickNum == 1) {
                    String content = data.getStringExtra("Value");
                    if (!StringUtil.isEmpty(content)) {
                        Tv_Suggestion.setText("已填");
                        comment = content;
                        gradeResultVo.paper_score.comment = comment;
                    }
                } else if (clickNum == 2) {
                    // The update applies only when the returned itemId matches the clicked row.
                    // The returned score must be numeric text for parseDouble.
                    String id = data.getStringExtra("itemId");
                    String score = data.getStringExtra("TotalScore");
                    List list = (List) data.getSerializableExtra("list");
                    if (clickItemVo != null && id.equals(clickItemVo.id + "")) {
                        clickItemVo.currentScore = Double.parseDouble(score);
                        clickItemVo.score = score;
                        clickItemVo.mDataList = list;

                        // The total sums currentScore over rows that are not -1, which marks an
                        // unscored row. itemdata is rebuilt from the sub-items of those scored
                        // rows only.
                        double totalScore = 0;
                        itemdata = "";
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (adapter.getItem(i).currentScore != -1) {
                                totalScore += adapter.getItem(i).currentScore;
                                if (adapter.getItem(i).mDataList != null && adapter.getItem(i).mDataList.size() != 0) {
                                    for (int j = 0; j < adapter.getItem(i).mDataList.size(); j++) {
                                        if (StringUtil.isEmpty(itemdata)) {
                                            itemdata = adapter.getItem(i).mDataList.get(j).id
                                                    + "^" + adapter.getItem(i).mDataList.get(j).current_score;
                                        } else {
                                            itemdata += "," + adapter.getItem(i).mDataList.get(j).id
                                                    + "^" + adapter.getItem(i).mDataList.get(j).current_score;
                                        }
                                    }
                                }
                            }
                        }

                        // Levels by total: 90 and above is 优秀, 80 up to 90 is 良好, 70 up to 80 is
                        // 中等, 60 up to 70 is 及格, and anything lower is 不及格. For example, 38.5 + 45
                        // = 83.5 gives 良好.
                        if (totalScore >= 90) {
                            Tv_Class.setText("优秀");
                        } else if (totalScore >= 80 && totalScore < 90) {
                            Tv_Class.setText("良好");
                        } else if (totalScore >= 70 && totalScore < 80) {
                            Tv_Class.setText("中等");
                        } else if (totalScore >= 60 && totalScore < 70) {
                            Tv_Class.setText("及格");
                        } else
                            Tv_Class.setText("不及格");
                        // The total is formatted to two decimals first; for example, 83.5 becomes
                        // "83.50" before being passed to subZeroAndDot.
                        DecimalFormat df = new DecimalFormat("0.00");
                        Tv_TotleCode.setText("" + NumberUtil.subZeroAndDot(df.format(totalScore)));
                        adapter.notifyDataSetChanged();
                    }
                } else if (this.clickNum == 4) {
                    // The returned value overwrites AppraiseResult. Labels and checks change only
                    // for "true" or "false"; any other value leaves them as they were.
                    AppraiseResult = data.getStringExtra("Value");
                    if ("true".equals(AppraiseResult)) {
                        Tv_IsAgree.setText("是");
                        mList.get(0).check = true;
                        mList.get(1).check = false;
                    } else if ("false".equals(AppraiseResult)) {
                        Tv_IsAgree.setText("否");
                        mList.get(0).check = false;
                        mList.get(1).check = true;
                    }
                }
            } else {
                reLoadData();
            }
        }
    }

    //提交数据
    public void commit() {
        // Every row must be scored; the first row still at -1 is named in the toast and submission
        // stops.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).currentScore == -1) {
                Toast.makeText(this, "请评阅" + adapter.getItem(i).name, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // For teacher_group the comment is neither required nor checked.
        if (!"teacher_group".equals(type)) {
            if (StringUtil.isEmpty(comment)) {
                Toast.makeText(this, "请填写综合评语", Toast.LENGTH_SHORT).show();
                return;
            }

            // Wording rules apply when is_check is "true". When agreeing, the comment must contain
            // 同意 and must not contain 不同意; when disagreeing, it must contain 不同意. Because 不同意
            // itself contains 同意, the agree case tests for 不同意 first. For example, "同意答辩" passes,
            // while "不同意答辩" is rejected at that first test.
            if (gradeResultVo.comment_check != null && "true".equals(gradeResultVo.comment_check.is_check)) {
                if (!TextUtils.isEmpty(AppraiseResult)) {
                    if ("true".equals(AppraiseResult)) {
                        if (comment.contains("不同意")) {
                            Toast.makeText(this, "同意答辩时，评语不能含有不同意字样！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!comment.contains("同意")) {
                            Toast.makeText(this, "同意答辩时，评语需含有同意字样！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if ("false".equals(AppraiseResult)) {
                        if (!comment.contains("不同意")) {
                            Toast.makeText(this, "不同意答辩时，评语需含有不同意字样！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!comment.contains("不同意") && comment.contains("同意")) {
                            Toast.makeText(this, "不同意答辩时，评语不能含有同意字样！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        }

        // The teacher types must have chosen an agree option before submitting.
        if ("teacher".equals(type) || "anonymous_teacher".equals(type)) {
            if (StringUtil.isEmpty(AppraiseResult)) {
                Toast.makeText(this, "请选择是否同意答辩", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The total is taken from the displayed text, so it carries the format shown on screen.
        String total = Tv_TotleCode.getText().toString().trim();

        // teacher_group submissions and disagree results get a short confirmation. The others warn
        // that any later change needs a request handled by an administrator.
        if ("teacher_group".equals(type) || "false".equals(AppraiseResult)) {
            dialogNotice = new DialogLogin(this, R.style.MessageDialog, "确定提交评分结果？", v -> {
                if (R.id.btn_ok == v.getId()) {
                    if (myProgressDialog == null) {
                        myProgressDialog = new MyProgressDialog(AscertainResultActivity.this);
                        myProgressDialog = MyProgressDialog.createDialog(AscertainResultActivity.this);
                    }
                    myProgressDialog.setMessage("正在提交数据...");
                    myProgressDialog.show();
                    // The request sends the paper score id, the itemdata payload and the agree
                    // choice as text.
                    NetApi.Shesis.SubmitAssessment(login_id, student_id, teacher_id, total, itemdata, comment, type, group_id,
                            gradeResultVo.paper_score.id + "", AppraiseResult, new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            myProgressDialog.dismiss();
                            if (response.isSuccess()) {
                                // hasEdit is cleared before finish so that the overridden finish
                                // closes without prompting.
                                hasEdit = false;
                                dialogNotice.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            } else
                                Toast.makeText(AscertainResultActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (R.id.btn_cancle == v.getId()) {
                    dialogNotice.dismiss();
                }
            });
        } else {
            // Same submit flow as the branch above; only the confirmation text differs.
            dialogNotice = new DialogLogin(this, R.style.MessageDialog, "提交后如需修改评分，需要提交修改申请，由管理员进行修改！\n是否确定提交评分？", v -> {
                if (R.id.btn_ok == v.getId()) {
                    if (myProgressDialog == null) {
                        myProgressDialog = new MyProgressDialog(AscertainResultActivity.this);
                        myProgressDialog = MyProgressDialog.createDialog(AscertainResultActivity.this);
                    }
                    myProgressDialog.setMessage("正在提交数据...");
                    myProgressDialog.show();
                    NetApi.Shesis.SubmitAssessment(login_id, student_id, teacher_id, total, itemdata, comment, type, group_id,
                            gradeResultVo.paper_score.id + "", AppraiseResult, new ResponseListener<Response>() {
                        @Override
                        public void onResponse(Response response) {
                            myProgressDialog.dismiss();
                            if (response.isSuccess()) {
                                // As in the other branch, hasEdit is cleared so that finish does
                                // not ask again.
                                hasEdit = false;
                                dialogNotice.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            } else
                                Toast.makeText(AscertainResultActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (R.id.btn_cancle == v.getId()) {
                    dialogNotice.dismiss();
                }
            });
        }

        // Both branches assign dialogNotice, so it is always set here.
        dialogNotice.show();
    }

    @Override
    public void finish() {
        // Unsubmitted changes get a leave confirmation instead of an immediate close.
        if (hasEdit) {
            dialogLogin = new DialogNotice(this, R.style.MessageDialog, "评阅成绩还未提交,确定要离开吗?", "", "取消", "确定", v -> {
                if (v.getId() == R.id.btn_ok) {
                    dialogLogin.dismiss();
                    // super.finish inside the lambda calls the Activity's own finish and skips the
                    // hasEdit check, so the dialog is not shown again.
                    super.finish();
                } else {
                    dialogLogin.dismiss();
                }
            });
            dialogLogin.show();
        } else {
            super.finish();
        }
    }
}

/*
 * Shows a student's saved paper score so a teacher can change it, then submits the change for
 * administrator review. init reads the intent extras and the logged-in user, wires the click
 * handlers and calls loadData, whose reply is drawn by showData. Each row opens a child screen
 * through startActivityForResult with the shared RequestCode, and clickNum records which row it
 * was, so onActivityResult knows where the returned value belongs. The edits collect in comment,
 * reason, AppraiseResult, itemdata and the adapter's item scores; commit checks them and posts
 * them after a confirm dialog. hasEdit, set by any accepted result, makes finish ask before
 * leaving.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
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

/**
 * 修改成绩评定
 */
@InjectLayer(value = R.layout.activity_ascertain_change_result, parent = R.id.content)
public class AscertainResultChangeActivity extends ExtraActivity implements View.OnClickListener {
    /**
     * Same key as the literal "type" read from the intent in init.
     */
    public static final String TYPE_TAG = "type";
    @InjectView
    private TextView Tv_ShesisTitle, Tv_ShesisFrom, Tv_TotleCode, Tv_Class, Tv_FileName, Tv_IsAgree, Tv_StudentName, Tv_Suggestion, Tv_Reason
            , Tv_Profession;
    @InjectView
    private LinearLayout Linear_File, Linear_Suggestion, Linear_IsAgree, Linear_Reason, linear_isAgree_main;
    @InjectView
    private Button Button_Sure;
    private ScoreListAdapter adapter;
    private GradeResultVo gradeResultVo;
    private ScoreItemVo clickItemVo;
    /**
     * type is the role string from the intent: "teacher" and "anonymous_teacher" show and require
     * the defence-agreement choice, and "teacher_group" skips the comment checks in commit.
     * AppraiseResult holds "true", "false" or null. itemdata is the comma-joined "id^score" list,
     * which is built only in onActivityResult.
     */
    private String type, student_id, group_id, login_id, comment, reason, teacher_id, AppraiseResult, itemdata;
    private boolean isTeacher = false, canEdit = false, isAnonymous = false;
    /**
     * One request code serves every child screen; results are told apart by clickNum, not by this
     * value.
     */
    private int RequestCode = 5;
    /**
     * Sent to every child screen as its "Status" extra.
     */
    private int ANONYMOUSLIST = 8;
    /**
     * Set just before each child screen starts and read back in onActivityResult; a stale value
     * would route a result to the wrong field.
     */
    private int clickNum = -1;//点击为哪一项  1:综合评语 2：评分项  4:是否同意答辩 5:修改成绩评定理由
    @InjectView
    private ListView listView;
    /**
     * Read from the intent and 0 when absent; commit sends it, and also uses it as the edit id
     * unless the review was refused.
     */
    private long editId;
    /**
     * Holds the leave-confirmation dialog built in finish, while dialogNotice holds the submit
     * confirmation built in commit.
     */
    private DialogNotice dialogLogin;
    private DialogLogin dialogNotice;
    /**
     * The yes/no options for the agreement picker, rebuilt in showData; their check flags mirror
     * AppraiseResult and are passed to TitleFromActivity.
     */
    private List<TitleOptions> mList = new ArrayList<>();
    @InjectView
    private ScrollView scrollView;//总布局
    @InjectView
    private LinearLayout linear_manager_suggestion;
    @InjectView
    private TextView tv_status;
    @InjectView
    private TextView tv_message;
    private MyProgressDialog myProgressDialog;
    /**
     * Set by any accepted child result, cleared only after a successful submit; finish reads it to
     * decide whether to prompt.
     */
    private boolean hasEdit = false;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(AscertainResultChangeActivity.this);
        setTitle("修改成绩评定");
        Intent intent = getIntent();
        // Extras are read only when an intent exists, so student_id, type and group_id stay null
        // otherwise.
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
            isAnonymous = intent.getBooleanExtra("isAnonymous", false);
            type = intent.getStringExtra("type");
            group_id = intent.getStringExtra("group_id");
            editId = getIntent().getLongExtra("editId", 0);
        }
        // The ids become strings by concatenation; this needs a login VO with a teacher already
        // stored in App.
        login_id = App.getInstance().getLoginVO().login_id + "";
        teacher_id = App.getInstance().getLoginVO().getTeacher().id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        // Teacher roles see the agreement row; other roles get AppraiseResult preset to "true", so
        // commit's comment check treats them as agreeing. showData later resets this row's
        // visibility from is_show_agree.
        if ("teacher".equals(type) || "anonymous_teacher".equals(type)) {
            linear_isAgree_main.setVisibility(View.VISIBLE);
        } else {
            linear_isAgree_main.setVisibility(View.GONE);
            AppraiseResult = "true";
        }
        Button_Sure.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Linear_IsAgree.setOnClickListener(this);
        adapter = new ScoreListAdapter(AscertainResultChangeActivity.this);
        Linear_Reason.setOnClickListener(this);
        listView.setAdapter(adapter);
        // Remembers the tapped item so its result can update it in place. The sub-score list is
        // passed only when it is non-empty, and the paper score id comes from the loaded
        // gradeResultVo.
        adapter.setOnItemClickListener(new ScoreListAdapter.OnItemClickListener<ScoreItemVo>() {
            @Override
            public void clickListener(ScoreItemVo scoreItemVo) {
                clickNum = 2;
                clickItemVo = scoreItemVo;
                Intent intent = new Intent(AscertainResultChangeActivity.this, ShesisQualityActivity.class);
                intent.putExtra("canEdit", canEdit);
                intent.putExtra("paperScoreId", gradeResultVo.paper_score.id + "");
                intent.putExtra("itemId", scoreItemVo.id + "");
                intent.putExtra("title", scoreItemVo.name);
                if (scoreItemVo.mDataList != null) {
                    if (scoreItemVo.mDataList.size() != 0) {
                        intent.putExtra("list", (Serializable) scoreItemVo.mDataList);
                    }
                }
                startActivityForResult(intent, RequestCode);
            }
        });
        // Called last, so the adapter and all listeners exist before the response can arrive.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps, so a double tap cannot open two child screens or start two
        // submits.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Button_Sure:  //提交
                // canEdit is false until showData reads can_modify, so the button does nothing
                // before a successful load.
                if (canEdit) {
                    commit();
                }
                break;
            case R.id.Tv_FileName:
                // The file viewer opens only when the loaded score carries a file.
                if (gradeResultVo != null) {
                    if (gradeResultVo.paper_score != null) {
                        if (gradeResultVo != null && gradeResultVo.paper_score.file != null) {
                            Intent fileIntent = new Intent(this, FileShowActivity.class);
                            fileIntent.putExtra("FilePath", gradeResultVo.paper_score.file.url);
                            fileIntent.putExtra("FileSize", gradeResultVo.paper_score.file.size);
                            fileIntent.putExtra("FileName", gradeResultVo.paper_score.file.name + "");
                            startActivity(fileIntent);
                        }
                    }
                }
                break;
            case R.id.Linear_Suggestion://指导评语
                clickNum = 1;
                Intent SuggestionIntent = new Intent(this, WriteTextActivity.class);
                // With comment_check present, the hint uses its limits, e.g. min 10 and max 300
                // give "请输入指导评语，10~300字"; without it the fixed 5~500 hint is used. When is_check
                // is "true", the current agreement choice is also handed to the editor.
                if (gradeResultVo.comment_check != null) {
                    SuggestionIntent.putExtra("Hint", "请输入指导评语，" + gradeResultVo.comment_check.min_length + "~" + gradeResultVo.comment_check.max_length + "字");
                    SuggestionIntent.putExtra("PaperScoreCommentCheckVo", gradeResultVo.comment_check);
                    if ("true".equals(gradeResultVo.comment_check.is_check)) {//需要校验评语时带上是否同意答辩
                        SuggestionIntent.putExtra("AppraiseResult", AppraiseResult);
                    }
                } else {
                    SuggestionIntent.putExtra("Hint", "请输入指导评语，5~500字");
                }
                SuggestionIntent.putExtra("Title", "修改综合评语");
                SuggestionIntent.putExtra("MustHasData", false);
                SuggestionIntent.putExtra("isEdit", canEdit);
                // Prefills from paper_score.comment, which onActivityResult keeps updated, so
                // reopening shows the latest text.
                SuggestionIntent.putExtra("Content", gradeResultVo.paper_score.comment);
                SuggestionIntent.putExtra("isShowRight", isTeacher);
                SuggestionIntent.putExtra("Status", ANONYMOUSLIST);
                startActivityForResult(SuggestionIntent, RequestCode);
                break;
            case R.id.Linear_IsAgree:  //是否同意答辩
                clickNum = 4;
                Intent intent = new Intent(AscertainResultChangeActivity.this, TitleFromActivity.class);
                // mList carries the current check flags, so the picker opens with the present
                // choice ticked.
                intent.putExtra("List", (Serializable) mList);
                intent.putExtra("Status", ANONYMOUSLIST);
                intent.putExtra("isShowRight", canEdit);
                intent.putExtra("canEdit", canEdit);
                intent.putExtra("Flag", "AppraiseResult");
                intent.putExtra("Title", "是否同意答辩");
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Reason:   //修改成绩评定理由
                clickNum = 5;
                Intent intent1 = new Intent(AscertainResultChangeActivity.this, WriteTextActivity.class);
                intent1.putExtra("Hint", "请输入修改成绩评定理由，5~500字");
                intent1.putExtra("Title", "修改成绩评定理由");
                intent1.putExtra("isEdit", canEdit);
                // Prefilled with the reason loaded by showData or last returned by the editor.
                intent1.putExtra("Content", reason);
                intent1.putExtra("isShowRight", isTeacher);
                intent1.putExtra("Status", ANONYMOUSLIST);
                startActivityForResult(intent1, RequestCode);
                break;
        }
    }


    public void loadData() {

        // The progress dialog is made once and reused by the submit in commit.
        if (myProgressDialog == null) {
            new MyProgressDialog(AscertainResultChangeActivity.this);
            myProgressDialog = myProgressDialog.createDialog(AscertainResultChangeActivity.this);
        }
        myProgressDialog.setMessage("正在数据获取...");
        myProgressDialog.show();


        // On success the VO is kept in gradeResultVo and drawn by showData; on failure only the
        // server message is toasted, and the form stays hidden because scrollView is made visible
        // only in showData.
        NetApi.Shesis.getPaperScoreEditDetail(login_id, student_id, teacher_id, 0, type, new ResponseListener<ResponseVo<GradeResultVo>>() {
            @Override
            public void onResponse(ResponseVo<GradeResultVo> entity) {
                myProgressDialog.dismiss();

                if (entity.isSuccess()) {
                    gradeResultVo = entity.getVo();
                    showData(gradeResultVo);
                } else {
                    Toast.makeText(AscertainResultChangeActivity.this, entity.getMsg() + "", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Wraps the whole trimmed text in one ClickableSpan whose tap toasts that text; empty text
     * gives a span from 0 to 0.
     */
    private void setCS(final TextView v) {
        final String source = v.getText().toString().trim();
        SpannableString ss = new SpannableString(source);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(AscertainResultChangeActivity.this, source + "", Toast.LENGTH_SHORT).show();
            }
        }, 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(ss);
    }

    private void showData(GradeResultVo gradeResultVo) {
        // A null VO only toasts, leaving the form hidden and canEdit false.
        if (gradeResultVo == null) {
            Toast.makeText(AscertainResultChangeActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Status "refuse" or "accept" shows the reviewer's content, or a fallback when it is
        // empty; "wait" shows a pending notice. Any other non-empty status leaves the texts as
        // they were but keeps the row visible, and an empty status hides the row.
        if (gradeResultVo.review != null) {
            linear_manager_suggestion.setVisibility(View.VISIBLE);
            if ("refuse".equals(gradeResultVo.review.getStatus())) {
                tv_status.setText("不通过:");
                if (StringUtil.isEmpty(gradeResultVo.review.getContent())) {
                    tv_message.setText("没有意见...");
                } else {
                    tv_message.setText(gradeResultVo.review.getContent());
                }

            } else if ("accept".equals(gradeResultVo.review.getStatus())) {
                tv_status.setText("通过:");
                if (StringUtil.isEmpty(gradeResultVo.review.getContent())) {
                    tv_message.setText("没有意见...");
                } else {
                    tv_message.setText(gradeResultVo.review.getContent());
                }

            } else if ("wait".equals(gradeResultVo.review.getStatus())) {
                tv_status.setText("注意:");
                tv_message.setText("等待管理员审核...");
            }
            if (StringUtil.isEmpty(gradeResultVo.review.getStatus())) {
                linear_manager_suggestion.setVisibility(View.GONE);
            } else {
                linear_manager_suggestion.setVisibility(View.VISIBLE);
            }
        } else {
            linear_manager_suggestion.setVisibility(View.GONE);
        }

        // Cleared first so a second load does not append a second pair of options.
        mList.clear();
        if (isAnonymous) {//匿名时隐藏姓名
            Tv_StudentName.setText("匿名");
        } else {
            Tv_StudentName.setText(gradeResultVo.paper_score.student_name);
        }
        // The server flag decides this row's visibility, replacing what init set from type.
        if ("true".equals(gradeResultVo.is_show_agree)) {  //是否显示同意答辩的判断
            linear_isAgree_main.setVisibility(View.VISIBLE);
        } else {
            linear_isAgree_main.setVisibility(View.GONE);
        }
        if (gradeResultVo.paper_score != null) {
            // reason is stored only when non-empty; the row shows the marker "已填" rather than the
            // text.
            if (StringUtil.isEmpty(gradeResultVo.paper_score.reason)) {
                Tv_Reason.setText("");
            } else {
                reason = gradeResultVo.paper_score.reason;
                Tv_Reason.setText("已填");
            }
            // is_agree "true" ticks 是 and sets AppraiseResult to "true"; any other non-empty value
            // ticks 否 and sets "false". An empty value leaves both unticked and keeps
            // AppraiseResult as init left it: null for teacher roles, "true" otherwise.
            if (!StringUtil.isEmpty(gradeResultVo.paper_score.is_agree)) {
                if ("true".equals(gradeResultVo.paper_score.is_agree)) {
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
            if (gradeResultVo.paper_score.file != null) {
                Tv_FileName.setText(gradeResultVo.paper_score.file.name);
                setCS(Tv_FileName);
                Linear_File.setVisibility(View.VISIBLE);
            } else {
                Linear_File.setVisibility(View.GONE);
            }
        }
        // These read paper_score outside the null check above.
        Tv_Profession.setText(gradeResultVo.paper_score.profession_name);
        Tv_ShesisTitle.setText(gradeResultVo.paper_score.title);
        Tv_ShesisFrom.setText("无");
        // Total, level and comment are shown only when items exist and total_score is above 0.
        // With a zero total, comment stays null here, so commit asks for a comment even if one was
        // saved.
        if (gradeResultVo.items != null) {
            adapter.setData(gradeResultVo.items);
            if (gradeResultVo.paper_score.total_score > 0) {
                Tv_TotleCode.setText(NumberUtil.subZeroAndDot(gradeResultVo.paper_score.total_score + ""));
                Tv_Class.setText(gradeResultVo.paper_score.level);
                if (!StringUtil.isEmpty(gradeResultVo.paper_score.comment)) {
                    comment = gradeResultVo.paper_score.comment;
                    Tv_Suggestion.setText("已填");
                }
            }
        }

        // can_modify "true" enables submit. The disabled colour is the same blue with ARGB alpha
        // 0x50, about 31% opaque.
        if ("true".equals(gradeResultVo.can_modify)) {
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
        // Only OK results with data count; hasEdit is set even when the returned value equals the
        // old one.
        if (RequestCode == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            hasEdit = true;
            // The comment is written to both the field and paper_score.comment, so the editor
            // reopens with it. An empty value clears the marker and stores the empty text.
            if (clickNum == 1) {  //评语
                String value = data.getStringExtra("Value");
                if (!StringUtil.isEmpty(value)) {
                    Tv_Suggestion.setText("已填");
                    comment = value;
                    gradeResultVo.paper_score.comment = value;
                } else {
                    Tv_Suggestion.setText("");
                    comment = value;
                    gradeResultVo.paper_score.comment = value;
                }
            } else if (clickNum == 2) {  //评分项
                // The returned itemId must match the remembered item. The total is then recomputed
                // over every scored item, skipping currentScore -1, which means unscored. itemdata
                // is rebuilt from each scored item's sub-entries as "id^current_score" joined by
                // commas, e.g. sub-entries (3, 8.5) and (4, 9) give "3^8.5,4^9".
                String itemId = data.getStringExtra("itemId");
                String score = data.getStringExtra("TotalScore");
                List mDataList = (List) data.getSerializableExtra("list");
                if (clickItemVo != null && itemId.equals(clickItemVo.id + "")) {
                    clickItemVo.currentScore = Double.parseDouble(score);
                    clickItemVo.score = score;
                    clickItemVo.mDataList = mDataList;
                    itemdata = "";
                    double ClickScore = 0f;
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItem(i).currentScore != -1) {
                            ClickScore += adapter.getItem(i).currentScore;
                            if (adapter.getItem(i).mDataList != null) {
                                if (adapter.getItem(i).mDataList.size() != 0) {
                                    for (int j = 0; j < adapter.getItem(i).mDataList.size(); j++) {
                                        if (StringUtil.isEmpty(itemdata)) {
                                            itemdata = adapter.getItem(i).mDataList.get(j).id + "^" + adapter.getItem(i).mDataList.get(j).current_score;
                                        } else {
                                            itemdata = itemdata + "," + adapter.getItem(i).mDataList.get(j).id + "^" + adapter.getItem(i).mDataList.get(j).current_score;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Grade bands: 90 and up 优秀, 80 to below 90 良好, 70 to below 80 中等, 60 to below
                    // 70 及格, else 不及格; e.g. 84.5 gives 良好.
                    if (ClickScore >= 90) {
                        Tv_Class.setText("优秀");
                    } else if (ClickScore >= 80 && ClickScore < 90) {
                        Tv_Class.setText("良好");
                    } else if (ClickScore >= 70 && ClickScore < 80) {
                        Tv_Class.setText("中等");
                    } else if (ClickScore >= 60 && ClickScore < 70) {
                        Tv_Class.setText("及格");
                    } else {
                        Tv_Class.setText("不及格");
                    }
                    // Rounds to two decimals before NumberUtil.subZeroAndDot, e.g. 84.333 becomes
                    // "84.33".
                    DecimalFormat df = new DecimalFormat("0.00");
                    Tv_TotleCode.setText(NumberUtil.subZeroAndDot(df.format(ClickScore) + ""));
                    adapter.notifyDataSetChanged();
                }
            } else if (clickNum == 4) {
                // Any returned value is stored, but only "true" or "false" update the label and
                // the check flags.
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
            } else if (clickNum == 5) {
                // An empty returned reason is ignored, so the previous reason is kept.
                String value = data.getStringExtra("Value");
                if (!StringUtil.isEmpty(value)) {
                    Tv_Reason.setText("已填");
                    reason = value;
                }
            }

        }

    }

    public void commit() {
        // Every item must be scored; the first item still at -1 is named in the toast and nothing
        // is sent.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).currentScore == -1) {
                Toast.makeText(AscertainResultChangeActivity.this, "请评阅" + adapter.getItem(i).name, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // For every type except "teacher_group" a comment is required. When comment_check.is_check
        // is "true" and a choice exists, agreeing needs "同意" without "不同意", and disagreeing needs
        // "不同意". E.g. "不同意答辩" fails the agree case with the first message.
        if (!"teacher_group".equals(type)) {
            if (StringUtil.isEmpty(comment)) {
                Toast.makeText(AscertainResultChangeActivity.this, "请填写综合评语", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (gradeResultVo.comment_check != null && "true".equals(gradeResultVo.comment_check.is_check)) {
                    if (!TextUtils.isEmpty(AppraiseResult)) {
                        if ("true".equals(AppraiseResult)) {//同意答辩
                            if (comment.contains("不同意")) {//同意答辩反馈
                                Toast.makeText(AscertainResultChangeActivity.this, "同意答辩时，评语不能含有不同意字样！", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (!comment.contains("同意")) {
                                    Toast.makeText(AscertainResultChangeActivity.this, "同意答辩时，评语需含有同意字样！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else if ("false".equals(AppraiseResult)) { //不同意答辩反馈
                            if (!comment.contains("不同意")) {
                                Toast.makeText(AscertainResultChangeActivity.this, "不同意答辩时，评语需含有不同意字样！", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (!comment.contains("不同意") && comment.contains("同意")) {
                                    Toast.makeText(AscertainResultChangeActivity.this, "不同意答辩时，评语不能含有同意字样！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // A reason is required for every type; teacher roles must also have picked yes or no.
        if (StringUtil.isEmpty(reason)) {
            Toast.makeText(AscertainResultChangeActivity.this, "请填写修改成绩评定理由", Toast.LENGTH_SHORT).show();
            return;
        } else {//是否同意答辩的判断
            if ("teacher".equals(type) || "anonymous_teacher".equals(type)) {
                if (StringUtil.isEmpty(AppraiseResult)) {
                    Toast.makeText(AscertainResultChangeActivity.this, "请选择是否同意答辩", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // A refused review resubmits under paper_score's id; otherwise the intent's editId is
        // used.
        long changeEditId = 0;
        //审核不通过时使用paper_score的id提交
        if (gradeResultVo.review != null && "refuse".equals(gradeResultVo.review.getStatus())) {
            changeEditId = gradeResultVo.paper_score.id;
        } else {
            changeEditId = editId;
        }
        final long finalChangeEditId = changeEditId;
        // The grade is read from the displayed total, so it is either showData's formatted value
        // or the recalculated one.
        final String grade = Tv_TotleCode.getText().toString().trim();
        // Only btn_ok sends the request; btn_cancle just closes the dialog and keeps the edits.
        dialogNotice = new DialogLogin(AscertainResultChangeActivity.this, R.style.MessageDialog, "提交后需要等待管理员审核！\n是否确定提交修改？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btn_ok:
                        if (myProgressDialog == null) {
                            new MyProgressDialog(AscertainResultChangeActivity.this);
                            myProgressDialog = myProgressDialog.createDialog(AscertainResultChangeActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();
                        // itemdata is null when no score item was edited on this screen, since
                        // only onActivityResult builds it.
                        NetApi.Shesis.submitEditAssessment(login_id, student_id, teacher_id, grade, itemdata, comment, type, group_id, finalChangeEditId + "", AppraiseResult, reason, editId + "", new ResponseListener<Response>() {
                            @Override
                            public void onResponse(Response response) {
                                myProgressDialog.dismiss();
                                // hasEdit is cleared before finish so the override below closes
                                // without asking, and the caller receives RESULT_OK.
                                if (response.isSuccess()) {
                                    hasEdit = false;
                                    dialogNotice.dismiss();
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(AscertainResultChangeActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        break;
                    case R.id.btn_cancle:
                        dialogNotice.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialogNotice.show();
    }

    @Override
    public void finish() {
        // With unsent edits a confirm dialog is shown; btn_ok calls super.finish directly to
        // bypass this check, and any other button only dismisses the dialog.
        if (hasEdit) {
            dialogLogin = new DialogNotice(AscertainResultChangeActivity.this, R.style.MessageDialog, "评阅成绩还未提交,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_ok:
                            dialogLogin.dismiss();
                            AscertainResultChangeActivity.super.finish();
                            break;
                        case R.id.btn_cancle:
                        default:
                            dialogLogin.dismiss();
                            break;
                    }
                }
            });
            dialogLogin.show();
        } else {
            super.finish();
        }
    }
}

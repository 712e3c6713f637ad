/*
 * Shows one thesis review record to the reviewer and submits the review result. init reads
 * recordId and isAnonymous from the intent and the ids from the login, wires the click targets and
 * calls loadData. loadData fetches a PaperInfo by recordId and hands it to showData, which fills
 * the page and sets student_id. Taps on the result row and the remark row open child screens with
 * request code RequestCode, and onActivityResult copies their returned result and opinion into
 * AppraiseResult, Suggestion and suggestionStatus. saveOpinion validates those values and sends
 * them with paperInfo.paper_id; most handlers read paperInfo, so they depend on loadData having
 * succeeded first.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AddShesisWorkAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Attachment;
import com.braratia.shesis.vo.PaperInfo;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail and review screen for one thesis record, laid out from activity_shesis_details_teacher
 * inside R.id.content.
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_details_teacher)
public class ShesisDetailsTeacherActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private ImageView image01;//备注图标
    @InjectView
    private TextView Tv_StageTime,//阶段时间
            Tv_ShesisTitle,//论文题目
            Tv_ShesisCount,//论文字数
            Tv_Name,//姓名
            Tv_AppraiseResult,//评阅结果
            Tv_Suggestion,//评阅意见
            Tv_changeTime;
    @InjectView
    private ListView listView;
    @InjectView
    private LinearLayout Linear_AboutFile,//论文相关文件
            Linear_other_File,//论文相关文件
            Linear_other_File_ll,//论文相关文件
            Linear_Remake,//论文备注
            Linear_AppraiseResult, Linear_Suggestion,//评阅结果，评阅意见
            Linear_ReportRecordMain;//报告情况主界面
    @InjectView
    private RelativeLayout Relative_ReportRecord;
    @InjectView
    private Button Button_Sure;//确定按钮
    @InjectView
    private TextView Tv_FileName, Tv_FileSize,
            Tv_translate_FileName, Tv_translate_FileSize,
            Tv_ShesisRemark, Tv_Status;
    @InjectView
    private ScrollView scrollView;  //滑动条
    @InjectView
    private LinearLayout translate_ll;
    @InjectView
    private LinearLayout other_File_ll;
    /**
     * Read from the login in init; it decides whether Button_Sure submits, whether the result
     * picker shows its right action, and how the file adapter is built.
     */
    private boolean isTeacher;  //是否为教师
    /**
     * student_id stays null until showData copies it from the record, so the draft list only gets
     * a real id after a successful load; AppraiseResult holds the picker's returned value, and
     * suggestionStatus comes back with the opinion and is sent unchanged.
     */
    private String student_id,
            login_id,
            teacher_id,//教师id
            AppraiseResult,//评阅结果
            suggestionStatus;//评阅状态
    /**
     * One request code serves both child screens; onActivityResult tells their answers apart by
     * the returned Flag extra, not by the code.
     */
    private int RequestCode = 4;
    /**
     * showRight starts true and gates the header action together with rightCanClick.
     */
    private boolean isAnonymous = false, // 判断是否为匿名
            showRight = true;  // 右上角是否显示“记录”
    /**
     * Passed as the Status extra: Report to the remark screen, Shesis_2 to the result picker.
     */
    private int Report = 5,//报告情况
            Shesis_2 = 9;
    private AddShesisWorkAdapter adapter;
    private MyProgressDialog myProgressDialog;
    private DialogLogin dialogLogin;

    private String recordId;  // 进入评阅时的 recordId

    /**
     * Suggestion starts as an empty string, so saveOpinion's empty check catches an opinion that
     * was never entered.
     */
    private String shesisId,

            Suggestion = "";//评阅意见
    /**
     * Serialized as the List extra of the result picker.
     */
    private List<TitleOptions> mList = new ArrayList<TitleOptions>();
    /**
     * Null until the first successful load.
     */
    private PaperInfo paperInfo;
    /**
     * Forwarded as the edit flag to the result picker and to the remark screen.
     */
    private boolean canCommit;

    /**
     * Set to true in showData only for multi-draft records, where total_count > 1 and
     * current_count >= 1.
     */
    private boolean rightCanClick = false;//是否可以点击右上角显示详情

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("毕业论文");
        Intent intent = getIntent();
        if (intent != null) {
            recordId = intent.getStringExtra("recordId");

            isAnonymous = intent.getBooleanExtra("isAnonymous", false);
        }
        // The login VO is read once here; login_id and teacher_id go into every request this
        // screen makes, turned into strings by concatenation.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        teacher_id = App.getInstance().getLoginVO().getTeacher().id + "";
        Linear_AppraiseResult.setOnClickListener(this);
        Linear_Suggestion.setOnClickListener(this);
        Relative_ReportRecord.setOnClickListener(this);
        Button_Sure.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Tv_translate_FileName.setOnClickListener(this);
        Linear_Remake.setOnClickListener(this);

        // The adapter must exist before loadData, because showData fills it when the response
        // arrives.
        adapter = new AddShesisWorkAdapter(this, isTeacher);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void onHeaderRightClick(View v) {

        // Opens the draft list only after showData has enabled it; before the record loads, or for
        // a single-draft record, the tap does nothing.
        if (showRight && rightCanClick) {
            Intent intent = new Intent(ShesisDetailsTeacherActivity.this, ShesisDrafListActivity.class);
            intent.putExtra("student_id", student_id);
            intent.putExtra("teacher_id", teacher_id);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        // Drops taps that NoFastClickUtils counts as too quick, so a double tap cannot submit or
        // open a screen twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Button_Sure:
                // Only a teacher login submits; for any other login the button does nothing.
                if (isTeacher) {
                    saveOpinion();
                }
                break;
            case R.id.Linear_AppraiseResult:
                Intent intentResult = new Intent(ShesisDetailsTeacherActivity.this, TitleFromActivity.class);
                intentResult.putExtra("List", (Serializable) mList);
                intentResult.putExtra("Status", Shesis_2);
                intentResult.putExtra("isShowRight", isTeacher);
                intentResult.putExtra("canEdit", canCommit);
                intentResult.putExtra("Flag", "AppraiseResult");
                intentResult.putExtra("Title", "评阅结果");

                intentResult.putExtra("isAnonymousTeacher", isAnonymous);
                // need_anonymous_teacher is a string, and only the exact value "true" counts as
                // set.
                intentResult.putExtra("hasAnonymousTeacher", "true".equals(paperInfo.need_anonymous_teacher));

                intentResult.putExtra("total_count", paperInfo.total_count);
                intentResult.putExtra("current_count", paperInfo.current_count);

                // The chosen value comes back through onActivityResult with Flag "AppraiseResult".
                startActivityForResult(intentResult, RequestCode);
                break;

            case R.id.Linear_Remake: {//论文备注说明
                // The remark screen opens only when a remark exists; an empty remark shows 无 in
                // place, and the row ignores the tap.
                if (!StringUtil.isEmpty(paperInfo.remark)) {
                    Intent intent = new Intent(ShesisDetailsTeacherActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", "无");
                    intent.putExtra("Title", "论文备注说明");
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("isEdit", canCommit);
                    intent.putExtra("Content", (paperInfo.remark == null ? "" : paperInfo.remark) + "");
                    intent.putExtra("Status", Report);
                    intent.putExtra("Flag", "Remark");
                    intent.putExtra("taskId", paperInfo.paper_id + "");
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);
                }
            }
            break;

            case R.id.Tv_FileName: //查看主文件
                // A record without a main attachment leaves the tap without effect.
                if (paperInfo.attachment == null) {
                    break;
                }
                Intent intentShowFile = new Intent(this, FileShowActivity.class);
                intentShowFile.putExtra("FilePath", paperInfo.attachment.url);
                intentShowFile.putExtra("FileSize", paperInfo.attachment.size);
                intentShowFile.putExtra("FileName", paperInfo.attachment.name + "");
                startActivity(intentShowFile);
                break;

            case R.id.Tv_translate_FileName: //查看翻译文件
                if (paperInfo.translation_attachment == null) {
                    break;
                }
                Intent intentShowTranslateFile = new Intent(this, FileShowActivity.class);
                intentShowTranslateFile.putExtra("FilePath", paperInfo.translation_attachment.url);
                intentShowTranslateFile.putExtra("FileSize", paperInfo.translation_attachment.size);
                intentShowTranslateFile.putExtra("FileName", paperInfo.translation_attachment.name + "");
                startActivity(intentShowTranslateFile);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers to RequestCode with RESULT_OK and a data intent are used; a cancelled child
        // screen leaves the earlier values in place.
        if (requestCode == RequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String finalFlag = data.getStringExtra("Flag");
                    if ("AppraiseResult".equals(finalFlag)) {
                        AppraiseResult = data.getStringExtra("Value");
                        // A value other than modify or accept is still stored, but the label text
                        // stays as it was.
                        if ("modify".equals(AppraiseResult)) {
                            Tv_AppraiseResult.setText("待修改");
                        } else if ("accept".equals(AppraiseResult)) {//接受
                            Tv_AppraiseResult.setText("已评阅");
                        }
                    } else if ("Suggestion".equals(finalFlag)) {
                        // Both values are kept for saveOpinion, which sends them as they are.
                        Suggestion = data.getStringExtra("Value");
                        suggestionStatus = data.getStringExtra("suggestionStatus");
                    }
                }
            }
        }
    }

    /**
     * 提交评阅意见
     */
    public void saveOpinion() {
        // A result must have been picked before anything is sent.
        if (AppraiseResult == null || "".equals(AppraiseResult)) {
            Toast.makeText(this, "请选择评阅结果", Toast.LENGTH_SHORT).show();
            return;
        }

        // A modify result needs an opinion of at least 5 characters, so a 4-character opinion is
        // rejected; an accept result may be sent with an empty Suggestion.
        if ("modify".equals(AppraiseResult)) {//待修改
            if (Suggestion == null || "".equals(Suggestion)) {
                Toast.makeText(this, "请输入意见", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!StringUtil.isEmpty(Suggestion) && Suggestion.length() < 5) {
                Toast.makeText(this, "请输入意见，5~500字", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Accepting ends the stage, so it goes through a confirmation dialog; the request is sent
        // from the dialog's listener, and the method returns at once.
        if ("accept".equals(AppraiseResult)) {
            dialogLogin = new DialogLogin(ShesisDetailsTeacherActivity.this, R.style.MessageDialog, "该阶段将结束，不能再修改。\n确定提交?", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ID = view.getId();
                    // The dialog is dismissed for any button; only btn_ok goes on to submit.
                    dialogLogin.dismiss();
                    if (ID == R.id.btn_ok) {
                        if (myProgressDialog == null) {
                            myProgressDialog = new MyProgressDialog(ShesisDetailsTeacherActivity.this);
                            myProgressDialog = MyProgressDialog.createDialog(ShesisDetailsTeacherActivity.this);
                        }
                        myProgressDialog.setMessage("正在提交数据...");
                        myProgressDialog.show();

                        // Same request as the direct path below: on success RESULT_OK is set and
                        // the screen closes, and on failure the server message is shown and the
                        // screen stays open.
                        NetApi.Shesis.SaveShesisOpinion(
                                login_id,
                                teacher_id,
                                student_id,
                                paperInfo.paper_id + "",
                                Suggestion,
                                AppraiseResult,
                                suggestionStatus,
                                "",
                                "",
                                new ResponseListener<Response>() {
                                    @Override
                                    public void onResponse(Response response) {
                                        myProgressDialog.dismiss();
                                        if (response.isSuccess()) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(ShesisDetailsTeacherActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            });
            dialogLogin.show();
            return;
        }

        // Every result other than accept that passed validation is submitted without confirmation.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();


        NetApi.Shesis.SaveShesisOpinion(
                login_id,
                teacher_id,
                student_id,
                paperInfo.paper_id + "",
                Suggestion,
                AppraiseResult,
                suggestionStatus,
                "",
                "",
                new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(ShesisDetailsTeacherActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void loadData() {
        // The progress dialog is created once and reused by later loads and submits.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();

        NetApi.Shesis.getDetailByRecordId(login_id, recordId, new ResponseListener<ResponseVo<PaperInfo>>() {
            @Override
            public void onResponse(ResponseVo<PaperInfo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    paperInfo = response.getVo();
                    showData(paperInfo);
                } else {
                    // Response code 10001 closes the screen, and the toast below is still shown
                    // for it.
                    if (response.getCode() == 10001) {
                        finish();
                    }
                    Toast.makeText(ShesisDetailsTeacherActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 展示数据
     */
    public void showData(PaperInfo paperInfo) {
        // A successful response without a vo ends here, before scrollView is made visible.
        if (paperInfo == null) {
            Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The record names its student; the draft list, the opinion and the files are his.
        student_id = paperInfo.student_id + "";

        // Anonymous reviews hide the student's name.
        if (isAnonymous) {
            Tv_Name.setText("匿名");
        } else {
            Tv_Name.setText(paperInfo.student_name);
        }

        // Stage label: with total_count 3 and current_count 2 it reads 第2稿 followed by the range,
        // with 3 of 3 it reads 终稿, and with total_count 1 it shows only the range; an empty
        // begin_time clears it.
        if (!StringUtil.isEmpty(paperInfo.begin_time)) {
            if (paperInfo.total_count > 1 && paperInfo.current_count >= 1) {
                // The 记录 header label is set only when current_count > 1, while the header tap is
                // enabled for any draft of a multi-draft record.
                if (showRight && paperInfo.current_count > 1) {
                    setRight("记录");
                    setRightColor("#000000");
                }
                rightCanClick = true;
                if (paperInfo.current_count == paperInfo.total_count) {
                    Tv_StageTime.setText("终稿" + paperInfo.begin_time + "至" + paperInfo.end_time);
                } else {
                    Tv_StageTime.setText("第" + paperInfo.current_count +"稿" +paperInfo.begin_time + "至" + paperInfo.end_time);
                }
            } else {
                Tv_StageTime.setText(paperInfo.begin_time + "至" + paperInfo.end_time);
            }

        } else {
            Tv_StageTime.setText("");
        }

        Tv_ShesisTitle.setText(paperInfo.paper_title);
        // The word count is left unchanged when word_count is empty.
        if (!StringUtil.isEmpty(paperInfo.word_count)) {
            Tv_ShesisCount.setText(paperInfo.word_count + "字");
        }
        // Name and size are trimmed; setCS restyles the name, while the tap itself is handled by
        // onClick.
        if (paperInfo.attachment != null) {
            if (!StringUtil.isEmpty(paperInfo.attachment.name)) {
                Tv_FileName.setText(paperInfo.attachment.name.trim());
                setCS(Tv_FileName);
            }
            if (!StringUtil.isEmpty(paperInfo.attachment.size)) {
                Tv_FileSize.setText("(" + paperInfo.attachment.size.trim() + ")");
            }

        }
        // 是否添加翻译文件
        translate_ll.setVisibility(paperInfo.have_translation_file ? View.VISIBLE : View.GONE);
        // 是否添加其他文件
        Linear_other_File_ll.setVisibility(paperInfo.have_multiple_file ? View.VISIBLE : View.GONE);
        if (paperInfo.translation_attachment != null) {
            if (!StringUtil.isEmpty(paperInfo.translation_attachment.name)) {
                Tv_translate_FileName.setText(paperInfo.translation_attachment.name.trim());
                setCS(Tv_translate_FileName);
            }
            if (!StringUtil.isEmpty(paperInfo.translation_attachment.size)) {
                Tv_translate_FileSize.setText("(" + paperInfo.translation_attachment.size.trim() + ")");
            }
        }
        // 其他文件
        if (paperInfo.multiple_attachment != null && paperInfo.multiple_attachment.size() > 0) {
            other_File_ll.removeAllViews();
            for (final Attachment data : paperInfo.multiple_attachment) {
                // The row is inflated without attaching, so addView below adds it exactly once;
                // its top padding is three image_divider steps.
                View view = LayoutInflater.from(ShesisDetailsTeacherActivity.this).inflate(R.layout.item_other_file_layout, other_File_ll, false);
                view.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.image_divider) * 3, 0, 0);
                TextView file_tv = (TextView) view.findViewById(R.id.Tv_FileName);
                TextView file_size_tv = (TextView) view.findViewById(R.id.Tv_translate_FileSize);
                // In this read-only view the row's delete control is hidden and the link icon is
                // shown.
                view.findViewById(R.id.delete_tv).setVisibility(View.GONE);
                view.findViewById(R.id.link_iv).setVisibility(View.VISIBLE);
                file_tv.setText(data.name);
                setCS(file_tv);
                file_size_tv.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(data.size)) {
                    file_size_tv.setText("(" + data.size.trim() + ")");
                }


                file_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with an empty url ignores the tap; a missing size is sent as an
                        // empty string.
                        if (data != null && !TextUtils.isEmpty(data.url)) {
                            Intent intentShowFile = new Intent(ShesisDetailsTeacherActivity.this, FileShowActivity.class);
                            intentShowFile.putExtra("FilePath", data.url);
                            intentShowFile.putExtra("FileSize", "" + (StringUtil.isEmpty(data.size) ? "" : data.size));
                            intentShowFile.putExtra("FileName", data.name + "");
                            startActivity(intentShowFile);
                        }
                    }
                });

                other_File_ll.addView(view);

            }
        } else {
            other_File_ll.removeAllViews();

        }

        // Related files are listed read-only through setCanCommit(false); a null or empty
        // word_list hides the whole section.
        if (paperInfo.word_list != null && paperInfo.word_list.size() != 0) {
            Linear_AboutFile.setVisibility(View.VISIBLE);
            adapter.setData(paperInfo.word_list, false);
            adapter.setCanCommit(false);
            adapter.setIds(student_id, paperInfo.paper_id + "");
        } else {
            Linear_AboutFile.setVisibility(View.GONE);
        }
        // An empty remark shows 无 and hides the remark icon.
        if (StringUtil.isEmpty(paperInfo.remark)) {
            image01.setVisibility(View.GONE);
            Tv_ShesisRemark.setText("无");
        } else {
            Tv_ShesisRemark.setText(paperInfo.remark);
            image01.setVisibility(View.VISIBLE);
        }
        // The content becomes visible only after every field has been filled.
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the view's trimmed text in a ClickableSpan over its whole length, which by default
     * draws it underlined in the link color; the span's onClick is empty, and taps are handled by
     * the listener set on the TextView.
     */
    public void setCS(TextView tv) {
        String str = tv.getText().toString().trim();
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
            }
        }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
    }

}

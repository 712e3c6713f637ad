/*
 * Shows one student's graduation-thesis record and lets the student edit and submit it. init reads
 * intent extras and the login state, inflates a header and a footer around the ListView, and wires
 * clicks. It then loads the detail either by shesisId or by student. Every load callback stores
 * the ShesisVo and passes it to showData, which fills the header, decides canCommit, seeds the
 * three file holders (fileUpVo, translateFileUpVo, otherFileUpVo) from server attachments and
 * configures the adapter. Pickers change those holders through onActivityResult,
 * setLinearTranslateFileView redraws them, and commit sends them. Editor pages that return
 * RESULT_OK trigger a silent reload.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AddShesisWorkAdapter;
import com.braratia.shesis.base.ExtraDoubleRightActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Attachment;
import com.braratia.shesis.vo.CanEnter;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.ShesisVo;
import com.braratia.shesis.vo.WorkVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教师指导，教学工作，毕业论文
 */
@InjectLayer(value = R.layout.activity_guidance_situation_student, parent = R.id.content)
public class GuidanceShesisStudentActivity extends ExtraDoubleRightActivity implements View.OnClickListener {

    /**
     * Set through the InjectView annotation rather than findViewById. init attaches the adapter,
     * the header linearTop and the footer linearBottom to it.
     */
    @InjectView
    private ListView listView;

    /**
     * These containers and the view fields below are looked up in init from the two inflated
     * header and footer layouts, not from the activity layout.
     */
    private LinearLayout linearTop, linearBottom, Linear_File, Linear_translate_File, Linear_ShesisTitle, Linear_ShesisNum,
            Linear_ReportRecordMain, Linear_Remakes;
    private RelativeLayout Relaive_Add, Relative_Sure, Relative_ReportRecord;
    private ImageView imageView, right_imgsss, right_other_imgsss;
    private TextView Tv_changeTime, Tv_Status, Tv_Sure, Tv_FileName, Tv_hasFile,
            Tv_ShesisName, Tv_ShesisNum, Tv_StageTime, Tv_ShesisRemakes, Tv_AddName,
            Tv_HasDataFlag, Tv_MustSelect_Title, Tv_MustSelect_Num, Tv_MustSelect_File;
    private TextView Tv_translate_FileName, Tv_translate_FileName2, Tv_translate_hasFile,
            Tv_MustSelect_translate_File, change_tv, delete_tv, change_other_tv;
    private LinearLayout file_delete_and_change, hint_message_ll, Linear_other_File_ll;
    private LinearLayout Linear_other_File;
    private LinearLayout other_File_ll;
    private TextView hint_message_tv, Tv_other_hasFile;
    private TextView report_status_name_tv;
    private LinearLayout report_status_name_ll;
    /**
     * The main thesis file. It is seeded in showData from paper_info.attachment, or replaced by a
     * FileUpVo returned under RequestWork. commit refuses to continue while it is null.
     */
    private FileUpVo fileUpVo;
    private MyProgressDialog myProgressDialog;
    private String student_id, teacher_id;
    private String login_id;
    /**
     * The last successfully loaded detail. Handlers that read shesisVo.paper_info rely on a load
     * having succeeded. The header is GONE until showData runs, so its rows cannot be tapped
     * before then.
     */
    private ShesisVo shesisVo;
    private boolean isTeacher = false;
    private AddShesisWorkAdapter adapter;
    /**
     * Written as 1 for the title row, 2 for the word count row and 3 for the remark row when a
     * student taps them.
     */
    private int clickNum = -1;
    /**
     * Starts true. showData changes it only when can_edit is non-empty, and the value then
     * persists across reloads. It gates every picker, the add row and submit, and it picks the
     * labels shown by setLinearTranslateFileView.
     */
    private boolean canCommit = true;
    /**
     * Comes from the "showRight" extra and defaults to true. It must be true, together with
     * rightCanClick, for the header record button to open the draft list.
     */
    private boolean showRight = true;
    /**
     * The request codes tell results apart in onActivityResult. RequestWork is used both by the
     * main file picker and by AddShesisWorkActivity, so its branch inspects the result for both a
     * "Work" and a "FileUpVo" extra.
     */
    private int RequestWork = 18;
    private int RequestTranslateFile = 20;
    private int RequestOtherFileSuggestion = 24;
    /**
     * Passed to WriteTextActivity as the "Status" extra for both the word-count editor and the
     * remark editor.
     */
    private int Shesis_2 = 9;
    /**
     * Used for the word-count and remark editors. A RESULT_OK here triggers a reload instead of
     * reading returned data.
     */
    private int RequestCode = 4;
    private FileUpVo translateFileUpVo;
    /**
     * Extra attachments. A multi-select pick replaces the whole list, each row's delete button
     * removes one entry, and commit joins the ids with commas.
     */
    private ArrayList<FileUpVo> otherFileUpVo;
    /**
     * When non-empty, loads and reloads use the ByShesisId endpoints. The record button and the
     * can_edit message toast are then suppressed.
     */
    private String shesisId;
    /**
     * Set true only in showData, when a later draft exists, showRight holds and no shesisId was
     * given.
     */
    private boolean rightCanClick = false;


    /**
     * Runs once to set up the page. The header and footer are inflated with a null parent because
     * they are handed to the ListView, not to a layout. The load is started last, after every view
     * field is assigned.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("毕业论文");

        Intent intent = getIntent();
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
            teacher_id = intent.getStringExtra("teacher_id");
            shesisId = intent.getStringExtra("shesisId");
            showRight = intent.getBooleanExtra("showRight", true);
        }
        // Concatenating with "" turns login_id into the String form that NetApi and the editor
        // extras expect.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linearTop = (LinearLayout) inflater.inflate(R.layout.guidance_situation_list_top, null);
        Linear_File = linearTop.findViewById(R.id.Linear_File);
        hint_message_ll = linearTop.findViewById(R.id.hint_message_ll);
        hint_message_tv = linearTop.findViewById(R.id.hint_message_tv);
        Linear_ReportRecordMain = linearTop.findViewById(R.id.Linear_ReportRecordMain);
        report_status_name_ll = linearTop.findViewById(R.id.report_status_name_ll);
        Relative_ReportRecord = linearTop.findViewById(R.id.Relative_ReportRecord);
        Tv_changeTime = linearTop.findViewById(R.id.Tv_changeTime);
        report_status_name_tv = linearTop.findViewById(R.id.report_status_name_tv);
        Tv_Status = linearTop.findViewById(R.id.Tv_Status);
        Tv_ShesisName = linearTop.findViewById(R.id.Tv_ShesisName);
        Tv_ShesisNum = linearTop.findViewById(R.id.Tv_ShesisNum);
        Tv_FileName = linearTop.findViewById(R.id.Tv_FileName);
        Linear_translate_File = linearTop.findViewById(R.id.Linear_translate_File);
        Tv_translate_FileName = linearTop.findViewById(R.id.Tv_translate_FileName);
        Tv_translate_hasFile = linearTop.findViewById(R.id.Tv_translate_hasFile);
        Tv_MustSelect_translate_File = linearTop.findViewById(R.id.Tv_MustSelect_translate_File);
        file_delete_and_change = linearTop.findViewById(R.id.file_delete_and_change);
        Tv_translate_FileName2 = linearTop.findViewById(R.id.Tv_translate_FileName2);
        Linear_other_File_ll = linearTop.findViewById(R.id.Linear_other_File_ll);
        Linear_other_File = linearTop.findViewById(R.id.Linear_other_File);
        other_File_ll = linearTop.findViewById(R.id.other_File_ll);
        Tv_other_hasFile = linearTop.findViewById(R.id.Tv_other_hasFile);
        change_other_tv = linearTop.findViewById(R.id.change_other_tv);
        right_other_imgsss = linearTop.findViewById(R.id.right_other_imgsss);
        delete_tv = linearTop.findViewById(R.id.delete_tv);
        change_tv = linearTop.findViewById(R.id.change_tv);
        right_imgsss = linearTop.findViewById(R.id.right_imgsss);
        Tv_hasFile = linearTop.findViewById(R.id.Tv_hasFile);
        Linear_ShesisTitle = linearTop.findViewById(R.id.Linear_ShesisTitle);
        Linear_ShesisNum = linearTop.findViewById(R.id.Linear_ShesisNum);
        Linear_Remakes = linearTop.findViewById(R.id.Linear_Remakes);
        Tv_ShesisRemakes = linearTop.findViewById(R.id.Tv_ShesisRemakes);
        Tv_StageTime = linearTop.findViewById(R.id.Tv_StageTime);
        Tv_MustSelect_Title = linearTop.findViewById(R.id.Tv_MustSelect_Title);
        Tv_MustSelect_Num = linearTop.findViewById(R.id.Tv_MustSelect_Num);
        Tv_MustSelect_File = linearTop.findViewById(R.id.Tv_MustSelect_File);
        // Kept hidden until showData has data. This avoids showing empty rows, and it stops header
        // clicks that read shesisVo from firing early.
        linearTop.setVisibility(View.GONE);

        linearBottom = (LinearLayout) inflater.inflate(R.layout.guidance_situation_list_bottom, null);
        Relaive_Add = linearBottom.findViewById(R.id.Relaive_Add);
        Relative_Sure = linearBottom.findViewById(R.id.Relative_Sure);
        Tv_Sure = linearBottom.findViewById(R.id.Tv_Sure);
        Tv_AddName = linearBottom.findViewById(R.id.Tv_AddName);
        imageView = linearBottom.findViewById(R.id.imageView);
        Tv_HasDataFlag = linearBottom.findViewById(R.id.Tv_HasDataFlag);
        // The footer holding the add and submit rows is hidden for the same reason and is revealed
        // in showData.
        linearBottom.setVisibility(View.GONE);

        // The adapter receives isTeacher now. The canCommit value is given to it later in
        // showData, once it is known.
        adapter = new AddShesisWorkAdapter(this, isTeacher);

        listView.setAdapter(adapter);
        listView.addHeaderView(linearTop);
        listView.addFooterView(linearBottom);

        Relaive_Add.setOnClickListener(this);
        Relative_Sure.setOnClickListener(this);
        Linear_File.setOnClickListener(this);
        Linear_translate_File.setOnClickListener(this);
        Linear_other_File.setOnClickListener(this);
        Relative_ReportRecord.setOnClickListener(this);
        Linear_ShesisTitle.setOnClickListener(this);
        Linear_ShesisNum.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Tv_translate_FileName.setOnClickListener(this);
        delete_tv.setOnClickListener(this);
        change_tv.setOnClickListener(this);
        Tv_translate_FileName2.setOnClickListener(this);
        Linear_Remakes.setOnClickListener(this);


        // A non-empty shesisId selects the endpoint that fetches that specific thesis. Otherwise
        // the detail is fetched by student.
        if (shesisId != null && !StringUtil.isEmpty(shesisId)) {
            loadDataByShesisId();
        } else {
            loadData();
        }

    }

    /**
     * The help button is only shown by setRight02 in showData when help_url is non-empty, so
     * shesisVo is set by the time this runs.
     */
    @Override
    protected void onHeaderRight02Click(View v) {
        Intent intent = new Intent(this, AgreeOnDetailActivity.class);
        intent.putExtra("title", "帮助");
        intent.putExtra("webUrl", shesisVo.paper_info.help_url);
        startActivity(intent);
    }

    /**
     * rightCanClick becomes true only when showData sees more than one draft. The draft list
     * receives the logged-in user's teacherId, not the teacher_id extra.
     */
    @Override
    protected void onHeaderRightClick(View v) {
        if (showRight && rightCanClick) {

            Intent intent = new Intent(this, ShesisDrafListActivity.class);
            intent.putExtra("student_id", student_id);
            intent.putExtra("teacher_id", App.getInstance().getLoginVO().teacherId);
            startActivity(intent);
        }
    }

    /**
     * Taps that NoFastClickUtils judges too quick are dropped before the switch, so a double tap
     * cannot open two pickers or two submit dialogs.
     */
    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Students open the remark editor. "isEdit" carries canCommit, so a locked thesis
            // opens read-only. A RESULT_OK comes back under RequestCode and causes a reload.
            case R.id.Linear_Remakes:
                if (!isTeacher) {
                    clickNum = 3;
                    Intent intent = new Intent(this, WriteTextActivity.class);
                    intent.putExtra("Hint", "请输入论文备注说明");
                    intent.putExtra("Title", "论文备注说明");
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("isEdit", canCommit);
                    // A null remark is sent as an empty string, so the editor never shows the text
                    // "null".
                    intent.putExtra("Content", shesisVo.paper_info.remark == null ? "" : shesisVo.paper_info.remark + "");
                    intent.putExtra("Status", Shesis_2);
                    intent.putExtra("Flag", "Remark");
                    intent.putExtra("taskId", shesisVo.paper_info.paper_id + "");
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);

                    startActivityForResult(intent, RequestCode);
                }
                break;
            // Opens the same single-file picker as the translation row. Its result replaces
            // translateFileUpVo.
            case R.id.change_tv:
                if (canCommit) {
                    Intent intent = new Intent(this, FindFileActivity.class);
                    startActivityForResult(intent, RequestTranslateFile);
                }

                break;
            // Clears only the local holder. The server learns of the removal at commit time,
            // through translation_file_delete = "1", if it still holds a translation attachment.
            case R.id.delete_tv:
                translateFileUpVo = null;
                setLinearTranslateFileView();
                break;
            // Opens a multi-select picker. The returned list replaces otherFileUpVo rather than
            // adding to it.
            case R.id.Linear_other_File: {
//更改其他附件
                if (canCommit) {
                    Intent intent = null;
                    intent = new Intent(this, FindFileActivity.class);
                    intent.putExtra("isMultipleChoice", true);
                    startActivityForResult(intent, RequestOtherFileSuggestion);
                }
            }
            break;
            // The title row only records clickNum; it opens no editor.
            case R.id.Linear_ShesisTitle:
                if (!isTeacher) {
                    clickNum = 1;
                }
                break;
            // The word-count editor uses a numeric input type. The value is saved by that page,
            // and this page picks it up through the reload under RequestCode.
            case R.id.Linear_ShesisNum:
                if (!isTeacher) {
                    clickNum = 2;
                    Intent intent = new Intent(this, WriteTextActivity.class);
                    intent.putExtra("Hint", "请输入论文字数");
                    intent.putExtra("Title", "论文字数");
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("isEdit", canCommit);
                    intent.putExtra("Content", shesisVo.paper_info.word_count == null ? "" : shesisVo.paper_info.word_count + "");
                    intent.putExtra("Status", Shesis_2);
                    intent.putExtra("Flag", "Count");
                    intent.putExtra("inputType", "Number");
                    intent.putExtra("taskId", shesisVo.paper_info.paper_id + "");
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);
                }

                break;
            // The main thesis file picker passes the docx-only flag from paper_info. Its result
            // returns under RequestWork.
            case R.id.Linear_File:
                if (canCommit) {
                    Intent intent = new Intent(this, FindFileActivity.class);
                    intent.putExtra("only_upload_paper_file_docx", shesisVo.paper_info.only_upload_paper_file_docx);
                    startActivityForResult(intent, RequestWork);
                }

                break;
            // When editable, the row opens the picker. When locked, it previews the existing
            // translation file, if there is one.
            case R.id.Linear_translate_File:
                if (canCommit) {
                    Intent intent = new Intent(this, FindFileActivity.class);
                    startActivityForResult(intent, RequestTranslateFile);
                } else {
                    if (translateFileUpVo != null) {
                        Intent intent1 = new Intent(this, FileShowActivity.class);
                        intent1.putExtra("FilePath", translateFileUpVo.file_url);
                        intent1.putExtra("FileSize", (StringUtil.isEmpty(translateFileUpVo.file_size) ? "" : translateFileUpVo.file_size) + "");
                        intent1.putExtra("FileName", translateFileUpVo.file_raw_name + "");
                        startActivity(intent1);
                    }
                }

                break;
            // commit validates the fields and then asks for confirmation before anything is sent.
            case R.id.Relative_Sure:

                if (canCommit) {
                    commit();
                }
                break;
            // When the same key is put twice, the second putExtra replaces the first.
            // AddShesisWorkActivity therefore receives !isTeacher && canCommit as "canEdit".
            case R.id.Relaive_Add:
                if (canCommit) {
                    Intent intent = new Intent(this, AddShesisWorkActivity.class);
                    intent.putExtra("canEdit", !isTeacher);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("paper_id", shesisVo.paper_info.paper_id + "");
                    intent.putExtra("canEdit", !isTeacher && canCommit);
                    startActivityForResult(intent, RequestWork);
                }

                break;
            // Either name view previews the local translation file. Nothing happens when none is
            // set.
            case R.id.Tv_translate_FileName:
            case R.id.Tv_translate_FileName2:
                if (translateFileUpVo != null) {
                    Intent intent1 = new Intent(this, FileShowActivity.class);
                    intent1.putExtra("FilePath", translateFileUpVo.file_url);
                    intent1.putExtra("FileSize", (StringUtil.isEmpty(translateFileUpVo.file_size) ? "" : translateFileUpVo.file_size) + "");
                    intent1.putExtra("FileName", translateFileUpVo.file_raw_name + "");
                    startActivity(intent1);
                }
                break;
            // Previews the main thesis file when one is held locally.
            case R.id.Tv_FileName:
                if (fileUpVo != null) {
                    Intent intent1 = new Intent(this, FileShowActivity.class);
                    intent1.putExtra("FilePath", fileUpVo.file_url);
                    intent1.putExtra("FileSize", (StringUtil.isEmpty(fileUpVo.file_size) ? "" : fileUpVo.file_size) + "");
                    intent1.putExtra("FileName", fileUpVo.file_raw_name + "");
                    startActivity(intent1);
                }
                break;
            // Opens the review history read-only. The cast requires the review_list object to
            // implement Serializable; otherwise it throws ClassCastException at this point.
            case R.id.Relative_ReportRecord:
                Intent intent1 = new Intent(this, ShesisDrafListRecordActivity.class);
                intent1.putExtra("Title", "毕业论文记录");
                intent1.putExtra("isEdit", false);
                intent1.putExtra("have_translation_file", shesisVo.paper_info.have_multiple_file);
                intent1.putExtra("ReviewList", (Serializable) shesisVo.review_list);
                intent1.putExtra("review_word_limit", shesisVo.review_word_limit);

                startActivity(intent1);
                break;

        }
    }

    /**
     * Redraws the translation row and the extra-attachment list from translateFileUpVo,
     * otherFileUpVo and canCommit. It is called after every change to those holders, including at
     * the end of showData. For example, when the page is editable and a translation file is held,
     * the change/delete group shows, the status label and arrow hide, and the name appears only on
     * Tv_translate_FileName2. When locked with a file, the label reads "查看" and the arrow shows.
     * When locked with no file, both hide.
     */
    private void setLinearTranslateFileView() {


        if (translateFileUpVo != null) {
            Tv_translate_FileName.setText(translateFileUpVo.file_raw_name);
            Tv_translate_FileName2.setText(translateFileUpVo.file_raw_name);
            if (canCommit) {
                Tv_translate_hasFile.setText("");
            } else {
                Tv_translate_hasFile.setText("查看");
            }
            // setCS replaces each name with a clickable span over the same trimmed text.
            setCS(Tv_translate_FileName);
            setCS(Tv_translate_FileName2);

        } else {
            Tv_translate_FileName.setText("");
            Tv_translate_FileName2.setText("");
            if (canCommit) {
                Tv_translate_hasFile.setText("上传");
            } else {
                Tv_translate_hasFile.setText("");

            }
        }
        if (canCommit) {

            if (translateFileUpVo != null) {
                file_delete_and_change.setVisibility(View.VISIBLE);

                // In the editable case the first name view is emptied after setCS, so the file
                // name is shown only once, on Tv_translate_FileName2.
                Tv_translate_FileName.setText("");
                Tv_translate_FileName.setVisibility(View.VISIBLE);
                Tv_translate_hasFile.setVisibility(View.GONE);
                right_imgsss.setVisibility(View.GONE);

                // When the must-select marker is visible the translation is required, so delete is
                // hidden and the file can only be changed. showData sets that marker before it
                // calls this method.
                delete_tv.setVisibility(Tv_MustSelect_translate_File.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            } else {
                file_delete_and_change.setVisibility(View.GONE);
                Tv_translate_FileName.setVisibility(View.VISIBLE);
                Tv_translate_hasFile.setVisibility(View.VISIBLE);
                right_imgsss.setVisibility(View.VISIBLE);
            }
        } else {
            file_delete_and_change.setVisibility(View.GONE);
            Tv_translate_FileName.setVisibility(View.VISIBLE);
            if (translateFileUpVo != null) {

                Tv_translate_hasFile.setVisibility(View.VISIBLE);
                right_imgsss.setVisibility(View.VISIBLE);
            } else {

                Tv_translate_hasFile.setVisibility(View.GONE);
                right_imgsss.setVisibility(View.GONE);
            }
        }

        // The list is rebuilt from scratch on every call, so repeated redraws never duplicate
        // rows.
        if (otherFileUpVo != null && otherFileUpVo.size() > 0) {
            other_File_ll.removeAllViews();
            if (canCommit) {
                change_other_tv.setVisibility(View.VISIBLE);

            } else {
                change_other_tv.setVisibility(View.GONE);
            }
            Tv_other_hasFile.setVisibility(View.GONE);
            right_other_imgsss.setVisibility(View.GONE);
            // The loop variable shadows the fileUpVo field. Each row's listeners capture that
            // row's own entry.
            for (FileUpVo fileUpVo : otherFileUpVo) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_other_file_layout,
                        other_File_ll,
                        false);
                TextView Tv_FileName = view.findViewById(R.id.Tv_FileName);
                TextView delete_tv = view.findViewById(R.id.delete_tv);
                Tv_FileName.setText(fileUpVo.file_raw_name);
                delete_tv.setVisibility(canCommit ? View.VISIBLE : View.GONE);
                delete_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry and redraws. When the list becomes empty, the redraw
                        // takes the empty branch and shows the upload prompt again.
                        otherFileUpVo.remove(fileUpVo);
                        setLinearTranslateFileView();

                    }
                });
                Tv_FileName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows without a url do nothing when tapped.
                        if (fileUpVo != null && !TextUtils.isEmpty(fileUpVo.file_url)) {
                            Intent intent1 = new Intent(GuidanceShesisStudentActivity.this, FileShowActivity.class);
                            intent1.putExtra("FilePath", fileUpVo.file_url);
                            intent1.putExtra("FileSize", (StringUtil.isEmpty(fileUpVo.file_size) ? "" : fileUpVo.file_size) + "");
                            intent1.putExtra("FileName", fileUpVo.file_raw_name + "");
                            startActivity(intent1);
                        }
                    }
                });
                other_File_ll.addView(view);
            }


        } else {
            // With no extra files, the upload prompt and arrow appear only while editable.
            other_File_ll.removeAllViews();
            change_other_tv.setVisibility(View.GONE);
            if (canCommit) {
                right_other_imgsss.setVisibility(View.VISIBLE);
                Tv_other_hasFile.setVisibility(View.VISIBLE);
            } else {
                right_other_imgsss.setVisibility(View.GONE);
                Tv_other_hasFile.setVisibility(View.GONE);

            }

        }
    }


    /**
     * The branches are tried in order. A RequestWork result with data is handled first, so the
     * last branch is reached only when RequestWork returns RESULT_OK without an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RequestWork result may carry a WorkVo, a FileUpVo, or both. Each one that is present
        // is applied: the work is appended to the adapter, and the file replaces the main thesis
        // file.
        if (RequestWork == requestCode && resultCode == RESULT_OK && data != null) {
            WorkVo workVo = (WorkVo) data.getSerializableExtra("Work");
            if (workVo != null) {
                adapter.addObject(workVo);
            }
            FileUpVo pickedFile = (FileUpVo) data.getSerializableExtra("FileUpVo");
            if (pickedFile != null) {
                fileUpVo = pickedFile;
                // Sets the "更改" label. showData's locked branch checks for this label when it
                // switches the row to preview.
                Tv_hasFile.setText("更改");
                Tv_FileName.setText(fileUpVo.file_raw_name);
                Tv_FileName.setVisibility(View.VISIBLE);
            }
        } else if (RequestTranslateFile == requestCode && resultCode == RESULT_OK && data != null) {
            // A missing extra yields null here, which clears the translation file just as delete
            // does.
            translateFileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");
            setLinearTranslateFileView();

        } else if (RequestOtherFileSuggestion == requestCode && resultCode == RESULT_OK && data != null) {
//更改其他附件
            otherFileUpVo = (ArrayList<FileUpVo>) data.getSerializableExtra("FileUpVos");
            // The list read just above replaces otherFileUpVo entirely; a missing extra clears it.
            // The view is then redrawn.
            setLinearTranslateFileView();
        } else if (RequestCode == requestCode && resultCode == RESULT_OK) {
            if (shesisId != null && !StringUtil.isEmpty(shesisId)) {
                reloadByShesisId();
            } else {
                reloadData();
            }
        } else if (RequestWork == requestCode && resultCode == RESULT_OK && data == null) {
            if (shesisId != null && !StringUtil.isEmpty(shesisId)) {
                reloadByShesisId();
            } else {
                reloadData();
            }
        }
    }

    /**
     * Loads the detail by student with a progress dialog. The dialog is created on first use and
     * reused by later loads and by commit.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }

        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();

        String uuid = "";
        NetApi.Shesis.GetShesisDetail(login_id, student_id, uuid, new ResponseListener<ResponseVo<ShesisVo>>() {
            @Override
            public void onResponse(ResponseVo<ShesisVo> response) {
                // The dialog is dismissed before the branch, so it closes on both success and
                // failure.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    shesisVo = response.getVo();
                    showData(shesisVo);
                } else {
                    // Code 10001 closes the page, and the message toast is still shown after
                    // finish. Prefixing "" makes a null message display as "null".
                    if (response.getCode() == 10001) {
                        finish();
                    }
                    Toast.makeText(GuidanceShesisStudentActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as loadData, but it asks for the thesis identified by shesisId.
     */
    public void loadDataByShesisId() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }

        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();

        String uuid = "";
        NetApi.Shesis.GetShesisDetailByShesisId(login_id, student_id, uuid, shesisId, new ResponseListener<ResponseVo<ShesisVo>>() {
            @Override
            public void onResponse(ResponseVo<ShesisVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    shesisVo = response.getVo();
                    showData(shesisVo);
                } else {
                    if (response.getCode() == 10001) {
                        finish();
                    }
                    Toast.makeText(GuidanceShesisStudentActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A silent reload without a progress dialog, used after returning from an editor.
     */
    public void reloadData() {
        NetApi.Shesis.GetShesisDetail(login_id, student_id, "", new ResponseListener<ResponseVo<ShesisVo>>() {
            @Override
            public void onResponse(ResponseVo<ShesisVo> response) {
                if (response.isSuccess()) {
                    shesisVo = response.getVo();
                    showData(shesisVo);
                } else {
                    if (response.getCode() == 10001) {
                        finish();
                    }
                    Toast.makeText(GuidanceShesisStudentActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The silent reload for the shesisId case. Its failure toast passes getMsg directly, without
     * the "" prefix.
     */
    public void reloadByShesisId() {

        NetApi.Shesis.GetShesisDetailByShesisId(login_id, student_id, "", shesisId, new ResponseListener<ResponseVo<ShesisVo>>() {
            @Override
            public void onResponse(ResponseVo<ShesisVo> response) {
                if (response.isSuccess()) {
                    shesisVo = response.getVo();
                    showData(shesisVo);
                } else {
                    if (response.getCode() == 10001) {
                        finish();
                    }
                    Toast.makeText(GuidanceShesisStudentActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The order of steps matters. canCommit is decided before the file rows and the adapter are
     * drawn, because both read it. The header and footer become visible only after everything is
     * filled. The locked-state relabelling runs last because it reads the label text set earlier
     * in this method.
     */
    public void showData(final ShesisVo shesisVo) {
        // A null detail only shows a toast, so the header and footer stay hidden.
        if (shesisVo == null) {
            Toast.makeText(GuidanceShesisStudentActivity.this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        }

        Tv_ShesisName.setText(shesisVo.paper_info.paper_title);

        if (isTeacher) {
            report_status_name_ll.setVisibility(View.GONE);
        } else {
            // The report status line is shown only to students, and only when the server sends a
            // non-empty name.
            if (TextUtils.isEmpty(shesisVo.paper_info.report_status_name)) {
                report_status_name_ll.setVisibility(View.GONE);
            } else {
                report_status_name_tv.setText(shesisVo.paper_info.report_status_name);
                report_status_name_ll.setVisibility(View.VISIBLE);
            }
        }
        // For example, a word_count of "8000" displays as "8000字", and an empty value shows "未填".
        if (!StringUtil.isEmpty(shesisVo.paper_info.word_count)) {
            Tv_ShesisNum.setText(shesisVo.paper_info.word_count + "字");
        } else {
            Tv_ShesisNum.setText("未填");
        }

        if (!StringUtil.isEmpty(shesisVo.paper_info.help_url)) {
            setRight02("帮助");
        }

        // Stage text, with begin A and end B: total 3 and current 2 gives "第2稿A至B"; current 3
        // gives "终稿A至B"; total 1 gives "A至B". The record button appears only when current is above
        // 1, showRight holds and no shesisId was given.
        if (!StringUtil.isEmpty(shesisVo.paper_info.begin_time)) {
            if (shesisVo.paper_info.total_count > 1 && shesisVo.paper_info.current_count >= 1) {
                if (showRight && shesisVo.paper_info.current_count > 1 && StringUtil.isEmpty(shesisId)) {
                    rightCanClick = true;
                    setRight("记录");
                    setRightColor("#000000");
                }
                if (shesisVo.paper_info.current_count == shesisVo.paper_info.total_count) {
                    Tv_StageTime.setText("终稿" + shesisVo.paper_info.begin_time + "至" + shesisVo.paper_info.end_time + "");
                } else {
                    Tv_StageTime.setText("第" + shesisVo.paper_info.current_count + "稿" + shesisVo.paper_info.begin_time + "至" + shesisVo.paper_info.end_time + "");
                }
            } else {
                Tv_StageTime.setText(shesisVo.paper_info.begin_time + "至" + shesisVo.paper_info.end_time + "");
            }
        } else {
            Tv_StageTime.setText("");
        }


        // The latest review block is shown only when review_info exists.
        if (shesisVo.review_info != null) {
            Linear_ReportRecordMain.setVisibility(View.VISIBLE);
            Tv_changeTime.setText(shesisVo.review_info.title);
            Tv_Status.setText(shesisVo.review_info.status);
        } else {
            Linear_ReportRecordMain.setVisibility(View.GONE);
        }


        Tv_ShesisRemakes.setText(shesisVo.paper_info.remark);

        // The main file is seeded from the server only while fileUpVo is null. A file picked but
        // not yet submitted therefore survives reloads.
        if (fileUpVo == null) {
            // An attachment without a url counts as no file: the label reads "上传" and the name is
            // made INVISIBLE, so it still keeps its space.
            if (shesisVo.paper_info.attachment != null && !StringUtil.isEmpty(shesisVo.paper_info.attachment.url)) {
                fileUpVo = new FileUpVo();
                fileUpVo.file_url = shesisVo.paper_info.attachment.url;
                fileUpVo.file_raw_name = shesisVo.paper_info.attachment.name;
                fileUpVo.file_size = shesisVo.paper_info.attachment.size;
                fileUpVo.file_id = shesisVo.paper_info.attachment.id;

                Tv_hasFile.setText("更改");
                Tv_FileName.setVisibility(View.VISIBLE);
                Tv_FileName.setText(fileUpVo.file_raw_name);
                setCS(Tv_FileName);
            } else {
                Tv_hasFile.setText("上传");
                Tv_FileName.setVisibility(View.INVISIBLE);
            }
        } else {
            Tv_hasFile.setText("更改");
            Tv_FileName.setText(fileUpVo.file_raw_name);
            setCS(Tv_FileName);

        }

        // can_edit may be a JSON object carrying value and msg. If parsing fails, the raw string
        // becomes value, so a plain "false" still locks the page. An empty can_edit leaves
        // canCommit unchanged.
        if (!StringUtil.isEmpty(shesisVo.can_edit)) {
            CanEnter canEnter = null;
            try {
                canEnter = JSON.parseObject(shesisVo.can_edit, CanEnter.class);
            } catch (Exception e) {
                canEnter = new CanEnter();
                canEnter.value = shesisVo.can_edit;
            }
            // value "true" unlocks only when show_student_button is "true", and locks when it is
            // "false". Any other value leaves canCommit as it was.
            if ("true".equals(canEnter.value)) {
                if ("true".equals(shesisVo.show_student_button)) {
                    Tv_Sure.setTextColor(Color.parseColor("#6599fe"));
                    Tv_AddName.setTextColor(Color.parseColor("#6599fe"));
                    imageView.setImageResource(R.mipmap.icon_add_dan_blue);
                    canCommit = true;
                } else if ("false".equals(shesisVo.show_student_button)) {
                    canCommit = false;
                    Tv_Sure.setTextColor(Color.parseColor("#506599fe"));
                    Tv_AddName.setTextColor(Color.parseColor("#506599fe"));
                    imageView.setImageResource(R.mipmap.icon_add_graywrite);
                }
            } else if ("false".equals(canEnter.value)) {
                canCommit = false;
                Tv_Sure.setTextColor(Color.parseColor("#506599fe"));
                Tv_AddName.setTextColor(Color.parseColor("#506599fe"));
                imageView.setImageResource(R.mipmap.icon_add_graywrite);
                // The lock message is toasted only when the page was not opened for a specific
                // shesisId.
                if ((shesisId == null || StringUtil.isEmpty(shesisId)) && !StringUtil.isEmpty(canEnter.msg)) {
                    Toast.makeText(this, "" + canEnter.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // These visibilities are set before setLinearTranslateFileView runs, because it reads the
        // must-select marker to decide whether delete may be shown.
        Linear_translate_File.setVisibility(shesisVo.paper_info.have_translation_file ? View.VISIBLE : View.GONE);
        Linear_other_File_ll.setVisibility(shesisVo.paper_info.have_multiple_file ? View.VISIBLE : View.GONE);
        Tv_MustSelect_translate_File.setVisibility(shesisVo.paper_info.required_translation_file ? View.VISIBLE : View.GONE);

        // Seeded only while the holder is null. After a local delete, a reload re-seeds it if the
        // server still holds a translation attachment.
        if (translateFileUpVo == null && shesisVo.paper_info.translation_attachment != null && !StringUtil.isEmpty(shesisVo.paper_info.translation_attachment.url)) {
            translateFileUpVo = new FileUpVo();
            translateFileUpVo.file_url = shesisVo.paper_info.translation_attachment.url;
            translateFileUpVo.file_raw_name = shesisVo.paper_info.translation_attachment.name;
            translateFileUpVo.file_size = shesisVo.paper_info.translation_attachment.size;
            translateFileUpVo.file_id = shesisVo.paper_info.translation_attachment.id;
        }

        // Seeded only while null. An empty server list leaves otherFileUpVo null, which the redraw
        // treats the same as no files.
        if (otherFileUpVo == null && shesisVo.paper_info.multiple_attachment != null && shesisVo.paper_info.multiple_attachment.size() > 0) {
            otherFileUpVo = new ArrayList<>();
            for (Attachment attachment : shesisVo.paper_info.multiple_attachment
            ) {
                FileUpVo fileUpVo1 = new FileUpVo();
                fileUpVo1.file_url = attachment.url;
                fileUpVo1.file_raw_name = attachment.name;
                fileUpVo1.file_size = attachment.size;
                fileUpVo1.file_id = attachment.id;
                otherFileUpVo.add(fileUpVo1);
            }
        }
        setLinearTranslateFileView();

        if (TextUtils.isEmpty(shesisVo.notice_msg)) {
            hint_message_ll.setVisibility(View.GONE);
        } else {
            hint_message_ll.setVisibility(View.VISIBLE);
            hint_message_tv.setText(shesisVo.notice_msg);
        }
        // The adapter gets the same canCommit in setData and in setCanCommit. The delete listener
        // recounts rows so the footer flag stays in step.
        adapter.setData(shesisVo.paper_info.word_list, canCommit);
        adapter.setCanCommit(canCommit);
        adapter.setIds(student_id, shesisVo.paper_info.paper_id + "");
        adapter.setOnItemDeleteListener(new AddShesisWorkAdapter.OnItemDeleteListener() {
            @Override
            public void onDeleteListener(Object data) {
                countAdapterSize();
            }
        });
        // The flag follows adapter.getCount, which counts work items only, not the ListView header
        // and footer.
        countAdapterSize();

        linearTop.setVisibility(View.VISIBLE);
        linearBottom.setVisibility(View.VISIBLE);

        // When locked, a main file labelled "更改" becomes "查看" and opens a preview. The preview
        // falls back to paper_info.attachment if fileUpVo is null.
        if (!canCommit) {
            if ("更改".equals(Tv_hasFile.getText().toString().trim())) {
                Tv_hasFile.setText("查看");
                Tv_hasFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fileUpVo != null) {
                            Intent intent1 = new Intent(GuidanceShesisStudentActivity.this, FileShowActivity.class);
                            intent1.putExtra("FilePath", fileUpVo.file_url);
                            intent1.putExtra("FileSize", (StringUtil.isEmpty(fileUpVo.file_size) ? "" : fileUpVo.file_size) + "");
                            intent1.putExtra("FileName", fileUpVo.file_raw_name + "");
                            startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(GuidanceShesisStudentActivity.this, FileShowActivity.class);
                            intent1.putExtra("FilePath", shesisVo.paper_info.attachment.url);
                            intent1.putExtra("FileSize", StringUtil.isEmpty(shesisVo.paper_info.attachment.size) ? "" : shesisVo.paper_info.attachment.size);
                            intent1.putExtra("FileName", shesisVo.paper_info.attachment.name + "");
                            startActivity(intent1);
                        }
                    }
                });
            }
            if ("更改".equals(Tv_translate_hasFile.getText().toString().trim())) {
                Tv_translate_hasFile.setText("查看");
                Tv_translate_hasFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (translateFileUpVo != null) {
                            Intent intent1 = new Intent(GuidanceShesisStudentActivity.this, FileShowActivity.class);
                            intent1.putExtra("FilePath", translateFileUpVo.file_url);
                            intent1.putExtra("FileSize", (StringUtil.isEmpty(translateFileUpVo.file_size) ? "" : fileUpVo.file_size) + "");
                            intent1.putExtra("FileName", translateFileUpVo.file_raw_name + "");
                            startActivity(intent1);
                        }
                    }
                });
            }
        }

    }

    /**
     * Shows the footer's data flag when the adapter holds at least one work item, and hides it
     * when the adapter is empty.
     */
    public void countAdapterSize() {
        if (adapter.getCount() > 0) {
            Tv_HasDataFlag.setVisibility(View.VISIBLE);
        } else {
            Tv_HasDataFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the whole trimmed text in a ClickableSpan that toasts the name. The trim also removes
     * any surrounding spaces from the displayed text.
     */
    private void setCS(TextView textView) {//设置下划线
        final String source = textView.getText().toString().trim();
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(GuidanceShesisStudentActivity.this, source + "", Toast.LENGTH_SHORT).show();
            }
        }, 0, source.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

    }

    /**
     * Checks run in order: word count first, then the main file, then the translation file. The
     * first one that fails shows its toast and stops the submit.
     */
    public void commit() {
        if (StringUtil.isEmpty(shesisVo.paper_info.word_count)) {
            Toast.makeText(this, "请输入论文字数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fileUpVo == null) {
            Toast.makeText(this, "请上传论文附件", Toast.LENGTH_SHORT).show();
            return;
        }
        String showMessage = "确定要提交，提交后需等待导师评阅？";
        // Translation rules apply only when the paper has a translation slot. A required file
        // blocks submission. Otherwise the notice flag only changes the confirmation text.
        if (shesisVo.paper_info.have_translation_file && translateFileUpVo == null) {
            if (shesisVo.paper_info.required_translation_file) {
                Toast.makeText(this, "请上传译文附件", Toast.LENGTH_SHORT).show();
                return;
            } else if (shesisVo.paper_info.have_translation_file_notice) {
                showMessage = "论文译文附件没有上传，" + "确定要提交，提交后需等待导师评阅？";
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒").setMessage(showMessage)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (myProgressDialog == null) {
                    new MyProgressDialog(GuidanceShesisStudentActivity.this);
                    myProgressDialog = MyProgressDialog.createDialog(GuidanceShesisStudentActivity.this);
                }

                // "1" tells the server to drop its translation file when it had one with a url but
                // the local holder is now null; otherwise "0" is sent.
                String translation_file_delete = "0";
                if (shesisVo.paper_info.translation_attachment != null && !StringUtil.isEmpty(shesisVo.paper_info.translation_attachment.url) && translateFileUpVo == null) {
                    translation_file_delete = "1";
                }
                myProgressDialog.setMessage("正在提交数据...");
                myProgressDialog.show();
                // Joins the extra file ids; for example, ids 11, 12 and 13 become "11,12,13". With
                // no extra files an empty string is sent.
                String multiple_attachment_ids = "";
                if (otherFileUpVo != null && otherFileUpVo.size() > 0) {
                    for (FileUpVo fileUpVo1 : otherFileUpVo
                    ) {
                        if (TextUtils.isEmpty(multiple_attachment_ids)) {
                            multiple_attachment_ids = fileUpVo1.file_id + "";
                        } else {
                            multiple_attachment_ids = multiple_attachment_ids + "," + fileUpVo1.file_id;
                        }
                    }
                }
                // Title, word count and remark come from the loaded shesisVo, since their editors
                // save them separately. The three files come from the local holders, and a null
                // remark is sent as "".
                NetApi.Shesis.SubmitPaperInfo(login_id, student_id,
                        shesisVo.paper_info.paper_id + "",
                        shesisVo.paper_info.paper_title,
                        shesisVo.paper_info.word_count,
                        fileUpVo, translateFileUpVo, multiple_attachment_ids, shesisVo.paper_info.remark==null?"":shesisVo.paper_info.remark,
                        translation_file_delete,
                        new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        myProgressDialog.dismiss();
                        // On success the page returns RESULT_OK to its caller and closes. On
                        // failure it stays open with the message, and local file choices are kept.
                        if (response.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(GuidanceShesisStudentActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).create().show();
    }
}

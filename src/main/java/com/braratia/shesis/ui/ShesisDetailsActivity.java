/*
 * Loads one thesis record by the intent's recordId for the logged-in user and shows it in a
 * ListView. The list's header shows the title, word count, stage dates, remark, and the thesis,
 * translation and other attached files; the footer holds add and confirm controls, and the rows
 * come from AddShesisWorkAdapter fed with the record's word_list. The path is init, which inflates
 * and wires the header and footer and calls loadData; loadData's network callback stores paperInfo
 * and hands it to showData. onClick reads paperInfo and the cached file descriptors, so its edit
 * and file branches depend on a successful load. The file descriptors are filled from the server
 * data on the first showData call and reused on later calls instead of the record's attachments.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AddShesisWorkAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.Attachment;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.PaperInfo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;

/**
 * 毕业论文页面
 *
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_details)
public class ShesisDetailsActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private ListView listView;

    /**
     * Header and footer text views looked up in init. Tv_HasDataFlag is shown only while the
     * adapter has rows.
     */
    private TextView Tv_changeTime, Tv_Status, Tv_ShesisName, Tv_ShesisNum, Tv_FileName, Tv_ShesisRemakes, Tv_hasFile, Tv_StageTime, Tv_Sure, Tv_AddName, Tv_HasDataFlag, Tv_translate_FileName, Tv_translate_hasFile, Tv_MustSelect_translate_File, Tv_other_hasFile, change_other_tv;

    private LinearLayout Linear_ReportRecordMain, Linear_File, Linear_ShesisTitle, Linear_ShesisNum, Linear_Remakes, other_File_ll;

    private LinearLayout Linear_StageTime, Linear_WorkList, Linear_translate_File, Linear_other_File, Linear_other_File_ll;

    private RelativeLayout Relative_ReportRecord, Relaive_Add, Relative_Sure;

    private LinearLayout linearTop, linearBottom;

    private ImageView imageView, right_other_imgsss;

    private AddShesisWorkAdapter adapter;


    /**
     * Cached descriptors of the thesis and translation files. Once non-null, showData and onClick
     * use them in place of paperInfo's attachment fields.
     */
    private FileUpVo fileUpVo;
    private FileUpVo translateFileUpVo;

    /**
     * Descriptors for the other materials. They are built once from multiple_attachment and stay
     * null while the record has none.
     */
    private ArrayList<FileUpVo> otherFileUpVo;
    /**
     * Taken from the "recordId" intent extra and sent unchanged to getDetailByRecordId, so it is
     * null when the extra is missing.
     */
    private String recordId;
    private String login_id;
    private boolean isTeacher = false;


    /**
     * Records which header row a student last tapped: 1 for the title, 2 for the word count, 3 for
     * the remark; -1 before any tap.
     */
    private int clickNum = -1;
    /**
     * Passed to WriteTextActivity as "isEdit" and to the adapter through setData and setCanCommit.
     */
    private boolean canCommit = false;
    private boolean showRight = true;
    private int RequestWork = 18;

    /**
     * Sent as the "Status" extra to the text editor screens.
     */
    private int Shesis_2 = 9;
    /**
     * Request code for the word count and remark editors started with startActivityForResult.
     */
    private int RequestCode = 4;
    private String shesisId, teacher_id;

    /**
     * Assigned only when a load succeeds. The word count, remark and file-fallback branches of
     * onClick dereference it.
     */
    private PaperInfo paperInfo;

    /**
     * Created lazily on the first loadData call and reused for later reloads.
     */
    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("毕业论文");
        Intent intent = this.getIntent();
        if (intent != null) {
            recordId = intent.getStringExtra("recordId");
        }

        // Appending "" turns the id into text; for example, a numeric 42 becomes "42" before it is
        // sent with the request.
        login_id = App.getInstance().getLoginVO().login_id + "";
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        // The header is inflated with a null parent because ListView.addHeaderView supplies its
        // own layout params.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //ListView头部布局
        linearTop = (LinearLayout) layoutInflater.inflate(R.layout.guidance_situation_list_top, null);
        Linear_File = (LinearLayout) linearTop.findViewById(R.id.Linear_File);
        Linear_ReportRecordMain = (LinearLayout) linearTop.findViewById(R.id.Linear_ReportRecordMain);
        Relative_ReportRecord = (RelativeLayout) linearTop.findViewById(R.id.Relative_ReportRecord);
        Tv_changeTime = (TextView) linearTop.findViewById(R.id.Tv_changeTime);
        Tv_Status = (TextView) linearTop.findViewById(R.id.Tv_Status);
        Tv_ShesisName = (TextView) linearTop.findViewById(R.id.Tv_ShesisName);
        Tv_ShesisNum = (TextView) linearTop.findViewById(R.id.Tv_ShesisNum);
        Tv_FileName = (TextView) linearTop.findViewById(R.id.Tv_FileName);
        Linear_translate_File = (LinearLayout) linearTop.findViewById(R.id.Linear_translate_File);
        Tv_translate_FileName = (TextView) linearTop.findViewById(R.id.Tv_translate_FileName);
        Tv_translate_hasFile = (TextView) linearTop.findViewById(R.id.Tv_translate_hasFile);
        Tv_MustSelect_translate_File = (TextView) linearTop.findViewById(R.id.Tv_MustSelect_translate_File);

        Linear_other_File_ll = (LinearLayout) linearTop.findViewById(R.id.Linear_other_File_ll);
        Linear_other_File = (LinearLayout) linearTop.findViewById(R.id.Linear_other_File);
        other_File_ll = (LinearLayout) linearTop.findViewById(R.id.other_File_ll);
        Tv_other_hasFile = (TextView) linearTop.findViewById(R.id.Tv_other_hasFile);
        change_other_tv = (TextView) linearTop.findViewById(R.id.change_other_tv);
        right_other_imgsss = (ImageView) linearTop.findViewById(R.id.right_other_imgsss);
        Tv_hasFile = (TextView) linearTop.findViewById(R.id.Tv_hasFile);
        Linear_ShesisTitle = (LinearLayout) linearTop.findViewById(R.id.Linear_ShesisTitle);
        Linear_ShesisNum = (LinearLayout) linearTop.findViewById(R.id.Linear_ShesisNum);
        Linear_Remakes = (LinearLayout) linearTop.findViewById(R.id.Linear_Remakes);
        Tv_ShesisRemakes = (TextView) linearTop.findViewById(R.id.Tv_ShesisRemakes);
        Tv_StageTime = (TextView) linearTop.findViewById(R.id.Tv_StageTime);
        Linear_WorkList = (LinearLayout) linearTop.findViewById(R.id.Linear_WorkList);
        Linear_StageTime = (LinearLayout) linearTop.findViewById(R.id.Linear_StageTime);
        // The record section and the whole header stay hidden until showData has data to put in
        // them.
        Linear_ReportRecordMain.setVisibility(View.GONE);
        linearTop.setVisibility(View.GONE);
        //ListView底部布局
        linearBottom = (LinearLayout) layoutInflater.inflate(R.layout.guidance_situation_list_bottom, null);
        Relaive_Add = (RelativeLayout) linearBottom.findViewById(R.id.Relaive_Add);
        Relative_Sure = (RelativeLayout) linearBottom.findViewById(R.id.Relative_Sure);
        Tv_Sure = (TextView) linearBottom.findViewById(R.id.Tv_Sure);
        Tv_AddName = (TextView) linearBottom.findViewById(R.id.Tv_AddName);
        imageView = (ImageView) linearBottom.findViewById(R.id.imageView);
        Tv_HasDataFlag = (TextView) linearBottom.findViewById(R.id.Tv_HasDataFlag);
        // The footer starts hidden, and showData leaves it hidden as well.
        linearBottom.setVisibility(View.GONE);
        //绑定数据
        adapter = new AddShesisWorkAdapter(this, isTeacher);
        // Header and footer views are added so they scroll with the adapter rows, and the adapter
        // is built with the teacher flag.
        listView.setAdapter(adapter);
        listView.addHeaderView(linearTop);
        listView.addFooterView(linearBottom);
        //设置监听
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
        Linear_Remakes.setOnClickListener(this);
        // Starts the first request. The header stays hidden until it answers.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // A tap that comes right after the previous one is dropped, so a double tap cannot open
        // two screens.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // Only students record the title tap; teachers fall through with no effect.
            case R.id.Linear_ShesisTitle://教师不能点击
                if (!isTeacher) {
                    clickNum = 1;
                }
                break;
            // Opens a numeric editor for the word count. Its "Flag" "Count" and "inputType"
            // "Number" extras tell it which field it edits, and the result comes back under
            // RequestCode.
            case R.id.Linear_ShesisNum://教师不能点击
                if (!isTeacher) {
                    clickNum = 2;
                    intent = new Intent(this, WriteTextActivity.class);
                    intent.putExtra("Hint", "请输入论文字数");
                    intent.putExtra("Title", "论文字数");
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("isEdit", canCommit);
                    // A null word count is sent as an empty string so the editor opens blank.
                    intent.putExtra("Content", paperInfo.word_count == null ? "" : paperInfo.word_count + "");
                    intent.putExtra("Status", Shesis_2);
                    intent.putExtra("Flag", "Count");
                    intent.putExtra("inputType", "Number");
                    intent.putExtra("taskId", "" + paperInfo.paper_id);
                    startActivityForResult(intent, RequestCode);
                }
                break;
            // Same editor for the remark, tagged "Remark" and with no numeric input type.
            case R.id.Linear_Remakes://教师不能点击
                if (!isTeacher) {
                    clickNum = 3;
                    intent = new Intent(this, WriteTextActivity.class);
                    intent.putExtra("Hint", "请输入论文备注说明");
                    intent.putExtra("Title", "论文备注说明");
                    intent.putExtra("isShowRight", !isTeacher);
                    intent.putExtra("isEdit", canCommit);
                    intent.putExtra("Content", paperInfo.remark == null ? "" : paperInfo.remark + "");
                    intent.putExtra("Status", Shesis_2);
                    intent.putExtra("Flag", "Remark");
                    intent.putExtra("taskId", "" + paperInfo.paper_id);
                    startActivityForResult(intent, RequestCode);
                }
                break;
            // Prefers the cached descriptor; otherwise it reads paperInfo.attachment directly. A
            // missing size is passed as an empty string.
            case R.id.Tv_FileName://论文文件
                if (fileUpVo != null) {
                    intent = new Intent(this, FileShowActivity.class);
                    intent.putExtra("FilePath", fileUpVo.file_url);
                    intent.putExtra("FileSize", "" + (StringUtil.isEmpty(fileUpVo.file_size) ? "" : fileUpVo.file_size));
                    intent.putExtra("FileName", "" + fileUpVo.file_raw_name);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, FileShowActivity.class);
                    intent.putExtra("FilePath", paperInfo.attachment.url);
                    intent.putExtra("FileSize", (StringUtil.isEmpty(paperInfo.attachment.size) ? "" : paperInfo.attachment.size) + "");
                    intent.putExtra("FileName", "" + paperInfo.attachment.name);
                    startActivity(intent);
                }
                break;
            // Same choice for the translation file, between translateFileUpVo and
            // paperInfo.translation_attachment.
            case R.id.Tv_translate_FileName://翻译文件
                if (translateFileUpVo != null) {
                    intent = new Intent(this, FileShowActivity.class);
                    intent.putExtra("FilePath", translateFileUpVo.file_url);
                    intent.putExtra("FileSize", "" + (StringUtil.isEmpty(translateFileUpVo.file_size) ? "" : translateFileUpVo.file_size));
                    intent.putExtra("FileName", "" + translateFileUpVo.file_raw_name);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, FileShowActivity.class);
                    intent.putExtra("FilePath", paperInfo.translation_attachment.url);
                    intent.putExtra("FileSize", (StringUtil.isEmpty(paperInfo.translation_attachment.size) ? "" : paperInfo.translation_attachment.size) + "");
                    intent.putExtra("FileName", "" + paperInfo.translation_attachment.name);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog, fetches the record, and on success renders it. On failure it
     * shows the server's message instead.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        NetApi.Shesis.getDetailByRecordId(login_id, recordId, new ResponseListener<ResponseVo<PaperInfo>>() {
            @Override
            public void onResponse(ResponseVo<PaperInfo> reponse) {
                // The dialog is dismissed before the result is checked, so it closes on failure
                // too.
                myProgressDialog.dismiss();
                if (reponse.isSuccess()) {
                    paperInfo = reponse.getVo();
                    showData(paperInfo);
                } else {
                    // Code 10001 also closes this screen, but the toast with the server message is
                    // still shown after finish.
                    if (reponse.getCode() == 10001) {
                        ShesisDetailsActivity.this.finish();
                    }
                    Toast.makeText(ShesisDetailsActivity.this, "" + reponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the header from the record, builds the file rows and feeds the adapter. It can run
     * more than once, which is why the file caches are checked first.
     */
    public void showData(PaperInfo paperInfo) {
        // A successful response with no body ends here, and the header stays hidden.
        if (paperInfo == null) {
            Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Linear_StageTime.setVisibility(View.GONE);
        Tv_ShesisName.setText(paperInfo.paper_title);
        // For example, word_count "8000" shows as "8000字"; an empty value shows "未填".
        if (!StringUtil.isEmpty(paperInfo.word_count)) {
            Tv_ShesisNum.setText(paperInfo.word_count + "字");
        } else {
            Tv_ShesisNum.setText("未填");
        }
        // Only begin_time is tested, and end_time is appended as it is.
        if (!StringUtil.isEmpty(paperInfo.begin_time)) {
            Tv_StageTime.setText(paperInfo.begin_time + "至" + paperInfo.end_time);
        } else {
            Tv_StageTime.setText("");
        }
        Tv_ShesisRemakes.setText(paperInfo.remark);
        //论文
        if (fileUpVo == null) {
            if (paperInfo.attachment == null || StringUtil.isEmpty(paperInfo.attachment.url)) {
                Tv_hasFile.setText("");
                // INVISIBLE keeps the row's space, so the layout does not shift when a file
                // appears.
                Tv_FileName.setVisibility(View.INVISIBLE);
            } else {
                fileUpVo = new FileUpVo();
                fileUpVo.file_url = paperInfo.attachment.url;
                fileUpVo.file_raw_name = paperInfo.attachment.name;
                fileUpVo.file_size = paperInfo.attachment.size;
                Tv_hasFile.setText("");
                Tv_FileName.setVisibility(View.VISIBLE);
                if (paperInfo.attachment != null)
                    Tv_FileName.setText(paperInfo.attachment.name);
                setCS(Tv_FileName);
            }
        } else {
            Tv_hasFile.setText("");
            Tv_FileName.setText(fileUpVo.file_raw_name);
            setCS(Tv_FileName);
        }
        //翻译文件
        Linear_translate_File.setVisibility(paperInfo.have_translation_file ? View.VISIBLE : View.GONE);
        //其他资料
        Linear_other_File_ll.setVisibility(paperInfo.have_multiple_file ? View.VISIBLE : View.GONE);
        //是否必须上传翻译文件
        Tv_MustSelect_translate_File.setVisibility(paperInfo.required_translation_file ? View.VISIBLE : View.GONE);

        // Same caching rule as the thesis file, applied to the translation attachment.
        if (translateFileUpVo == null) {
            if (paperInfo.translation_attachment == null || StringUtil.isEmpty(paperInfo.translation_attachment.url)) {
                Tv_translate_hasFile.setText("");
                Tv_translate_FileName.setVisibility(View.INVISIBLE);
            } else {
                translateFileUpVo = new FileUpVo();
                translateFileUpVo.file_url = paperInfo.translation_attachment.url;
                translateFileUpVo.file_raw_name = paperInfo.translation_attachment.name;
                translateFileUpVo.file_size = paperInfo.translation_attachment.size;
                Tv_translate_hasFile.setText("");
                Tv_translate_FileName.setVisibility(View.VISIBLE);
                if (paperInfo.translation_attachment != null)
                    Tv_translate_FileName.setText(paperInfo.translation_attachment.name);
                setCS(Tv_translate_FileName);
            }
        } else {
            Tv_translate_hasFile.setText("");
            Tv_translate_FileName.setText(translateFileUpVo.file_raw_name);
            setCS(Tv_translate_FileName);
        }
        // Converted only when nothing is cached yet and the server sent at least one attachment;
        // each attachment also keeps its id as file_id.
        if (otherFileUpVo == null && paperInfo.multiple_attachment != null && paperInfo.multiple_attachment.size() > 0) {
            otherFileUpVo = new ArrayList<>();
            for (Attachment attachment :
                    paperInfo.multiple_attachment) {
                FileUpVo fileUpVo = new FileUpVo();
                fileUpVo.file_url = attachment.url;
                fileUpVo.file_raw_name = attachment.name;
                fileUpVo.file_size = attachment.size;
                fileUpVo.file_id = attachment.id;
                otherFileUpVo.add(fileUpVo);
            }
        }
        // The container is cleared first, so repeated showData calls rebuild the rows instead of
        // appending duplicates.
        if (otherFileUpVo != null && otherFileUpVo.size() > 0) {
            other_File_ll.removeAllViews();
            change_other_tv.setVisibility(View.GONE);
            Tv_other_hasFile.setVisibility(View.GONE);
            right_other_imgsss.setVisibility(View.GONE);
            // The loop variable is final so each row's listener captures its own descriptor; it
            // hides the field of the same name inside the loop.
            for (final FileUpVo fileUpVo : otherFileUpVo) {
                View addView = LayoutInflater.from(this).inflate(R.layout.item_other_file_layout, other_File_ll, false);
                TextView Tv_FileName = (TextView) addView.findViewById(R.id.Tv_FileName);
                View delete_tv = addView.findViewById(R.id.delete_tv);
                // The delete control is hidden, so these rows only open files here.
                delete_tv.setVisibility(View.GONE);
                Tv_FileName.setText(fileUpVo.file_raw_name);
                setCS(Tv_FileName);
                Tv_FileName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose descriptor has no URL ignore taps.
                        if (fileUpVo != null && !TextUtils.isEmpty(fileUpVo.file_url)) {
                            Intent intent = new Intent(ShesisDetailsActivity.this, FileShowActivity.class);
                            intent.putExtra("FilePath", fileUpVo.file_url);
                            intent.putExtra("FileSize", "" + (StringUtil.isEmpty(fileUpVo.file_size) ? "" : fileUpVo.file_size));
                            intent.putExtra("FileName", "" + fileUpVo.file_raw_name);
                            startActivity(intent);
                        }
                    }
                });
                other_File_ll.addView(addView);
            }
        } else {
            other_File_ll.removeAllViews();
            change_other_tv.setVisibility(View.GONE);
            right_other_imgsss.setVisibility(View.GONE);
            Tv_other_hasFile.setVisibility(View.GONE);
        }

        //过程管理列表
        if (paperInfo.word_list != null && paperInfo.word_list.size() == 0) {
            Linear_WorkList.setVisibility(View.GONE);
        }
        adapter.setData(paperInfo.word_list, canCommit);
        adapter.setCanCommit(canCommit);
        // Runs after setData so the "has data" flag matches the new row count.
        countAdapterSize();
        linearTop.setVisibility(View.VISIBLE);
        linearBottom.setVisibility(View.VISIBLE);
        linearBottom.setVisibility(View.GONE);
    }

    /**
     * Shows Tv_HasDataFlag when the adapter holds one or more rows and hides it at zero.
     */
    public void countAdapterSize() {
        if (adapter.getCount() > 0) {
            Tv_HasDataFlag.setVisibility(View.VISIBLE);
        } else {
            Tv_HasDataFlag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文档类可以点击
     *
     * @param view
     */
    private void setCS(TextView view) {
        // Styles the whole trimmed text as one clickable span; for example, " a.pdf " becomes
        // "a.pdf" before the span is applied.
        String source = view.getText().toString().trim();
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // Shows the captured file name; source is effectively final, which lets the
                // anonymous span read it.
                Toast.makeText(ShesisDetailsActivity.this, "" + source, Toast.LENGTH_SHORT).show();
            }

        }, 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }


}

/*
 * Shows one diversification record for a student and opens a screen for each of its modules,
 * chosen by module type. init reads the student_id, teacher_id and titleId extras, wires the list
 * adapter and its item click handler, then calls loadData. loadData shows a progress dialog and
 * requests the record; showDetialsAndStatus fills the name, paper title, time, file link and
 * module list, sets canEdit and reveals the scroll view. A module tap starts its screen with
 * startActivityForResult under RequestCode, passing the module, login id, student id, record id
 * and canEdit. The header's right button opens TaskEditActivity with the student and teacher ids.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.MoudleListAdapter_Task;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.DiversifyVo;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.List;

@InjectLayer(value = R.layout.activity_diversification, parent = R.id.content)
public class DiversificationActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private TextView Tv_ShesisTitle;
    @InjectView
    private TextView tv_time;
    @InjectView
    private TextView Tv_StudentName;

    @InjectView
    private LinearLayout Tv_Profession_ll;

    @InjectView
    private TextView Tv_Profession;

    @InjectView
    private ImageView ImageView_ShesisTitle;

    @InjectView
    private ListView listView;

    @InjectView
    private LinearLayout Linear_Title;
    @InjectView
    private ScrollView scrollView;

    private DiversifyVo diversifyVo;
    private DialogLogin dialogLogin;

    /**
     * One request code is used for every module screen started from the list.
     */
    private int RequestCode = 4;
    private int clickNum = -1;

    private String student_id;

    /**
     * loadData clears this to an empty string for non-teachers, so only teachers pass a real
     * teacher id to TaskEditActivity.
     */
    private String teacher_id;
    private boolean isTeacher = false;
    private String login_id;
    private String titleId;
    /**
     * Read at the moment of the tap, so it holds whatever value showDetialsAndStatus last
     * assigned, or false before that.
     */
    private boolean canEdit = false;
    /**
     * Sent as the "Status" extra to every module screen.
     */
    private int Task = 4;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);


        setTitle("多样化详情");
        Intent intent = getIntent();
        // With no intent, all three ids stay null and are sent to the request as null.
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
            teacher_id = intent.getStringExtra("teacher_id");
            titleId = intent.getStringExtra("titleId");
        }
        login_id = "" + App.getInstance().getLoginVO().login_id;

        // Read once here; it later decides whether teacher_id is cleared and the isShowRight extra
        // for date modules.
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        adapter = new MoudleListAdapter_Task(this, false);
        listView.setAdapter(adapter);


        // Each module is routed by its type string; a type that matches none of the branches does
        // nothing on tap.
        adapter.setOnItemClickListener(new MoudleListAdapter_Task.OnItemClickListener<Modules>() {
            @Override
            public void clickListener(Modules modules) {

                // Plain and multi-line text share WriteTextActivity; this branch passes the edit
                // flag under the key "isEdit" and the current value as "Content".
                if ("textarea".equals(modules.type) || "text".equals(modules.type)) {

                    Intent intent = new Intent(DiversificationActivity.this, WriteTextActivity.class);
                    intent.putExtra("Hint", modules.placeholder);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("isShowRight", false);
                    intent.putExtra("Status", Task);
                    intent.putExtra("isEdit", canEdit);
                    intent.putExtra("Content", modules.value);
                    intent.putExtra("taskId", diversifyVo.getId());
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);
                } else if ("select".equals(modules.type)) {


                    // value_list holds a JSON array that is parsed into TitleOptions; the cast
                    // lets the list travel as a Serializable extra.
                    List<TitleOptions> titleOptionses = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(DiversificationActivity.this, TitleFromActivity.class);
                    intent.putExtra("List", (Serializable) titleOptionses);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", false);
                    intent.putExtra("taskId", diversifyVo.getId());
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);

                } else if ("editor".equals(modules.type)) {

                    Intent intent;
                    // canEdit picks the editor activity: EditorMobileWebViewActivity2 when
                    // editing, EditorMobileWebViewActivity otherwise.
                    if (canEdit) {
                        intent = new Intent(DiversificationActivity.this, EditorMobileWebViewActivity2.class);
                    } else {
                        intent = new Intent(DiversificationActivity.this, EditorMobileWebViewActivity.class);
                    }
                    intent.putExtra("title", modules.text);
                    // A null or empty value is sent as an empty string, so the editor gets no null
                    // content.
                    intent.putExtra("content", StringUtil.isEmpty(modules.value) ? "" : modules.value);
                    intent.putExtra("canSliping", false);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", false);
                    intent.putExtra("taskId", diversifyVo.getId());
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    startActivityForResult(intent, RequestCode);

                } else if ("checkbox".equals(modules.type)) {

                    // Checkbox modules parse value_list the same way as select, but open
                    // MoreSelectActivity for multiple choice.
                    List<TitleOptions> titleOptionses = JSON.parseArray(modules.value_list, TitleOptions.class);
                    Intent intent = new Intent(DiversificationActivity.this, MoreSelectActivity.class);
                    intent.putExtra("List", (Serializable) titleOptionses);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", false);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", diversifyVo.getId());
                    startActivityForResult(intent, RequestCode);

                } else if ("datetime".equals(modules.type)) {

                    // datetime and date open the same screen, the only types where isShowRight
                    // follows isTeacher. Here taskId is sent as a String through concatenation,
                    // while the other types pass getId() as is.
                    Intent intent = new Intent(DiversificationActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", "" + diversifyVo.getId());
                    startActivityForResult(intent, RequestCode);
                } else if ("date".equals(modules.type)) {
                    Intent intent = new Intent(DiversificationActivity.this, ChouceDataTimeActivity.class);
                    intent.putExtra("Status", Task);
                    intent.putExtra("canEdit", canEdit);
                    intent.putExtra("isShowRight", isTeacher);
                    intent.putExtra("Title", modules.text);
                    intent.putExtra("Modules", modules);
                    intent.putExtra("loginId", login_id);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("taskId", "" + diversifyVo.getId());
                    startActivityForResult(intent, RequestCode);
                }
            }
        });


        Linear_Title.setOnClickListener(this);
        loadData();
    }

    /**
     * Assigned in init before loadData runs, so showDetialsAndStatus can always call setData on
     * it.
     */
    private MoudleListAdapter_Task adapter;
    private MyProgressDialog myProgressDialog;

    public void loadData() {
        // The dialog is built only on the first call and then reused by later calls.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("数据加载中...");
        myProgressDialog.show();
        // Runs before the request, although teacher_id is not part of it; the cleared value only
        // reaches onHeaderRightClick.
        if (!isTeacher) {
            teacher_id = "";
        }
        NetApi.Shesis.getDiversifyTitle(login_id, student_id, titleId, new ResponseListener<ResponseVo<DiversifyVo>>() {
            @Override
            public void onResponse(ResponseVo<DiversifyVo> response) {
                // The dialog is closed before the result is checked, so it closes on failure too.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {

                    // A null body is passed on, and showDetialsAndStatus answers it with an error
                    // toast.
                    diversifyVo = response.getVo();
                    showDetialsAndStatus(diversifyVo);
                } else {
                    showToast(response.getMsg());
                }
            }
        });


    }

    /**
     * Concatenation turns a null id into the text "null" rather than a missing extra.
     */
    @Override
    protected void onHeaderRightClick(View v) {
        Intent intent = new Intent(this, TaskEditActivity.class);
        intent.putExtra("student_id", "" + student_id);
        intent.putExtra("teacher_id", "" + teacher_id);
        startActivity(intent);
    }

    /**
     * The parameter is final so the file-link listener can read it when tapped.
     */
    private void showDetialsAndStatus(final DiversifyVo diversifyVo) {
        if (diversifyVo == null) {
            Toast.makeText(this, "数据加载错误", Toast.LENGTH_SHORT).show();
            return;
        }

        Tv_StudentName.setText(diversifyVo.getStudent_name());

        // The file row is shown only when there is a file with a non-empty name; otherwise it is
        // hidden.
        if (diversifyVo.getFile() != null) {
            if (!StringUtil.isEmpty(diversifyVo.getFile().name)) {
                Tv_Profession_ll.setVisibility(View.VISIBLE);
                Tv_Profession.setText(diversifyVo.getFile().name);
                Tv_Profession.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DiversificationActivity.this, FileShowActivity.class);
                        intent.putExtra("FilePath", diversifyVo.getFile().url);
                        // The size is sent as text; a null size becomes "null".
                        intent.putExtra("FileSize", "" + diversifyVo.getFile().size);
                        intent.putExtra("FileName", diversifyVo.getFile().name);
                        startActivity(intent);
                    }
                });
            } else {
                Tv_Profession_ll.setVisibility(View.GONE);
            }
        } else {
            Tv_Profession_ll.setVisibility(View.GONE);
        }
        // Shows a fixed "none" text when the paper title is empty.
        Tv_ShesisTitle.setText(StringUtil.isEmpty(diversifyVo.getPaper_title()) ? "无" : diversifyVo.getPaper_title());
        tv_time.setText(diversifyVo.getCreate_time());

        // A null or empty module list leaves the adapter's earlier data in place.
        if (diversifyVo.getModules() != null && diversifyVo.getModules().size() != 0) {
            adapter.setData(diversifyVo.getModules());
        }
        // Both roles hide the title icon and set canEdit to false; for non-teachers the title may
        // also wrap onto several lines.
        if (isTeacher) {
            ImageView_ShesisTitle.setVisibility(View.GONE);
            canEdit = false;
        } else {
            ImageView_ShesisTitle.setVisibility(View.GONE);
            Tv_ShesisTitle.setSingleLine(false);
            canEdit = false;
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_Title:
                break;
        }
    }
}

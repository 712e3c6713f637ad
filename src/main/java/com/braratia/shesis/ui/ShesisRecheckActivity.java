/*
 * Shows the paper re-check screen. loadData fetches the student's paper detail, showMessage fills
 * in the title, file and platform list, and the user then submits to the selected platform. The
 * fields paperCheckVo and fileUpVo carry the fetched paper and the chosen file between the click
 * handler, onActivityResult and the two submit methods. Picking a file or editing the title goes
 * through startActivityForResult with the codes RequestCode and ShesisCheck, and their results
 * update those fields. Submitting for the preselected platform type first asks a word-count
 * service for the file's character count; the other recognised type submits straight away.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.CheckTypeAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NetUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.httpUtils.HttpCallBackListener;
import com.braratia.shesis.utils.httpUtils.HttpUtil;
import com.braratia.shesis.vo.CheckTypeVo;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.HttpRequestVo;
import com.braratia.shesis.vo.PaperCheckOrderVo;
import com.braratia.shesis.vo.PaperCheckVo1;
import com.braratia.shesis.vo.TextAndCalc;
import com.braratia.shesis.widget.DialogCancleLogin;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

/**
 * 论文复检
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_shesis_recheck)
public class ShesisRecheckActivity extends ExtraActivity implements View.OnClickListener {
    //第一部分
    @InjectView
    private LinearLayout Linear_Title;
    @InjectView
    private TextView Tv_ShesisTitle;
    @InjectView
    private ImageView ImageView_ShesisTitle;
    //第二部分
    @InjectView
    private LinearLayout Linear_ShesisFile;
    @InjectView
    private TextView Tv_FileName;
    @InjectView
    private ImageView imageView_01;
    @InjectView
    private LinearLayout Linear_SelectWay;
    @InjectView
    private ImageView imageView_02;
    @InjectView
    private RelativeLayout Relative_School;
    @InjectView
    private TextView Tv_SchooType;
    @InjectView
    private LinearLayout Linear_Four;
    @InjectView
    private RelativeLayout Relative_WeiPu;
    //第三部分
    @InjectView
    private LinearLayout Linear_School;
    @InjectView
    private TextView Tv_StudentName;
    @InjectView
    private TextView Tv_Profession;
    @InjectView
    private TextView Tv_Status;
    //第四部分
    @InjectView
    private LinearLayout linear_list;
    @InjectView
    private ListView listView;
    @InjectView
    private LinearLayout Linear_NormalQuestion;
    @InjectView
    private RelativeLayout Relative_Sure;
    @InjectView
    private TextView Tv_CheckNum;
    @InjectView
    private TextView Tv_Commit;
    @InjectView
    private RelativeLayout Relitive_Main;
    /**
     * Holds the platform list and the user's choice; getSelectVo decides which submit path
     * Relative_Sure takes, and its type is sent with the preselected-type submit.
     */
    private CheckTypeAdapter checkTypeAdapter;
    /**
     * Set by the success callback of loadData; the title, file and submit paths read it, so they
     * expect the detail request to have returned first.
     */
    private PaperCheckVo1 paperCheckVo;  //获取的论文数据
    /**
     * The file to submit. It is filled from the fetched paper in showMessage and replaced by the
     * picker result in onActivityResult.
     */
    private FileUpVo fileUpVo;
    private String loginId;
    private String orderCode;
    private String studentId;
    private String fileUrl = "", fileId = "";
    /**
     * Gates file picking and submitting; it starts true and showMessage sets it true again after
     * each load.
     */
    private boolean canCommit = true;
    //编辑论文题目的请求码
    private int ShesisCheck = 21;
    //选择文件的请求码
    private int RequestCode = 9;
    private DialogLogin dialog;
    private DialogCancleLogin dialogLogin;
    private MyProgressDialog myProgressDialog;
    /**
     * Runs after view injection. It reads the login and student ids, hides Linear_Four, registers
     * this activity as the click listener and binds the adapter, then calls loadData last so the
     * adapter exists before showMessage hands it data.
     */
    @InjectInit
    private void init() {
        StatusBackSetting. setBackColor(this);
        setTitle("论文检测");
        setRight("记录");
        setRightColor("#000000");
        // Appending "" turns the numeric ids into the strings the request methods take.
        loginId = App.getInstance().getLoginVO().login_id + "";
        studentId = App.getInstance().getLoginVO().getStudent().id + "";
        Linear_Four.setVisibility(View.GONE);
        Linear_ShesisFile.setOnClickListener(this);
        Relative_School.setOnClickListener(this);
        Relative_WeiPu.setOnClickListener(this);
        Linear_NormalQuestion.setOnClickListener(this);
        Relative_Sure.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        Linear_Title.setOnClickListener(this);
        checkTypeAdapter = new CheckTypeAdapter(this);
        listView.setAdapter(checkTypeAdapter);
        // Tapping a platform row opens CheckPlatfromActivity with that row's CheckTypeVo as an
        // extra.
        checkTypeAdapter.setOnItemClickListener(new CheckTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CheckTypeVo test) {
                Intent intent = new Intent(ShesisRecheckActivity.this, CheckPlatfromActivity.class);
                intent.putExtra("CheckTypeVo", test);
                startActivity(intent);
            }
        });
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped before any branch runs.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_NormalQuestion:
                // With no connection the FAQ page is not opened.
                if (NetUtil.getNetWorkState(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "网络断开，请检查连接", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, AgreeOnDetailActivity.class);
                    intent.putExtra("title", "常见问题");
                    intent.putExtra("webUrl", NetApi.getUrl("qalist.html"));
                    startActivity(intent);
                }
                break;
            case R.id.Linear_Title:
                // When a platform is selected, the preselected type limits the title to 30
                // characters and the other types allow 200. With no selection, only the generic
                // extras below are sent.
                Intent intent = new Intent(ShesisRecheckActivity.this, WriteTextActivity.class);
                if (checkTypeAdapter.getSelectVo() != null) {
                    if ("paperpass".equals(checkTypeAdapter.getSelectVo().getType())) {
                        intent.putExtra("Hint", "请输入论文题目，2~30字");
                        intent.putExtra("Check", true);
                        if (StringUtil.isEmpty(paperCheckVo.getPaper_title())) {
                            intent.putExtra("Content", "");
                        } else {
                            // The pre-filled text is cut to fit the 30-character limit; for
                            // example, a 45-character title opens the editor with its first 30
                            // characters.
                            if (paperCheckVo.getPaper_title().length() > 30) {
                                intent.putExtra("Content", paperCheckVo.getPaper_title().substring(0, 30));
                            } else {
                                intent.putExtra("Content", paperCheckVo.getPaper_title());
                            }
                        }
                    } else {
                        intent.putExtra("Hint", "请输入论文题目，2~200字");
                        intent.putExtra("Check", false);
                        // Other types pass the full title, or "" when it is empty.
                        intent.putExtra("Content", StringUtil.isEmpty(paperCheckVo.getPaper_title()) ? "" : paperCheckVo.getPaper_title());
                    }
                }
                intent.putExtra("Title", "论文题目");
                intent.putExtra("isShowRight", true);
                intent.putExtra("isEdit", true);
                intent.putExtra("Status", ShesisCheck);
                // The edited title comes back in onActivityResult under ShesisCheck.
                startActivityForResult(intent, ShesisCheck);
                break;
            case R.id.Linear_ShesisFile:
                if (canCommit) {
                    // The chosen file comes back in onActivityResult under RequestCode as a
                    // FileUpVo extra.
                    startActivityForResult(new Intent(this, FindFileActivity.class), RequestCode);
                }
                break;
            case R.id.Relative_Sure:
                if (canCommit) {
                    if (checkTypeAdapter.getSelectVo() != null) {
                        if ("paperpass".equals(checkTypeAdapter.getSelectVo().getType())) {
                            //题目大于30字时弹框提示修改
                            if (paperCheckVo != null && paperCheckVo.getPaper_title() != null && paperCheckVo.getPaper_title().length() > 30) {
                                dialogLogin = new DialogCancleLogin(this, R.style.MessageDialog_Login, "请修改论文题目为30字以内，初检题目不影响真实论文题目。", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (view.getId() == R.id.btn_ok) {
                                            dialogLogin.dismiss();
                                        }
                                    }
                                });
                                  dialogLogin.show();
                            }else{
                                // The confirmation dialog submits the current title on OK and then
                                // dismisses itself; cancel just dismisses, and quick double taps
                                // are ignored.
                                dialog = new DialogLogin(this, R.style.MessageDialog, "仅支持中文论文的检测；\n确定提交？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (NoFastClickUtils.isFastClick()) {
                                            return;
                                        }
                                        int vId = view.getId();
                                        if (vId == R.id.btn_ok) {
                                            commitPaperpass(paperCheckVo.getPaper_title());
                                            dialog.dismiss();
                                        } else if (R.id.btn_cancle == vId) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        } else if ("zhiwang".equals(checkTypeAdapter.getSelectVo().getType())) {
                            // The other recognised type submits without a confirmation dialog.
                            commitZhiWang(paperCheckVo.getPaper_title());
                        } else {
                            // A selected platform whose type matches neither branch is treated the
                            // same as no selection.
                            Toast.makeText(this, "请选择论文检测平台", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请选择论文检测平台", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.Tv_FileName:
                // The file name opens a preview of the chosen file. Without one, it falls back to
                // the fetched paper's file fields, using empty strings when that file is absent.
                if (fileUpVo != null) {
                    Intent intent0 = new Intent(this, FileShowActivity.class);
                    intent0.putExtra("FilePath", fileUpVo.file_url);
                    // The size is sent as a string extra, so it is converted by appending "".
                    intent0.putExtra("FileSize", fileUpVo.file_size + "");
                    intent0.putExtra("FileName", fileUpVo.file_name);
                    startActivity(intent0);
                } else {
                    Intent intent0 = new Intent(this, FileShowActivity.class);
                    intent0.putExtra("FilePath", (paperCheckVo.getFile() == null ? "" : paperCheckVo.getFile().url));
                    intent0.putExtra("FileSize", (paperCheckVo.getFile() == null ? "" : paperCheckVo.getFile().size));
                    intent0.putExtra("FileName", paperCheckVo.getFile() == null ? "" : paperCheckVo.getFile().name);
                    startActivity(intent0);
                }
                break;
        }

    }

    /**
     * 打开检测记录列表
     */
    @Override
    protected void onHeaderRightClick(View view) {
        startActivity(new Intent(this, ShesisRecheckListActivity.class));
    }

    public void loadData() {
        // The progress dialog is created lazily and then reused by the detail load and both
        // submits.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        // On success the detail is stored and rendered; on failure the server message is shown,
        // and only showMessage makes Relitive_Main visible.
        NetApi.Shesis.overlapCheckGetDetail(loginId, studentId, new ResponseListener<ResponseVo<PaperCheckVo1>>() {
            @Override
            public void onResponse(ResponseVo<PaperCheckVo1> test) {
                myProgressDialog.dismiss();
                if (test.isSuccess()) {
                    paperCheckVo = test.getVo();
                    showMessage(paperCheckVo);
                } else {
                    Toast.makeText(ShesisRecheckActivity.this, "" + test.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showMessage(PaperCheckVo1 test) {
        // A successful response with no vo ends here with a data-error toast, before any view is
        // filled.
        if (test == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each platform whose type equals the preselected value is marked selected before the list
        // goes to the adapter, so it is the default choice. An empty or missing list hides the
        // whole platform section.
        if (test.getCheck_platforms() != null && test.getCheck_platforms().size() != 0) {
            for (CheckTypeVo checkTypeVo : test.getCheck_platforms()) {
                if ("paperpass".equals(checkTypeVo.getType())) {
                    checkTypeVo.setSelect(true);
                }
            }
            checkTypeAdapter.setData(test.getCheck_platforms());
            linear_list.setVisibility(View.VISIBLE);
        } else {
            linear_list.setVisibility(View.GONE);
        }
        Tv_StudentName.setText(test.getStudent_name());
        Tv_Profession.setText(test.getProfession());
        Tv_ShesisTitle.setText(test.getPaper_title());
        // A fetched file with a non-empty url becomes fileUpVo so submit can reuse it; the status
        // label then reads "更改" (change) instead of "上传" (upload).
        if (test.getFile() != null && !StringUtil.isEmpty(test.getFile().url)) {
            fileUpVo = new FileUpVo();
            fileUpVo.file_url = test.getFile().url;
            fileUpVo.file_name = test.getFile().name;
            fileUpVo.file_size = test.getFile().size;
            fileUpVo.file_id = test.getFile().id;
            Tv_FileName.setText(test.getFile().name);
            Tv_FileName.setVisibility(View.VISIBLE);
            Tv_Status.setText("更改");
        } else {
            Tv_Status.setText("上传");
        }
        canCommit = true;
        Tv_Commit.setTextColor(Color.parseColor("#3568ff"));
        Relitive_Main.setVisibility(View.VISIBLE);
    }

    /**
     * 论文通去检测
     */
    public void commitPaperpass(final String title) {
        // Submission needs a file, either picked or already stored with the fetched paper;
        // otherwise the user is asked to upload one.
        if (fileUpVo == null && (paperCheckVo.getFile() == null || StringUtil.isEmpty(paperCheckVo.getFile().url))) {
            Toast.makeText(this, "请上传文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // Becomes "" when fileUpVo is null, and this same value is used for both the count request
        // and the submit.
        final String fileUrl = fileUpVo == null ? "" : fileUpVo.file_url;
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        //先判断字数是否大于1000
        HttpUtil.sendHttpRequest(com.braratia.shesis.config.LocalServer.at("http://officeservice.example/word/getTextAndCalc?fileUrl=" + Uri.encode(fileUrl)), new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                if (!StringUtil.isEmpty(response)) {
                    // The body is JSON with a code and a data field; only code 200 means that data
                    // holds a TextAndCalc JSON string.
                    HttpRequestVo code = JSON.parseObject(response.toString(), HttpRequestVo.class);
                    if (code != null && code.getCode() == 200) {
                        TextAndCalc textAndCalc = JSON.parseObject(code.getData(), TextAndCalc.class);
                        // The boundary is inclusive: a count of 999 stops with the "must exceed
                        // 1000" message, while 1000 goes on to the submit request with the
                        // adapter's selected type.
                        if (textAndCalc != null && textAndCalc.getChar_count() >= 1000) {
                            NetApi.Shesis.overlapCheckSubmit(loginId, studentId, title, paperCheckVo.getStudent_name(), fileUrl, checkTypeAdapter.getSelectVo().getType(), new ResponseListener<ResponseVo<PaperCheckOrderVo>>() {
                                @Override
                                public void onResponse(ResponseVo<PaperCheckOrderVo> test) {
                                    // The dialog and the next screen are touched only inside
                                    // runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (myProgressDialog != null) {
                                                myProgressDialog.dismiss();
                                            }
                                            if (test.isSuccess()) {
                                                PaperCheckOrderVo paperCheckOrderVo = test.getVo();
                                                if (paperCheckOrderVo != null) {
                                                    // The order does not carry author and title for the
                                                    // detail screen, so they are copied from the fetched
                                                    // paper before it opens.
                                                    paperCheckOrderVo.setAuther(paperCheckVo.getStudent_name());
                                                    paperCheckOrderVo.setTitle(paperCheckVo.getPaper_title());
                                                    Intent intent = new Intent(ShesisRecheckActivity.this, ShesisRecheckDetailsActivity.class);
                                                    intent.putExtra("PaperCheckOrderVo", paperCheckOrderVo);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Toast.makeText(ShesisRecheckActivity.this, "" + test.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            failOnUiThread("文档字数必须大于1000");
                        }
                    } else {
                        // A non-200 code shows the service's own message.
                        failOnUiThread(code.getMsg());
                    }
                } else {
                    failOnUiThread("数据错误");
                }
            }

            @Override
            public void onError(Exception e) {
                // A network or parsing failure shows the exception message and closes the dialog.
                failOnUiThread(e.getMessage());
            }
        });
    }

    /** HttpUtil answers on its own thread: the dialog is closed and the message shown on the UI thread. */
    private void failOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                Toast.makeText(ShesisRecheckActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 知网提交检测
     */
    public void commitZhiWang(String title) {
        // Same file requirement as the other submit path.
        if (fileUpVo == null && (paperCheckVo.getFile() == null || StringUtil.isEmpty(paperCheckVo.getFile().url))) {
            Toast.makeText(this, "请上传文件", Toast.LENGTH_SHORT).show();
            return;
        }
        final String fileUrl = fileUpVo == null ? "" : fileUpVo.file_url;
        // A file_id of -1 is sent as an empty string; any other id is sent as text, for example 57
        // becomes "57".
        final String fileId = fileUpVo == null ? "" : (fileUpVo.file_id == -1 ? "" : fileUpVo.file_id + "");
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        // Sends the fixed type "school" together with both the file url and the file id. The
        // callback dismisses the dialog and toasts directly, without opening a detail screen.
        NetApi.Shesis.SubmitPaperCheckPaperCheck(loginId, studentId, title, "school", fileUrl, fileId, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response test) {
                myProgressDialog.dismiss();
                if (test.isSuccess()) {
                    Toast.makeText(ShesisRecheckActivity.this, "提交成功，请等待查重结果", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShesisRecheckActivity.this, "" + test.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result replaces fileUpVo, including one built from the fetched paper, and the
        // label shows file_raw_name rather than the file_name used by showMessage.
        if (RequestCode == requestCode && resultCode == RESULT_OK && data != null) {
            fileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");
            Tv_FileName.setText(fileUpVo.file_raw_name);
            Tv_FileName.setVisibility(View.VISIBLE);
            Tv_Status.setText("更改");
        } else if (ShesisCheck == requestCode && resultCode == RESULT_OK && data != null) {
            final String contnet = data.getStringExtra("Value");
            if (!StringUtil.isEmpty(contnet)) {
                Tv_ShesisTitle.setText(contnet);
                paperCheckVo.setPaper_title(contnet);
            }
        }
    }

    public void load(String s) {}
}

/*
 * Shows a student's paper-check details from the server and lets them attach a file and submit it
 * for a school check. init starts loadData, whose response goes through showMessage; that fills
 * the views and sets the shared state fileUpVo, platform and canCommit. The click handlers and
 * commit read that state and paperCheckVo, which is only set once a load succeeds. A file picked
 * in FindFileActivity comes back through onActivityResult and replaces fileUpVo. A successful
 * submit calls reLoadData, so the remaining count and button state are refreshed from the server.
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
import com.braratia.shesis.utils.NetUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.PaperCheckVo;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(value = R.layout.activity_shesis_recheck1,parent = R.id.content)
public class ShesisRecheckActivity1 extends ExtraActivity implements View.OnClickListener{
    /**主布局，数据加载后显示*/
    @InjectView
    private RelativeLayout Relitive_Main;
    /**上传文件整个布局，使用linearlayout*/
    @InjectView
    private LinearLayout Linear_ShesisFile;
    /**论文名称以及状态显示{上传/更改}*/
    @InjectView
    private TextView Tv_FileName,Tv_Status;

    @InjectView
    private LinearLayout Linear_School,Linear_SelectWay;

    @InjectView
    private RelativeLayout Relative_School/*学校查重*/,Relative_WeiPu/*微扑查重*/;
    @InjectView
    private TextView Tv_SchooType;

    @InjectView
    private ImageView imageView_01,imageView_02;
    @InjectView
    private RelativeLayout Relative_Sure;

    @InjectView
    private TextView Tv_Commit;

    /***论文查重次数的提示布局*/
    @InjectView
    private LinearLayout Linear_Four;

    @InjectView
    private TextView Tv_StudentName,/*学生姓名*/Tv_Profession,/*专业*/Tv_CheckNum;

    @InjectView
    private ImageView ImageView_ShesisTitle;
    @InjectView
    private TextView Tv_ShesisTitle;

    @InjectView
    private LinearLayout Linear_NormalQuestion;

    /**网络请求*/
    private MyProgressDialog myProgressDialog;
    /**接口参数*/
    private String loginId,studentId;
    /**数据*/
    private PaperCheckVo paperCheckVo;

    private String fileUrl="",fileId="";

    /**
     * Starts true but is recomputed by every showMessage call that has check_info. It gates both
     * opening the file picker and submitting.
     */
    private boolean canCommit = true;

    @InjectInit
    private void init(){
        // The login and student ids are turned into strings with ""+ because both server calls
        // take them as strings.
        StatusBackSetting.setBackColor(this);
        setTitle("论文检测");
        setRight("记录");
        setRightColor("#000000");
        loginId=""+ App.getInstance().getLoginVO().login_id;
        studentId=""+App.getInstance().getLoginVO().getStudent().id;
        // The check-count hint layout stays hidden on this screen.
        Linear_Four.setVisibility(View.GONE);
        Linear_ShesisFile.setOnClickListener(this);
        Relative_School.setOnClickListener(this);
        Relative_WeiPu.setOnClickListener(this);
        Linear_NormalQuestion.setOnClickListener(this);
        Relative_Sure.setOnClickListener(this);
        Tv_FileName.setOnClickListener(this);
        //加载数据
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, so a double tap cannot start two
        // pickers or two submits.
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()){
            case R.id.Linear_ShesisFile:
                // The file can only be chosen or changed while submitting is allowed.
                if(canCommit){
                    Intent intent = new Intent(ShesisRecheckActivity1.this, FindFileActivity.class);
                    startActivityForResult(intent, RequestCode);
                }
                break;
            case R.id.Relative_School:
                // The school option can only be selected while checks remain. When one is left,
                // this sets platform to "school", the value commit sends.
                if(paperCheckVo.check_info.remain_count > 0){
                    Relative_School.setSelected(true);
                    Relative_WeiPu.setSelected(false);
                    imageView_01.setVisibility(View.VISIBLE);
                    imageView_02.setVisibility(View.GONE);
                    platform = "school";
                }
                break;
            case R.id.Relative_WeiPu:
                // Returns before any selection change, so platform keeps its previous value.
                Toast.makeText(this, "功能还未开放", Toast.LENGTH_SHORT).show();
                return;

            case R.id.Linear_NormalQuestion:
                // The question list is a web page, so the network is checked before opening it.
                if (NetUtil.getNetWorkState(this) == NetUtil.NETWORK_NONE) {
                    Toast.makeText(this, "网络断开，请检查连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent cjwt = new Intent(this, AgreeOnDetailActivity.class);
                cjwt.putExtra("title", "常见问题");
                cjwt.putExtra("webUrl", NetApi.getUrl("qalist.html"));
                startActivity(cjwt);
                break;
            case R.id.Relative_Sure:
                // Submitting needs both a remaining check and canCommit. The title sent is the one
                // from the server data, not user input.
                if(paperCheckVo.check_info.remain_count > 0){
                    if(canCommit){
                        commit(paperCheckVo.check_info.paper_title);
                    }
                }
                break;

            case R.id.Tv_FileName:
                Intent intent_FileShow;
                // A file from the picker or from the loaded data is preferred. The size is
                // converted to a string here, while the other branch passes check_info.file_size
                // as it is.
                if(fileUpVo != null){
                    intent_FileShow = new Intent(ShesisRecheckActivity1.this, FileShowActivity.class);
                    intent_FileShow.putExtra("FilePath", fileUpVo.file_url);
                    intent_FileShow.putExtra("FileSize",""+fileUpVo.file_size);
                    intent_FileShow.putExtra("FileName",fileUpVo.file_name);
                    startActivity(intent_FileShow);
                }else {
                    intent_FileShow = new Intent(ShesisRecheckActivity1.this, FileShowActivity.class);
                    intent_FileShow.putExtra("FilePath", paperCheckVo.check_info.file_url);
                    intent_FileShow.putExtra("FileSize",paperCheckVo.check_info.file_size);
                    intent_FileShow.putExtra("FileName",paperCheckVo.check_info.file_name);
                    startActivity(intent_FileShow);
                }
                break;
        }
    }

    @Override
    protected void onHeaderRightClick(View headerRight) {
        // The header's right button opens the list of past check records.
        startActivity(new Intent(ShesisRecheckActivity1.this,ShesisRecheckListActivity1.class));
    }

    public void loadData(){
        // The dialog is created on first use and reused by later loads and submits.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(ShesisRecheckActivity1.this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetPaperCheckDetail(loginId, studentId, new ResponseListener<ResponseVo<PaperCheckVo>>() {
            @Override
            public void onResponse(ResponseVo<PaperCheckVo> response) {
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    paperCheckVo = response.getVo();
                    showMessage(paperCheckVo);
                } else {
                    Toast.makeText(ShesisRecheckActivity1.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Repeats loadData's request without showing the progress dialog, for a quiet refresh after a
     * submit.
     */
    public void reLoadData(){
            NetApi.Shesis.GetPaperCheckDetail(loginId, studentId, new ResponseListener<ResponseVo<PaperCheckVo>>() {
                @Override
                public void onResponse(ResponseVo<PaperCheckVo> response) {

                    if (response.isSuccess()) {
                        paperCheckVo = response.getVo();
                        showMessage(paperCheckVo);
                    } else {
                        Toast.makeText(ShesisRecheckActivity1.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }


    public void showMessage(PaperCheckVo vo){
        // A null payload leaves the main layout hidden and only shows an error toast.
        if(vo == null){
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if(vo.check_info != null){

            Tv_StudentName.setText(vo.check_info.name);
            Tv_Profession.setText(vo.check_info.profession_name);
            Tv_CheckNum.setText(vo.check_info.remain_count+"");

            Tv_ShesisTitle.setText(vo.check_info.paper_title);
            ImageView_ShesisTitle.setVisibility(View.GONE);

            // A non-empty server file_url is copied into fileUpVo, so commit and the file-name tap
            // treat it like a picked file.
            if(!StringUtil.isEmpty(vo.check_info.file_url)){
                fileUpVo = new FileUpVo();
                fileUpVo.file_url = vo.check_info.file_url;
                fileUpVo.file_name = vo.check_info.file_name;
                fileUpVo.file_size = vo.check_info.file_size;
                // An empty file_id is stored as -1, which commit maps back to "". For example,
                // "57" becomes 57 and is sent as "57".
                fileUpVo.file_id = StringUtil.isEmpty(vo.check_info.file_id) ? -1 : Integer.parseInt(vo.check_info.file_id);
                Tv_FileName.setText(vo.check_info.file_name);
                Tv_FileName.setVisibility(View.VISIBLE);
                Tv_Status.setText("更改");
            }else{
                Tv_Status.setText("上传");
            }

            // With no checks left, the school option text is dimmed and nothing is preselected, so
            // platform stays unset. Otherwise school is preselected as if tapped.
            if(vo.check_info.remain_count == 0){
                Tv_SchooType.setTextColor(Color.parseColor("#50000000"));
            }else{
                Relative_School.setSelected(true);
                Relative_WeiPu.setSelected(false);
                imageView_01.setVisibility(View.VISIBLE);
                imageView_02.setVisibility(View.GONE);
                platform = "school";
            }

            // Submitting is enabled only when checks remain and show_button is the exact string
            // "true". For example, remain_count 2 with show_button "false" gives canCommit false.
            // The disabled colour is #3568ff with 0x50 alpha.
            if(vo.check_info.remain_count>0){
                if("true".equals(vo.show_button)){
                    canCommit = true;
                    Tv_Commit.setTextColor(Color.parseColor("#3568ff"));
                }else{
                    canCommit = false;
                    Tv_Commit.setTextColor(Color.parseColor("#503568ff"));
                }
            }else {
                canCommit = false;
                Tv_Commit.setTextColor(Color.parseColor("#503568ff"));
            }
        }
        // The main layout becomes visible only here, after the views are filled.
        Relitive_Main.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the file to submit. It is null until showMessage finds a server file or the picker
     * returns one.
     */
    private FileUpVo fileUpVo;

    public void commit(String title){
        // A submit needs a file from either source. With neither, it stops before any request.
        if(fileUpVo == null && StringUtil.isEmpty(paperCheckVo.check_info.file_url)){
            Toast.makeText(this, "请上传文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // These locals hide the fields of the same names. When fileUpVo is null, both are sent as
        // empty strings.
        String fileUrl="",fileId = "";
        if(fileUpVo != null){
            fileUrl = fileUpVo.file_url;
            fileId = fileUpVo.file_id != -1 ? fileUpVo.file_id + "" : "";
        }

        if(myProgressDialog == null){
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        NetApi.Shesis.SubmitPaperCheckPaperCheck(loginId, studentId, title, platform, fileUrl, fileId, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                        // The refresh starts before the toast so the count and button state update
                        // after this submit.
                        reLoadData();
                        Toast.makeText(ShesisRecheckActivity1.this, "提交成功，请等待查重结果", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ShesisRecheckActivity1.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds the only value ever assigned, "school", once that option is selected. Until then it is
     * null.
     */
    private String platform;

    /**
     * Passed to startActivityForResult and compared in onActivityResult to recognise the file
     * picker's reply.
     */
    private int RequestCode = 9;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked file replaces any file built from the server data, so commit sends this one
        // instead.
        if(RequestCode == requestCode && resultCode == RESULT_OK && data != null){//查重文件返回成功
            fileUpVo = (FileUpVo) data.getSerializableExtra("FileUpVo");
            // The picker's file_raw_name is shown, whereas data loaded from the server shows
            // file_name.
            Tv_FileName.setText(fileUpVo.file_raw_name);
            Tv_FileName.setVisibility(View.VISIBLE);
            Tv_Status.setText("更改");
        }
    }



}

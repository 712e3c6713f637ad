/*
 * Lets the user file a report against the user whose id arrives in the "to_userid" intent extra,
 * with a 5 to 500 character description and up to four images. Text edits and photo changes go
 * through setCanCommit, which keeps the canCommit flag and the submit button's look in step with
 * whether the trimmed text is empty. Submitting without images calls addChatReport directly. With
 * images, uploadImageSys first asks the server for an upload target, uploadImage sends each image
 * and collects the returned ids in fileIds, and addChatReport runs once the success count reaches
 * the number of images. The submit click resets posion and fileIds before each upload batch.
 */
package com.braratia.shesis.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.PhotoAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.FileListener;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ProgressFileBody;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.file.ImgUtils;
import com.braratia.shesis.vo.ImageUpVo;
import com.braratia.shesis.vo.UpFileData;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import renrolin.net.bean.FileBean;
import renrolin.ui.photopicker.PhotoPicker;
import renrolin.ui.photopicker.entity.Photo;

/**
 * 举报
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_report)
public class ReportActivity extends ExtraPictureActivity{

    @InjectView
    private TextView Tv_TotalNum, Tv_ContentNum;

    @InjectView
    private EditText Et_Content;

    private DialogNotice dialogLogin;

    /**
     * maxLength caps the trimmed description as the user types; minLength is only checked when the
     * submit button is pressed.
     */
    private int maxLength = 500,minLength=5;

    @InjectView
    private RecyclerView photo_recycler;

    @InjectView
    private RelativeLayout Re_Bottom;

    @InjectView	private TextView commit_tv;
    @InjectView private TextView number_tv;
    /**
     * Id of the reported user, read once in init and sent with every report.
     */
    private String to_userid;

    private PhotoAdapter photoAdapter;
    private Gson gson;
    /**
     * True whenever the trimmed description is non-empty; images do not affect it. It gates the
     * submit click and decides whether leaving the screen asks for confirmation.
     */
    private boolean canCommit=false;
    private MyProgressDialog myProgressDialog;

    /**
     * Images chosen so far, in pick order. The same list object is handed to PhotoAdapter, and its
     * size drives the counter, the gallery limit and the upload completion check.
     */
    private ArrayList<FileBean> path=new ArrayList<>();

    @InjectInit
    private void init() {
        to_userid= getIntent().getStringExtra("to_userid");
        StatusBackSetting.setBackColor(this);
        setTitle("举报");
        Et_Content.setHint("请详细描述您遇到的问题,5-500字");
        commit_tv.setBackgroundResource(R.drawable.shape_blue_blue_4_5);
        Et_Content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are not charged against
                // the limit.
                String str = Et_Content.getText().toString().trim();
                if (str != null) {
                    Tv_ContentNum.setText(str.length() + "");//计算者用户输入了多少个字
                    // Remaining characters; this goes negative briefly when a paste overshoots the
                    // limit, before the truncation below runs.
                    Tv_TotalNum.setText("/" + (maxLength - str.length()));//总共还能输入多少字
                    setCanCommit();
                    //做最大字符长度的限制
                    if (maxLength - str.length() < 0) {
                        // Replacing the text re-enters this watcher, and on that second pass the
                        // length is exactly maxLength, so no further truncation happens. Example:
                        // pasting up to 503 trimmed characters first shows 503 and "/-3", then the
                        // cut to 500 shows 500 and "/0". The trimmed text is what gets written
                        // back, so surrounding whitespace is dropped.
                        Et_Content.setText(str.substring(0, maxLength));
                        //将光标设置在EditText的最后面
                        Et_Content.setSelection(Et_Content.getText().toString().trim().length());
                    }
                }
            }
        });
        gson=new Gson();
        photoAdapter=new PhotoAdapter(path);
        // The adapter calls back here when its add cell is tapped; the delete callback only
        // refreshes the button state and the image count.
        photoAdapter.setOnAddPhotoListener(()-> addPhoto());//添加图片点击
        photoAdapter.setOnDeletePhotoListener(()-> setCanCommit());//删除图片点击
        // Five thumbnails per row.
        photo_recycler.setLayoutManager(new GridLayoutManager(this,5));
        photo_recycler.setAdapter(photoAdapter);
        number_tv.setText(path.size()+"");

        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description does nothing and shows no message; only a non-empty but
                // short one gets the toast below.
                if(!canCommit){
                    return;
                }
               String content= Et_Content.getText().toString().trim();
                if(content.length()<minLength){
                    Toast.makeText(ReportActivity.this,"至少需要输入"+minLength+"个字",Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no images the report is submitted straight away with a null id list, and
                // addChatReport shows its own progress dialog.
                if(path==null||path.size()==0){
                    addChatReport(content,null,true);
                }else{
                    // Starts a fresh upload batch: the id list is emptied and the success counter
                    // is set to zero, which also makes uploadImageSys show the progress dialog.
                    fileIds="";
                    posion=0;
                    uploadImageSys();
                }
                // Hides the keyboard right after the request is started, whichever branch was
                // taken.
                CloseWin();
            }
        });
    }

    /**
     * Recomputes canCommit from the trimmed text and swaps the button drawable to match. It also
     * refreshes the image count, which is why the delete and gallery-result paths call it.
     */
    private void setCanCommit(){
            String content= Et_Content.getText().toString().trim();
            if(TextUtils.isEmpty(content)){
                canCommit=false;
                commit_tv.setBackgroundResource(R.drawable.shape_blue_blue_4_5);

            }else{
                commit_tv.setBackgroundResource(R.drawable.shape_blue_blue_5);
                canCommit=true;
            }
        number_tv.setText(path.size()+"");
    }

    // 添加图片点击
    public void addPhoto() {
        // The picker opens only if the storage permission is granted; a denial leaves the screen
        // unchanged.
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean success) {
                if(success){ //同意了读写相册，可以进行选择图片的操作
                    callGallery();
                }
            }
        }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    /**
     * 打开搜第三方图库
     */
    private void callGallery() {
        // 最多4张图片
        int num = 4 - photoAdapter.getSelectedImageCount()-path.size();
        // Example: with one image attached and none selected in the adapter, 4 - 0 - 1 = 3, so the
        // picker allows three more. With four images attached, num is 0 and only the toast
        // appears.
        if (num>0){
            PhotoPicker.builder()
                    .setPhotoCount(num)
                    .setGridColumnCount(3)
                    .setShowGif(false)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(this);
        }else{
            showToast("最多只能上传4张图片");
        }

    }
    // 按键响应，在activity中重写返回事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key-up of a press is handled here; repeats fall through to the
            // default handling below.
            if (event.getRepeatCount() == 0) {
                // With unsubmitted text, a confirmation dialog decides: "确定" finishes the screen
                // and "取消" only closes the dialog.
                if(canCommit){
                    dialogLogin = new DialogNotice(ReportActivity.this, R.style.MessageDialog, "信息尚未提交,确定要离开吗?", "", "取消",
                            "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.btn_ok) {//确定
                                dialogLogin.dismiss();
                                ReportActivity.this.finish();
                            } else {//取消
                                dialogLogin.dismiss();
                            }
                        }
                    });
                    dialogLogin.show();
                }else{
                    ReportActivity.this.finish();
                }

              // Back presses are consumed here whether or not the screen closes, after the
              // keyboard is hidden.
              CloseWin();
                // 返回true 拦截事件传递
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloseWin();
    }

    /**
     * 接收从第三方图库返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted as long as the result is OK; a cancelled picker leaves the
        // list untouched.
        if (resultCode ==RESULT_OK ){
            // 从第三方图库返回的数据中解析出所选的图片的路径
            if(data!=null) {

                String extra = data.getStringExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

                if (!TextUtils.isEmpty(extra)) {

                    // The picker returns its selection as a JSON array, which Gson turns into
                    // Photo objects.
                    List<Photo> list = gson.fromJson(extra, new TypeToken<List<Photo>>() {
                    }.getType());
                    if (list != null && !list.isEmpty()) {
                        for (Photo photo : list) {
                            FileBean f=new FileBean();
                            f.setFileUrl(photo.getPath());
                            // The picker's dimensions are cast down to int for the FileBean.
                            f.setImageHeight((int) photo.getHeight());
                            f.setImageWidth((int) photo.getWidth());
                            // New picks are appended after images already attached, so earlier
                            // choices keep their positions.
                            path.add(f);
                        }
                        photoAdapter.notifyDataSetChanged();
                        number_tv.setText(path.size()+"");
                    }
                }
            }

            // Called on every OK result, even when nothing was parsed, so the counter and button
            // state are refreshed.
            setCanCommit();
        }
    }

    @Override
    protected void onHeaderLeftClick(View v) {
        // Applies the same confirm-before-leave rule as the back key, with a slightly different
        // message.
        if(canCommit){
            dialogLogin = new DialogNotice(ReportActivity.this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消",
                    "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_ok) {//确定
                        dialogLogin.dismiss();
                        ReportActivity.this.finish();
                    } else {//取消
                        dialogLogin.dismiss();
                    }
                }
            });
            dialogLogin.show();
        }else{
            ReportActivity.this.finish();
        }

        CloseWin();
    }

    @Override
    public void CloseWin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   // 隐藏软键盘
        if (imm != null) {
            // The decor view's token is used so the keyboard is hidden whichever view currently
            // holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the keyboard is requested for the description field after
        // a short delay.
        OpenKey();
    }


    public void OpenKey() {
        Timer timer = new Timer();
        // Fires once after 600 ms on the Timer's own thread and then cancels the timer, so each
        // call creates and ends one timer.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) Et_Content.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(Et_Content, 0);
                timer.cancel();
            }
        }, 600);
    }
    /**
     * fileIds is the comma-separated id string from the image uploads, or null when there are
     * none. needProgressDialog is false on the upload path because uploadImageSys has already
     * shown the dialog.
     */
    public void addChatReport(String content,String fileIds,boolean needProgressDialog){
        if(needProgressDialog){
            if (myProgressDialog == null) {
                new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在提交数据...");
            myProgressDialog.show();
        }

        // The login id is turned into a String by concatenation before being sent.
        NetApi.Shesis.addChatReport(""+App.getInstance().getLoginVO().login_id, to_userid,content,fileIds, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (myProgressDialog != null && myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // On success the server message is shown, and dismissing that dialog, by button or
                // otherwise, finishes the screen. On failure only a toast appears, and the text
                // and images stay so the user can submit again.
                if (response.isSuccess()) {
                    new AlertDialog.Builder(ReportActivity.this)
                            .setTitle("提醒")
                            .setMessage(response.getMsg()+"")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ReportActivity.this.finish();
                        }

                    }
                    )
                            .create().show();
                }else{
                    Toast.makeText(ReportActivity.this,response.getMsg()+"",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Counts images uploaded successfully in the current batch; a value of 0 also marks the first
     * call of a batch, when the progress dialog is shown.
     */
    private int posion = 0;
    public void uploadImageSys() {
        if (posion == 0) {
            if (myProgressDialog==null){
                new MyProgressDialog(getActivity());
                myProgressDialog = MyProgressDialog.createDialog(getActivity());
            }
            myProgressDialog.setMessage("提交中...");
            myProgressDialog.show();
        }
        // Asks the server for an upload target once per batch; the url and data in its reply are
        // reused for every image.
        NetApi.Shesis.getHelpUploadController("image", new ResponseListener<ResponseVo<UpFileData>>() {
            @Override
            public void onResponse(ResponseVo<UpFileData> response) {
                if (response.isSuccess()) {
                    Log.i("=======url=======", "=============" + response.getVo().getUrl());
                    Log.i("=======Data=======", "=============" + response.getVo().getData());
                    // All images are sent at once, one sendFile call each, without waiting for
                    // earlier ones to finish.
                    for (int i = 0; i < path.size(); i++) {
                        uploadImage(response,path.get(i).getFileUrl());
                    }
                } else {
                    if (myProgressDialog != null && myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Image ids joined by commas in the order their uploads succeed, which can differ from the
     * pick order.
     */
    private String fileIds="";


    private void uploadImage(ResponseVo<UpFileData> response, String fileUrl) {

        NetApi.Shesis.sendFile(response.getVo().getUrl(), response.getVo().getData(), new FileListener() {
            @Override
            public List<ProgressFileBody> getFiles() {
                List<ProgressFileBody> list = new ArrayList<>();
                // A blank path yields an empty file list.
                if (fileUrl == null || TextUtil.isBlank(fileUrl)){
                    return list;
                }
                List<String> pathList = new ArrayList<>();
                pathList.add(fileUrl);
                // ImgUtils.loadImg is given a one-element list, and only the first file it returns
                // is used.
                List<File> fileList = ImgUtils.loadImg(pathList, ReportActivity.this);
                File f = fileList.get(0);

                // A file that does not exist on disk is not added, so the returned list stays
                // empty.
                if (f.exists()) {
                    ProgressFileBody body = new ProgressFileBody(fileList.get(0));
                    // Each request carries exactly one part, at index 1 under the key "image".
                    body.setIndex(1);
                    body.setKeyName("image");
                    list.add(body);
                }
                return list;
            }

            @Override
            public void onResponse(com.braratia.shesis.net.entity.Response response) {
                // Status 0 is treated as success here.
                if (response.getStatus() == 0) {
                    posion++;
                    ImageUpVo imageUpVo = JSON.parseObject(response.getData(), ImageUpVo.class);
                    if(TextUtils.isEmpty(fileIds)){
                        // Example: ids 11 then 12 arriving in that order give "11" and then
                        // "11,12".
                        fileIds+= imageUpVo.image_id;
                    }else{
                        fileIds+= "," + imageUpVo.image_id;
                    }
                    // The report is sent only when the success count equals the number of images.
                    // ImgUtils.deleteFile is called first, and the progress dialog already showing
                    // stays up until addChatReport's response arrives.
                    if (path.size() == posion){
                        String content= Et_Content.getText().toString().trim();
                        ImgUtils.deleteFile();
                        addChatReport(content,fileIds,false);
                    }
                } else {

                    // A failed upload closes the dialog and shows the message. posion is not
                    // advanced, so the count never reaches the image total and no report is sent
                    // for this attempt.
                    if (myProgressDialog != null && myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), response.getMsg()+"", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}

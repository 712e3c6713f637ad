/*
 * Lets a logged-in user write feedback text of 5 to 500 characters, attach up to four gallery
 * pictures and submit it, and lists the top help articles fetched from the server. Text edits,
 * photo deletions and picker results all go through setCanCommit, which sets the shared canCommit
 * flag and the submit button's look. That flag gates both the submit click and the
 * leave-confirmation dialogs. Without pictures, submit calls addFeedback at once. With pictures,
 * uploadImageSys gets an upload endpoint and uploadImage sends each picture. Once the count of
 * successful uploads equals the number of pictures, the comma-joined image ids go to addFeedback.
 * posion and fileIds must be reset before each upload round.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.file.ImgUtils;
import com.braratia.shesis.vo.HelpBean;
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

@InjectLayer(value = R.layout.activity_setting_help, parent = R.id.content)
public class SettingHelpActivity extends ExtraPictureActivity {
    /**
     * Hard cap on the trimmed text, enforced in afterTextChanged by cutting the text and used to
     * show how many characters remain.
     */
    private int maxLength = 500;
    /**
     * Checked only when the submit button is clicked, not in setCanCommit, so the button can look
     * active with 1 to 4 characters and a toast then blocks the submit.
     */
    private int minLength = 5;

    /**
     * True exactly when the trimmed text is non-empty after the last setCanCommit call; it decides
     * whether submit proceeds and whether leaving asks for confirmation.
     */
    private boolean canCommit = false;
    @InjectView
    private EditText Et_Content;
    @InjectView
    private TextView Tv_ContentNum;
    @InjectView
    private TextView Tv_TotalNum;

    @InjectView
    private RelativeLayout Re_Bottom;
    /**
     * Used only to parse the JSON list of photos returned by the picker in onActivityResult.
     */
    private Gson gson;

    @InjectView
    private LinearLayout help_other_ll;
    @InjectView
    private LinearLayout help_content_ll;
    @InjectView
    private TextView more_tv;
    @InjectView
    private TextView number_tv;
    @InjectView
    private TextView commit_tv;
    /**
     * Runs once after injection: sets up the title and hint, wires the text watcher, the photo
     * grid and the submit click, then requests the help list.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("帮助与反馈");
        Et_Content.setHint("请详细描述您遇到的问题,将有专业的客服为您解答,5-500字" + "\n" + "注：若忘记密码请参见上面的常见问题。");
        // Starts with the inactive background, matching the initial canCommit value of false.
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
                // Counts the trimmed text, so leading and trailing spaces do not count toward
                // either limit.
                String str = Et_Content.getText().toString().trim();
                if(str!=null){
                    Tv_ContentNum.setText(str.length()+"");
                    Tv_TotalNum.setText("/"+(maxLength-str.length()));
                    setCanCommit();
                    // Example: pasting 510 characters shows 510 and "/-10", then the text is
                    // replaced by its first 500 characters. That replacement fires this watcher
                    // again, which then shows 500 and "/0".
                    if(maxLength-str.length()<0){
                        Et_Content.setText(str.substring(0,maxLength));
                        // setText leaves the cursor at the start, so it is moved to the end of the
                        // shortened text to let typing continue there.
                        Et_Content.setSelection(Et_Content.getText().toString().trim().length());
                    }
                }
            }
        });
        gson = new Gson();
        // The adapter wraps the same path list, so pictures appended in onActivityResult appear
        // after notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(path);
        photoAdapter.setOnAddPhotoListener(this::addPhoto);
        // Removing a picture reruns setCanCommit, which refreshes the picture count shown in
        // number_tv.
        photoAdapter.setOnDeletePhotoListener(() -> setCanCommit());
        photo_recycler.setLayoutManager(new GridLayoutManager(this, 5));
        photo_recycler.setAdapter(photoAdapter);
        number_tv.setText(""+path.size());
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With empty text the click is ignored; the inactive background is the only sign
                // of this.
                if(!canCommit){
                    return;
                }
                String content=Et_Content.getText().toString().trim();
                if(content.length()<minLength){
                    Toast.makeText(SettingHelpActivity.this,"至少需要输入"+minLength+"个字",Toast.LENGTH_SHORT).show();
                    return;
                }
                // No pictures: the feedback is sent with a null image id, and addFeedback shows
                // its own progress dialog.
                if(path==null||path.size()==0){
                    addFeedback(content,null,true);
                }else{
                    // Reset before each round so that ids and counts from an earlier, failed round
                    // are not mixed in.
                    fileIds = "";
                    posion = 0;
                    uploadImageSys();
                }
                // The keyboard is hidden as soon as the requests start, without waiting for them
                // to finish.
                CloseWin();
            }
        });
        getSysHelpTopList();
    }

    /**
     * Judges only emptiness of the trimmed text, not minLength, and always refreshes the picture
     * count.
     */
    private void setCanCommit() {
        if (TextUtils.isEmpty(Et_Content.getText().toString().trim())) {
            canCommit = false;
            commit_tv.setBackgroundResource(R.drawable.shape_blue_blue_4_5);
        } else {
            commit_tv.setBackgroundResource(R.drawable.shape_blue_blue_5);
            canCommit = true;
        }
        number_tv.setText("" + path.size());
    }
    private PhotoAdapter photoAdapter;
    @InjectView
    private RecyclerView photo_recycler;
    private ArrayList<FileBean>  path = new ArrayList<>();

    /**
     * Opens the gallery only if the storage permission is granted; when it is denied, nothing
     * further happens.
     */
    public void addPhoto() {
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply),
                "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
                    @Override
                    public void onPermission(boolean status) {
                        if (status) {
                            callGallery();
                        }
                    }
                }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
    }

    private void callGallery() {
        // Remaining slots out of four. Example: one picture in path and 0 reported by the adapter
        // gives 3 for the picker; at four pictures a toast is shown instead.
        int maxPicCount = 4 - photoAdapter.getSelectedImageCount() - path.size();
        if (maxPicCount > 0) {
            PhotoPicker.builder()
                    .setPhotoCount(maxPicCount)
                    .setGridColumnCount(3)
                    .setShowGif(false)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(this);
        } else {
            showToast("最多只能上传4张图片");
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the first back release is handled, not repeats. Returning true stops the default
        // back handling, so the activity closes only through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(canCommit){
                // Unsaved text triggers a confirm dialog. Only btn_ok closes the activity; any
                // other button just dismisses the dialog.
                dialogLogin = new DialogNotice(this, R.style.MessageDialog, "信息尚未提交,确定要离开吗?", "",
                        "取消", "确定", new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.btn_ok) {
                            dialogLogin.dismiss();
                            finish();
                        } else {
                            dialogLogin.dismiss();
                        }
                    }
                });
                dialogLogin.show();
            }else {
                finish();
            }

            // The keyboard is hidden whether the activity finishes now or the dialog is shown.
            CloseWin();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private MyProgressDialog myProgressDialog;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the activity is torn down.
        CloseWin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any OK result carrying the picker extra is treated
        // as selected photos.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String str = data.getStringExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (!TextUtils.isEmpty(str)) {
                // The picker returns its selection as a JSON array of Photo objects, parsed here
                // with Gson.
                List<Photo> getlist = gson.fromJson(str, new TypeToken<List<Photo>>() {
                }.getType());
                if (getlist != null && !getlist.isEmpty()) {
                    // Each photo becomes a FileBean holding its path and its size cast to int.
                    // They are appended to the existing list rather than replacing it.
                    for (Photo photo : getlist) {
                        FileBean bean = new FileBean();
                        bean.setFileUrl(photo.getPath());
                        bean.setImageHeight((int) photo.getHeight());
                        bean.setImageWidth((int) photo.getWidth());
                        path.add(bean);
                    }
                    photoAdapter.notifyDataSetChanged();
                    number_tv.setText("" + path.size());
                }
            }
            // Runs for every OK result, even one without photos, to keep the button state and the
            // count current.
            setCanCommit();
        }
    }
    /**
     * Shared by the back-key and header-back paths; each opens a new dialog and stores it here so
     * the click handler can dismiss it.
     */
    private DialogNotice dialogLogin;
    @Override
    protected void onHeaderLeftClick(View v) {
        if(canCommit){
            dialogLogin = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "",
                    "取消", "确定", new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.btn_ok) {
                            dialogLogin.dismiss();
                            finish();
                    } else {
                        dialogLogin.dismiss();
                    }
                }
            });
            dialogLogin.show();
        }else {
            finish();
        }

        CloseWin();
    }
    @Override
    public void CloseWin() {
        // Hides the keyboard using the window token of the decor view, which works whichever view
        // currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow()
                            .getDecorView().getWindowToken(), 0);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        OpenKey();
    }

    /**
     * Shows the keyboard for Et_Content after 600 ms on the Timer's own thread. The task then
     * cancels its Timer, so each call uses one short-lived timer.
     */
    public void OpenKey() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) Et_Content.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(Et_Content, 0);
                timer.cancel();
            }
        }, 600);
    }
    /**
     * isOrNot decides whether this method shows the progress dialog. Uploads pass false because
     * uploadImageSys already showed it. The login id is sent as a string.
     */
    public void addFeedback(String content,String imageId,boolean isOrNot){
        if(isOrNot){
            if (myProgressDialog == null) {
                myProgressDialog = new MyProgressDialog(this);
                myProgressDialog = MyProgressDialog.createDialog(this);
            }
            myProgressDialog.setMessage("正在提交数据...");
            myProgressDialog.show();
        }
        NetApi.Shesis.addFeedback(
                App.getInstance().getLoginVO().login_id + "", content,
                imageId,
                new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // The dialog is closed before either outcome is shown, whichever path
                        // opened it.
                        if (myProgressDialog!=null&&myProgressDialog.isShowing())
                            myProgressDialog.dismiss();
                        // On success the server message appears in an alert, and the dismiss
                        // listener finishes the activity however the alert is closed. On failure
                        // only a toast appears and the activity stays open.
                        if(response.isSuccess()){
                            new AlertDialog.Builder(SettingHelpActivity.this)
                                    .setTitle("提醒")
                                    .setMessage(response.getMsg() + "")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            finish();
                                        }
                                    }).create().show();
                        }else {
                            Toast.makeText(SettingHelpActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Fetches the top help items for the logged-in user and builds one clickable row per item
     * inside help_content_ll; with an empty list the whole section is hidden.
     */
    public void getSysHelpTopList(){
        NetApi.Shesis.getSysHelpTopList(
                App.getInstance().getLoginVO().login_id + "",
                new ResponseListener<ResponseList<HelpBean>>() {
                    @Override
                    public void onResponse(ResponseList<HelpBean> response) {
                        if(response.isSuccess()){
                            final List<HelpBean> helpBeans=response.getList();
                            if(helpBeans!=null&&helpBeans.size()>0){
                                help_other_ll.setVisibility(View.VISIBLE);
                                // "More" appears only when the server reports more items than it
                                // returned. Example: total 12 with 5 returned shows it; total 5
                                // with 5 returned hides it.
                                if(response.getTotal()>helpBeans.size()){
                                    more_tv.setVisibility(View.VISIBLE);
                                }else{
                                    more_tv.setVisibility(View.GONE);
                                }
                                more_tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent=new Intent(SettingHelpActivity.this,HelpListActivity.class);
                                        startActivity(intent);
                                    }
                                });
                                LayoutInflater inflater = LayoutInflater.from(
                                        SettingHelpActivity.this);
                                for(int i=0;i<helpBeans.size();i++){
                                    View layout = inflater.inflate(R.layout.item_help_content_layout, help_content_ll,false);
                                    View line_v=layout.findViewById(R.id.line_v);
                                    LinearLayout.LayoutParams instance= (LinearLayout.LayoutParams) line_v.getLayoutParams();
                                    // The first row's divider has no left margin; each later row's
                                    // divider is indented by horizontal_normal_margin.
                                    int margins=0;
                                    if(i!=0){
                                         margins=getResources().getDimensionPixelOffset(R.dimen.horizontal_normal_margin);
                                    }
                                    instance.setMargins(margins,0,0,0);
                                    TextView content_item_tv= layout.findViewById(R.id.content_item_tv);
                                    content_item_tv.setText(helpBeans.get(i).getTitle());
                                    // The item is stored as the row's tag, so the shared-style
                                    // click handler reads the clicked row's own bean and passes it
                                    // under the "HelpBean" extra.
                                    layout.setTag(helpBeans.get(i));
                                    layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent=new Intent(SettingHelpActivity.this,HelpDetailsActivity.class);
                                            intent.putExtra("HelpBean",(HelpBean) view.getTag());
                                            startActivity(intent);
                                        }
                                    });
                                    help_content_ll.addView(layout);
                                }
                            }else{
                                help_other_ll.setVisibility(View.GONE);
                            }
                        }else{
                            Toast.makeText(SettingHelpActivity.this,response.getMsg()+"",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * posion counts successful picture uploads in the current round; fileIds collects their image
     * ids.
     */
    private int posion = 0; //同时上传时使用
    private String fileIds = "";

    // 获取上传文件url
    public void uploadImageSys() {
        // The progress dialog is shown only when no upload has yet succeeded in this round, which
        // is the case for the call made by the submit button.
        if(posion == 0){
            if (myProgressDialog == null) {
                new MyProgressDialog(getActivity());
                myProgressDialog = MyProgressDialog.createDialog(getActivity());
            }
            myProgressDialog.setMessage("提交中...");
            myProgressDialog.show();
        }
        // A failure here closes the progress dialog and shows the server message.
        NetApi.Shesis.getHelpUploadController("image",
                new ResponseListener<ResponseVo<UpFileData>>() {
                    @Override
                    public void onResponse(ResponseVo<UpFileData> response) {
                        if (response.isSuccess()) {
                            Log.i("=======url=======","============="+response.getVo().getUrl());
                            Log.i("=======Data=======","============="+response.getVo().getData());
                            // One upload is started per picture, all at once and all using the
                            // same endpoint url and data from this response.
                            for(int i=0;i<path.size();i++){
                                uploadImage(response,path.get(i).getFileUrl());
                            }
                        } else {
                            myProgressDialog.dismiss();
                            showToast(response.getMsg());
                        }
                    }
                });
    }
    /**
     * Sends one picture to the endpoint from uploadImageSys. Each success adds to the shared
     * counter and id list, and the last success triggers addFeedback.
     */
    private void uploadImage(ResponseVo<UpFileData> response, String filePath) {

        NetApi.Shesis.sendFile(response.getVo().getUrl(),
                response.getVo().getData(), new FileListener() {

                    @Override
                    public List<ProgressFileBody> getFiles() {
                        // Builds the multipart body: the picture is passed through
                        // ImgUtils.loadImg as a one-item list and the first result is used. If
                        // that file does not exist, an empty list is returned.
                        List<ProgressFileBody> files = new ArrayList<>();
                        if (filePath != null && !TextUtil.isBlank(filePath)) {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(filePath);
                            List<File> fileList = ImgUtils.loadImg(stringList,SettingHelpActivity.this);
                            File imgFile = fileList.get(0);
                            if (imgFile.exists()) {
                                ProgressFileBody fileb = new ProgressFileBody(imgFile);
                                fileb.setIndex(1);
                                // The picture is sent as part "image" with index 1.
                                fileb.setKeyName("image");
                                files.add(fileb);
                            }
                        }
                        return files;
                    }
                    @Override
                    public void onResponse(Response upResponse) {
                        // Status 0 marks success. Ids join in the order responses arrive, not in
                        // list order; example: ids 7 then 9 give "7,9".
                        if (upResponse.getStatus() == 0) {
                            posion++;
                            ImageUpVo pondListVo = JSON.parseObject(upResponse.getData(),ImageUpVo.class);
                            if(TextUtils.isEmpty(fileIds)){
                                fileIds += pondListVo.image_id;
                            }else{
                                fileIds += ","+pondListVo.image_id;
                            }
                            // When every picture has succeeded, the text is read again,
                            // ImgUtils.deleteFile is called, and the feedback goes out with the
                            // joined ids. false is passed because the progress dialog is already
                            // showing.
                            if (path.size() == posion){
                                final String content=Et_Content.getText().toString().trim();
                                ImgUtils.deleteFile();
                                addFeedback(content,fileIds,false);
                            }
                        }else {
                            // A failed upload closes the dialog and shows the server message;
                            // posion and fileIds are reset only by the next submit click.
                            if (myProgressDialog!=null&&myProgressDialog.isShowing()){
                                myProgressDialog.dismiss();
                            }
                            Toast.makeText(getActivity(),upResponse.getMsg()+"",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}

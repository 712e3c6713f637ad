/*
 * Shows the logged-in student's profile from the server and lets the student change the avatar,
 * QQ, phone and email, then submit them. init wires the click listeners and the camera/album
 * dialog callback, then calls loadData, whose response fills the views through showData. Text
 * edits go to WriteTextActivity and come back under request code 24, where clickNum picks the
 * field. Avatar images come back under 127, 200 or 201; they are compressed, previewed and
 * uploaded by sendImage, which writes the returned URL into studentMessageVo.avatar. canCommit
 * drives the submit button and the leave-confirmation dialog, while savedVo and hasDataChange let
 * the exit paths copy submitted values into the cached login data.
 */
package com.braratia.shesis.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.imageMultipleChoice.ImageMultipleChoiceActivity;
import com.braratia.shesis.net.FileListener;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ProgressFileBody;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.permission.PermissionCheckUtil;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.utils.PicturePressUtiles;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.utils.TextUtil;
import com.braratia.shesis.utils.file.FileUtil;
import com.braratia.shesis.utils.file.ImgUtils;
import com.braratia.shesis.vo.ImageUpVo;
import com.braratia.shesis.vo.StudentLoginVo;
import com.braratia.shesis.vo.StudentMessageVo;
import com.braratia.shesis.vo.UpFileData;
import com.braratia.shesis.vo.UserHeadVO;
import com.braratia.shesis.widget.CameraDialog;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_student_message_edit, parent = R.id.content)//个人信息
public class StudentMessageEditActivity extends ExtraPictureActivity implements View.OnClickListener {
    @InjectView
    private RelativeLayout Relative_Main;//所有显示
    @InjectView
    private SimpleDraweeView pic;//头像
    @InjectView
    private LinearLayout Linear_ShowPicture;//显示
    @InjectView
    private TextView Tv_StudentName;//学生名字
    @InjectView
    private TextView Tv_StudentSex;//学生性别
    @InjectView
    private TextView Tv_Birthday;//学生生日
    @InjectView
    private TextView Tv_StudentNum;//学生 学号
    @InjectView
    private TextView Tv_Education;//学生 学历
    @InjectView
    private TextView Tv_Department;//学生 系
    @InjectView
    private TextView Tv_ClassName;//学生 班级
    @InjectView
    private TextView Tv_Political_party;//学生 政治面貌
    @InjectView
    private TextView Tv_JoinTime;//学生 入学时间
    @InjectView
    private LinearLayout Linear_QQ;//qq 综合
    @InjectView
    private TextView Tv_QQ;//qq 显示
    @InjectView
    private LinearLayout Linear_Phone;
    @InjectView
    private TextView Tv_Phone;
    @InjectView
    private LinearLayout Linear_Emial;
    @InjectView
    private TextView Tv_Email;
    @InjectView
    private TextView Tv_JZPerson;//紧急联系人
    @InjectView
    private TextView Tv_JZPhone;//紧急联系人电话
    /**
     * Birthday and enrollment date are shown as year and month only, so a date in March is
     * rendered as the year followed by ".03".
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM");
    /**
     * Built once in init and attached to every CameraDialog that onClick creates for the avatar
     * row.
     */
    private CameraDialog.HeightWheelDialogcallback mCallback_Camera;
    private CameraDialog cameraDialog;
    private DialogNotice dialogLogin;
    private String imagePath = "http://images.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
    private MyProgressDialog myProgressDialog;
    /**
     * Fresh value per showData call, appended to the avatar URL as an img query parameter so the
     * image loader sees a new URL after each load.
     */
    private int random;
    private String loginId;
    private String student_id;
    /**
     * Working copy of the profile: text edits and uploaded avatar URLs are written here, and
     * updateStudentInfo submits its avatar, qq, mobile and email.
     */
    private StudentMessageVo studentMessageVo;
    /**
     * Deep copy taken only after a successful submit, so it is null until then; reCacheData reads
     * it, and is only reached when hasDataChange, set in the same success branch, is true.
     */
    private StudentMessageVo savedVo;
    /**
     * Index 0 holds the current avatar: a URL entry after showData, or a local-path entry after a
     * new picture, which first removes the old index 0 so only one avatar entry is kept.
     */
    private List<UserHeadVO> imageUriList = new ArrayList<>();
    /**
     * Set once a submit succeeds and not reset here; the exit paths then refresh the cached login
     * data and return RESULT_OK to the caller.
     */
    private boolean hasDataChange = false;
    /**
     * True while there are edits not yet submitted. Text results, picked pictures and successful
     * uploads set it; showData and a successful submit clear it. The right header colour mirrors
     * it: #000000 when enabled, #50000000 when greyed.
     */
    private boolean canCommit = false;
    /**
     * Which field the pending WriteTextActivity result belongs to: 1 is QQ, 2 is phone, 3 is
     * email, and -1 means none has been opened yet.
     */
    private int clickNum = -1;
    /**
     * Used to launch WriteTextActivity; onActivityResult matches it with the literal case 24, so
     * changing this value alone would leave text results unhandled.
     */
    private int RequestCode = 24;
    /**
     * Passed to WriteTextActivity as its "Status" extra for every text field opened here.
     */
    private int StudentEdit = 2;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("个人信息");
        setRight("提交");
        // Prefixing "" turns the login id into a String for the request parameters.
        loginId = "" + App.getInstance().getLoginVO().login_id;
        Intent intent = getIntent();
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
        }
        // Whatever the intent supplied, student_id ends up as the logged-in student's id, so the
        // profile loaded is the session's own.
        student_id = "" + App.getInstance().getLoginVO().getStudent().id;
        Linear_ShowPicture.setOnClickListener(this);
        Linear_QQ.setOnClickListener(this);
        Linear_Phone.setOnClickListener(this);
        Linear_Emial.setOnClickListener(this);
        // The dialog reports the chosen action by string. "camera" goes through addCamera to a
        // capture returning under 200. "picture" asks for storage permission, then opens the image
        // picker returning under 127. Any other string is ignored, and a denied permission does
        // nothing.
        mCallback_Camera = new CameraDialog.HeightWheelDialogcallback() {
            @Override
            public void dialogdo(String s, Dialog mAlertViewExt) {
                if ("camera".equals(s)) {
                    addCamera();
                } else if ("picture".equals(s)) {
                    PermissionCheckUtil.checkPermission(StudentMessageEditActivity.this, getString(R.string.permissions_apply), "该功能需要开启存储权限，用于选择上传图片文件！", new PermissionCheckUtil.PermissionListener() {
                        @Override
                        public void onPermission(boolean isGranted) {
                            if (isGranted) {
                                Intent intent = new Intent(getActivity(), ImageMultipleChoiceActivity.class);
                                // The picker is limited to one photo, so the 127 branch normally
                                // receives a single path.
                                intent.putExtra(Defines.PHOTO_TOP_LIMIT, 1);
                                startActivityForResult(intent, 127);
                            }
                        }
                    }, PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
                }
            }
        };
        // Called last so the click listeners and dialog callback already exist when the data
        // arrives.
        loadData();
    }

    public void loadData() {
        // One progress dialog is shared by loadData, updateStudentInfo and sendImage; whichever
        // runs first creates it and the others reuse it with their own message.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(StudentMessageEditActivity.this);
            myProgressDialog = MyProgressDialog.createDialog(StudentMessageEditActivity.this);
        }
        myProgressDialog.setMessage("正在加载数据...");
        myProgressDialog.show();
        // On success the returned profile becomes the working copy and is rendered by showData; on
        // failure only the server message is toasted and the fields keep their previous content.
        NetApi.Shesis.GetstudentInfo(loginId, student_id, new ResponseListener<ResponseVo<StudentMessageVo>>() {
            @Override
            public void onResponse(ResponseVo<StudentMessageVo> studentSignInVoResponse) {
                // Dismissed before the success check so the spinner closes on both branches.
                myProgressDialog.dismiss();
                if (studentSignInVoResponse.isSuccess()) {
                    studentMessageVo = studentSignInVoResponse.getVo();
                    showData(studentMessageVo);
                } else {
                    Toast.makeText(StudentMessageEditActivity.this, "" + studentSignInVoResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(StudentMessageVo studentMessageVo) {
        // A successful response without a profile is reported as a data error, and the current
        // views and state stay unchanged.
        if (studentMessageVo == null) {
            Toast.makeText(StudentMessageEditActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Resets the avatar list so index 0 is the server avatar, for example "a.jpg" with random
        // 42 becomes "a.jpg?img=42".
        imageUriList.clear();
        random = RandomUtils.getRandom();

        UserHeadVO headVo = new UserHeadVO(studentMessageVo.avatar + "?img=" + random, null);
        imageUriList.add(headVo);
        Tv_StudentName.setText(studentMessageVo.name);
        // The sex value picks both the label and the default image resource given to
        // FaceBookImageUtil.display: "woman" and "man" get their own icons, and anything else,
        // null included, shows "无" with the generic icon.
        if ("woman".equals(studentMessageVo.sex)) {//性别 女
            Tv_StudentSex.setText("女");
            FaceBookImageUtil.display(studentMessageVo.avatar + "?img=" + random, pic, R.mipmap.icon_default_girl);
            // The display call above already used the raw value. A non-HTTP avatar is then blanked
            // to "" so that a later submit sends an empty avatar instead of it. The same step
            // repeats in each sex branch.
            if (!StringUtil.isHttpUrl(studentMessageVo.avatar)) {
                studentMessageVo.avatar = "";
            }
        } else if ("man".equals(studentMessageVo.sex)) {//性别 男
            Tv_StudentSex.setText("男");
            FaceBookImageUtil.display(studentMessageVo.avatar + "?img=" + random, pic, R.mipmap.icon_default_boy);
            if (!StringUtil.isHttpUrl(studentMessageVo.avatar)) {
                studentMessageVo.avatar = "";
            }
        } else {
            Tv_StudentSex.setText("无");
            FaceBookImageUtil.display(studentMessageVo.avatar + "?img=" + random, pic, R.mipmap.ic_my_point_user_default);
            if (!StringUtil.isHttpUrl(studentMessageVo.avatar)) {
                studentMessageVo.avatar = "";
            }
        }
        if (studentMessageVo.birthday != null) {//出生日期 显示
            Tv_Birthday.setText(formatter.format(studentMessageVo.birthday));
        } else {
            Tv_Birthday.setText("无");
        }
        Tv_StudentNum.setText(StringUtil.isEmpty(studentMessageVo.number) ? "无" : studentMessageVo.number);//学号
        Tv_Education.setText(StringUtil.isEmpty(studentMessageVo.education) ? "无" : studentMessageVo.education);//学历
        Tv_Department.setText(StringUtil.isEmpty(studentMessageVo.dep_name) ? "无" : studentMessageVo.dep_name);//系部
        // Profession and grade are joined with no separator, and when both are empty the row shows
        // an empty string rather than "无".
        Tv_ClassName.setText((StringUtil.isEmpty(studentMessageVo.profession_name) ? "" : studentMessageVo.profession_name)
                + "" + (studentMessageVo.grade_name != null ? studentMessageVo.grade_name : ""));//专业班级
        Tv_Political_party.setText(StringUtil.isEmpty(studentMessageVo.political_party) ? "无" : studentMessageVo.political_party);//政治面貌
        if (studentMessageVo.school_enroll_date != null) {//入学时间
            Tv_JoinTime.setText(formatter.format(studentMessageVo.school_enroll_date));
        } else {
            Tv_JoinTime.setText("无");
        }
        Tv_QQ.setText(StringUtil.isEmpty(studentMessageVo.qq) ? "无" : studentMessageVo.qq);//qq
        Tv_Phone.setText(StringUtil.isEmpty(studentMessageVo.mobile) ? "无" : studentMessageVo.mobile);
        Tv_Email.setText(StringUtil.isEmpty(studentMessageVo.email) ? "无" : studentMessageVo.email);
        Tv_JZPerson.setText(StringUtil.isEmpty(studentMessageVo.emergent_name) ? "无" : studentMessageVo.emergent_name);//家长
        Tv_JZPhone.setText(StringUtil.isEmpty(studentMessageVo.emergent_cellphone) ? "无" : studentMessageVo.emergent_cellphone);
        Relative_Main.setVisibility(View.VISIBLE);
        // Freshly loaded data has nothing to submit, so the button is greyed and canCommit
        // cleared.
        setRightColor("#50000000");
        canCommit = false;
        Relative_Main.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onHeaderRightClick(View v) {
        //提交
        if (canCommit) {
            // Taps while canCommit is false do nothing, so the grey button is inert rather than
            // hidden.
            updateStudentInfo();
        }
    }

    @Override
    protected void onHeaderLeftClick(View v) {
        //返回
        if (canCommit) {
            // With unsaved edits the user must confirm leaving. btn_ok discards the unsaved edits
            // but still propagates an earlier successful submit, and any other button only closes
            // the dialog.
            dialogLogin = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_ok) {//确定
                        // hasDataChange reflects a submit that already succeeded, not the pending
                        // edits, so only values captured in savedVo reach the cached login data.
                        if (hasDataChange) {
                            reCacheData();
                            setResult(RESULT_OK);
                        }
                        dialogLogin.dismiss();
                        finish();
                    } else {//返回
                        dialogLogin.dismiss();
                    }
                }
            });
            dialogLogin.show();
        } else {
            // With nothing pending the activity closes at once, still passing on an earlier
            // successful submit.
            if (hasDataChange) {
                reCacheData();
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //手机自带返回键，返回。
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (canCommit) {
                dialogLogin = new DialogNotice(this, R.style.MessageDialog, "信息尚未保存,确定要离开吗?", "", "取消", "确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {//确定
                            if (hasDataChange) {
                                reCacheData();
                                setResult(RESULT_OK);
                            }
                            dialogLogin.dismiss();
                            finish();
                        } else {//返回
                            dialogLogin.dismiss();
                        }
                    }
                });
                dialogLogin.show();
            } else {
                if (hasDataChange) {
                    reCacheData();
                    setResult(RESULT_OK);
                }
                finish();
            }
            // Returning true consumes the back key so super.onKeyUp does not handle it as well.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //重新赋值
    public void reCacheData() {
        // Copies the submitted avatar, name, email and phone into the session's student record,
        // with mobile mapped to cellphone. It needs savedVo to be non-null, which holds whenever
        // hasDataChange is true.
        StudentLoginVo student = App.getInstance().getLoginVO().getStudent();
        student.avatar = savedVo.avatar;
        student.name = savedVo.name;
        student.email = savedVo.email;
        student.cellphone = savedVo.mobile;
        // The login object keeps the student as JSON text, so the edited record is serialized back
        // into it and the whole login object is stored again through setLoginVO.
        App.getInstance().getLoginVO().student = JSON.toJSONString(student);
        App.getInstance().setLoginVO(App.getInstance().getLoginVO());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super.onActivityResult runs for every request
        // code whatever the result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 24:
                    // The edited text goes to the view and working-copy field chosen by clickNum.
                    // The button is enabled even if clickNum matches none of 1 to 3.
                    String value = data.getStringExtra("Value");
                    if (clickNum == 1) {
                        Tv_QQ.setText(value);
                        studentMessageVo.qq = value;
                    } else if (clickNum == 2) {
                        Tv_Phone.setText(value);
                        studentMessageVo.mobile = value;
                    } else if (clickNum == 3) {
                        Tv_Email.setText(value);
                        studentMessageVo.email = value;
                    }
                    setRightColor("#000000");
                    canCommit = true;
                    break;
                case 127:
                    // Target file for the compressed copy, named from the current milliseconds
                    // plus "1.jpg" under the app's PressPic folder on external storage, and passed
                    // through FileUtil.isExist before compression writes to it.
                    String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1.jpg";
                    FileUtil.isExist(path2);
                    if (resultCode == RESULT_OK && data != null) {
                        ArrayList<String> list = data.getStringArrayListExtra(Defines.PHOTO_PATH);
                        if (list != null) {
                            // A missing file only toasts. Otherwise the compressed copy is
                            // previewed, stored at index 0 and uploaded; if compression fails, the
                            // original file is used for all three steps.
                            for (String imgUrl : list) {
                                File f = new File(imgUrl);
                                if (!f.exists()) {
                                    Toast.makeText(getActivity(), "未选取照片", Toast.LENGTH_SHORT).show();
                                } else {
                                    boolean isPicSure2 = PicturePressUtiles.compressPicture(Uri.fromFile(f).getPath(), path2);
                                    if (isPicSure2) {
                                        pic.setImageURI(Uri.fromFile(new File(path2)));
                                        if (imageUriList.size() > 0) {
                                            imageUriList.remove(0);
                                        }
                                        UserHeadVO headVO = new UserHeadVO(null, path2);
                                        imageUriList.add(0, headVO);
                                        sendImage(path2);
                                    } else {
                                        pic.setImageURI(Uri.fromFile(f));
                                        if (imageUriList.size() > 0) {
                                            imageUriList.remove(0);
                                        }
                                        UserHeadVO headVO = new UserHeadVO(null, Uri.fromFile(f).getPath());
                                        imageUriList.add(0, headVO);
                                        sendImage(Uri.fromFile(f).getPath());
                                    }
                                }
                            }
                        }
                        // Submit is enabled as soon as the picker returns, before sendImage's
                        // upload finishes; the avatar field only changes when that upload
                        // succeeds.
                        setRightColor("#000000");
                        canCommit = true;
                    }
                    break;
                case 200://相机//拍摄图片后操作
                    // path receives the camera bitmap as a JPEG and path1 its compressed copy;
                    // each name takes its own currentTimeMillis reading.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + ".jpg";
                    String path1 = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1.jpg";
                    FileUtil.isExist(path);
                    FileUtil.isExist(path1);
                    if (data != null) {
                        // With no output location given to the capture intent, the camera returns
                        // only a small bitmap in the "data" extra. When no URI comes back, that
                        // bitmap is inserted into MediaStore.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        if (data.getData() == null) {
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), photo, null, null);
                        }
                        // If the output file cannot be opened, the exception is only printed,
                        // nothing is written to path, and the steps below still run against it.
                        FileOutputStream outputFileUri = null;
                        try {
                            outputFileUri = new FileOutputStream(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (photo != null && outputFileUri != null) {
                            // Quality 100 keeps the thumbnail at full JPEG quality before
                            // PicturePressUtiles compresses it into path1.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, outputFileUri);
                        }
                        if (outputFileUri != null) {
                            try {
                                outputFileUri.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The old avatar entry is removed first so that whichever file is chosen
                        // below becomes the only index 0 entry.
                        if (imageUriList.size() > 0) {
                            imageUriList.remove(0);
                        }
                        boolean isPicSure1 = PicturePressUtiles.compressPicture(path, path1);
                        // If compression fails, the uncompressed capture file is shown and
                        // uploaded instead.
                        if (isPicSure1) {
                            UserHeadVO headVO = new UserHeadVO(null, path1);
                            imageUriList.add(0, headVO);
                            pic.setImageURI(Uri.fromFile(new File(path1)));
                            sendImage(path1);
                        } else {
                            UserHeadVO headVO = new UserHeadVO(null, path);
                            imageUriList.add(0, headVO);
                            pic.setImageURI(Uri.fromFile(new File(path)));
                            sendImage(path);
                        }
                        setRightColor("#000000");
                        canCommit = true;
                    }
                    break;
                case 201://相册选取照片后操作
                    String path3 = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1.jpg";
                    FileUtil.isExist(path3);
                    if (data != null) {
                        // The chosen image's content URI. The query reads the first row by column
                        // position, so the provider's column order decides which strings land in
                        // name, picturePath and the two size values.
                        Uri selectedImage = data.getData();
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage, null, null,
                                null, null);
                        cursor.moveToFirst();
                        String name = cursor.getString(0);
                        String picturePath = cursor.getString(1);
                        String wight = cursor.getString(2);
                        String height = cursor.getString(3);
                        cursor.close();
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        if (imageUriList.size() > 0) {
                            imageUriList.remove(0);
                        }
                        // Compression reads from the URI's path component. On failure the URI
                        // itself is previewed and its path is uploaded.
                        boolean isPicSure2 = PicturePressUtiles.compressPicture(selectedImage.getPath(), path3);
                        if (isPicSure2) {
                            UserHeadVO headVO = new UserHeadVO(null, path3);
                            imageUriList.add(0, headVO);
                            pic.setImageURI(Uri.fromFile(new File(path3)));
                            sendImage(path3);
                        } else {
                            UserHeadVO headVO = new UserHeadVO(null, selectedImage.getPath());
                            imageUriList.add(0, headVO);
                            pic.setImageURI(selectedImage);
                            sendImage(selectedImage.getPath());
                        }
                        setRightColor("#000000");
                        canCommit = true;
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Taps that NoFastClickUtils judges too quick are dropped, which keeps double taps from
        // opening two dialogs or editors.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.Linear_ShowPicture://点击头像，跳转选择。
                // A new dialog is built on each tap, and the shared callback routes the choice to
                // the camera or the picker.
                cameraDialog = new CameraDialog(getActivity(), getActivity().getWindowManager(), false);
                cameraDialog.setCanceledOnTouchOutside();
                cameraDialog.setDialogCallback(mCallback_Camera);
                cameraDialog.show();
                break;
            case R.id.Linear_Phone://手机联系
                // clickNum must be set before launching, because onActivityResult uses it to
                // decide which field the returned "Value" fills.
                clickNum = 2;
                intent = new Intent(StudentMessageEditActivity.this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入手机号");
                intent.putExtra("Title", "手机号");
                intent.putExtra("isShowRight", true);
                intent.putExtra("isEdit", true);
                // The editor opens prefilled with the current value, or an empty string when the
                // field is null, and its result comes back under RequestCode.
                intent.putExtra("Content", studentMessageVo.mobile != null ? studentMessageVo.mobile : "");
                intent.putExtra("loginId", loginId);
                intent.putExtra("Status", StudentEdit);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_Emial://电子邮箱
                clickNum = 3;
                intent = new Intent(StudentMessageEditActivity.this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入电子邮箱");
                intent.putExtra("Title", "电子邮箱");
                intent.putExtra("isShowRight", true);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", studentMessageVo.email != null ? studentMessageVo.email : "");
                intent.putExtra("loginId", loginId);
                intent.putExtra("Status", StudentEdit);
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.Linear_QQ://qq
                clickNum = 1;
                intent = new Intent(StudentMessageEditActivity.this, WriteTextActivity.class);
                intent.putExtra("Hint", "请输入QQ");
                intent.putExtra("Title", "QQ");
                intent.putExtra("isShowRight", true);
                intent.putExtra("isEdit", true);
                intent.putExtra("Content", studentMessageVo.qq != null ? studentMessageVo.qq : "");
                intent.putExtra("loginId", loginId);
                intent.putExtra("Status", StudentEdit);
                startActivityForResult(intent, RequestCode);
                break;
            default:
                break;
        }
    }

    public void updateStudentInfo() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在提交...");
        myProgressDialog.show();
        // Login and student ids come from the session, while avatar, qq, mobile and email come
        // from the working copy, so an avatar only reaches the server if sendImage's upload has
        // stored its URL there first.
        NetApi.Shesis.updateStudentInfo("" + App.getInstance().getLoginVO().login_id,
                "" + App.getInstance().getLoginVO().getStudent().id,
                studentMessageVo.avatar,
                studentMessageVo.qq,
                studentMessageVo.mobile,
                studentMessageVo.email,
                new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response studentSignInVoResponse) {
                        myProgressDialog.dismiss();
                        if (studentSignInVoResponse.isSuccess()) {
                            // Success marks the profile as changed for the exit paths, snapshots
                            // it, and greys the button until the next edit.
                            hasDataChange = true;
                            // A JSON round trip gives savedVo its own copy, so later edits to
                            // studentMessageVo cannot change what reCacheData copies out.
                            savedVo = JSON.parseObject(JSON.toJSONString(studentMessageVo), StudentMessageVo.class);
                            canCommit = false;
                            setRightColor("#50000000");
                            Toast.makeText(StudentMessageEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(StudentMessageEditActivity.this, "" + studentSignInVoResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void sendImage(final String filePath) {
        //请求 图片上传Token
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("提交中...");
        myProgressDialog.show();
        // Upload happens in two requests: first an upload URL and data are requested for an
        // "image" of the login's user type, then the file is posted there. A failed first request
        // closes the spinner and toasts its message.
        NetApi.Shesis.getUploadController("image", App.getInstance().getLoginVO().type,
                new ResponseListener<ResponseVo<UpFileData>>() {
                    @Override
                    public void onResponse(ResponseVo<UpFileData> vo) {
                        if (!vo.isSuccess()) {
                            myProgressDialog.dismiss();
                            showToast(vo.getMsg());
                            return;
                        } else {
                            Log.i("=======url=======", "=============" + vo.getVo().getUrl());
                            NetApi.Shesis.sendFile(vo.getVo().getUrl(), vo.getVo().getData(), new FileListener() {
                                @Override
                                public List<ProgressFileBody> getFiles() {
                                    // Holds at most one file body, keyed "image" with index 1. A
                                    // blank path or a missing loaded file leaves the list empty.
                                    List<ProgressFileBody> list = new ArrayList<>();
                                    if (filePath != null && !TextUtil.isBlank(filePath)) {
                                        List<String> pic = new ArrayList<>();
                                        pic.add(filePath);
                                        List<File> files = ImgUtils.loadImg(pic, StudentMessageEditActivity.this);
                                        if (files.get(0).exists()) {
                                            ProgressFileBody file = new ProgressFileBody(files.get(0));
                                            file.setIndex(1);
                                            file.setKeyName("image");
                                            list.add(file);
                                        }
                                    }
                                    return list;
                                }

                                @Override
                                public void onResponse(Response response) {
                                    // Calls ImgUtils.deleteFile and closes the spinner before the
                                    // status is checked, so both outcomes end the same way.
                                    ImgUtils.deleteFile();
                                    myProgressDialog.dismiss();
                                    // Status 0 is treated as success. The data is parsed as
                                    // ImageUpVo and its image_url becomes the avatar to submit;
                                    // only this branch changes studentMessageVo.avatar.
                                    if (response.getStatus() == 0) {
                                        ImageUpVo mImageUpVo = JSON.parseObject(response.getData(), ImageUpVo.class);
                                        studentMessageVo.avatar = mImageUpVo.image_url;
                                        setRightColor("#000000");
                                        canCommit = true;
                                    } else {
                                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    public void addCamera() {
        // The camera opens only after the camera permission is granted; a refusal leaves the
        // screen as it was.
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply), "该功能需要相机权限，用于拍摄上传图像！", new PermissionCheckUtil.PermissionListener() {
            @Override
            public void onPermission(boolean isGranted) {
                if (isGranted) {
                    callCamera();
                }
            }
        }, PermissionsConstant.PERMISSIONS_CAMERA);
    }

    private void callCamera() {
        // No output location is set on the capture intent, and the result returns under request
        // code 200, which onActivityResult handles as a camera capture.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 200);
    }
}

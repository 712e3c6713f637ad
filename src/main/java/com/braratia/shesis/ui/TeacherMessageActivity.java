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
import android.widget.ScrollView;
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
import com.braratia.shesis.vo.TeacherDetails;
import com.braratia.shesis.vo.TeacherVo;
import com.braratia.shesis.vo.UpFileData;
import com.braratia.shesis.vo.UserHeadVO;
import com.braratia.shesis.widget.CameraDialog;
import com.braratia.shesis.widget.DialogNotice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Teacher profile screen: it loads the teacher's details from the server, lets each item be edited
 * in a child activity, uploads avatar and signature images, and submits all edited fields together
 * from the header's right button. The injected field names match the view ids used in onClick,
 * such as Linear_Sign and pic.
 */
@InjectLayer(value = R.layout.activity_teacher_message, parent = R.id.content)
public class TeacherMessageActivity extends ExtraPictureActivity implements View.OnClickListener {

    private String teacherId = "";
    /**
     * Filled in init from the cached login data. The + "" turns the value into text; it is sent
     * with the profile fetch and passed as an extra to some editors.
     */
    private String loginId;
    private String user_id;
    @InjectView
    private TextView Tv_Name;
    @InjectView
    private TextView Tv_Sex;
    @InjectView
    private TextView Tv_Perfession;
    @InjectView
    private TextView Tv_TeacherTitle;
    @InjectView
    private TextView Tv_TeacherNum;
    @InjectView
    private TextView Tv_QQNum;
    @InjectView
    private TextView Tv_DemandNum;
    @InjectView
    private TextView Tv_PhoneNum;
    @InjectView
    private TextView Tv_Email;
    @InjectView
    private TextView Tv_Address;
    @InjectView
    private TextView Tv_Area;
    @InjectView
    private TextView Tv_Result;
    @InjectView
    private TextView Tv_Honor;
    @InjectView
    private TextView Tv_sign;
    @InjectView
    private SimpleDraweeView pic;
    @InjectView
    private LinearLayout Linear_Phone;
    @InjectView
    private LinearLayout Linear_Email;
    @InjectView
    private LinearLayout Linear_Office;
    @InjectView
    private LinearLayout Linear_Area;
    @InjectView
    private LinearLayout Linear_Result;
    @InjectView
    private LinearLayout Linear_Honor;
    @InjectView
    private LinearLayout Linear_QQ;
    @InjectView
    private LinearLayout Linear_Demand;
    @InjectView
    private LinearLayout Linear_Sign;
    @InjectView
    private SimpleDraweeView signImage;
    @InjectView
    private ScrollView scrollView;
    private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
    /**
     * Created lazily by whichever of loadData, updateTeacherInfo or sendImage runs first, then
     * reused with a new message each time.
     */
    private MyProgressDialog myProgressDialog;
    private List<TeacherVo> mList;
    /**
     * Index 0 holds the current avatar entry. Each picture result removes entry 0 if there is one
     * and inserts the new local path at 0, so a new photo replaces the old entry rather than being
     * appended.
     */
    private List<UserHeadVO> imageUriList = new ArrayList<>();
    /**
     * Set to true only after a successful server save. When the screen is left, it decides whether
     * reCacheData runs and whether RESULT_OK is returned to the caller.
     */
    private boolean hasDataChange = false;
    private int Task = 4;
    /**
     * Request code for every WriteTextActivity editor. onActivityResult matches it as the literal
     * case 4, so changing this value alone would stop text edits from being applied.
     */
    private int RequestCode = 4;
    /**
     * Records which item was tapped last: 0 avatar, 1 phone, 2 email, 3 office, 4 area, 5 honor, 6
     * result, 7 signature, 8 QQ, 9 pairing demand. It stays -1 until the first tap. All text
     * editors share one request code and both image uploads share sendImage, so this value is what
     * routes each result to the right field.
     */
    private int clickNum = -1;
    private CameraDialog cameraDialog;
    private CameraDialog.HeightWheelDialogcallback mCallback_Camera;
    private DialogNotice dialogLogin;
    /**
     * True while there are edits not yet submitted. It gates the submit button and the leave
     * confirmation. The right header colour follows it: "#000000" when true, "#50000000" when
     * false.
     */
    private boolean canCommit;
    /**
     * Assigned when the fetch in loadData succeeds. Every edit writes into this object, and
     * updateTeacherInfo sends its fields.
     */
    private TeacherDetails teacherDetails;
    private int TeacherEdit = 6;
    /**
     * Request code for DrawSignActivity, matched by the literal case 22 in onActivityResult.
     */
    private int SignImageEdit = 22;
    private String Flag;
    /**
     * Drawn once per showData and appended as an ?img= query to the avatar and signature URLs
     * handed to the image loader, so each load uses a different URL string.
     */
    private int random;
    /**
     * Deep copy of teacherDetails taken after each successful save. reCacheData reads it, so edits
     * made after the last save never reach the cached login data.
     */
    private TeacherDetails savedDetails;

    /**
     * Runs after view injection. It sets up the header, reads the ids and wires the listeners
     * first, then calls loadData last, so the views and ids are ready before the response arrives.
     */
    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("个人资料");
        setRight("提交");
        loginId = App.getInstance().getLoginVO().login_id + "";
        user_id = App.getInstance().getLoginVO().user_id + "";
        Linear_Area.setOnClickListener(this);
        Linear_Honor.setOnClickListener(this);
        Linear_Result.setOnClickListener(this);
        Linear_QQ.setOnClickListener(this);
        Linear_Demand.setOnClickListener(this);
        Linear_Phone.setOnClickListener(this);
        Linear_Email.setOnClickListener(this);
        Linear_Office.setOnClickListener(this);
        Linear_Sign.setOnClickListener(this);
        pic.setOnClickListener(this);
        // "camera" goes through the permission check to the system camera (request 200). "picture"
        // opens the multi-picker (request 127). Any other value does nothing.
        mCallback_Camera = new CameraDialog.HeightWheelDialogcallback() {
            @Override
            public void dialogdo(String from, Dialog topicDialog) {
                if ("camera".equals(from))//默认调用系统的相机拍照
                {
                    addCamera();
                } else if ("picture".equals(from))//选择照片
                {
                    Intent intentImg = new Intent(getActivity(), ImageMultipleChoiceActivity.class);
                    // Limits the picker to one photo. Case 127 still loops over the returned list.
                    intentImg.putExtra(Defines.PHOTO_TOP_LIMIT, 1);
                    startActivityForResult(intentImg, 127);
                }
            }
        };
        loadData();
    }

    /**
     * When nothing has changed since the last load or save, the greyed button does nothing.
     */
    @Override
    protected void onHeaderRightClick(View view) {
        //提交需要更新的公共资料到服务器
        if (canCommit)
            updateTeacherInfo();
    }

    /**
     * With unsaved edits, a confirm dialog is shown: btn_ok leaves, and any other button only
     * closes the dialog. Either way out, if an earlier save succeeded, the cache is refreshed and
     * RESULT_OK is set before finish(), so the caller receives it.
     */
    @Override
    protected void onHeaderLeftClick(View view) {
        if (canCommit) {
            dialogLogin = new DialogNotice(TeacherMessageActivity.this, R.style.MessageDialog
                    , "信息尚未保存,确定要离开吗?", ""
                    , "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_ok) {
                        if (hasDataChange) {
                            reCacheData();
                            setResult(RESULT_OK);
                        }
                        dialogLogin.dismiss();
                        finish();
                    } else {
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
    }

    /**
     * Copies only name, avatar, cellphone and email from the last saved snapshot into the cached
     * login teacher. Other saved fields, such as qq or office, are not copied.
     */
    public void reCacheData() {
        // Depends on savedDetails, the copy taken at the last successful save; this is reached
        // only after such a save.
        TeacherVo vo = App.getInstance().getLoginVO().getTeacher();
        vo.name = savedDetails.name;
        vo.avatar = savedDetails.avatar;
        vo.cellphone = savedDetails.cellphone;
        vo.email = savedDetails.email;
        // The teacher VO is written back as JSON text into the login VO's teacher field. The whole
        // login VO is then passed back through setLoginVO.
        App.getInstance().getLoginVO().teacher = JSON.toJSONString(vo);
        App.getInstance().setLoginVO(App.getInstance().getLoginVO());
    }
    /**
     * Handles back on key up, and only when the repeat count is 0, so key repeats from a held key
     * are ignored. The flow mirrors onHeaderLeftClick. Returning true keeps super.onKeyUp from
     * also handling the same back press.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (canCommit) {
                dialogLogin = new DialogNotice(TeacherMessageActivity.this, R.style.MessageDialog
                        , "信息尚未保存,确定要离开吗?", ""
                        , "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_ok) {
                            if (hasDataChange) {
                                reCacheData();
                                setResult(RESULT_OK);
                            }
                            dialogLogin.dismiss();
                            finish();
                        } else {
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
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Taps that NoFastClickUtils reports as too quick are dropped before clickNum or any
        // intent is touched.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_Sign:
                // The signature editor receives the current signature URL, or an empty string when
                // none exists yet. Its result comes back under request 22.
                clickNum = 7;
                Intent intent = new Intent(this, DrawSignActivity.class);
                intent.putExtra("imageSign", teacherDetails.signature != null ? teacherDetails.signature : "");
                startActivityForResult(intent, SignImageEdit);
                break;
            case R.id.pic:
                clickNum = 0;
                // clickNum is set to 0 before the picture dialog opens, so the later upload
                // callback stores the URL as the avatar.
                cameraDialog = new CameraDialog(getActivity(), getActivity().getWindowManager(), false);
                cameraDialog.setCanceledOnTouchOutside();
                cameraDialog.setDialogCallback(mCallback_Camera);
                cameraDialog.show();
                break;
            case R.id.Linear_Office:
                // Each text editor gets a Hint, a Title, the current value as Content, and
                // TeacherEdit as Status. The phone, email, office, QQ and demand editors also get
                // loginId. Area, honor and result do not.
                Intent intentOffice = new Intent(this, WriteTextActivity.class);
                clickNum = 3;
                intentOffice.putExtra("Hint", "请输入常驻办公室，0~100字");
                intentOffice.putExtra("Title", "常驻办公室");
                intentOffice.putExtra("isShowRight", true);
                intentOffice.putExtra("isEdit", true);
                // Pre-fills the editor with the current office text, falling back to an empty
                // string when StringUtil.isEmpty reports it empty.
                intentOffice.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.office) ? teacherDetails.office : ""));
                intentOffice.putExtra("loginId", loginId);
                intentOffice.putExtra("Status", TeacherEdit);
                startActivityForResult(intentOffice, RequestCode);
                break;
            case R.id.Linear_Phone:
                Intent intentPhone = new Intent(this, WriteTextActivity.class);
                clickNum = 1;
                intentPhone.putExtra("Hint", "请输入联系电话，0~11字");
                intentPhone.putExtra("Title", "联系电话");
                intentPhone.putExtra("isShowRight", true);
                intentPhone.putExtra("isEdit", true);
                intentPhone.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.cellphone) ? teacherDetails.cellphone : ""));
                intentPhone.putExtra("loginId", loginId);
                intentPhone.putExtra("Status", TeacherEdit);
                startActivityForResult(intentPhone, RequestCode);
                break;
            case R.id.Linear_Email:
                Intent intentEmail = new Intent(this, WriteTextActivity.class);
                clickNum = 2;
                intentEmail.putExtra("Hint", "请输入联系邮箱，0~100字");
                intentEmail.putExtra("Title", "联系邮箱");
                intentEmail.putExtra("isShowRight", true);
                intentEmail.putExtra("isEdit", true);
                intentEmail.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.email) ? teacherDetails.email : ""));
                intentEmail.putExtra("loginId", loginId);
                intentEmail.putExtra("Status", TeacherEdit);
                startActivityForResult(intentEmail, RequestCode);
                break;
            case R.id.Linear_Area:
                Intent intent1 = new Intent(this, WriteTextActivity.class);
                clickNum = 4;
                // The 5~500 range is only hint text shown to the user; this class checks no length
                // when the value comes back.
                intent1.putExtra("Hint", "请输入研究领域，5~500字");
                intent1.putExtra("Title", "研究领域");
                intent1.putExtra("isShowRight", true);
                intent1.putExtra("Status", TeacherEdit);
                intent1.putExtra("isEdit", true);
                intent1.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.research_area) ? teacherDetails.research_area : ""));
                startActivityForResult(intent1, RequestCode);
                break;
            case R.id.Linear_Honor:
                Intent intent2 = new Intent(this, WriteTextActivity.class);
                clickNum = 5;
                intent2.putExtra("Hint", "请输入特殊荣誉，5~500字");
                intent2.putExtra("Title", "特殊荣誉");
                intent2.putExtra("isShowRight", true);
                intent2.putExtra("Status", TeacherEdit);
                intent2.putExtra("isEdit", true);
                intent2.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.honor) ? teacherDetails.honor : ""));
                startActivityForResult(intent2, RequestCode);
                break;
            case R.id.Linear_Result:
                Intent intent3 = new Intent(this, WriteTextActivity.class);
                clickNum = 6;
                intent3.putExtra("Hint", "请输入研究成果，5~500字");
                intent3.putExtra("Title", "研究成果");
                intent3.putExtra("isShowRight", true);
                intent3.putExtra("Status", TeacherEdit);
                intent3.putExtra("isEdit", true);
                intent3.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.result) ? teacherDetails.result : ""));
                startActivityForResult(intent3, RequestCode);
                break;
            case R.id.Linear_QQ:
                Intent intent4 = new Intent(this, WriteTextActivity.class);
                clickNum = 8;
                intent4.putExtra("Hint", "请输入导师QQ");
                intent4.putExtra("Title", "QQ");
                intent4.putExtra("isShowRight", true);
                intent4.putExtra("isEdit", true);
                intent4.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.qq) ? teacherDetails.qq : ""));
                intent4.putExtra("loginId", loginId);
                intent4.putExtra("Status", TeacherEdit);
                startActivityForResult(intent4, RequestCode);
                break;
            case R.id.Linear_Demand:
                clickNum = 9;
                Intent intent5 = new Intent(this, WriteTextActivity.class);
                intent5.putExtra("Hint", "请输入配对要求，2~500字");
                intent5.putExtra("Title", "配对要求");
                intent5.putExtra("isShowRight", true);
                intent5.putExtra("isEdit", true);
                intent5.putExtra("Content", "" + (!StringUtil.isEmpty(teacherDetails.pair_require) ? teacherDetails.pair_require : ""));
                intent5.putExtra("loginId", loginId);
                intent5.putExtra("Status", TeacherEdit);
                startActivityForResult(intent5, RequestCode);
                break;
        }
    }

    /**
     * Shows the progress dialog and fetches the profile by loginId and user_id. The dialog is
     * dismissed on every response. Success stores and displays the details; failure only toasts
     * the server message.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetteacherInfo(loginId, user_id, new ResponseListener<ResponseVo<TeacherDetails>>() {
            @Override
            public void onResponse(ResponseVo<TeacherDetails> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    teacherDetails = response.getVo();
                    showData(teacherDetails);
                } else {
                    Toast.makeText(TeacherMessageActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A null result toasts an error and returns before the scroll view is made visible.
     */
    public void showData(TeacherDetails teacherDetails) {
        if (teacherDetails == null) {
            Toast.makeText(TeacherMessageActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        random = RandomUtils.getRandom();
        // The sex value only chooses the placeholder image and label; only the "woman" branch adds
        // an avatar entry to imageUriList. The avatar is displayed first and then cleared if it is
        // not an http URL, so updateTeacherInfo sends an empty avatar. For example, "a.jpg" is
        // shown as "a.jpg?img=<random>" and then stored as "".
        if ("woman".equals(teacherDetails.sex)) {
            Tv_Sex.setText("女");
            UserHeadVO userHeadVO = new UserHeadVO(teacherDetails.avatar + "?img=" + random, null);
            imageUriList.add(userHeadVO);
            FaceBookImageUtil.displayHasBack(teacherDetails.avatar + "?img=" + random, pic, R.mipmap.icon_default_teacher_women_big);
            if (!StringUtil.isHttpUrl(teacherDetails.avatar)) {
                teacherDetails.avatar = "";
            }
        } else if ("man".equals(teacherDetails.sex)) {
            Tv_Sex.setText("男");
            FaceBookImageUtil.displayHasBack(teacherDetails.avatar + "?img=" + random, pic, R.mipmap.icon_default_teacher_man_big);
            if (!StringUtil.isHttpUrl(teacherDetails.avatar)) {
                teacherDetails.avatar = "";
            }
        } else {
            Tv_Sex.setText("无");
            FaceBookImageUtil.displayHasBack(teacherDetails.avatar + "?img=" + random, pic, R.mipmap.ic_my_point_user_default);
            if (!StringUtil.isHttpUrl(teacherDetails.avatar)) {
                teacherDetails.avatar = "";
            }
        }
        Tv_Name.setText(teacherDetails.name);
        Tv_Perfession.setText(teacherDetails.department_name);
        Tv_TeacherTitle.setText(teacherDetails.title);
        Tv_TeacherNum.setText(teacherDetails.number);
        Tv_PhoneNum.setText(teacherDetails.cellphone);
        Tv_QQNum.setText(teacherDetails.qq);
        // The long text items show only "已填" (filled) when they are non-empty. Otherwise the label
        // keeps the text set by the layout.
        if (!StringUtil.isEmpty(teacherDetails.pair_require)) {
            Tv_DemandNum.setText("已填");
        }
        Tv_Email.setText(teacherDetails.email);
        Tv_Address.setText(teacherDetails.office);
        if (!StringUtil.isEmpty(teacherDetails.research_area)) {
            Tv_Area.setText("已填");
        }
        if (!StringUtil.isEmpty(teacherDetails.result)) {
            Tv_Result.setText("已填");
        }
        if (!StringUtil.isEmpty(teacherDetails.honor)) {
            Tv_Honor.setText("已填");
        }
        FaceBookImageUtil.displayHasBack(teacherDetails.signature + "?img=" + random, signImage, R.mipmap.icon_sign_edit);
        // A fresh load counts as nothing to submit, so the button is greyed and canCommit is
        // cleared.
        setRightColor("#50000000");
        canCommit = false;
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the literal request codes: 4 for text editors, 200 for the camera, 201 for a
     * returned content URI, 127 for the picker, and 22 for the signature.
     */
    @Override
    public void onActivityResult(int Request, int Result, Intent data) {
        // Cancelled results fall straight through to super.
        if (Result == RESULT_OK) {
            String AbsolutePath, AbsolutePath1;
            switch (Request) {
                // Any OK result from an editor marks the screen dirty, even when the value is
                // unchanged. Phone, email and office show the raw value. Area, honor, result and
                // demand switch the label to "已填" only for non-empty values; QQ shows its value
                // only then. In every case the field itself takes the value. For example, clearing
                // honor stores "" while the label keeps its previous text.
                case 4:
                    setRightColor("#000000");
                    canCommit = true;
                    String value = data.getStringExtra("Value");
                    if (clickNum == 1) {
                        Tv_PhoneNum.setText(value);
                        teacherDetails.cellphone = value;
                    } else if (clickNum == 2) {
                        Tv_Email.setText(value);
                        teacherDetails.email = value;
                    } else if (clickNum == 3) {
                        Tv_Address.setText(value);
                        teacherDetails.office = value;
                    } else if (clickNum == 4) {
                        if (value != null && !"".equals(value)) {
                            Tv_Area.setText("已填");
                        }
                        teacherDetails.research_area = value;
                    } else if (clickNum == 5) {
                        if (value != null && !"".equals(value)) {
                            Tv_Honor.setText("已填");
                        }
                        teacherDetails.honor = value;
                    } else if (clickNum == 6) {
                        if (value != null && !"".equals(value)) {
                            Tv_Result.setText("已填");
                        }
                        teacherDetails.result = value;
                    } else if (clickNum == 8) {
                        if (value != null && !"".equals(value)) {
                            Tv_QQNum.setText(value);
                        }
                        teacherDetails.qq = value;
                    } else if (clickNum == 9) {
                        if (value != null && !"".equals(value)) {
                            Tv_DemandNum.setText("已填");
                        }
                        teacherDetails.pair_require = value;
                    }
                    break;
                case 200:
                    // Two separate currentTimeMillis calls give two names. AbsolutePath1 receives
                    // the raw capture and AbsolutePath (ending "1.jpg") is the compression target.
                    // Both are passed to FileUtil.isExist before anything is written.
                    AbsolutePath1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + ".jpg";
                    AbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1.jpg";
                    FileUtil.isExist(AbsolutePath1);
                    FileUtil.isExist(AbsolutePath);
                    if (data != null) {
                        // Without an output URI, the camera returns its image as a Bitmap in the
                        // "data" extra.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        if (data.getData() == null) {
                            // No content URI came back, so the bitmap is inserted into MediaStore.
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);
                        }
                        // Writes the bitmap as JPEG at quality 100. If the file cannot be opened,
                        // the error is only logged and no file is written. The stream is closed
                        // whenever it was opened.
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(AbsolutePath1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null && fileOutputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (imageUriList.size() > 0) {
                            imageUriList.remove(0);
                        }
                        // Uses the compressed file when compression succeeds. Otherwise the
                        // uncompressed capture file is shown and uploaded.
                        if (PicturePressUtiles.compressPicture(AbsolutePath1, AbsolutePath)) {
                            UserHeadVO userHeadVO = new UserHeadVO(null, AbsolutePath);
                            imageUriList.add(0, userHeadVO);
                            Uri uri = Uri.fromFile(new File(AbsolutePath));
                            pic.setImageURI(uri);
                            sendImage(AbsolutePath);
                        } else {
                            UserHeadVO userHeadVO = new UserHeadVO(null, AbsolutePath1);
                            imageUriList.add(0, userHeadVO);
                            pic.setImageURI(Uri.fromFile(new File(AbsolutePath1)));
                            sendImage(AbsolutePath1);
                        }
                        // Marks the screen dirty at once. The avatar field itself only changes
                        // later, in sendImage's success callback.
                        setRightColor("#000000");
                        canCommit = true;
                    }
                    break;
                case 201:
                    // Compression target for a picture returned as a content URI.
                    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1.jpg";
                    FileUtil.isExist(savePath);
                    if (data != null) {
                        Uri photoUri = data.getData();
                        // Moves to the first row of the query and reads its first four columns as
                        // strings. Column 1 is decoded as a file path into a bitmap.
                        Cursor cursor = getActivity().getContentResolver().query(photoUri, null, null, null, null);
                        cursor.moveToFirst();
                        String img1 = cursor.getString(0);
                        String img2 = cursor.getString(1);
                        String img3 = cursor.getString(2);
                        String img4 = cursor.getString(3);
                        cursor.close();
                        Bitmap bm = BitmapFactory.decodeFile(img2);
                        if (imageUriList.size() > 0) {
                            imageUriList.remove(0);
                        }
                        // Compresses from the URI's path into savePath. On failure, the URI is
                        // shown directly and its path is uploaded.
                        if (PicturePressUtiles.compressPicture(photoUri.getPath(), savePath)) {
                            UserHeadVO userHeadVO = new UserHeadVO(null, savePath);
                            imageUriList.add(0, userHeadVO);
                            Uri uri = Uri.fromFile(new File(savePath));
                            pic.setImageURI(uri);
                            sendImage(savePath);
                        } else {
                            UserHeadVO userHeadVO = new UserHeadVO(null, photoUri.getPath());
                            imageUriList.add(0, userHeadVO);
                            pic.setImageURI(photoUri);
                            sendImage(photoUri.getPath());
                        }
                        setRightColor("#000000");
                        canCommit = true;
                    }
                    break;
                case 127:
                    // savePath is computed once before the loop, so every compressed file in the
                    // list is written to the same path. With the picker limited to one photo, only
                    // one file is handled.
                    savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.braratia.shesis/PressPic/" + System.currentTimeMillis() + "1.jpg";
                    FileUtil.isExist(savePath);
                    if (Result == RESULT_OK && data != null) {
                        ArrayList<String> pathList = data.getStringArrayListExtra(Defines.PHOTO_PATH);
                        if (pathList != null) {
                            for (String path : pathList) {
                                File file = new File(path);
                                // A path whose file is missing only raises a toast and is skipped.
                                // It leaves canCommit and imageUriList as they were.
                                if (!file.exists()) {
                                    Toast.makeText(getActivity(), "未选取照片", Toast.LENGTH_SHORT).show();
                                    continue;
                                } else if (PicturePressUtiles.compressPicture(Uri.fromFile(file).getPath(), savePath)) {
                                    Uri uri = Uri.fromFile(new File(savePath));
                                    pic.setImageURI(uri);
                                    if (imageUriList.size() > 0) {
                                        imageUriList.remove(0);
                                    }
                                    UserHeadVO userHeadVO = new UserHeadVO(null, savePath);
                                    imageUriList.add(0, userHeadVO);
                                    sendImage(savePath);
                                } else {
                                    Uri uri = Uri.fromFile(new File(path));
                                    pic.setImageURI(uri);
                                    if (imageUriList.size() > 0) {
                                        imageUriList.remove(0);
                                    }
                                    UserHeadVO userHeadVO = new UserHeadVO(null, Uri.fromFile(file).getPath());
                                    imageUriList.add(0, userHeadVO);
                                    sendImage(Uri.fromFile(file).getPath());
                                }

                                setRightColor("#000000");
                                canCommit = true;
                            }
                        }
                    }
                    break;
                case 22:
                    // The signature editor returns a local image path, which is uploaded. clickNum
                    // is 7 from the Linear_Sign tap, so the upload result is stored as the
                    // signature.
                    String StingImage = data.getStringExtra("signImage");
                    sendImage(StingImage);
                    break;
            }
        }
        super.onActivityResult(Request, Result, data);
    }

    /**
     * Sends the login id, plus the teacher id and teacher_style from the cached login teacher,
     * together with ten editable fields from teacherDetails; the name is not among them. On
     * failure, the message is toasted and canCommit stays true, so Submit can be pressed again.
     */
    public void updateTeacherInfo() {
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在提交...");
        myProgressDialog.show();
        NetApi.Shesis.updateTeacherInfo(App.getInstance().getLoginVO().login_id + "",
                App.getInstance().getLoginVO().getTeacher().id + "",
                App.getInstance().getLoginVO().getTeacher().teacher_style + "",
                teacherDetails.avatar, teacherDetails.qq, teacherDetails.pair_require, teacherDetails.cellphone,
                teacherDetails.email, teacherDetails.office, teacherDetails.research_area, teacherDetails.honor,
                teacherDetails.result, teacherDetails.signature, new ResponseListener<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        myProgressDialog.dismiss();
                        if (response.isSuccess()) {
                            hasDataChange = true;
                            // The JSON round trip gives a separate object, so later edits to
                            // teacherDetails do not change the saved snapshot that reCacheData
                            // reads.
                            savedDetails = JSON.parseObject(JSON.toJSONString(teacherDetails), TeacherDetails.class);
                            canCommit = false;
                            setRightColor("#50000000");
                            Toast.makeText(TeacherMessageActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TeacherMessageActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Two-step upload. getUploadController("image", login type) returns a URL and form data, then
     * sendFile posts the file to that URL. The progress dialog stays up until the second response
     * arrives, or until the first call fails. The new URL only reaches the server profile when
     * Submit is pressed afterwards.
     */
    public void sendImage(String imagePath) {
        if (myProgressDialog == null) {
            new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("上传中...");
        myProgressDialog.show();
        // Final copy of the path, captured by the anonymous FileListener below.
        final String filePath = imagePath;
        Log.i("=======1111=======", "=============" + teacherDetails.avatar);
        NetApi.Shesis.getUploadController("image",
                App.getInstance().getLoginVO().type,
                new ResponseListener<ResponseVo<UpFileData>>() {
                    @Override
                    public void onResponse(ResponseVo<UpFileData> response) {
                        if (response.isSuccess()) {
                            Log.i("=======url=======", "=============" + response.getVo().getUrl());
                            Log.i("=======Data=======", "=============" + response.getVo().getData());
                            NetApi.Shesis.sendFile(response.getVo().getUrl(), response.getVo().getData(), new FileListener() {
                                @Override
                                public List<ProgressFileBody> getFiles() {
                                    List<ProgressFileBody> fileBodys = new ArrayList<>();
                                    // A null or blank path yields an empty list. Otherwise the
                                    // single path goes through ImgUtils.loadImg, and only its
                                    // first returned file is attached, under key "image" with
                                    // index 1, and only if that file exists.
                                    if (filePath != null && !TextUtil.isBlank(filePath)) {
                                        List<String> paths = new ArrayList<>();
                                        paths.add(filePath);
                                        List<File> list = ImgUtils.loadImg(paths, TeacherMessageActivity.this);
                                        if (list.get(0).exists()) {
                                            ProgressFileBody progressFileBody = new ProgressFileBody(list.get(0));
                                            progressFileBody.setIndex(1);
                                            progressFileBody.setKeyName("image");
                                            fileBodys.add(progressFileBody);
                                        }
                                    }
                                    return fileBodys;
                                }

                                @Override
                                public void onResponse(Response response) {
                                    // Runs before the status check, so it happens on success and
                                    // on failure alike.
                                    ImgUtils.deleteFile();
                                    myProgressDialog.dismiss();
                                    // Status 0 means the upload succeeded. The response data is
                                    // then parsed as an ImageUpVo to get image_url.
                                    if (response.getStatus() == 0) {
                                        ImageUpVo imageUpVo = JSON.parseObject(response.getData(), ImageUpVo.class);
                                        setRightColor("#000000");
                                        canCommit = true;
                                        // clickNum chooses the target field. Any value other than
                                        // 0 or 7 leaves both the avatar and the signature
                                        // untouched, although the screen is still marked dirty.
                                        if (clickNum == 0) {
                                            teacherDetails.avatar = (imageUpVo.image_url);
                                            Log.i("=======2222=======", "=============" + teacherDetails.avatar);
                                        } else if (clickNum == 7) {
                                            teacherDetails.signature = (imageUpVo.image_url);
                                            // The signature is re-displayed with a fresh random
                                            // query. The avatar needs no redisplay, because the
                                            // local file was already shown before the upload.
                                            FaceBookImageUtil.displayHasBack(teacherDetails.signature + "?img=" + RandomUtils.getRandom(), signImage, R.mipmap.icon_sign_edit);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            myProgressDialog.dismiss();
                            showToast(response.getMsg());
                        }
                    }
                });
    }

    /**
     * callCamera runs only when permission is granted. A denial ends the flow here with no result.
     */
    public void addCamera() {
        PermissionCheckUtil.checkPermission(this, getString(R.string.permissions_apply),
                "该功能需要相机权限，用于拍摄上传图像！", new PermissionCheckUtil.PermissionListener() {
                    @Override
                    public void onPermission(boolean authorized) {
                        if (authorized)
                            callCamera();
                    }
                }, PermissionsConstant.PERMISSIONS_CAMERA);
    }

    /**
     * The capture intent has no output URI, so the result arrives as a small bitmap in the "data"
     * extra. It is handled under request 200.
     */
    private void callCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    //启动相机意图
        startActivityForResult(intent, 200);    //200为相机的回调码
    }


}

/*
 * Shows one student's profile, looked up by the student_id extra of the launching intent, and
 * offers chat, dialing, avatar viewing and a password reset. init wires the click listeners and
 * then calls loadData. loadData's network callback stores studentMessageVo and passes it to
 * showData, which fills the text views and rebuilds imageUriList. The click handlers and
 * onHeaderRightClick read those two fields. onActivityResult passes chat results on to
 * MainActivity and puts picker or camera results into the pic view.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.RandomUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.StudentMessageVo;
import com.braratia.shesis.vo.UserHeadVO;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 学生信息
 */
@InjectLayer(parent = R.id.content, value = R.layout.activity_student_message)
public class StudentMessageActivity extends ExtraActivity  {

    /**
     * Dates are shown as year and month only, so a birthday in May 2001 appears as "2001.05".
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM");
    private String student_id;

    private MyProgressDialog myProgressDialog;
    private StudentMessageVo studentMessageVo;

    private String imagePath = "http://files.example:9090/uploadFiles/file/user/20170509/20170509163303_743.jpg";
    /**
     * Rebuilt by each showData call. It holds either no entry or one avatar entry, so the image
     * viewer only ever gets the avatar.
     */
    private List<UserHeadVO> imageUriList = new ArrayList<>();//保存图片

    @InjectView
    private SimpleDraweeView pic;   //通过这个控件修改图片
    @InjectView
    private RelativeLayout Relative_Main;//最外层布局
    @InjectView
    private TextView Tv_StudentName;//学生名字
    @InjectView
    private TextView Tv_StudentSex;//学生性别
    @InjectView
    private TextView Tv_StudentNum;//学生学号
    @InjectView
    private TextView Tv_Birthday;//学生出生日期
    @InjectView
    private TextView Tv_Education;//学历
    @InjectView
    private TextView Tv_Department;//系别
    @InjectView
    private TextView Tv_ClassName;//班级名称
    @InjectView
    private TextView Tv_Political_party;//政治面貌
    @InjectView
    private TextView Tv_JoinTime;//入学时间
    @InjectView
    private TextView Tv_QQ;//QQ
    @InjectView
    private TextView Tv_Phone;//手机号码
    @InjectView
    private TextView Tv_Email;//邮箱
    /**
     * Appended as the img query value to the avatar URL. The image-list entry and the displayed
     * picture share it within one showData call.
     */
    private int random;//随机数

    @InjectView
    private LinearLayout Linear_ShowPicture;//查看图片
    @InjectView
    private LinearLayout Linear_SendMes;//发送消息
    @InjectView
    private LinearLayout Linear_CallPhone;//拨打电话
    /**
     * Matched in onActivityResult to recognise the result coming back from ChatActivity.
     */
    private final int RequestCodeMessage = 24;

    /**
     * String form of the logged-in user's login_id, sent with the student-info request.
     */
    private String loginId;//登录ID

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("学生信息");
        setRight("重置密码");
        //获取登陆ID方法
        loginId = "" + App.getInstance().getLoginVO().login_id;
        //接受intent传过来的student_id值
        Intent intent = getIntent();
        // If the extra is absent, student_id stays null and is passed unchanged to the request and
        // to the reset-password screen.
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
        }
        //给控件设置监听事件
        Linear_SendMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within NoFastClickUtils' interval are ignored here and in the
                // other click handlers.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The "" + concatenation turns the numeric ids into String extras.
                intent.putExtra("to_userid", "" + studentMessageVo.user_id);
                intent.putExtra("from_userid", "" + App.getInstance().getLoginVO().user_id);
                intent.putExtra("user_name", studentMessageVo.name);
                intent.putExtra("avatar", studentMessageVo.avatar);
                // Started for a result so onActivityResult can pass the returned ActionData on to
                // MainActivity.
                startActivityForResult(intent, RequestCodeMessage);
            }
        });
        Linear_CallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // An empty mobile shows "暂无手机号码", and a value that fails StringUtil.isMobile shows
                // "无效手机号码". Otherwise ACTION_DIAL opens the dialer with the number filled in, and
                // the user still places the call.
                if (!TextUtils.isEmpty(studentMessageVo.mobile)) {
                    if (StringUtil.isMobile(studentMessageVo.mobile)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + studentMessageVo.mobile));
                        startActivity(intent);
                    } else {
                        Toast.makeText(StudentMessageActivity.this, "无效手机号码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StudentMessageActivity.this, "暂无手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Linear_ShowPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                // With no avatar the list is empty, so tapping does nothing.
                if (imageUriList.size() == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ImageSwitchActivity.class);
                // The cast selects the Serializable overload of putExtra, and position 0 opens the
                // viewer on the avatar.
                intent.putExtra("picList", (ArrayList<UserHeadVO>) imageUriList);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
        loadData();
    }

    /**
     * 右上角监听事件
     */
    @Override
    protected void onHeaderRightClick(View rightBt) {
        // Ignored until a successful load has stored the student data, since the student number is
        // needed as the account.
        if (studentMessageVo == null) {
            return;
        }
        Intent intent = new Intent(this, ResetPCPasswordActivity.class);
        intent.putExtra("Account", studentMessageVo.number);
        intent.putExtra("studentId", student_id);
        startActivity(intent);
    }

    /**
     * One dialog is created lazily and reused on reloads. The callback dismisses it before
     * checking success, so it closes on both success and error responses.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在加载数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetstudentInfo(loginId, student_id, new ResponseListener<ResponseVo<StudentMessageVo>>() {
            @Override
            public void onResponse(ResponseVo<StudentMessageVo> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // Kept for the click handlers and the reset-password button. A null value is
                    // reported by showData's "数据错误" toast.
                    studentMessageVo = response.getVo();
                    showData(studentMessageVo);
                } else {
                    Toast.makeText(StudentMessageActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showData(StudentMessageVo studentMessage) {

        if (studentMessage == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing first keeps a reload from adding a second copy of the avatar.
        imageUriList.clear();
        // A single draw per showData call keeps the list entry and the displayed picture on the
        // same URL.
        random = (RandomUtils.getRandom());
        if (!StringUtil.isEmpty(studentMessage.avatar)) {
            UserHeadVO userHeadVO = new UserHeadVO(studentMessage.avatar + "?img=" + random, null);
            imageUriList.add(userHeadVO);
        }
        Tv_StudentName.setText(studentMessage.name);
        // The placeholder image follows sex: "woman" uses the girl icon, "man" the boy icon, and
        // anything else, including null, the generic user icon.
        if ("woman".equals(studentMessage.sex)) {
            Tv_StudentSex.setText("女");
            FaceBookImageUtil.display(studentMessage.avatar + "?img=" + random, pic, R.mipmap.icon_default_girl);
        } else if ("man".equals(studentMessage.sex)) {
            Tv_StudentSex.setText("男");
            FaceBookImageUtil.display(studentMessage.avatar + "?img=" + random, pic, R.mipmap.icon_default_boy);
        } else {
            Tv_StudentSex.setText("无");
            FaceBookImageUtil.display(studentMessage.avatar + "?img=" + random, pic, R.mipmap.ic_my_point_user_default);
        }
        if (studentMessage.birthday != null) {
            Tv_Birthday.setText(formatter.format(studentMessage.birthday));
        } else {
            Tv_Birthday.setText("无");
        }
        // Number, education and political party use StringUtil.isEmpty. Department, QQ, phone and
        // email only test for null, so an empty string shows as blank rather than "无".
        Tv_StudentNum.setText(StringUtil.isEmpty(studentMessage.number) ? "无" : studentMessage.number);
        Tv_Education.setText(StringUtil.isEmpty(studentMessage.education) ? "无" : studentMessage.education);
        Tv_Department.setText((studentMessage.dep_name == null) ? "无" : studentMessage.dep_name);
        // Profession and grade are joined with nothing between them. A null part contributes
        // nothing, so with both null the field is blank instead of "无".
        Tv_ClassName.setText(((studentMessage.profession_name == null) ? "" : studentMessage.profession_name) + "" + ((studentMessage.grade_name == null) ? "" : studentMessage.grade_name));
        Tv_Political_party.setText(StringUtil.isEmpty(studentMessage.political_party) ? "无" : studentMessage.political_party);
        if (studentMessage.school_enroll_date != null) {
            Tv_JoinTime.setText(formatter.format(studentMessage.school_enroll_date));
        } else {
            Tv_JoinTime.setText("无");
        }
        Tv_QQ.setText((studentMessage.qq == null) ? "无" : studentMessage.qq);
        Tv_Phone.setText((studentMessage.mobile == null) ? "无" : studentMessage.mobile);
        Tv_Email.setText((studentMessage.email == null) ? "无" : studentMessage.email);
        // The outer layout is made visible only once every field has been filled.
        Relative_Main.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RequestCodeMessage:
                    if (data != null) {
                        // Flags MainActivity's message fragment as changed and hands it the
                        // ActionData returned by the chat screen.
                        MainActivity mainActivity = (MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);
                        mainActivity.messageFragemnHasDataChange = true;
                        mainActivity.actionData = (ActionData) data.getSerializableExtra("ActionData");
                    }
                    break;
                // Also resets the right header text colour. Each path in the PHOTO_PATH list is
                // tried in turn, so the last existing file ends up in pic, and every missing one
                // shows a toast.
                case 127:
                    setRightColor("#000000");
                    if (resultCode == RESULT_OK && data != null) {
                        ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(Defines.PHOTO_PATH);
                        if (stringArrayListExtra != null) {
                            Iterator<String> iterator = stringArrayListExtra.iterator();
                            while (iterator.hasNext()) {
                                File file = new File(iterator.next());
                                if (file.exists()) {
                                    pic.setImageURI(Uri.fromFile(file));
                                } else {
                                    Toast.makeText(StudentMessageActivity.this, "未选取图片", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
                // Uses the Uri returned in the result if there is one. Otherwise the Bitmap under
                // the "data" extra is inserted into MediaStore and the Uri string it returns is
                // shown.
                case 200:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        Bitmap bitmap = (Bitmap) extras.get("data");
                        Uri uri;
                        if (data.getData() != null) {
                            uri = data.getData();
                        } else {
                            String uriStr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                            uri = Uri.parse(uriStr);
                        }
                        pic.setImageURI(uri);
                    }
                    break;
            }
        }
    }
}

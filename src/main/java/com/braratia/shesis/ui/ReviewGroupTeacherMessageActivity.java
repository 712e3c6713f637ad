/*
 * Shows one teacher's profile. init reads teacher_id from the intent and calls loadData. loadData
 * fetches the details under a progress dialog and passes a non-null result to showData, which
 * fills the avatar, gender, department, title and number. The scroll view is made visible only in
 * showData, after every field is set.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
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
import com.braratia.shesis.utils.FaceBookImageUtil;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ReviewGroupTeacherMessage;
import com.braratia.shesis.widget.MyProgressDialog;

@InjectLayer(parent = R.id.content, value = R.layout.activity_review_group_teacher_message)
public class ReviewGroupTeacherMessageActivity extends ExtraActivity implements View.OnClickListener {
    private String teacher_id;
    private String login_id;

    @InjectView
    private ScrollView scrollview;
    @InjectView
    private SimpleDraweeView pic;
    @InjectView
    private TextView Tv_Sex,Tv_Perfession,Tv_TeacherTitle,Tv_TeacherNum;

    private MyProgressDialog myProgressDialog;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("导师详情");
        Intent intent = getIntent();
        if (intent != null) {
            teacher_id = intent.getStringExtra("teacher_id");
        }
        // Appending an empty string turns login_id into text for the request.
        login_id = App.getInstance().getLoginVO().login_id + "";

        loadData();
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) return;
        switch (v.getId()) {
        }
    }

    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.getTeacherDetailPaperScore(login_id, teacher_id, new ResponseListener<ResponseVo<ReviewGroupTeacherMessage>>() {
            @Override
            public void onResponse(ResponseVo<ReviewGroupTeacherMessage> response) {
                // Dismissed before the success check, so the dialog closes whatever the outcome.
                if(myProgressDialog!=null)myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    ReviewGroupTeacherMessage rgtm = response.getVo();
                    // A successful response without a value object shows nothing and raises no
                    // message.
                    if(rgtm!=null){
                        showData(rgtm);
                    }
                } else {
                    Toast.makeText(ReviewGroupTeacherMessageActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void showData(ReviewGroupTeacherMessage rgtm){
        // Only the exact string "woman" selects the women's icon and 女. Any other value, null
        // included, gets the men's icon and 男.
        if("woman".equals(rgtm.getGender())){
            FaceBookImageUtil.display(rgtm.getAvatar(),pic,R.mipmap.icon_teacher_women);
            Tv_Sex.setText("女");
        }else{
            FaceBookImageUtil.display(rgtm.getAvatar(),pic,R.mipmap.icon_teacher_man);
            Tv_Sex.setText("男");

        }
        Tv_Perfession.setText(rgtm.getDepartment_name());
        Tv_TeacherTitle.setText(rgtm.getTitle());
        Tv_TeacherNum.setText(rgtm.getNum());
        scrollview.setVisibility(View.VISIBLE);
    }
}

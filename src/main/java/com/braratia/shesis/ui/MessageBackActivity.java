/*
 * Feedback form where the user picks a submission type and enters a subject and content before
 * sending. init loads the type options into mList and makes the type row clickable. Tapping the
 * row opens TitleFromActivity with the options, and the returned value marks exactly the matching
 * option as checked and shows its name. The header's "提交" button calls save, which reads the
 * checked option, validates the three inputs in order and posts them. The type picker only has
 * options to show once getTypeList's response has arrived; before that it receives an empty list.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.utils.StringUtil;
import com.braratia.shesis.vo.TitleOptions;
import com.braratia.shesis.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
@InjectLayer(value = R.layout.activity_message_back, parent = R.id.content)
public class MessageBackActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private LinearLayout Linear_CommitType ;
    @InjectView
    private EditText Et_Remark ;
    @InjectView
    private EditText Edit_Content ;
    @InjectView
    private TextView Tv_Result ;

    private MyProgressDialog myProgressDialog;

    private String channel;
    private boolean canClick = false;
    private String token ;
    private List<String> delete ;
    /**
     * Type options from the server. Each option's check flag holds the current selection, and only
     * onActivityResult sets it.
     */
    private List<TitleOptions> mList = new ArrayList<>();

    /**
     * RequestCode matches the picker's result in onActivityResult; MessageBack is passed to the
     * picker as its "Status" extra.
     */
    private int RequestCode = 4;
    private int MessageBack = 8 ;

    @InjectBefore
    private void before(){
        delete = new ArrayList<>();
    }

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("意见反馈");
        setRight("提交");

        getTypeList();
        Linear_CommitType.setOnClickListener(this);

    }

    protected void click(View view){
        switch (view.getId()){

        }
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_CommitType:
                Intent intent = new Intent(this,TitleFromActivity.class);
                // The cast is needed because putExtra takes a Serializable, which ArrayList
                // already is.
                intent.putExtra("List",(Serializable)mList);
                intent.putExtra("Status",MessageBack);
                intent.putExtra("isShowRight", true);
                intent.putExtra("canEdit", true);
                intent.putExtra("Flag","MessageBackResult");
                intent.putExtra("Title","提交类型");
                startActivityForResult(intent,RequestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or another request code leaves the previous selection untouched.
        if (requestCode==RequestCode&&resultCode== Activity.RESULT_OK){
            String Flag = data.getStringExtra("Flag");

            // The picker echoes back the Flag sent in onClick, and only that flag is handled here.
            if ("MessageBackResult".equals(Flag)){
                    String Value = data.getStringExtra("Value");
                // Single selection: options whose value equals Value are checked and all others
                // cleared. For example, with values "1" and "2" and Value "2", only the second is
                // checked and its name is shown. If nothing matches, every option is cleared but
                // Tv_Result keeps its old text.
                for (int i=0;i<mList.size();i++){
                    TitleOptions mVo = mList.get(i);
                    if (Value.equals(mVo.value)){
                        Tv_Result.setText(mVo.name);
                        mVo.check = true;
                    }else {
                        mVo.check = false ;
                    }
                }

            }
        }
    }

    @Override
    protected void onHeaderRightClick(View view) {
        super.onHeaderRightClick(view);

        // The header's right button ("提交") is the submit action.
        save();
    }

    /**
     * 保存
     */
    public void save(){
        String Remark = Et_Remark.getText().toString().trim() ;
        String Content = Edit_Content.getText().toString().trim() ;

        String feedbackType = "";
        // The last checked option wins; an empty result means no type was picked.
        for (int i=0;i<mList.size();i++){
            TitleOptions mVo = mList.get(i);
            if (mVo.check){
                feedbackType = mVo.value ;
            }
        }

        // Checks run as type, then subject, then content, and the first missing one shows its
        // toast and stops the submit.
        if (StringUtil.isEmpty(feedbackType)){
         Toast.makeText(this,"请选择提交类型",Toast.LENGTH_SHORT).show();
         return;
        }

        if (StringUtil.isEmpty(Remark)){
            Toast.makeText(this, "请填写反馈主题", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtil.isEmpty(Content)){
            Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String userId;
        if (App.getInstance().getLoginVO().getIsTeacher()){
            userId = ""+ App.getInstance().getLoginVO().user_id;
        }else {
            userId = ""+ App.getInstance().getLoginVO().user_id;
        }

        // The same dialog instance is shared with getTypeList and created by whichever runs first.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("提交中...");
        myProgressDialog.show();


        // Sends login id, user id, account type, the chosen type value and the trimmed subject and
        // content.
        NetApi.Shesis.messageBack(""+App.getInstance().getLoginVO().login_id,userId, App.getInstance().getLoginVO().type,feedbackType,Remark,Content,new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {

                    Toast.makeText(MessageBackActivity.this, "提交成功，我们将尽快处理您的反馈信息", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success; on failure the form stays filled for
                    // another try.
                    finish();
                } else {
                    Toast.makeText(MessageBackActivity.this, ""+response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 给予输入框添加监听
     */
    public class MyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Fetches the feedback type options once, from init.
     */
    public void getTypeList(){
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());

        }

        myProgressDialog.setMessage("正在加载...");
        myProgressDialog.show();

        NetApi.Shesis.messageTypeList(new ResponseListener<ResponseList<TitleOptions>>() {
            @Override
            public void onResponse(ResponseList<TitleOptions> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // The whole list is replaced, so any earlier check flags are dropped with the
                    // old list.
                    mList = response.getList();
                } else
                    Toast.makeText(MessageBackActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

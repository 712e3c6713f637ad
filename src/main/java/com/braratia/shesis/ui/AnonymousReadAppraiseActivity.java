/*
 * Shows the anonymous review stages fetched for the logged-in teacher as inflated rows with title,
 * remark and a count badge, and opens AnonymousListActivity for the tapped stage. init sets the
 * title and ids, then loadData fetches with GetAnonymousStageList, copies the result into
 * anonymousVo and hands it to showData. A row click finds its stage in anonymousVo by the index
 * stored as the view tag, so the rows and that list must stay in the same order. When a stage list
 * returns RESULT_OK, hasDataChange is set and leaving the screen returns RESULT_OK with Flag
 * "Anonymous".
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.AnonymousVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_anonymous_read_appraise, parent = R.id.content)
public class AnonymousReadAppraiseActivity extends ExtraPictureActivity {
    @InjectView
    private LinearLayout content_ll;//内容
    //存取判断
    private boolean hasDataChange = false;
    private int Report = 5;
    /**
     * Request code for every stage list opened here; onActivityResult checks only this value.
     */
    private int RequestCode = 6;
    private MyProgressDialog myProgressDialog;
    private String teacherId;
    private String loginId;
    /**
     * Holds the last successful response; the row click handlers read codes and counts from it,
     * not from the views.
     */
    private List<AnonymousVo> anonymousVo = new ArrayList<>();

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);
        setTitle("匿名评阅");
        loginId = App.getInstance().getLoginVO().login_id + "";
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        loadData();
    }

    public void loadData(){
        if(myProgressDialog == null){
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();
        NetApi.Shesis.GetAnonymousStageList(loginId , teacherId , new ResponseListener<ResponseList<AnonymousVo>>() {
            @Override
            public void onResponse(ResponseList<AnonymousVo> response) {
                myProgressDialog.dismiss();
                if(response.isSuccess()){
                    // Clearing before refilling keeps rows from an earlier load out of the list
                    // the click handlers index into.
                    anonymousVo.clear();
                    anonymousVo.addAll(response.getList());
                    showData(anonymousVo);
                }else {
                    Toast.makeText(AnonymousReadAppraiseActivity.this , "" + response.getMsg() , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 方法描述：显示各阶段的数据
     **/
    public void showData(List<AnonymousVo> showdata) {
        // With a null list the rows from any earlier load stay on screen.
        if(showdata == null){
            Toast.makeText(this , "数据错误" , Toast.LENGTH_SHORT).show();
            return;
        }
        // Old rows are removed first, so a reload does not add the stages a second time.
        content_ll.removeAllViews();
        for (int i = 0; i < showdata.size(); i++) {
            // attachToRoot is false so the row gets content_ll's layout params but is added
            // explicitly further down.
            View view = LayoutInflater.from(this).inflate(R.layout.item_anonymous_read_appraise, content_ll, false);
            TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
            TextView remark_tv = (TextView) view.findViewById(R.id.remark_tv);
            TextView TextView_01 = (TextView) view.findViewById(R.id.TextView_01);
            TextView Tv_Num = (TextView) view.findViewById(R.id.Tv_Num);
            View line_v = view.findViewById(R.id.line_v);
            // The divider is shown under every row except the last; with 3 stages, rows 0 and 1
            // show it.
            if(i < showdata.size() - 1){
                line_v.setVisibility(View.VISIBLE);
            }
            title_tv.setText(showdata.get(i).title);
            remark_tv.setText(showdata.get(i).remark);
            // A count of 0 or less shows TextView_01 instead of the badge; larger counts are
            // capped, so 150 shows "99+" and 42 shows "42".
            if(showdata.get(i).count <= 0){
                TextView_01.setVisibility(View.VISIBLE);
                Tv_Num.setVisibility(View.GONE);
            }else {
                TextView_01.setVisibility(View.GONE);
                Tv_Num.setVisibility(View.VISIBLE);
                if(showdata.get(i).count > 99){
                    Tv_Num.setText("99+");
                }else {
                    Tv_Num.setText(showdata.get(i).count + "");
                }
            }
            // The index tag is read back in the click handler as a string and parsed to find the
            // stage.
            view.setTag(i);
            content_ll.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }
                    // A tap after the list has been emptied does nothing.
                    if(anonymousVo.isEmpty()){
                        return;
                    }
                    int number = Integer.parseInt(v.getTag().toString());
                    String code = anonymousVo.get(number).code;
                    // The code "report" opens the list with stage "paper", while "begin" and
                    // "middle" pass through unchanged; unknown codes do nothing. The count is
                    // added to the title only when it is not exactly 0, so a count of 3 gives
                    // "中期检查阶段(3)".
                    switch(code){
                        case "begin":
                            //跳转到匿名学生列表界面
                            Intent intent = new Intent(AnonymousReadAppraiseActivity.this, AnonymousListActivity.class);
                            if(anonymousVo.get(number).count == 0){
                                intent.putExtra("Title", "开题报告阶段");
                            }else {
                                intent.putExtra("Title", "开题报告阶段" + "(" + anonymousVo.get(number).count + ")");
                            }
                            intent.putExtra("stage", "begin");
                            startActivityForResult(intent, RequestCode);
                            break;
                        case "middle":
                            //跳转到中期列表界面
                            Intent intent2 = new Intent(AnonymousReadAppraiseActivity.this, AnonymousListActivity.class);
                            if(anonymousVo.get(number).count == 0){
                                intent2.putExtra("Title", "中期检查阶段");
                            }else {
                                intent2.putExtra("Title", "中期检查阶段" + "(" + anonymousVo.get(number).count + ")");
                            }
                            intent2.putExtra("stage", "middle");
                            startActivityForResult(intent2, RequestCode);
                            break;
                        case "report"://毕业论文阶段
                            //跳转到毕业论文列表界面
                            Intent intent3 = new Intent(AnonymousReadAppraiseActivity.this, AnonymousListActivity.class);
                            if(anonymousVo.get(number).count == 0){
                                intent3.putExtra("Title", "毕业论文阶段");
                            }else {
                                intent3.putExtra("Title", "毕业论文阶段" + "(" + anonymousVo.get(number).count + ")");
                            }
                            intent3.putExtra("stage", "paper");
                            startActivityForResult(intent3, RequestCode);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set, but the rows are not reloaded here, so the displayed counts keep their
        // earlier values.
        if(RequestCode == requestCode){
            if(resultCode == RESULT_OK){
                hasDataChange = true;
            }
        }
    }

    /**
     * Header back and the back key share this rule: only after a change does the caller get
     * RESULT_OK with Flag "Anonymous"; otherwise the activity just finishes.
     */
    @Override
    protected void onHeaderLeftClick(View v) {
        if(hasDataChange){
            Intent intent = new Intent();
            intent.putExtra("Flag" , "Anonymous");
            setResult(RESULT_OK , intent);
            finish();
        }else {
            finish();
        }
    }

    /**
     * Handles back on key release; a repeat count of 0 skips auto-repeated events, and returning
     * true consumes the key so the default back handling does not run.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //点击Android返回键时，把结果传过去
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(hasDataChange){
                Intent intent = new Intent();
                intent.putExtra("Flag" , "Anonymous");
                setResult(RESULT_OK , intent);
                finish();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}

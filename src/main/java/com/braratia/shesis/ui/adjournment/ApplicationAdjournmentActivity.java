/*
 * Review screen for an adjournment application. init sets the title, fills the two result options,
 * hides the teacher-time section, the button bar, the notice and both dividers, and then wires the
 * row clicks. Tapping the result row opens TitleFromActivity with the option list. Tapping the
 * opinion row opens WriteTextActivity with hint, title and edit flags. Both are started for a
 * result with request code 34, which is also sent as the "Status" extra.
 */
package com.braratia.shesis.ui.adjournment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.ui.TitleFromActivity;
import com.braratia.shesis.ui.WriteTextActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.TitleOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_application_adjournment)
public class ApplicationAdjournmentActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Options passed to the result picker, each holding a display label, a key ("modify" or
     * "accept") and an unselected flag.
     */
    private List<TitleOptions> mResultList = new ArrayList<TitleOptions>();
    private int Report=5;
    /**
     * Serves both as the request code and as the "Status" extra for the two screens started here.
     */
    private int ApplicationAdjpurnment=34;
    @InjectView
    private LinearLayout linear_result;
    @InjectView
    private LinearLayout linear_suggestion;
    @InjectView
    private LinearLayout linear_adjornmrnt_time;
    @InjectView
    private LinearLayout linear_teacher_time;
    @InjectView
    private TextView tv_notice;
    @InjectView
    private LinearLayout Linear_Button;
    @InjectView
    private View view_01;
    @InjectView
    private View view_02;




    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("审核");

        // Starts with the teacher-time section, the buttons, the notice and the dividers hidden.
        showData(false);

        linear_result.setOnClickListener(this);
        linear_suggestion.setOnClickListener(this);
        linear_adjornmrnt_time.setOnClickListener(this);
    }

    private  void showData(boolean show){
        // Each call appends both options again without clearing, so the list holds exactly two
        // entries only because init runs it once.
        mResultList.add(new TitleOptions("拒绝", "modify",false));
        mResultList.add(new TitleOptions("同意", "accept",false));

        // The flag turns the five views on or off together.
        if (show){
            Linear_Button.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.VISIBLE);
            view_01.setVisibility(View.VISIBLE);
            view_02.setVisibility(View.VISIBLE);
            linear_teacher_time.setVisibility(View.VISIBLE);
        }else {
            Linear_Button.setVisibility(View.GONE);
            tv_notice.setVisibility(View.GONE);
            view_01.setVisibility(View.GONE);
            view_02.setVisibility(View.GONE);
            linear_teacher_time.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Ignores taps that NoFastClickUtils reports as too close to the previous one.
        if(NoFastClickUtils.isFastClick()){
            return;
        }
        int id = v.getId();
        if (id == R.id.linear_result) {// 审核结果
            Intent intent3 = new Intent(this, TitleFromActivity.class);
            // The cast lets the list go in as a Serializable extra, which also requires
            // TitleOptions to be serializable.
            intent3.putExtra("List", (Serializable) mResultList);
            intent3.putExtra("Status", ApplicationAdjpurnment);
            intent3.putExtra("isShowRight", true);
            intent3.putExtra("canEdit", true);
            intent3.putExtra("Flag", "AppraiseResult");
            intent3.putExtra("Title", "审核结果");
            startActivityForResult(intent3,ApplicationAdjpurnment);
        } else if (id == R.id.linear_suggestion) {// 审核意见
            Intent intent2 = new Intent(this, WriteTextActivity.class);
            intent2.putExtra("Hint", "请输入审核意见，5~50字");
            intent2.putExtra("Title", "审核意见");
            intent2.putExtra("isShowRight", true);
            intent2.putExtra("isEdit", true);
            // This string goes in as the "Content" extra, the editor's starting text, next to the
            // hint above.
            intent2.putExtra("Content", "还没有填写字段");
            intent2.putExtra("Status", ApplicationAdjpurnment);
            startActivityForResult(intent2, ApplicationAdjpurnment);
        }
    }
}

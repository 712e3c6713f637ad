/*
 * Shows one review record of a title change: the reviewer's name, the review time, the status name
 * and the opinion, all read from a ReviewContent passed in the intent.
 */
package com.braratia.shesis.ui;

import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ReviewContent;

/**
 * 题目修改审核记录
 */
@InjectLayer(value = R.layout.activity_shesis_title_change_state,parent =R.id.content)
public class ShesisTitleChangeStateActivity extends ExtraActivity {
    @InjectView
    private TextView name_tv;
    @InjectView
    private TextView time_tv;
    @InjectView
    private TextView state_tv;
    @InjectView
    private TextView tv_context;

    /**
     * 数据
     */
    private ReviewContent reviewContent;

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(ShesisTitleChangeStateActivity.this);
        setTitle("审核记录");
        // The record arrives as the Serializable extra reviewContent; when it is absent, the text
        // views keep whatever the layout gives them.
        reviewContent= (ReviewContent) getIntent().getSerializableExtra("reviewContent");
        if (reviewContent!=null){
            tv_context.setText(reviewContent.getReview_opinion());
            time_tv.setText(reviewContent.getReview_time());
            state_tv.setText(reviewContent.getReview_status_name());
            name_tv.setText(reviewContent.getTeacher_name());
        }

    }

}

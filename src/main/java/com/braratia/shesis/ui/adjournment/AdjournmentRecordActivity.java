/*
 * Draws a history of review records from the "Review_list" extra, adding one inflated row per
 * record to Linear_Mian_List. Each row is numbered counting down from the list size and shows the
 * review status. When the record has a review, the row also gets a nested block with the teacher
 * name, the delay time, the review time and the opinion. The first row gets selected styling and a
 * different icon, and the last row hides its divider. The screen title comes from the "Title"
 * extra.
 */
package com.braratia.shesis.ui.adjournment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.AppraiseListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.MediaPlayUtil;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.FileUpVo;
import com.braratia.shesis.vo.Review;
import com.braratia.shesis.vo.ReviewInfo2;
import com.braratia.shesis.vo.ReviewList;
import com.braratia.shesis.vo.SuggestionVo;
import com.braratia.shesis.vo.TeacherAdvice;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_adjournment_record)
public class AdjournmentRecordActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private LinearLayout Linear_Mian_List;
    private AppraiseListAdapter adapter;
    private MediaPlayUtil mediaPlayUtil;
    private List<ReviewList> review_list;
    private FileUpVo fileUpVo;
    private String Status;
    @InjectView
    private ListView listView;
    @InjectView
    private View view_Bottom;

    private MyProgressDialog myProgressDialog;
    private SuggestionVo suggestionVoDeal;
    private TeacherAdvice teacherAdvisesVoDeal;
    /**
     * Request code that onActivityResult checks for.
     */
    private int RequestCode=18;
    private List<ReviewInfo2> adviceList=new ArrayList<ReviewInfo2>();

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        mediaPlayUtil = MediaPlayUtil.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            // An unchecked cast of the serialized extra; initView calls size() on it, so the extra
            // has to be present.
            review_list = (List< ReviewList>) intent.getSerializableExtra("Review_list");
            String Title = intent.getStringExtra("Title");
            Status= intent.getStringExtra("Status");
            setTitle(Title);
        }
        initView();
    }

    public void initView(){
        if (adviceList != null) {
            // Clearing first means that calling initView again rebuilds the rows instead of adding
            // copies.
            Linear_Mian_List.removeAllViews();
            for (int i = 0; i< review_list.size(); i++) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view= inflater.inflate(R.layout.adjournment_list_adapter_item, null);
                TextView Tv_changeTime=(TextView)view.findViewById(R.id.Tv_changeTime);
                TextView Tv_Status=(TextView)view.findViewById(R.id.Tv_Status);
                TextView Tv_Time=(TextView)view.findViewById(R.id.Tv_Time);
                LinearLayout Linear_Main=(LinearLayout)view.findViewById(R.id.Linear_Main);
                LinearLayout Linear_ItemList=(LinearLayout)view.findViewById(R.id.Linear_ItemList);
                View view11=view.findViewById(R.id.view);
                ImageView ImageView_False = (ImageView) view.findViewById(R.id.ImageView_False);
                ImageView ImageView_True = (ImageView) view.findViewById(R.id.ImageView_True);
                ReviewList itemVo=review_list.get(i);
                if (itemVo!=null) {
                    // The first element gets the highest number: with 3 records, index 0 reads
                    // "第3次申请" and index 2 reads "第1次申请".
                    Tv_changeTime.setText("第" + (review_list.size()-i) + "次申请");
                    Review review=itemVo.getReview();
                    if (review!=null){
                        Tv_Status.setText(itemVo.getReview().getStatus_name()); 
                        // The nested container is cleared and then gets exactly one detail view,
                        // built from the record and its review.
                        Linear_ItemList.removeAllViews();
                        LayoutInflater inflater1 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater1.inflate(R.layout.adjournment_list_adapter_item_item, null);
                        TextView tv_name = (TextView)customView.findViewById(R.id.tv_name);
                        TextView tv_timeto = (TextView)customView.findViewById(R.id.tv_timeto);
                        TextView tv_timedo = (TextView)customView.findViewById(R.id.tv_timedo);
                        TextView tv_suggestion = (TextView)customView.findViewById(R.id.tv_suggestion);
                        tv_name.setText(itemVo.getTeacher_name());
                        tv_timeto.setText(itemVo.getDelay_time());
                        tv_timedo.setText(review.getTime());
                        tv_suggestion.setText(review.getOpinion());
                        Linear_ItemList.addView(customView);

                    }else {
                        // A record without a review shows an empty status and no detail block.
                        Tv_Status.setText(""); 
                    }
                }
                // Dividers only separate rows, so the last row hides its divider.
                if (i==review_list.size()-1){
                    view11.setVisibility(View.GONE);
                }else {
                    view11.setVisibility(View.VISIBLE);
                }
                // Only index 0 gets the true icon and the selected state on its three text views,
                // so any state-based styles in the layout mark the first record.
                if (i==0){
                    ImageView_False.setVisibility(View.GONE);
                    ImageView_True.setVisibility(View.VISIBLE);
                    Tv_changeTime.setSelected(true);
                    Tv_Status.setSelected(true);
                    Tv_Time.setSelected(true);
                }else {
                    ImageView_False.setVisibility(View.VISIBLE);
                    ImageView_True.setVisibility(View.GONE);
                    Tv_changeTime.setSelected(false);
                    Tv_Status.setSelected(false);
                    Tv_Time.setSelected(false);
                }
                Linear_Mian_List.addView(view);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 18 with RESULT_OK and a non-null intent, and then reads the
        // "Value" and "suggestionStatus" extras.
        if (requestCode==RequestCode&&resultCode==Activity.RESULT_OK&&data!=null){
            data.getStringExtra("Value");
            data.getStringExtra("suggestionStatus");
        }
    }



    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5, so positive values round to the nearest
        // pixel: 3dp at density 1.5 is 4.5 + 0.5 = 5.0, giving 5 where plain truncation would give
        // 4.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

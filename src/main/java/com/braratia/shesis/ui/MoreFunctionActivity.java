/*
 * Builds the extra-functions screen by filling one list with four labels, suffixed 0 to 3, and
 * inflating the same grid row layout three times. Each row gets its own FunctionListAdapter fed
 * that list and is appended in order to Linear_Main.
 */
package com.braratia.shesis.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.FunctionListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.TitleColumns;
import renrolin.ui.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_more_function)
public class MoreFunctionActivity extends ExtraActivity implements View.OnClickListener {
    @InjectView
    private LinearLayout Linear_Main;
    private int Report=5;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("更多");
        // One list instance is shared by all three adapters, so every grid shows the same four
        // entries.
        List<String> data=new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TitleColumns column=new TitleColumns();
            data.add("你是笨蛋"+i);
        }
        for(int i=0;i<3;i++){
            LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            // With a null parent the item's root layout params are not resolved here; addView then
            // gives the row default LinearLayout params.
            View paii_logView= inflater.inflate(R.layout.function_list_item, null);
            MyGridView gradeView=(MyGridView)paii_logView.findViewById(R.id.gridView);
            FunctionListAdapter adapterGradeReportVO=new FunctionListAdapter(this);
            gradeView.setAdapter(adapterGradeReportVO);
            adapterGradeReportVO.setData(data);
            Linear_Main.addView(paii_logView);
        }

    }


    @Override
    public void onClick(View view) {
        view.getId();
    }


}

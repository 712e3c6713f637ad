/*
 * Shows the weekly journal entries in a pull-down list. init binds a WeekRecordListAdapter to the
 * list view, then createData builds the entries locally and hands them to the adapter.
 */
package com.braratia.shesis.ui;

import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.WeekRecordListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.AppraiseVo;
import com.braratia.shesis.widget.PullDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看周记列表
 */
@InjectLayer(value = R.layout.activity_shesis_week_record_list, parent = R.id.content)
public class ShesisWeekRecordListActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private ListView listView;

    @InjectView
    private PullDownListView mPullDownView;

    private WeekRecordListAdapter adapter;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("内容详情");

        adapter = new WeekRecordListAdapter(this);
        listView.setAdapter(adapter);

        createData();
    }

    public void createData() {
        List<AppraiseVo> lists = new ArrayList<>();
        // Builds three entries for a = 0, 1, 2. status is a / 2 in integer division, giving 0, 0,
        // 1, and num is a + 1 as text, giving "1", "2", "3". time gets a fixed prefix followed by
        // a.
        for (int a = 0; a < 3; a++) {
            AppraiseVo vo = new AppraiseVo();
            vo.time = "2017-05-0" + a;
            vo.status = a / 2;
            vo.num = (a + 1) + "";
            lists.add(vo);
        }
        // The adapter is created in init before this call, so setData always has a target.
        adapter.setData(lists);
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            default:
                break;
        }
    }
}

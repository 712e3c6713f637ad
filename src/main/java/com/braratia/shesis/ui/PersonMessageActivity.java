/*
 * Shows a list of private-message rows through PersonMessageListAdapter. The list is filled with
 * five default-constructed SystemMesVo objects rather than fetched data. Tapping any row opens
 * ChatActivity with no extras, whatever item was clicked.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.PersonMessageListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.SystemMesVo;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_system_message)
public class PersonMessageActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private ListView listView;

    private PersonMessageListAdapter adapter;
    private int RequestCode = 0x4;
    private int Report = 0x5;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        setTitle("私信");

        adapter=new PersonMessageListAdapter(this);
        listView.setAdapter(adapter);

        // The clicked object is ignored, so every row leads to the same ChatActivity screen.
        adapter.setOnItemClickListener(new PersonMessageListAdapter.OnItemClickListener() {
            @Override
            public void itemClickListener(Object object) {
                Intent intent = new Intent(PersonMessageActivity.this, ChatActivity.class);
                startActivity(intent);
            }
        });
        createData();
    }

    /**
     * Builds a new list on each call and passes it to the adapter, so calling it again gives the
     * adapter a fresh list of five entries.
     */
    public void createData(){
        List<SystemMesVo> systemMesVos = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            systemMesVos.add(new SystemMesVo());
        }

        adapter.setData(systemMesVos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}

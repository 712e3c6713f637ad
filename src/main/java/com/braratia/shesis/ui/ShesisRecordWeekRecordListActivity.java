/*
 * Shows a list of weekly thesis records. init reads the task and login ids from the launching
 * intent, wires the add row and fills the list adapter through createData. Tapping the add row
 * opens ShesisWeekRecordStudentActivity for a result under request code addRequest. Leaving by the
 * header back button or by the hardware back key reports RESULT_OK to the caller before the screen
 * finishes.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisWeekRecordAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ShesisProgress;
import com.braratia.shesis.vo.ShesisRecordVo;
import com.braratia.shesis.widget.PullDownListView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_shesis_record_week_record_list, parent = R.id.content)
public class ShesisRecordWeekRecordListActivity extends ExtraPictureActivity implements View.OnClickListener {


    @InjectView
    private ListView listView;
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private LinearLayout Linear_SelectAll;
    @InjectView
    private RelativeLayout Relaive_Add, Relative_Edit;
    @InjectView
    private TextView Tv_SelectStatus, Tv_Delete, Tv_Name;

    private ShesisWeekRecordAdapter adapter;
    private List<ShesisProgress> mList = new ArrayList<>();
    private String taskId;
    private String loginId;
    private boolean isTeacher = false;
    /**
     * Request code passed to startActivityForResult when the add screen is opened;
     * onActivityResult gets it back as requestCode.
     */
    private int addRequest = 5;

    @InjectInit
    private void init() {
        // 使状态栏变色
        StatusBackSetting.setBackColor(this);

        setTitle("论文周记");
        Intent intent = getIntent();
        if (intent != null) {
            // Both ids stay null when the launching intent does not carry these extras.
            taskId = intent.getStringExtra("taskId");
            loginId = intent.getStringExtra("loginId");
        }
        // Read from the shared login object held by App, so a login must already be stored there
        // when this screen starts.
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();
        Tv_Name.setText("新增论文周记");
        Relaive_Add.setOnClickListener(this);
        adapter = new ShesisWeekRecordAdapter(this);
        listView.setAdapter(adapter);
        createData();
    }


    /**
     * Builds three ShesisRecordVo items, each named with its loop index as text, so the adapter
     * receives records named "0", "1" and "2".
     */
    public void createData() {
        List<ShesisRecordVo> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ShesisRecordVo vo = new ShesisRecordVo();
            vo.name = i + "";
            list.add(vo);
        }
        adapter.setData(list);

    }

    @Override
    protected void onHeaderLeftClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the first key-up of a press is handled here; a repeated event falls through to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Taps that NoFastClickUtils reports as coming too soon after a previous one are dropped
        // before the view id is checked.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_SelectAll:
                String selectStatus = Tv_SelectStatus.getText().toString().trim();

                break;
            case R.id.Relaive_Add:
                Intent add = new Intent(ShesisRecordWeekRecordListActivity.this, ShesisWeekRecordStudentActivity.class);
                startActivityForResult(add, addRequest);
                break;

        }

    }

    @Override
    protected void onHeaderRightClick(View v) {
        // getRightString is called only when the adapter holds at least one row, so with an empty
        // list the header right button does nothing.
        if (adapter.getCount() > 0) {
            getRightString();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}

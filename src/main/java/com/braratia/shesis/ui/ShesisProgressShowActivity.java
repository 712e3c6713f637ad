/*
 * Lists the thesis progress schedule entries of one task and lets a teacher add or delete them.
 * init reads taskId, loginId, canEdit and EditTask from the intent, adds an add-entry footer only
 * for teachers, and loads the schedules. loadData, reLoadData and onRefresh all call getSchedules,
 * refill the adapter and store the reply's otherData JSON, which the add button needs for its
 * entry limit. The header's right button toggles edit mode, where rows can be selected and then
 * deleted after confirmation. A successful delete, or a RESULT_OK from the add screen, triggers a
 * reload, and leaving the screen always returns RESULT_OK.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisProgressAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ShesisProgress;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@InjectLayer(value = R.layout.activity_shesis_progress_show, parent = R.id.content)
public class ShesisProgressShowActivity extends ExtraPictureActivity implements
        View.OnClickListener, PullDownListView.OnRefreshListioner {

    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    @InjectView
    private TextView Tv_SelectStatus;
    @InjectView
    private LinearLayout Linear_SelectAll;
    @InjectView
    private TextView Tv_Delete;
    @InjectView
    private RelativeLayout Relative_Edit;
    /**
     * Request code that onActivityResult uses to recognise a return from
     * AddShesisProgressActivity.
     */
    private int addRequest = 5;
    private ShesisProgressAdapter adapter;
    private List<ShesisProgress> mList = new ArrayList<>();
    private String taskId;
    private String loginId;
    private boolean isTeacher = false;
    /**
     * Taken from the intent, where a missing extra counts as true. It gates the add action, edit
     * mode and the header colour.
     */
    private boolean canEdit;
    private MyProgressDialog myProgressDialog;
    private DialogLogin dialogNotice;
    /**
     * Parsed from the last successful load. While it is null, a tap on the add footer does
     * nothing.
     */
    private JSONObject otherData;
    /**
     * Passed to the adapter, and forwarded to the add screen only when true.
     */
    private boolean EditTask=false;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(ShesisProgressShowActivity.this);
        setTitle("毕业论文(设计)进度安排");
        setRight("编辑");

        Intent intent = getIntent();

        if (intent != null) {
            taskId = intent.getStringExtra("taskId");
            loginId = intent.getStringExtra("loginId");
            canEdit = intent.getBooleanExtra("canEdit", true);
            EditTask = intent.getBooleanExtra("EditTask", false);
        }

        // Decides whether the add footer is attached and whether the right header shows the edit
        // label.
        isTeacher = App.getInstance().getLoginVO().getIsTeacher();

        mPullDownView.setRefreshListioner(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent, so it has no layout params until addFooterView
        // attaches it.
        View view = inflater.inflate(R.layout.btn_add_shesis_progress, null);

        RelativeLayout Relaive_Add = (RelativeLayout) view.findViewById(R.id.Relaive_Add);
        TextView Tv_Name = (TextView) view.findViewById(R.id.Tv_Name);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        // The listener is set for everyone, but only teachers get the footer attached, so only
        // they can tap it.
        Relaive_Add.setOnClickListener(this);
        if (isTeacher) {
            listView.addFooterView(view);
            setRight("编辑");

            if (canEdit) {
                setRightColor("#000000");
                Tv_Name.setTextColor(Color.parseColor("#3568ff"));
                imageView.setImageResource(R.mipmap.icon_add_blue);
            } else {
                // In read-only mode the footer and header stay visible but are drawn with 0x50
                // alpha, and onClick ignores the add tap because canEdit is false.
                Tv_Name.setTextColor(Color.parseColor("#503568ff"));
                setRightColor("#50000000");
                imageView.setImageResource(R.mipmap.icon_add_graywrite);
            }
        } else {
            setRight("");
        }

        adapter = new ShesisProgressAdapter(this);
        // The adapter is configured before it is attached, and loadData fills it afterwards.
        adapter.setIsEditTask(EditTask);
        listView.setAdapter(adapter);
        adapter.setCanEdit(canEdit);

        Linear_SelectAll.setOnClickListener(this);
        Tv_Delete.setOnClickListener(this);
        loadData();
    }


    @Override
    protected void onHeaderLeftClick(View v) {
        // The caller receives RESULT_OK on every exit, whether or not entries changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The repeat-count check means only the first key-up of a press finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public void onClick(View v) {

        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        {
            switch (id) {
                case R.id.Relaive_Add:
                    // Adding is blocked until a load has stored otherData.
                    if (otherData == null) {
                        return;
                    }
                    if (canEdit) {
                        try {
                            // If MaxCount is absent, unboxing the null Integer throws, and the
                            // catch shows ErrorMessage and blocks the add. For example, with
                            // MaxCount 3 and 3 rows, 3 >= 3 shows the toast and returns.
                            int MaxCount = otherData.getInteger("MaxCount");
                            if (adapter.getCount() >= MaxCount) {
                                String ErrorMessage = otherData.getString("ErrorMessage");
                                showToast(ErrorMessage);
                                return;
                            }
                        } catch (Exception e) {

                            showToast(otherData.getString("ErrorMessage"));
                            return;
                        }

                        Intent intent = new Intent(ShesisProgressShowActivity.this, AddShesisProgressActivity.class);
                        intent.putExtra("taskId", taskId + "");
                        intent.putExtra("loginId", loginId);
                        intent.putExtra("scheduleId", "");
                        intent.putExtra("canEdit", canEdit);
                        if(EditTask){
                            intent.putExtra("EditTask", EditTask);
                        }
                        // The result is handled in onActivityResult, which reloads on RESULT_OK.
                        startActivityForResult(intent, addRequest);
                    }
                    break;
                case R.id.Linear_SelectAll:
                    // The branch is chosen by the label's current text, which selectAll and
                    // cancleAll switch between the two values.
                    String SelectStatus = Tv_SelectStatus.getText().toString().trim();
                    if ("全选".equals(SelectStatus)) {
                        selectAll();
                    } else if ("取消全选".equals(SelectStatus)) {
                        cancleAll();
                    }

                    break;
                case R.id.Tv_Delete:

                    deleteSchedule();
                    break;
            }
        }
    }

    /**
     * Marks every row selected and switches the label so the next tap clears the selection.
     */
    public void selectAll() {
        for (ShesisProgress item : adapter.getData()) {
            item.isSelect = true;
        }

        Tv_SelectStatus.setText("取消全选");
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every row's selection and sets the label back so the next tap selects all again.
     */
    public void cancleAll() {
        for (ShesisProgress item : adapter.getData()) {
            item.isSelect = false;
        }

        Tv_SelectStatus.setText("全选");
        adapter.notifyDataSetChanged();
    }

    /**
     * Each row is switched into its selectable state. The select and delete bar is shown inside
     * the loop, so it appears only when there is at least one row, which onHeaderRightClick
     * already requires.
     */
    public void Edit() {
        for (ShesisProgress item : adapter.getData()) {
            item.canEdit = true;
            Relative_Edit.setVisibility(View.VISIBLE);
        }

        setRight("取消");
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode: rows lose their selectable state, the bar is hidden when there is at least
     * one row, and the label returns to edit.
     */
    public void Cancle() {
        for (ShesisProgress item : adapter.getData()) {
            item.canEdit = false;
            Relative_Edit.setVisibility(View.GONE);
        }

        setRight("编辑");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onHeaderRightClick(View v) {
        // The toggle works only when editing is allowed and the list is non-empty. The label's
        // current text decides whether edit mode is entered or left.
        if (canEdit&&adapter.getCount()>0) {
            String rightString = getRightString();
            if ("编辑".equals(rightString)) {
                Edit();
            } else if ("取消".equals(rightString)) {
                Cancle();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the add screen causes a reload; a cancelled add leaves the list as
        // it is.
        if (requestCode == addRequest) {
            if (resultCode == RESULT_OK) {
                reLoadData();
            }
        }
    }

    /**
     * Initial load with a progress dialog. The dialog is created lazily and shared with commit.
     */
    public void loadData() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ShesisProgressShowActivity.this);
            myProgressDialog = myProgressDialog.createDialog(ShesisProgressShowActivity.this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        ResponseListener<ResponseList<ShesisProgress>> listener = new ResponseListener<ResponseList<ShesisProgress>>() {
            @Override
            public void onResponse(ResponseList<ShesisProgress> response) {
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {
                        // A parse failure is swallowed and leaves the previous otherData in place.
                        otherData = JSONObject.parseObject(response.getOtherData());
                    } catch (Exception e) {

                    }
                    List<ShesisProgress> items = response.getList();
                    // A null list leaves the adapter unchanged. When editing is allowed, an empty
                    // list dims the header, since edit mode cannot start without rows.
                    if (items != null) {
                        adapter.setDataList(items);
                        if (canEdit) {
                            if (items.size() > 0) {
                                setRightColor("#000000");
                            } else {
                                setRightColor("#50000000");
                            }
                        }
                    }
                }
            }
        };
        NetApi.Shesis.getSchedules(loginId, taskId, listener);
    }

    /**
     * Same reply handling as loadData, but no dialog is shown. Any existing dialog is dismissed on
     * reply.
     */
    public void reLoadData() {
        ResponseListener<ResponseList<ShesisProgress>> listener = new ResponseListener<ResponseList<ShesisProgress>>() {
            @Override
            public void onResponse(ResponseList<ShesisProgress> response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    try {
                        otherData = JSONObject.parseObject(response.getOtherData());
                    } catch (Exception e) {

                    }
                    List<ShesisProgress> items = response.getList();
                    if (items != null) {
                        adapter.setDataList(items);

                        if (canEdit) {
                            if (items.size() > 0) {
                                setRightColor("#000000");
                            } else {
                                setRightColor("#50000000");
                            }
                        }
                    }
                }
            }
        };
        NetApi.Shesis.getSchedules(loginId, taskId, listener);
    }

    public void deleteSchedule() {
        // The adapter reports the selected ids as one string, and a null or empty value means
        // nothing is selected, so the tap does nothing.
        final String selectId = adapter.getSelect();

        if (selectId == null || "".equals(selectId)) {
            return;
        }

        // Deleting every row is refused, so at least one record always remains.
        if (adapter.isAllSelect()) {
            Toast.makeText(ShesisProgressShowActivity.this, "该项为必填项,请至少保留一条记录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any button dismisses the dialog, but only btn_ok deletes the selected ids captured
        // above.
        dialogNotice = new DialogLogin(ShesisProgressShowActivity.this, R.style.MessageDialog, "确定删除?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                dialogNotice.dismiss();
                if (id == R.id.btn_ok) {
                    commit(selectId);
                }
            }
        });
        dialogNotice.show();
    }

    public void commit(String selectId) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ShesisProgressShowActivity.this);
            myProgressDialog = myProgressDialog.createDialog(ShesisProgressShowActivity.this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();

        // On failure the dialog simply closes, and edit mode and the selection stay as they were.
        ResponseListener<Response> listener = new ResponseListener<Response>() {
            @Override
            public void onResponse(Response response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    // After a successful delete the edit bar is hidden and the label reset before
                    // the list is reloaded from the server.
                    Relative_Edit.setVisibility(View.GONE);
                    setRight("编辑");
                    reLoadData();
                }
            }
        };
        NetApi.Shesis.deleteSchedule(loginId, selectId, listener);
    }

    @Override
    public void onRefresh() {

        ResponseListener<ResponseList<ShesisProgress>> listener = new ResponseListener<ResponseList<ShesisProgress>>() {
            @Override
            public void onResponse(ResponseList<ShesisProgress> response) {
                // The pull-down indicator is stopped before the success check, so it ends on both
                // outcomes. This path does not change the header colour.
                mPullDownView.onRefreshComplete();
                if (response.isSuccess()) {
                    try {
                        otherData = JSONObject.parseObject(response.getOtherData());
                    } catch (Exception e) {

                    }
                    List<ShesisProgress> items = response.getList();
                    if (items != null) {
                        adapter.setDataList(items);
                    }
                }
            }
        };
        NetApi.Shesis.getSchedules(loginId, taskId, listener);
    }

    /**
     * Loading more has no effect here, because every load fetches the full list.
     */
    @Override
    public void onLoadMore() {

    }
}

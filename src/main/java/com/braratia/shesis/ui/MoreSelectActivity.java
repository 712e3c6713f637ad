/*
 * Shows a list handed in by the caller and, when the header's right button is pressed, either
 * saves the selection to the server or hands it back to the caller. The integer "Status" extra
 * chooses which. init reads the extras and sets up the adapter, titles and right button. The
 * adapter's change callback unlocks committing. onHeaderRightClick compares intentCode with the
 * code fields. The four submit methods share one lazily created progress dialog and finish with
 * RESULT_OK on success, or toast the server message on failure.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.MoreSelectAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.Modules;
import com.braratia.shesis.widget.DialogLogin;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_more_select)
public class MoreSelectActivity extends ExtraActivity {
    @InjectView
    private ListView listView;
    private MoreSelectAdapter adapter;
    private boolean isShowRight;
    private int intentCode;
    private String taskId;
    private String loginId;
    private String Flag;
    private String student_id;
    /**
     * Stays false until the adapter reports a selection change, so the right button does nothing
     * before the first pick.
     */
    private boolean canCommit=false;
    /**
     * These codes are matched against the "Status" extra, so callers must send the same numbers
     * for a branch to run.
     */
    private int Report=5;
    private int Task=4;
    private int MessageBack=8;
    private int CreateTitle=6;
    private DialogLogin dialogNotice;
    private MyProgressDialog myProgressDialog;
    private Modules modules;
    private int MiddleReport=24;
    private int Setting=7;
    private int MIDDLE_CHECK=22;
    private int ShesisEdit=23;
    /**
     * Combined with isShowRight into the single flag passed to adapter.setData.
     */
    private boolean canEdit=true;
    @InjectView
    private TextView Tv_Title;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        adapter=new MoreSelectAdapter(this);
        listView.setAdapter(adapter);
        Intent intent=getIntent();
        if (intent!=null) {
            // An unchecked raw List taken straight from the intent and given to the adapter
            // unchanged.
            List arr = (List) intent.getSerializableExtra("List");
            canEdit=intent.getBooleanExtra("canEdit",true);
            isShowRight=intent.getBooleanExtra("isShowRight",true);
            String title=intent.getStringExtra("Title");
            modules= (Modules) intent.getSerializableExtra("Modules");
            student_id=intent.getStringExtra("student_id");
            taskId=intent.getStringExtra("taskId");
            loginId=intent.getStringExtra("loginId");
            // Defaults to -1 when absent, which matches no code, so a commit then has no effect.
            intentCode=intent.getIntExtra("Status",-1);
            Flag=intent.getStringExtra("Flag");
            adapter.setData(arr,(canEdit&&isShowRight));
            if (title != null & !"".equals(title)) {
                setTitle(title);
            } else {
                setTitle("选题方式");
            }
            // With a non-empty title and a Modules object, the title also appears in Tv_Title.
            // Without Modules, Tv_Title is hidden and the title stays only in the header.
            if (title != null & !"".equals(title)) {
                if (modules!=null){
                    Tv_Title.setText(title);
                    Tv_Title.setVisibility(View.VISIBLE);
                }else {
                    Tv_Title.setVisibility(View.GONE);
                    setTitle(title);
                }
            } else {
                setTitle("选题方式");
            }

        }


        // The Boolean argument is ignored: any change turns the right text opaque black and
        // enables the commit.
        adapter.setOnSelectChange(new MoreSelectAdapter.OnSelectChange<Boolean>() {
            @Override
            public void selectChaneg(Boolean selectId) {
                setRightColor("#000000");
                canCommit=true;
            }
        });
        // When Modules is present and the right button shows, the header is overwritten with a
        // fixed label, so the passed title survives only in Tv_Title.
        if (isShowRight){
            if (modules!=null){
                setTitle("选择");
            }
            setRight("确定");
            // ARGB colour with alpha 0x50 over black, giving dimmed text until a selection is
            // made.
            setRightColor("#50000000");
        }else{
            setRight("");
        }
    }


    @Override
    protected void onHeaderRightClick(View v) {
        if (canCommit) {
            // Task with Modules saves the selected ids through SaveTaskBook. Without Modules it
            // saves the single selected value through commit, so this code never returns the
            // selection to the caller directly.
            if (intentCode ==Task){
                if (modules!=null){
                    SaveTaskBook(adapter.getSelectValues());
                }else {
                    commit();
                }
            }else if (intentCode == ShesisEdit) {
                // Only the ok button goes on to save; any other button in the dialog just
                // dismisses it.
                dialogNotice = new DialogLogin(this, R.style.MessageDialog, "确定修改?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        dialogNotice.dismiss();
                        if (id == R.id.btn_ok) {
                            if (modules!=null){
                                SaveTaskBook(adapter.getSelectValues());
                            }else {
                                commit();
                            }
                        }
                    }
                });
                dialogNotice.show();
            } else if (intentCode == MiddleReport){
                if (modules!=null){
                saveMiddleReport(adapter.getSelectValues());
                }else {
                    // Without Modules the single selected value and the Flag extra go back to the
                    // caller, who tells results apart by Flag.
                    Intent intent=new Intent();
                    intent.putExtra("Value",adapter.getSelect().value);
                    intent.putExtra("Flag",Flag);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
            else if (intentCode == Report){
                if (modules!=null){
                    saveReportMes(adapter.getSelectValues());
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("Value",adapter.getSelect().value);
                    intent.putExtra("Flag",Flag);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
            else if (intentCode == MessageBack){
                Intent intent=new Intent();
                intent.putExtra("Value",adapter.getSelect().value);
                intent.putExtra("Flag",Flag);
                setResult(RESULT_OK, intent);
                finish();
            } else if (intentCode == CreateTitle) {
                Intent intent = new Intent();
                // Unlike the other return paths, this one sends the selected ids under "Id"
                // instead of a single "Value".
                intent.putExtra("Id", adapter.getSelectIds());
                intent.putExtra("Flag", Flag);
                setResult(RESULT_OK, intent);
                finish();
            } else if (intentCode == Setting){
                    Intent intent=new Intent();
                    intent.putExtra("Value",adapter.getSelect().value);
                    intent.putExtra("Flag",Flag);
                    setResult(RESULT_OK, intent);
                    finish();

            } else if (intentCode == MIDDLE_CHECK ){
                Intent intent=new Intent();
                intent.putExtra("Value",adapter.getSelect().value);
                intent.putExtra("Flag",Flag);
                setResult(RESULT_OK, intent);
                finish();

            }
        }

    }

    /**
     * Saves the single selected value as the title source for taskId. It is the only submit that
     * toasts on success before finishing.
     */
    public void commit() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            // The instance returned by createDialog replaces the one just built and is kept for
            // later submits.
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveTitleSource(loginId, taskId, adapter.getSelect().value, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response arg0) {
                myProgressDialog.dismiss();
                if (arg0.isSuccess()) {
                    Toast.makeText(MoreSelectActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(MoreSelectActivity.this, "" + arg0.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Sends the comma-joined or otherwise combined selected ids from the adapter along with the
     * student, task and Modules. On success it finishes with RESULT_OK and no extras.
     */
    public void SaveTaskBook(String select_ids) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.SaveTaskBook(loginId, student_id, taskId, modules, select_ids, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response arg0) {
                myProgressDialog.dismiss();
                if (arg0.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(MoreSelectActivity.this, ""+arg0.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Same flow as SaveTaskBook, but the request goes to the saveMiddleReport endpoint.
     */
    public void saveMiddleReport(String select_ids) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveMiddleReport(loginId, student_id, taskId, modules, select_ids, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response arg0) {
                myProgressDialog.dismiss();
                if (arg0.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(MoreSelectActivity.this, ""+arg0.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Used for the Report code, yet it calls the saveBeginReport endpoint. Otherwise it matches
     * the other submit methods.
     */
    public void saveReportMes(String select_ids) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
            myProgressDialog = myProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在提交数据...");
        myProgressDialog.show();
        NetApi.Shesis.saveBeginReport(loginId, student_id, taskId, modules, select_ids, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response arg0) {
                myProgressDialog.dismiss();
                if (arg0.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(MoreSelectActivity.this, ""+arg0.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}

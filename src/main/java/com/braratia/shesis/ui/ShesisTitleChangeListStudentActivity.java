/*
 * Lists a student's own title-change applications page by page and lets the student open, add or
 * delete them. The student id comes from the launching intent or, failing that, from the logged-in
 * student, and it is sent with every list, check and form request. Adding first asks the server
 * through CheckApplyModifyTitleInfo whether an application is allowed, and only then opens
 * ShesisTitleChangeStudentActivity; opening a row uses the same screen with that row's id.
 * Deleting goes through a confirm dialog and a server call before the row leaves the adapter.
 * Paging follows the teacher list's pageIndex rules, except that loadData never resets pageIndex
 * itself, so its callers do.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisTitleStudentListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.TitleChange;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

import renrolin.ui.widget.MessageAlertDialog;

/**
 * 毕业设计-变更列表（学生）
 */
@InjectLayer(value = R.layout.activity_shesis_title_change_list_student, parent = R.id.content)
public class ShesisTitleChangeListStudentActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    @InjectView
    private RelativeLayout Relaive_Add;
    /**
     * Holds the confirm dialog built for the latest delete; its button callbacks dismiss it
     * through this field, which is already set because they can only run after create and show.
     */
    private MessageAlertDialog alertDialog;

    private MyProgressDialog myProgressDialog;
    private ShesisTitleStudentListAdapter adapter;

    /**
     * Request code shared by opening a row and adding a new application, so an OK result from
     * either flow reloads the list.
     */
    private int ShesisTitleChangeList = 36;
    /**
     * Page to fetch, counted from 1; loadData does not reset it, so each caller that wants the
     * first page sets it to 1 before calling.
     */
    private int pageIndex = 1;
    private String stage = "";
    // 用户ID
    private String loginId;
    // 学生ID
    private String studentId;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(ShesisTitleChangeListStudentActivity.this);
        setTitle("申请修改题目");
        loginId = App.getInstance().getLoginVO().login_id + "";
        // The intent extra takes precedence; when it is missing or empty the logged-in student's
        // id is used instead.
        studentId = getIntent().getStringExtra("studentId");
        if (TextUtils.isEmpty(studentId)) {
            studentId = App.getInstance().getLoginVO().getStudent().id + "";
        }
        Relaive_Add.setOnClickListener(this);
        mPullDownView.setRefreshListioner(this);
        adapter = new ShesisTitleStudentListAdapter(ShesisTitleChangeListStudentActivity.this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShesisTitleStudentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TitleChange titleChange, int position) {
                // Opens the form for an existing application by its id, passing studentId and the
                // screen title, with the shared request code.
                Intent mIntent = new Intent(ShesisTitleChangeListStudentActivity.this, ShesisTitleChangeStudentActivity.class);
                mIntent.putExtra("applyId", titleChange.getId());
                mIntent.putExtra("studentId", studentId);
                mIntent.putExtra("title", "申请修改题目信息");
                startActivityForResult(mIntent, ShesisTitleChangeList);
            }
        });
        adapter.setOnDeleteListener(new ShesisTitleStudentListAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final TitleChange changelist, final int position) {
                // A null row opens no dialog and sends no request.
                if (changelist != null) {
                    MessageAlertDialog.Builder messageAlertDialog = new MessageAlertDialog.Builder(ShesisTitleChangeListStudentActivity.this);
                    messageAlertDialog.setTitle("");
                    messageAlertDialog.setMsg("确定要删除申请");
                    messageAlertDialog.setCancelButtonColor(R.color.color_title_back);
                    messageAlertDialog.setCancelButton("取消", new MessageAlertDialog.OnButtonClickListener() {

                        @Override
                        public void onButtonClick() {
                            alertDialog.dismiss();
                        }
                    });
                    messageAlertDialog.setConfirmButtonColor(R.color.color_title_back);
                    messageAlertDialog.setConfirmButton("确定", new MessageAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            alertDialog.dismiss();
                            // Reuses the progress dialog that loadData may already have created,
                            // and creates it here otherwise.
                            if (myProgressDialog == null) {
                                new MyProgressDialog(ShesisTitleChangeListStudentActivity.this);
                                myProgressDialog = MyProgressDialog.createDialog(ShesisTitleChangeListStudentActivity.this);
                            }
                            myProgressDialog.setMessage("正在提交数据...");
                            myProgressDialog.show();
                            // The row's id names the application to delete; the position captured
                            // when delete was tapped is the row removed on success.
                            NetApi.Shesis.DeleteModifyTitleInfo(loginId, changelist.getId(), new ResponseListener<Response>() {
                                @Override
                                public void onResponse(Response response) {
                                    if (myProgressDialog != null) {
                                        myProgressDialog.dismiss();
                                    }
                                    if (response.isSuccess()) {
                                        // Success removes only the local row instead of reloading
                                        // the list; failure keeps the row and shows the server
                                        // message.
                                        adapter.removeWithPosition(position);
                                    } else {
                                        Toast.makeText(ShesisTitleChangeListStudentActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    alertDialog = messageAlertDialog.create();
                    alertDialog.show();
                }
            }
        });
        // Sets the first page before the initial load, since loadData(true) in this class keeps
        // whatever pageIndex holds.
        pageIndex = 1;
        loadData(true);
    }

    /**
     * Fetches page pageIndex for this student; true shows the blocking dialog, false means a pull
     * gesture started the load and its indicator is finished in the callback.
     */
    public void loadData(final boolean isProgressDialog) {
        if (isProgressDialog) {
            if (myProgressDialog == null) {
                new MyProgressDialog(ShesisTitleChangeListStudentActivity.this);
                myProgressDialog = MyProgressDialog.createDialog(ShesisTitleChangeListStudentActivity.this);
            }
            myProgressDialog.setMessage("正在获取数据...");
            myProgressDialog.show();
        }

        // Compared with the teacher list call, the student id fills the second argument, "0" fills
        // the third and fourth, and the search text is empty.
        NetApi.Shesis.GetModifyTitleInfoList(loginId, studentId, "0", "0", "",
                pageIndex, new ResponseListener<ResponseList<TitleChange>>() {
                    @Override
                    public void onResponse(ResponseList<TitleChange> response) {
                        if (myProgressDialog != null && myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }

                        if (isProgressDialog == false && pageIndex == 1) {
                            mPullDownView.onRefreshComplete();
                        }
                        if (isProgressDialog == false && pageIndex > 1) {
                            mPullDownView.onLoadMoreComplete();
                        }


                        if (response.isSuccess()) {
                            List<TitleChange> list = response.getList();
                            // Later pages with a list are appended; otherwise the rows are
                            // replaced only when a list came back, so a null list leaves the rows
                            // untouched, and no empty-state image is shown here.
                            if (pageIndex > 1 && list != null) {
                                adapter.addMore(list);
                                // Same paging rule as the teacher list: a page of exactly 15 rows
                                // switches load-more on, a shorter one switches it off.
                                mPullDownView.setHasMore(list.size() == 15);
                            } else {
                                if(list!=null){
                                adapter.setData(list);}
                            }
                        } else {
                            // Worked case: a failed load-more for page 4 sets pageIndex back to 3,
                            // so the next load-more requests page 4 again.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            Toast.makeText(ShesisTitleChangeListStudentActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 检查是否可以申请
    public void CheckApplyModifyTitleInfo() {
        // Only a successful check opens the form; otherwise the server message is shown and
        // nothing opens.
        NetApi.Shesis.CheckApplyModifyTitleInfo(loginId, studentId, new ResponseListener<Response>() {
            @Override
            public void onResponse(Response state) {
                if (state.isSuccess()) {
                    Intent mIntent = new Intent(ShesisTitleChangeListStudentActivity.this, ShesisTitleChangeStudentActivity.class);
                    // Unlike opening a row, this flow passes applyId "0" together with its own
                    // screen title.
                    mIntent.putExtra("applyId", "0");
                    mIntent.putExtra("studentId", studentId);
                    // The optional show_title_en flag is parsed from the response data as JSON;
                    // empty data or a parse failure leaves the extra unset, and the form still
                    // opens.
                    if (!TextUtils.isEmpty(state.getData())) {
                        //获取是否显示英文题目
                        try {
                            JSONObject obj = JSONObject.parseObject(state.getData());
                            mIntent.putExtra("show_title_en", obj.getBoolean("show_title_en"));
                        } catch (Exception e) {
                        }
                    }
                    mIntent.putExtra("title", "我要申请");
                    startActivityForResult(mIntent, ShesisTitleChangeList);
                } else {
                    Toast.makeText(ShesisTitleChangeListStudentActivity.this, state.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When NoFastClickUtils.isFastClick() reports true the tap is dropped, so a quick double
        // tap does not send two checks.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            // 添加
            case R.id.Relaive_Add:
                CheckApplyModifyTitleInfo();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ShesisTitleChangeList == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Resets the page explicitly because loadData(true) in this class keeps pageIndex
                // as it is.
                pageIndex = 1;
                loadData(true);
            }

        }
    }


    @Override
    public void onRefresh() {
        // Pull refresh starts over at page 1, so the callback ends the refresh indicator and
        // replaces the rows.
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page; a failure steps pageIndex back in the callback.
        pageIndex++;
        loadData(false);
    }

}

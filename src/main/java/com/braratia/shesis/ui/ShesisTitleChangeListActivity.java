/*
 * Shows a teacher a paged list of title-change applications to review, filtered by a wait/over
 * radio choice and a search text. Every fetch goes through loadData, which sends the current type,
 * the trimmed search text and pageIndex, then replaces the adapter rows for page 1 or appends them
 * for later pages. Pull-to-refresh sets pageIndex to 1 and load-more increments it before calling
 * loadData, and the callback reads pageIndex to decide which pull indicator to finish and whether
 * to step back after a failure. Tapping a row opens SpecialTitleAuditActivity, and an OK result
 * from it reloads from page 1.
 */
package com.braratia.shesis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ShesisTitleListAdapter;
import com.braratia.shesis.base.ExtraPictureActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.TitleChange;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

/**
 * 毕业设计-变更列表（老师）
 */
@InjectLayer(value = R.layout.activity_shesis_title_change_list, parent = R.id.content)
public class ShesisTitleChangeListActivity extends ExtraPictureActivity implements PullDownListView.OnRefreshListioner {
    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    @InjectView
    private ImageView imageView_NoData;
    @InjectView
    private EditText search_et;
    @InjectView
    private RadioGroup type_rg;

    private MyProgressDialog myProgressDialog;
    private ShesisTitleListAdapter adapter;

    /**
     * Request code for the audit screen; onActivityResult reloads only for results carrying this
     * code.
     */
    private int ChangeList = 6;
    /**
     * Page to fetch, counted from 1; shared by loadData, onRefresh and onLoadMore, and read again
     * inside the response callback when the response arrives.
     */
    private int pageIndex = 1;
    // 用户ID
    private String loginId;
    // 老师ID
    private String teacherId;
    // 筛选类型
    private String type = "0";

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(ShesisTitleChangeListActivity.this);
        setTitle("修改论文题目审核列表");
        mPullDownView.setRefreshListioner(this);
        loginId = App.getInstance().getLoginVO().login_id + "";
        // The first character of the hint is a placeholder that the ImageSpan over range 0 to 1
        // replaces with the search icon, so the rest of the hint shows beside the icon.
        ImageSpan image = new ImageSpan(ShesisTitleChangeListActivity.this, R.mipmap.icon_gray_search);
        SpannableString builderImg = new SpannableString("0 搜索学号，姓名，申请题目");
        builderImg.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_et.setHint(builderImg);
        teacherId = App.getInstance().getLoginVO().getTeacher().id + "";
        pageIndex = 1;
        adapter = new ShesisTitleListAdapter(ShesisTitleChangeListActivity.this);
        adapter.setOnItemClickListener(new ShesisTitleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TitleChange titleChange) {
                // Passes the application id and its student to the audit screen and starts it with
                // ChangeList, so its result comes back to onActivityResult.
                Intent mIntent = new Intent(ShesisTitleChangeListActivity.this, SpecialTitleAuditActivity.class);
                mIntent.putExtra("applyId", titleChange.getId());
                mIntent.putExtra("student", titleChange.getStudent());
                startActivityForResult(mIntent, ChangeList);
            }
        });
        listView.setAdapter(adapter);


        search_et.setOnKeyListener(new View.OnKeyListener() {
            //键盘监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Enter press start one search instead of two;
                // returning true consumes the key, while other keys return false so typing is
                // unaffected.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftInputFromWindow();
                    // loadData(true) resets pageIndex to 1, so a search always starts from the
                    // first page.
                    loadData(true);
                    return true;
                } else {
                    return false;
                }

            }
        });


        type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing a button sets the filter sent as type and reloads from page 1; any
                // other id leaves type and the list as they are.
                switch (checkedId) {
                    case R.id.type_wait_rb:
                        type = "1";
                        loadData(true);
                        break;
                    case R.id.type_over_rb:
                        type = "2";
                        loadData(true);
                        break;
                    default:
                        break;
                }
            }
        });
        // Runs after the listener is registered, so when this changes the checked button the
        // listener sets type to "1" and makes the first load; init calls loadData nowhere else.
        type_rg.check(R.id.type_wait_rb);
    }

    @Override
    protected void onHeaderLeftClick(View view) {
        super.onBackPressed();// 返回
    }

    /**
     * True means a user-started load: it resets to page 1 and shows the blocking dialog; false
     * means a pull gesture already set pageIndex, and the matching pull indicator is finished when
     * the response arrives.
     */
    public void loadData(final boolean isProgressDialog) {

        if (isProgressDialog) {
            pageIndex = 1;
            // The dialog is created once and reused by later loads.
            if (myProgressDialog == null) {
                new MyProgressDialog(ShesisTitleChangeListActivity.this);
                myProgressDialog = MyProgressDialog.createDialog(ShesisTitleChangeListActivity.this);
            }
            myProgressDialog.setMessage("正在获取数据...");
            myProgressDialog.show();
        }


        NetApi.Shesis.GetModifyTitleInfoList(loginId, "0", teacherId, type, search_et.getText().toString().trim() + "",
                pageIndex, new ResponseListener<ResponseList<TitleChange>>() {
                    @Override
                    public void onResponse(ResponseList<TitleChange> response) {
                        if (myProgressDialog != null && myProgressDialog.isShowing()) {
                            myProgressDialog.dismiss();
                        }

                        // Only pull-driven loads finish an indicator: page 1 ends a refresh, a
                        // later page ends a load-more.
                        if (isProgressDialog == false && pageIndex == 1) {
                            mPullDownView.onRefreshComplete();
                        }
                        if (isProgressDialog == false && pageIndex > 1) {
                            mPullDownView.onLoadMoreComplete();
                        }


                        if (response.isSuccess()) {
                            List<TitleChange> list = response.getList();
                            if (list != null) {
                                if (pageIndex > 1) {
                                    adapter.addMore(list);
                                    // A full page of 15 rows means more may exist, so load-more is
                                    // switched on; a shorter page, for example 7 rows, switches it
                                    // off.
                                    mPullDownView.setHasMore(list.size() == 15);
                                } else {
                                    // On page 1 the rows replace the adapter contents and the
                                    // no-data image shows only for an empty list; load-more state
                                    // is not touched on this path.
                                    adapter.setData(list);
                                    if (list.size() == 0) {
                                        imageView_NoData.setVisibility(View.VISIBLE);
                                    } else {
                                        imageView_NoData.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A successful response without a list shows the no-data image and
                                // leaves the current rows in place.
                                imageView_NoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // On failure the current rows stay and a failed later page is asked
                            // again by the next load-more; appending "" turns a null message into
                            // the text "null" rather than passing null.
                            if (pageIndex > 1) {
                                // Worked case: onLoadMore raised pageIndex from 2 to 3; on failure
                                // it drops back to 2, and the next onLoadMore raises it to 3
                                // again.
                                pageIndex--;
                            }
                            Toast.makeText(ShesisTitleChangeListActivity.this, response.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the dialog only when the audit screen returns RESULT_OK; a cancel keeps the
        // list as it is.
        if (ChangeList == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                loadData(true);
            }

        }
    }


    @Override
    public void onRefresh() {
        // Setting page 1 before the pull-driven load makes the callback end the refresh indicator
        // and replace the rows.
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData(false);
    }

    // 隐藏软件盘
    public void hideSoftInputFromWindow() {
        // peekDecorView returns null while the window has no decor yet, and the token is null
        // while the view is not attached; either case skips the input manager call.
        View decorView = getWindow().peekDecorView();
        if ((decorView != null) && (decorView.getWindowToken() != null)) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

}

/*
 * Loads the students matched to the logged-in teacher and lists them, filtered by the "Type" extra
 * and by the search box text. init sets the title from that extra, caches the login and teacher
 * ids, wires the pull-down list and adapter, and starts the first load. loadData (at start and on
 * Enter in the search box) and onRefresh (pull-down) send the same request with the current search
 * text and type. loadData shows a progress dialog, while onRefresh ends the pull-down animation;
 * both then replace the adapter data and toggle the no-data image. Tapping an item opens a
 * read-only detail screen chosen by the item's title_type.
 */
package com.braratia.shesis.ui;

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
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.MatchGuideListAdapter;
import com.braratia.shesis.adapter.SelectTeacherListAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.MatchListVo;
import com.braratia.shesis.vo.MatchVo;
import com.braratia.shesis.widget.MyProgressDialog;
import com.braratia.shesis.widget.PullDownListView;

import java.util.List;

/**
 * 已配对学生列表
 */


@InjectLayer(value = R.layout.activity_match_list, parent = R.id.content)
public class MatchListActivity extends ExtraActivity implements View.OnClickListener, PullDownListView.OnRefreshListioner {


    @InjectView
    private PullDownListView mPullDownView;
    @InjectView
    private ListView listView;
    @InjectView
    private ImageView imageView_NoData;
    @InjectView
    private EditText search_et;
    private MatchGuideListAdapter adapter;
    private MyProgressDialog myProgressDialog;
    /**
     * Both ids are read once in init and sent with every list request; appending "" turns the
     * login object's fields into strings.
     */
    private String loginId, teacherId;
    /**
     * Value of the "Type" extra, sent unchanged with every request. Only "Success" and "Refused"
     * change the title, and it stays null when the extra is absent.
     */
    private String type;
    private int Report = 5;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);
        // The "0" at index 0 of the hint is a placeholder: the span from 0 to 1 draws the search
        // icon in its place and leaves the rest of the hint as text.
        ImageSpan imageSpan = new ImageSpan(this,R.mipmap.icon_gray_search);
        String text = "0 搜索学号或姓名";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan,0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        search_et.setHint(spannableString);

        Intent intent = getIntent();

        if (intent!=null){
            type = intent.getStringExtra("Type");
            if ("Success".equals(type)){
                this.setTitle("已成功配对的学生");
            }else if ("Refused".equals(type)){
                this.setTitle("已拒绝的学生");
            }

        }


        loginId = App.getInstance().getLoginVO().login_id+"";

        teacherId = App.getInstance().getLoginVO().getTeacher().id+"";

        // This activity receives pull-down callbacks, and with auto load-more off only a pull-down
        // or a load triggers a request.
        mPullDownView.setRefreshListioner(this);
        mPullDownView.setAutoLoadMore(false);

        adapter = new MatchGuideListAdapter(MatchListActivity.this, false);

        listView.setAdapter(adapter);

        // Routes a tap by title_type: "title" opens the thesis subject detail with committing
        // disabled, "teacher" or "super" opens the tentative idea screen, and "diversify" opens
        // the diversification screen. Any other value does nothing.
        adapter.setOnItemClickListener(new SelectTeacherListAdapter.OnItemClickListener<MatchVo>() {
            @Override
            public void clickListener(MatchVo obj) {

                if ("title".equals(obj.title_type)) {//确定论文题目
                    // canCommit false, Flag "Look" and ShowBottom false open the detail screen for
                    // viewing only.
                    Intent intent = new Intent(MatchListActivity.this, ShesisSubjectDetialActivity.class);
                    intent.putExtra("canCommit", false);
                    intent.putExtra("Flag", "Look");
                    intent.putExtra("join_id", obj.join_id + "");
                    intent.putExtra("titleId", obj.title_id + "");
                    intent.putExtra("studentId", obj.student_id + "");
                    intent.putExtra("ShowBottom", false);
                    startActivity(intent);
                } else if ("teacher".equals(obj.title_type) || "super".equals(obj.title_type)) {
                    Intent intent = new Intent(MatchListActivity.this, ShesisTentativeIdeaActivity.class);
                    intent.putExtra("studentId", obj.student_id + "");
                    intent.putExtra("join_id", obj.join_id + "");
                    intent.putExtra("Flag", "Look");
                    intent.putExtra("ShowBottom", false);
                    startActivity(intent);
                } else if ("diversify".equals(obj.title_type)) {//多样化培养
                    // This branch passes the student under the key "student_id", not "studentId"
                    // as the other two branches do.
                    Intent intent = new Intent(MatchListActivity.this, DiversificationActivity.class);
                    intent.putExtra("titleId", obj.title_id + "");
                    intent.putExtra("student_id", obj.student_id + "");
                    startActivity(intent);
                }
            }
        });

        // The search box is still empty here, so the first request carries an empty search string.
        loadData();

        search_et.setOnKeyListener((v, keyCode, event) -> {
            // Each Enter press sends both a down and an up event. Acting only on ACTION_UP reloads
            // once per press, and returning true consumes it, while other keys fall through to the
            // EditText.
            if (keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP){
                hideSoftInputFromWindow();

                loadData();

                return true;
            }

            return false;
        });
    }

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputFromWindow() {
        // peekDecorView returns null before the window has a decor view, and the token is null
        // until it is attached; in either case the keyboard is left alone.
        View decorView = getWindow().peekDecorView();
        if (decorView != null && decorView.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }


    public void loadData() {
        // The dialog is created on first use and then reused. The instance kept is the one
        // returned by createDialog.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(getActivity());
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        // Trimming makes a whitespace-only search the same as an empty one.
        String input = search_et.getText().toString().trim();

        NetApi.Shesis.GetMyStudents(loginId, teacherId,input,type,new ResponseListener<ResponseVo<MatchListVo>>() {
            @Override
            public void onResponse(ResponseVo<MatchListVo> response) {
                // The dialog is dismissed before the success check, so it also closes on a failed
                // response.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    MatchListVo vo = response.getVo();
                    // A null vo or list leaves the previous rows and the no-data image as they
                    // were. An empty list clears the rows and shows the image.
                    if (vo != null) {
                        List<MatchVo> list = vo.list;
                        if (list != null) {
                            adapter.setData(list);
                            if (list.size() == 0) {
                                imageView_NoData.setVisibility(View.VISIBLE);
                            } else {
                                imageView_NoData.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Appending "" shows "null" instead of passing a null message to the toast.
                    Toast.makeText(MatchListActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same request as loadData but without the progress dialog, since the pull-down header
        // already shows progress.
        String input = search_et.getText().toString().trim();

        NetApi.Shesis.GetMyStudents(loginId, teacherId,input,type,new ResponseListener<ResponseVo<MatchListVo>>() {
            @Override
            public void onResponse(ResponseVo<MatchListVo> response) {
                // The header is reset on every response, whether or not it succeeded.
                mPullDownView.onRefreshComplete();

                if (response.isSuccess()) {
                    MatchListVo vo = response.getVo();
                    if (vo != null) {
                        List<MatchVo> list = vo.list;
                        if (list != null) {
                            adapter.setData(list);
                            if (list.size() == 0) {
                                imageView_NoData.setVisibility(View.VISIBLE);
                            } else {
                                imageView_NoData.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    Toast.makeText(MatchListActivity.this, response.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {

    }
}

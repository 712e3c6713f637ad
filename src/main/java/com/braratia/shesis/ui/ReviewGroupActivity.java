/*
 * Shows the logged-in teacher's defense groups in a list and opens a group's detail screen on tap.
 * init reads the teacher and login ids from the App login data, sets up ReviewGroupAdapter with an
 * item listener, and calls loadData. loadData fetches the list from the server behind a progress
 * dialog and hands a non-empty result to the adapter.
 */
package com.braratia.shesis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.ReviewGroupAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ReviewGroupVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

@InjectLayer(parent = R.id.content, value = R.layout.activity_review_group)
public class ReviewGroupActivity extends ExtraActivity implements View.OnClickListener {

    @InjectView
    private ListView listView;
    private MyProgressDialog myProgressDialog;
    private ReviewGroupAdapter adapter;
    private String login_id;
    private String teacher_id;

    @InjectInit
    private void init(){
        StatusBackSetting.setBackColor(this);

        setTitle("答辩组");
        // Appending "" turns the ids into strings for the request and the intent extras; a numeric
        // id of 12 becomes "12".
        teacher_id = App.getInstance().getLoginVO().getTeacher().id+"";
        login_id = App.getInstance().getLoginVO().login_id+"";

        adapter = new ReviewGroupAdapter(this);
        adapter.setOnItemClickListener(new ReviewGroupAdapter.OnItemClickListen() {
            @Override
            public void onItemClickListener(ReviewGroupVo data) {
                if (data != null) {
                    // The "title", "group_id" and "teacher_id" extras use the same keys that
                    // ReviewGroupMessageActivity reads in its init.
                    Intent intent = new Intent(ReviewGroupActivity.this, ReviewGroupMessageActivity.class);
                    intent.putExtra("title", data.getName());
                    intent.putExtra("group_id",data.getId());
                    intent.putExtra("teacher_id",teacher_id);
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);

        loadData();
    }

    public void loadData(){
        // The dialog is created on the first load and reused on later calls.
        if (myProgressDialog == null) {
            new MyProgressDialog(this);
            myProgressDialog = MyProgressDialog.createDialog(this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.getGroupList(login_id, teacher_id, new ResponseListener<ResponseList<ReviewGroupVo>>() {
            @Override
            public void onResponse(ResponseList<ReviewGroupVo> response) {
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and failure.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                if (response.isSuccess()) {
                    List<ReviewGroupVo> list = response.getList();
                    // A null or empty list leaves the adapter with whatever data it already had.
                    if (list != null && list.size() != 0) {
                        adapter.setData(list);
                    }
                } else {
                    // On failure, the server's message is shown as a short toast.
                    Toast.makeText(ReviewGroupActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps return here before anything else runs.
        if (NoFastClickUtils.isFastClick())
            return;

        view.getId();
    }
}

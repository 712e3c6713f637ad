/*
 * Shows the signed-in user's thesis notification messages in a list. init reads the login and user
 * ids from the app's login object, binds the adapter and calls loadData. loadData shows a progress
 * dialog and requests the messages. A successful reply replaces the adapter's data, and a failed
 * one shows the server's message as a toast. Tapping a row opens the detail screen for that
 * message id and marks the row as read in memory.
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
import com.braratia.shesis.adapter.ShesisMessageAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;
import com.braratia.shesis.vo.ShesisMessageVo;
import com.braratia.shesis.widget.MyProgressDialog;

import java.util.List;

@InjectLayer(value = R.layout.activity_shesis_message,parent = R.id.content)
public class ShesisMessageActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * Injected from the layout before init runs, so it is non-null by the time the adapter is
     * attached.
     */
    @InjectView
    private ListView listView;
    private int RequestCode = 4;
    private int Report = 5;
    private ShesisMessageAdapter adapter;
    private String loginId;
    private MyProgressDialog myProgressDialog;
    private String userId;

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(ShesisMessageActivity.this);
        setTitle("论文消息");

        // Concatenating with "" turns each id into a string, so a null value becomes the text
        // "null" instead of throwing.
        loginId = App.getInstance().getLoginVO().login_id + "";
        userId = App.getInstance().getLoginVO().user_id + "";

        adapter = new ShesisMessageAdapter(ShesisMessageActivity.this);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ShesisMessageAdapter.OnItemClickListener<ShesisMessageVo>() {
            @Override
            public void itemClickListener(ShesisMessageVo item) {

               Intent intent = new Intent(ShesisMessageActivity.this, SystemDetailActivity.class);
                intent.putExtra("title", "论文消息");
                intent.putExtra("messageId", item.id + "");
                startActivity(intent);
                // Only the in-memory item changes and no request is sent here;
                // notifyDataSetChanged redraws the row without its new marker.
                item.is_new = "false";
                adapter.notifyDataSetChanged();
            }
        });
        loadData();
    }

    @Override
    public void onClick(View v) {

        // A tap that NoFastClickUtils reports as too fast is ignored.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }

        v.getId();
    }

    public void loadData() {
        // The dialog is built once and reused by later calls; the instance returned by
        // createDialog replaces the one constructed first.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(ShesisMessageActivity.this);
            myProgressDialog = myProgressDialog.createDialog(ShesisMessageActivity.this);
        }
        myProgressDialog.setMessage("正在获取数据...");
        myProgressDialog.show();

        NetApi.Shesis.GetNoticeThesisMessages(loginId, userId, new ResponseListener<ResponseList<ShesisMessageVo>>() {

            @Override
            public void onResponse(ResponseList<ShesisMessageVo> response) {
                // The dialog is dismissed before the success check, so it closes on both outcomes.
                myProgressDialog.dismiss();
                if (response.isSuccess()) {
                    List<ShesisMessageVo> items = response.getList();
                    adapter.setData(items);
                } else {
                    Toast.makeText(ShesisMessageActivity.this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

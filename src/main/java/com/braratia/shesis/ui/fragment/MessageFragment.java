/*
 * loadData refreshes both halves of the screen. It asks the server for the unread notice count,
 * and it starts a background read of my conversations. When that read ends, a second task,
 * FindInvisiableNum, supplies the list the adapter filters its counts with. The fragment registers
 * with EventBus in init and unregisters in onDestroy, so events only arrive between the two.
 * Deleting a row first removes it locally through DeleteInNowWithNum, and only then takes it off
 * the list and marks that pair read.
 */
package com.braratia.shesis.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.FragmentMessageListAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.ui.PersonMessageActivity;
import com.braratia.shesis.ui.ShesisMessageActivity;
import com.braratia.shesis.ui.SystemMessageActivity;
import com.braratia.shesis.utils.DeleteInNowWithNum;
import com.braratia.shesis.utils.FindInvisiableNum;
import com.braratia.shesis.utils.MarkAllRead;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.vo.AsynctaskData;
import com.braratia.shesis.vo.MessageEvent;
import com.braratia.shesis.vo.SystemListVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.NowMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

/**
 * 消息: the rows to 论文相关 (system notices, with their unread count), 论文消息 and 私信, then my
 * conversations (now_message_table) with their unread counts. MessageActivity pages it; it reloads
 * on resume and on the MessageEvent MainActivity and PushReceiver post when a message arrives.
 */
public class MessageFragment extends ExtraFragment implements View.OnClickListener {

    @InjectView
    private View Linear_System;
    @InjectView
    private TextView Tv_SystemNum;
    @InjectView
    private View Tv_Shesis;
    @InjectView
    private View Tv_Person;
    @InjectView
    private ListView listView;

    private FragmentMessageListAdapter adapter;
    /**
     * The signed-in user's id as text. It is the belong_user_id of every query here and tells my
     * own messages from received ones.
     */
    private String myUserId;

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_thesis_message;
    }

    @InjectInit
    private void init() {
        myUserId = App.getInstance().getLoginVO().user_id + "";
        Linear_System.setOnClickListener(this);
        Tv_Shesis.setOnClickListener(this);
        Tv_Person.setOnClickListener(this);
        adapter = new FragmentMessageListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FragmentMessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, ChatMessage message) {
                // ChatActivity marks the conversation read, here and on the server.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The other party is the row's user_id and the owner its belong_user_id.
                intent.putExtra("to_userid", message.getUser_id());
                intent.putExtra("from_userid", message.getBelong_user_id());
                if (myUserId.equals(message.getFrom_user_id())) {
                    intent.putExtra("user_name", message.getTo_user_name());
                    intent.putExtra("avatar", message.getTo_avatar());
                } else {
                    intent.putExtra("user_name", message.getUser_name());
                    intent.putExtra("avatar", message.getAvatar());
                }
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        adapter.setOnDeleteClickListener(new FragmentMessageListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final int position, final ChatMessage message) {
                // position and message are captured at tap time and used only after the deletion
                // reports back.
                DeleteInNowWithNum delete = new DeleteInNowWithNum(getActivity(), message, myUserId);
                delete.setOnFinishListener(new DeleteInNowWithNum.OnFinishListener() {
                    @Override
                    public void onFinish(AsynctaskData asynctaskData) {
                        // The row is taken out by the position it had when tapped.
                        adapter.removeWithPosition(position);
                        adapter.notifyDataSetChanged();
                        // Clears the unread state for the same pair; its change callback is left
                        // empty, so nothing on screen reacts to it.
                        MarkAllRead markAllRead = new MarkAllRead(getActivity(), message.getUser_id(), message.getBelong_user_id());
                        markAllRead.setHasDataChange(new MarkAllRead.hasDataChange() {
                            @Override
                            public void hasDataChange() {
                            }
                        });
                        markAllRead.execute();
                    }
                });
                delete.execute("");
            }
        });
        // Registered once per init; the unregister in onDestroy balances it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        loadData();
    }

    @Override
    public void onClick(View v) {
        // A second tap that comes too soon after the last is dropped, so one screen is not opened
        // twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.Linear_System:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.Tv_Shesis:
                startActivity(new Intent(getActivity(), ShesisMessageActivity.class));
                break;
            case R.id.Tv_Person:
                startActivity(new Intent(getActivity(), PersonMessageActivity.class));
                break;
        }
    }

    /**
     * The unread system notices, then my conversations and their unread counts.
     */
    public void loadData() {
        NetApi.Shesis.getSystemMessages(App.getInstance().getLoginVO().login_id + "", myUserId, "1", "1", new ResponseListener<ResponseVo<SystemListVo>>() {
            @Override
            public void onResponse(ResponseVo<SystemListVo> responseVo) {
                // A failed or empty reply leaves the badge as it was.
                if (responseVo.isSuccess() && responseVo.getVo() != null) {
                    int count = responseVo.getVo().unread_count;
                    // Counts above 99 are capped in the text: 150 shows "99+" and 7 shows "7". At
                    // 0 the badge is hidden.
                    Tv_SystemNum.setText(count > 99 ? "99+" : "" + count);
                    Tv_SystemNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // AsyncTask instances are single-use, so each call builds a new one.
        new ConversationsTask().execute();
    }

    private class ConversationsTask extends AsyncTask<String, Integer, List<NowMessageList>> {
        /**
         * Built when the task is constructed on the main thread, with the activity current at that
         * moment.
         */
        private final NowMessageImpl nowMessageImpl = new NowMessageImpl(getActivity());

        @Override
        protected List<NowMessageList> doInBackground(String... strings) {
            // My rows with first_level "2", newest create_time first.
            return nowMessageImpl.rawQuery("select * from now_message_table where belong_user_id=? AND first_level=? ORDER BY create_time desc", new String[]{myUserId, "2"});
        }

        @Override
        protected void onPostExecute(List<NowMessageList> list) {
            // The fragment may be detached by the time the read ends. Then nothing is touched, and
            // a null list also keeps the rows already shown.
            if (getActivity() == null || list == null) {
                return;
            }
            // notifyDataSetChanged is called here only after the second lookup reports.
            adapter.setDataList(list);
            FindInvisiableNum findInvisiableNum = new FindInvisiableNum(getActivity(), myUserId);
            findInvisiableNum.setOnFinishListener(new FindInvisiableNum.OnFinishListener() {
                @Override
                public void onFinish(AsynctaskData asynctaskData) {
                    adapter.setmFilterList(asynctaskData.getMlistTwo());
                    adapter.notifyDataSetChanged();
                }
            });
            findInvisiableNum.execute("");
        }
    }
}

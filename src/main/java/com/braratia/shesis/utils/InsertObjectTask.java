/*
 * Saves one ChatMessage into both message tables off the UI thread, then hands the task itself to
 * the listener, whose getChatMessage returns the saved message. The now table holds one summary
 * row per user_id and message level, and only a newer message replaces it. The all table is keyed
 * by message id and owner; new ids are inserted and existing ones are updated.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 1、先查询NowMesTable的数据 调用数据库时间排序
 */
public class InsertObjectTask extends AsyncTask<String, Integer, List<ChatMessage>> {

    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;
    /**
     * Returns the message given to the constructor, so onFinish can tell which message was saved.
     */
    public ChatMessage getChatMessage() {
        return chatMessage;
    }
    private ChatMessage chatMessage;
    private String myUserId;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private OnFinishListener onFinishListener;
    public InsertObjectTask(Context context, ChatMessage chatMessage, String myUserId) {
        this.chatMessage = chatMessage;
        this.myUserId = myUserId;
        allMessageImpl = new AllMessageImpl(context);
        nowMessageImpl = new NowMessageImpl(context);
    }
    @Override
    protected List<ChatMessage> doInBackground(String... strings) {
        AllMessageList allMessageList = ObjectChangeUtils.getAllMessageList(chatMessage);
        NowMessageList nowMessageList = ObjectChangeUtils.getNowMessageList(chatMessage);
        //插入NowMesTable
        List<NowMessageList> mList = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND first_level=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getFirst_level()), String.valueOf(myUserId), "10"});
        if (mList == null || mList.size() == 0) {
            nowMessageImpl.insert(nowMessageList);
        } else {
            try {
                // A stored time earlier than the new one leads to an update, while an equal time
                // does not. A parse failure or null time is swallowed and leaves the summary row
                // as it was, and the all-table step below still runs.
                if (sDateFormat.parse(mList.get(0).getCreate_time()).before(sDateFormat.parse(nowMessageList.getCreate_time()))) {
                    nowMessageImpl.update(ObjectChangeUtils.getNowMessageList(mList.get(0), nowMessageList));
                }
            } catch (Exception e) {
            }
        }

        //插入AllMesTable
        List<AllMessageList> mList1 = allMessageImpl.rawQuery("select * from all_message_table where id=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(allMessageList.getId()), String.valueOf(myUserId), "10"});
        if (mList1 == null || mList1.size() == 0) {
            long Id = allMessageImpl.insert(allMessageList);
            Log.i("====InsertObject======", "=====id=====" + Id);
        } else {
            allMessageImpl.update(ObjectChangeUtils.getAllMessageList(mList1.get(0), allMessageList));
        }
        return null;
    }


    @Override
    protected void onPostExecute(List<ChatMessage> resultList) {
        if (onFinishListener != null)
            onFinishListener.onFinish(this);
    }

    /**
     * 完成回调接口
     */
    public interface OnFinishListener {
        public void onFinish(InsertObjectTask task);
    }

    public void setOnFinishListener(OnFinishListener l) {
        onFinishListener = l;
    }
}

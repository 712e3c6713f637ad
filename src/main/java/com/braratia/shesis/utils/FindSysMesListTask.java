/*
 * Fetches, off the UI thread, the single newest first_level=1 row of now_message_table for a pair
 * of ids and converts it into a ChatMessage list for the listener. The constructor takes to_userid
 * before from_userid. to_userid is matched against user_id and from_userid against belong_user_id.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询NowMesTable里最新的一条数据 调用数据库时间排序
 */
public class FindSysMesListTask extends AsyncTask<String, Integer, List<ChatMessage>> {

    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;
    private String from_userid;
    private String to_userid;

    private OnFinishListener onFinishListener;

    public FindSysMesListTask(Context context, String to_userid, String from_userid) {
        this.from_userid = from_userid;
        this.to_userid = to_userid;
        allMessageImpl = new AllMessageImpl(context);
        nowMessageImpl = new NowMessageImpl(context);
    }

    @Override
    protected List<ChatMessage> doInBackground(String... strings) {
        // Sorting by create_time descending with a limit of "1" keeps only the latest row, so the
        // list has zero or one element.
        List<AllMessageList> allMessageLists = allMessageImpl.rawQuery("select * from now_message_table where user_id=? AND belong_user_id=? AND first_level=1 ORDER BY create_time desc limit ? ", new String[]{String.valueOf(to_userid), String.valueOf(from_userid), "1"});
        List<ChatMessage> messageList = new ArrayList<>();
        // A null query result gives an empty list rather than null, so onFinish gets a list
        // object.
        if (allMessageLists != null) {
            for (AllMessageList nowMessageList : allMessageLists) {
                messageList.add(ObjectChangeUtils.getChatMessage(nowMessageList, from_userid));
            }
        }
        return messageList;
    }


    @Override
    protected void onPostExecute(List<ChatMessage> resultList) {
        if (onFinishListener != null)
            onFinishListener.onFinish(resultList);
    }

    public interface OnFinishListener {
        public void onFinish(List<ChatMessage> resultList);
    }

    public void setOnFinishListener(OnFinishListener l) {
        onFinishListener = l;
    }
}

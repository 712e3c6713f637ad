/*
 * Finds, off the UI thread, the now_message_table rows that match a given ChatMessage and passes
 * them to the listener on the UI thread. doInBackground matches in two steps. It tries num first,
 * and only if that finds nothing does it match by owner, user_id and message level. The list
 * reaching onFinish may be empty or null.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 依据num在NowMesTable里查找对象
 */
public class FindObjectWithNum_InNow extends AsyncTask<String, Integer, List<NowMessageList>> {

    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;
    private ChatMessage chatMessage;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");
    private OnFinishListener onFinishListener;
    public FindObjectWithNum_InNow(Context context,ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
        allMessageImpl = new AllMessageImpl(context);
        nowMessageImpl = new NowMessageImpl(context);
    }
    @Override
    protected List<NowMessageList> doInBackground(String... strings) {
        List<NowMessageList> mList = nowMessageImpl.rawQuery("select * from now_message_table where belong_user_id=? AND num=? limit ? ", new String[]{String.valueOf(chatMessage.getBelong_user_id()), String.valueOf(chatMessage.getNum()), "100"});
        // Runs only when the num lookup returns null or no rows; the message is then matched by
        // belong_user_id, user_id and first_level, still capped at 100 rows.
        if (mList == null || mList.size() == 0)
            mList = nowMessageImpl.rawQuery("select * from now_message_table where belong_user_id=? AND user_id=? AND first_level=? limit ? ", new String[]{String.valueOf(chatMessage.getBelong_user_id()), String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getFirst_level()), "100"});
        return mList;
    }

    @Override
    protected void onPostExecute(List<NowMessageList> resultList) {
        // Without a listener the result is dropped.
        if (onFinishListener != null)
            onFinishListener.onFinish(resultList);
    }

    /**
     * 完成查询回调接口
     */
    public interface OnFinishListener {
        public void onFinish(List<NowMessageList> resultList);
    }

    public void setOnFinishListener(OnFinishListener l) {
        onFinishListener = l;
    }
}

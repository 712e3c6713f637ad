/*
 * Marks unread messages for one user_id and belong_user_id pair as read in both message tables,
 * off the UI thread. Rows with message_is_visiable 0 are loaded, set to "1" and written back one
 * by one, at most 1000 per table per run.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import dbutils.modle.NowMessageList;

import java.util.List;

public class MarkAllRead extends AsyncTask<String,Integer,String>{
    private String from_userid;
    private String to_userid;
    private Context mContext;
    /**
     * Must be set through setHasDataChange before execute whenever unread all-table rows may
     * exist, because it is called without a null check.
     */
    public hasDataChange hasDataChange;

    public MarkAllRead(Context context, String to_userid, String from_userid) {
        mContext = context;
        this.to_userid = to_userid;
        this.from_userid = from_userid;
    }

    @Override
    protected String doInBackground(String... strings) {
        NowMessageImpl nowMessageImpl =  new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);

        List<AllMessageList> allMessageLists = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? AND message_is_visiable=0 limit ? ", new String[]{String.valueOf(to_userid), String.valueOf(from_userid), "1000"});
        List<NowMessageList> nowMessageLists= nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND belong_user_id=? AND message_is_visiable=0 limit ? ", new String[]{String.valueOf(to_userid), String.valueOf(from_userid), "1000"});
        if (allMessageLists != null && allMessageLists.size() != 0) {
            for (AllMessageList messageList : allMessageLists) {
                messageList.setMessage_is_visiable("1");
                allMessageImpl.update(messageList);
            }
            // Runs on the background thread, and only when all-table rows changed; changes to the
            // now table alone do not call it.
            hasDataChange.hasDataChange();
        }
        if (nowMessageLists != null && nowMessageLists.size() != 0) {
            for (NowMessageList messageList : nowMessageLists) {
                messageList.setMessage_is_visiable("1");
                nowMessageImpl.update(messageList);
            }
        }
        // The empty string result is not used, since onPostExecute is not overridden.
        return "";
    }
    public void setHasDataChange(final MarkAllRead.hasDataChange listener) {
        this.hasDataChange=listener;
    }
    /**
     * 数据变化回调接口
     */
    public interface hasDataChange {
        public void hasDataChange();
    }

}

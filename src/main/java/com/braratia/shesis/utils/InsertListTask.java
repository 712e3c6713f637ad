/*
 * Stores a batch of ActionData items into both message tables, off the UI thread.
 * ObjectChangeUtils converts each item twice. The now-table form keeps one summary row per user_id
 * and message level. The all-table form is added only when its id is new for this owner. The
 * hasRead flag and user id given to the constructor apply to every item, and the listener is told
 * when the whole batch is done, without any data.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braratia.shesis.ui.ActionData;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 将List<ActionData>类存储
 */
public class InsertListTask extends AsyncTask<String, Integer, List<ChatMessage>> {

    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;
    private boolean hasRead;
    private String myUserid;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss/SSS");
    private List<ActionData> mDataList;
    private OnFinishListener onFinishListener;

    public InsertListTask(Context context, List<ActionData> mDataList, String myUserid, boolean hasRead) {
        this.mDataList = mDataList;
        this.hasRead = hasRead;
        this.myUserid = myUserid;
        allMessageImpl = new AllMessageImpl(context);
        nowMessageImpl = new NowMessageImpl(context);
    }

    @Override
    protected List<ChatMessage> doInBackground(String... strings) {
        AllMessageList allMessageList;
        NowMessageList nowMessageList;
        // Items are handled one by one in list order, so a later item for the same user_id and
        // level is compared against the row an earlier item just wrote.
        for (int i = 0; i < mDataList.size(); i++) {
            allMessageList = ObjectChangeUtils.getAllMessageList(mDataList.get(i), hasRead, myUserid);
            nowMessageList = ObjectChangeUtils.getNowMessageList(mDataList.get(i), hasRead, myUserid);
            //插入NowMesTable
            List<NowMessageList> mList = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND first_level=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(nowMessageList.getUser_id()), String.valueOf(nowMessageList.getFirst_level()), String.valueOf(myUserid), "10"});
            if (mList == null || mList.size() == 0) {
                nowMessageImpl.insert(nowMessageList);
            } else {
                try {
                    // The stored row is replaced only when its create_time is strictly earlier
                    // than the incoming one; an equal or later time leaves it untouched. A time
                    // not in yyyy-MM-dd HH:mm:ss form, or a null one, throws inside the try and is
                    // swallowed, so that item skips the now-table step.
                    if (sDateFormat.parse(mList.get(0).getCreate_time()).before(sDateFormat.parse(nowMessageList.getCreate_time()))) {
                        nowMessageImpl.update(ObjectChangeUtils.getNowMessageList(mList.get(0), nowMessageList));
                    }
                } catch (Exception e) {
                }
            }
            //插入AllMesTable
            List<AllMessageList> mList1 = allMessageImpl.rawQuery("select * from all_message_table where id=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(allMessageList.getId()), String.valueOf(myUserid), "10"});
            // Rows already present with the same id and owner are left unchanged; only new ids are
            // inserted.
            if (mList1 == null || mList1.size() == 0) {
                long Id = allMessageImpl.insert(allMessageList);
                Log.i("======num=======", "===========" + Id);
            }
        }
        // No result list is built, and onPostExecute does not pass one on.
        return null;
    }

    @Override
    protected void onPostExecute(List<ChatMessage> resultList) {
        super.onPostExecute(resultList);
        if (onFinishListener != null)
            onFinishListener.onFinish();
    }

    /**
     * 完成回调接口
     */
    public interface OnFinishListener {
        public void onFinish();
    }

    public void setOnFinishListener(OnFinishListener l) {
        onFinishListener = l;
    }
}

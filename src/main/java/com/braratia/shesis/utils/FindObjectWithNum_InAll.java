/*
 * Looks up, off the UI thread, up to 100 rows of all_message_table whose belong_user_id is the
 * stored user id and whose num is the stored number, then passes the list to the listener once the
 * task finishes. The constructor fixes both keys, so each lookup needs a new instance, and the
 * listener should be set before execute is called.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 依据num在AllMesTable里查找对象
 */
public class FindObjectWithNum_InAll extends AsyncTask<String, Integer, List<AllMessageList>> {
    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;
    private String myUserid, number;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");
    private OnFinishListener onFinishListener;
    public FindObjectWithNum_InAll(Context context,String myUserid,String number) {
        this.number = number;
        this.myUserid=myUserid;
        allMessageImpl = new AllMessageImpl(context);
        nowMessageImpl = new NowMessageImpl(context);
    }
    @Override
    protected List<AllMessageList> doInBackground(String... strings) {
       // Both keys and the row cap are bound as strings because rawQuery takes a String array; the
       // arguments given to execute are not read.
       return  allMessageImpl.rawQuery("select * from all_message_table where belong_user_id=? AND num=? limit ? ", new String[]{String.valueOf(myUserid), String.valueOf(number), "100"});
    }

    @Override
    protected void onPostExecute(List<AllMessageList> resultList) {
        if (onFinishListener != null)
            onFinishListener.onFinish(resultList);
    }

    /**
     * 完成查询回调接口
     */
    public interface OnFinishListener {
        public void onFinish(List<AllMessageList> resultList);
    }

    public void setOnFinishListener(OnFinishListener l) {
        onFinishListener = l;
    }
}

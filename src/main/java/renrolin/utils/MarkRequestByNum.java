/*
 * Marks every message that carries a given num as read in both all_message_table and
 * now_message_table, and records a request status on it. doInBackground loads up to 1000 rows per
 * table matching num and belong_user_id = myUserid. It sets message_is_visiable to "1" and
 * request_status to requestStatus on each row, then updates it. Unlike the read-by-num task, it
 * rewrites no summary row. OnFinishListener.onFinish runs on the UI thread once both tables are
 * done.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import dbutils.modle.NowMessageList;

import java.util.List;

/**
 * 按num设置为已读并修改请求状态。这一次存入数据库
 */
public class MarkRequestByNum extends AsyncTask<String, Integer, String> {
    private OnFinishListener onFinishListener;
    private Context mContext;
    private String myUserid;
    private String number;
    private String requestStatus;

    /**
     * The arguments are number (matched against num), then myUserid (matched against
     * belong_user_id), then the requestStatus value written to every matching row.
     */
    public MarkRequestByNum(Context mContext, String number, String myUserid, String requestStatus) {
        this.mContext = mContext;
        this.number = number;
        this.myUserid = myUserid;
        this.requestStatus = requestStatus;
    }

    @Override
    protected String doInBackground(String... params) {
        NowMessageImpl nowMessageImpl = new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
        List<AllMessageList> tempAllList = null;
        tempAllList = allMessageImpl.rawQuery("select * from all_message_table where num=? AND belong_user_id=? limit ? ", new String[]{number, myUserid, "1000"});
        List<NowMessageList> tempNowList = null;
        tempNowList = nowMessageImpl.rawQuery("select * from now_message_table where num=? AND belong_user_id=? limit ? ", new String[]{number, myUserid, "1000"});
        // Rows are updated whether or not they were already read, so every matching row ends up
        // holding the new requestStatus.
        if (tempAllList != null && tempAllList.size() != 0) {
            for (AllMessageList allMessageList : tempAllList) {
                allMessageList.setMessage_is_visiable("1");
                allMessageList.setRequest_status(requestStatus);
                allMessageImpl.update(allMessageList);
            }
        }

        if (tempNowList != null && tempNowList.size() != 0) {
            for (NowMessageList nowMessageList : tempNowList) {
                nowMessageList.setMessage_is_visiable("1");
                nowMessageList.setRequest_status(requestStatus);
                nowMessageImpl.update(nowMessageList);
            }
        }
        // The empty result is not read; onPostExecute only triggers the listener.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread after both tables have been updated, so the listener can safely
        // reload its views from the database.
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}

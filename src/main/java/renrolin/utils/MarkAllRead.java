/*
 * Marks one conversation's unread messages as read in the local database, off the UI thread.
 * doInBackground loads rows from all_message_table and from now_message_table that match user_id =
 * to_userid, belong_user_id = from_userid and message_is_visiable = 0. It sets each row's flag to
 * "1" and writes it back with update. The optional hasDataChange callback fires after each
 * all_message_table row is updated, and onPostExecute calls OnFinishListener.finish on the UI
 * thread once both tables are done.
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
 * 全部设置为已读。这一次存入数据库
 */
public class MarkAllRead extends AsyncTask<String, Integer, String> {
    private OnFinishListener onFinishListener;
    private Context mContext;
    private String from_userid;
    private String to_userid;

    /**
     * The order is to_userid then from_userid: to_userid is matched against the user_id column and
     * from_userid against belong_user_id.
     */
    public MarkAllRead(Context mContext, String to_userid, String from_userid) {
        this.mContext = mContext;
        this.to_userid=to_userid;
        this.from_userid = from_userid;
    }

    @Override
    protected String doInBackground(String... params) {
        NowMessageImpl nowMessageImpl = new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
        List<AllMessageList> tempAllList = null;
        // The limit is bound as the string "1000", so one run reads at most 1000 unread rows per
        // table, and any further rows stay unread until the task runs again.
        tempAllList = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? AND message_is_visiable=0 limit ? ", new String[]{to_userid, from_userid, "1000"});
        List<NowMessageList> tempNowList = null;
        tempNowList = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND belong_user_id=? AND message_is_visiable=0 limit ? ", new String[]{to_userid, from_userid, "1000"});
        if (tempAllList != null && tempAllList.size() != 0) {
            for (AllMessageList allMessageList : tempAllList) {
                allMessageList.setMessage_is_visiable("1");
                allMessageImpl.update(allMessageList);
                // This runs on the AsyncTask worker thread, so an implementation that touches
                // views must post back to the UI thread itself; it is never called for
                // now_message_table rows.
                if (hasDataChange != null) {
                    hasDataChange.hasDataChange();
                }
            }
        }

        if (tempNowList != null && tempNowList.size() != 0) {
            for (NowMessageList nowMessageList : tempNowList) {
                nowMessageList.setMessage_is_visiable("1");
                nowMessageImpl.update(nowMessageList);
            }
        }
        // The empty result is not used; completion is signalled only through onPostExecute.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (onFinishListener != null) {
            onFinishListener.finish();
        }
    }

    public hasDataChange hasDataChange;

    public interface hasDataChange {
        void hasDataChange();
    }

    public void setHasDataChange(hasDataChange hasDataChange) {
        this.hasDataChange = hasDataChange;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void finish();
    }
}

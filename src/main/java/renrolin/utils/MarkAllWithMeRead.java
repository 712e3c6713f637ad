/*
 * Marks unread all_message_table rows of one conversation as read, limited to a fixed messageFrom
 * value and a caller-chosen second_level. The background pass loads the matching rows, flips
 * message_is_visiable from 0 to "1", saves each with update, and hands each saved row's id to the
 * optional hasDataChange callback. onPostExecute is not overridden, so that per-row callback is
 * the only way a caller learns about progress.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.modle.AllMessageList;

import java.util.List;

/**
 * 全部设置为已读。这一次存入数据库
 */
public class MarkAllWithMeRead extends AsyncTask<String, Integer, String> {
    private Context mContext;
    private String from_userid;
    private String to_userid;
    private String second_level;

    /**
     * to_userid is matched against user_id and from_userid against belong_user_id, and
     * second_level is bound as the third query parameter.
     */
    public MarkAllWithMeRead(Context mContext, String to_userid, String from_userid, String second_level) {
        this.mContext = mContext;
        this.to_userid=to_userid;
        this.from_userid = from_userid;
        this.second_level = second_level;
    }

    /**
     * Marks only rows with messageFrom='renrolin' and the given second_level. Only
     * all_message_table is touched. At most 1000 rows per run.
     */
    @Override
    protected String doInBackground(String... params) {
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
        List<AllMessageList> tempAllList = null;
        tempAllList = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? AND messageFrom='renrolin' AND second_level=? AND message_is_visiable=0 limit ? ", new String[]{to_userid, from_userid, second_level, "1000"});

        if (tempAllList != null && tempAllList.size() != 0) {
            for (AllMessageList allMessageList : tempAllList) {
                allMessageList.setMessage_is_visiable("1");
                allMessageImpl.update(allMessageList);
                // Invoked on the AsyncTask worker thread after the row's update call has returned,
                // so a listener that changes views has to switch to the UI thread.
                if (hasDataChange != null) {
                    hasDataChange.hasDataChange(allMessageList.getId());
                }
            }
        }
        // Nothing reads this empty string, since no onPostExecute override consumes it.
        return "";
    }

    public hasDataChange hasDataChange;

    public interface hasDataChange {
        void hasDataChange(String id);
    }

    public void setHasDataChange(hasDataChange hasDataChange) {
        this.hasDataChange = hasDataChange;
    }
}

/*
 * Marks every message that carries a given num as read in both tables, then rewrites the newest
 * summary row of one first_level. doInBackground first sets message_is_visiable to "1" on the rows
 * matching num and belong_user_id in all_message_table and now_message_table. It then reads the
 * newest now_message_table row and the newest unread all_message_table row for myUserid and
 * first_level. These are combined with ObjectChangeUtils.getNowMessageList and stored with update.
 * onPostExecute then calls finish on the UI thread.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.NowMessageList;

/**
 * 按num设置为已读。这一次存入数据库
 */
public class MarkReadByNum extends AsyncTask<String, Integer, String> {
    private OnFinishListener onFinishListener;
    private Context mContext;
    private String myUserid;
    private String number;
    private String first_level;

    /**
     * The arguments are number, myUserid and first_level; number is matched against the num
     * column, and first_level is used only when refreshing the summary.
     */
    public MarkReadByNum(Context mContext, String number, String myUserid, String first_level) {
        this.mContext = mContext;
        this.number = number;
        this.myUserid = myUserid;
        this.first_level = first_level;
    }

    @Override
    protected String doInBackground(String... params) {
        NowMessageImpl nowMessageImpl = new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
        List<AllMessageList> tempAllList = null;
        // num is bound as a string parameter and several rows may share it, so every matching row
        // owned by myUserid is marked, up to 1000 per table.
        tempAllList = allMessageImpl.rawQuery("select * from all_message_table where num=? AND belong_user_id=? limit ? ", new String[]{number, myUserid, "1000"});
        List<NowMessageList> tempNowList = null;
        tempNowList = nowMessageImpl.rawQuery("select * from now_message_table where num=? AND belong_user_id=? limit ? ", new String[]{number, myUserid, "1000"});
        if (tempAllList != null && tempAllList.size() != 0) {
            for (AllMessageList allMessageList : tempAllList) {
                allMessageList.setMessage_is_visiable("1");
                allMessageImpl.update(allMessageList);
            }
        }

        if (tempNowList != null && tempNowList.size() != 0) {
            for (NowMessageList nowMessageList : tempNowList) {
                nowMessageList.setMessage_is_visiable("1");
                nowMessageImpl.update(nowMessageList);
            }
        }
        //修改未读消息为已读的时候，可能总的已读未读消息也应该改为已读了。
        List<NowMessageList> targetNowList = null;
        // Ordered newest first by create_time; only get(0) is used later, so the 1000 limit just
        // bounds the rows loaded.
        targetNowList = nowMessageImpl.rawQuery("select * from now_message_table where belong_user_id=? AND first_level=? ORDER BY create_time desc limit ? ", new String[]{myUserid, first_level, "1000"});

        List<AllMessageList> targetAllList = null;
        // Because this runs after the updates above, the rows with this num no longer count as
        // unread here.
        targetAllList = allMessageImpl.rawQuery("select * from all_message_table where belong_user_id=? AND first_level=? AND message_is_visiable=0  ORDER BY create_time desc limit ? ", new String[]{myUserid, first_level, "1000"});
        // Both lists must be non-empty; when nothing of that first_level is unread any more, the
        // summary row keeps its previous content.
        if(targetNowList!=null&&targetNowList.size()!=0&&targetAllList!=null&&targetAllList.size()!=0){
            NowMessageList targetNowMessage = ObjectChangeUtils.getNowMessageList(targetNowList.get(0),targetAllList.get(0));
            nowMessageImpl.update(targetNowMessage);
        }
        // The empty return value is ignored; finish is the completion signal.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (onFinishListener != null) {
            onFinishListener.finish();
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void finish();
    }
}

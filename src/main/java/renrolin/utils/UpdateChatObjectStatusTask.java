/*
 * Sets the send status of the newest stored message that matches an id and a user, on a background
 * thread, then notifies a listener on the main thread. The constructor captures the ids and the
 * status and creates the message-table helpers. doInBackground queries up to ten rows newest
 * first, updates only the first one and returns null, so onPostExecute ignores its argument.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 更新聊天对象状态 异步操作
 *
 */

public class UpdateChatObjectStatusTask extends AsyncTask<String,Integer,List<ChatMessage>>{
    private AllMessageImpl allMessageImpl;
    private NowMessageImpl nowMessageImpl;
    private OnFinishListener onFinishListener;
    private String Id;
    private String myUserId;
    private int sendStatus;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public UpdateChatObjectStatusTask(Context context, String myUserId, String id, int sendStatus) {
        this.sendStatus = sendStatus;
        this.Id = id;
        this.myUserId = myUserId;
        allMessageImpl=new AllMessageImpl(context);
        nowMessageImpl=new NowMessageImpl(context);
    }

    @Override
    protected List<ChatMessage> doInBackground(String... strings) {
        // The limit "10" is passed as a bound string argument, and rows come back by create_time
        // descending, so get(0) is the latest.
        List<AllMessageList> mlist= allMessageImpl.rawQuery(
                "select * from all_message_table where id=? AND belong_user_id=? ORDER BY create_time desc limit ? ",
                new String[]{String.valueOf(Id), String.valueOf(myUserId), "10"});
        // When no row matches, nothing is updated, but the listener is still notified.
        if(mlist!=null&&mlist.size()!=0) {
            AllMessageList messageList=mlist.get(0);
            messageList.setSendStatus(sendStatus);
            allMessageImpl.update(messageList);
        }
        return null;
    }
    @Override
    protected void onPostExecute(List<ChatMessage> result) {
        // The listener is optional; setting it before execute() ensures it is in place when the
        // task finishes.
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * The callback takes no arguments; it reports completion, not whether a row changed.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}

/*
 * Deletes the now_message_table rows of one message, matched by its id and the owner myUserid, on
 * a background thread, then notifies an optional listener on the main thread. Unlike
 * DeleteObjectByIdInAll, it leaves all_message_table alone and inserts no replacement row.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

public class DeleteObjectByIdInNow extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private ChatMessage chatMessage;
    private String myUserid;
    private String to_userid;
    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;

    public DeleteObjectByIdInNow(Context mContext, String myUserid, String to_userid, ChatMessage chatMessage) {
        this.mContext = mContext;
        this.chatMessage = chatMessage;
        this.to_userid = to_userid;
        this.myUserid = myUserid;
        nowMessageImpl = new NowMessageImpl(mContext);
        allMessageImpl = new AllMessageImpl(mContext);
    }

    @Override
    protected String doInBackground(String... params) {
        // Up to 1000 matches are loaded first and then deleted one by one by num; with no match
        // the task only reports completion.
        List<NowMessageList> nowMesList = nowMessageImpl.rawQuery("select * from now_message_table where id=? AND belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getId()), String.valueOf(myUserid), "1000"});
        if ((nowMesList != null) && (nowMesList.size() != 0)) {
            for(NowMessageList des : nowMesList){
                des.setMessage_is_visiable("1");
                nowMessageImpl.delete(des.getNum());
            }
        }
        return "";
    }


    @Override
    protected void onPostExecute(String values) {
        // Called on the main thread after the deletes; the listener must be set before this point
        // to be notified.
        super.onPostExecute(values);
        if (onFinishListener != null){
            onFinishListener.onFinish();
        }
    }

    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener{
        void onFinish();
    }
}

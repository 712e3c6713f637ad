/*
 * Removes one message from all_message_table by its num and clears the owner's now_message_table
 * rows that share its first_level, on a background thread. After each now-table delete it inserts
 * the newest remaining all-table message of that first_level between myUserid and to_userid. It
 * then notifies an optional listener on the main thread.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

import java.util.List;

public class DeleteObjectByNum extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private ChatMessage chatMessage;
    private String myUserid;
    private String to_userid;
    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;

    public DeleteObjectByNum(Context mContext, String myUserid, String to_userid, ChatMessage chatMessage) {
        this.mContext = mContext;
        this.chatMessage = chatMessage;
        this.to_userid = to_userid;
        this.myUserid = myUserid;
        nowMessageImpl = new NowMessageImpl(mContext);
        allMessageImpl = new AllMessageImpl(mContext);
    }

    @Override
    protected String doInBackground(String... params) {
        // The tables are matched differently: the all table by the message's num, the now table by
        // its first_level, so now rows of that first_level with any user_id are removed. Both
        // lookups are scoped to myUserid and capped at 1000.
        List<AllMessageList> allMesList = allMessageImpl.rawQuery("select * from all_message_table where num=? AND belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getNum()), String.valueOf(myUserid), "1000"});
        List<NowMessageList> nowMesList = nowMessageImpl.rawQuery("select * from now_message_table where first_level=? AND belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getFirst_level()), String.valueOf(myUserid), "1000"});
        // All-table rows go first, so the refill below cannot pick the deleted message.
        if ((allMesList != null) && (allMesList.size() != 0)) {
            for(AllMessageList des : allMesList){
                des.setMessage_is_visiable("1");
                allMessageImpl.delete(des.getNum());
            }
        }
        if ((nowMesList != null) && (nowMesList.size() != 0)) {
            for(NowMessageList des : nowMesList){
                des.setMessage_is_visiable("1");
                nowMessageImpl.delete(des.getNum());
                // Called once for each deleted now row; with no now match nothing is inserted.
                findOneToInsert();
            }
        }
        return "";
    }

    /**
     * Same refill as in DeleteObjectByIdInAll: the newest all-table row for myUserid, to_userid
     * and first_level (limit 1) is converted by ObjectChangeUtils.getNowMessageList and inserted;
     * nothing happens when no row matches.
     */
    public void findOneToInsert(){
        List<AllMessageList> allMesList = allMessageImpl.rawQuery("select * from all_message_table where belong_user_id=? AND user_id=? AND first_level=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(myUserid), String.valueOf(to_userid), String.valueOf(chatMessage.getFirst_level()), "1"});
        if ((allMesList != null) && (allMesList.size() != 0)){
            NowMessageList nowMessage = com.braratia.shesis.utils.ObjectChangeUtils.getNowMessageList(allMesList.get(0));
            nowMessageImpl.insert(nowMessage);
        }
    }


    @Override
    protected void onPostExecute(String values) {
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

/*
 * Deletes the rows of one message, matched by its id and the owner myUserid, from
 * all_message_table and now_message_table on a background thread. After each now-table delete it
 * refills now_message_table with the newest remaining all-table message of the same first_level
 * between myUserid and to_userid. It then notifies an optional listener on the main thread.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

public class DeleteObjectByIdInAll extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private ChatMessage chatMessage;
    private String myUserid;
    private String to_userid;
    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;

    public DeleteObjectByIdInAll(Context mContext,String myUserid,String to_userid, ChatMessage chatMessage) {
        this.mContext = mContext;
        this.chatMessage = chatMessage;
        this.to_userid = to_userid;
        this.myUserid = myUserid;
        nowMessageImpl = new NowMessageImpl(mContext);
        allMessageImpl = new AllMessageImpl(mContext);
    }

    @Override
    protected String doInBackground(String... params) {
        // Both lookups run before any delete and filter on myUserid rather than the ChatMessage's
        // own belong_user_id; each stops at 1000 rows.
        List<AllMessageList> allMesList = allMessageImpl.rawQuery("select * from all_message_table where id=? AND belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getId()), String.valueOf(myUserid), "1000"});
        List<NowMessageList> nowMesList = nowMessageImpl.rawQuery("select * from now_message_table where id=? AND belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getId()), String.valueOf(myUserid), "1000"});
        // All-table rows are deleted first, so the refill below cannot select the message being
        // removed.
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
     * Picks the newest all_message_table row for myUserid, to_userid and the ChatMessage's
     * first_level, converts it with ObjectChangeUtils.getNowMessageList and inserts it; with no
     * such row nothing changes. Being public, it runs on whatever thread calls it.
     */
    public void findOneToInsert(){
        List<AllMessageList> allMesList = allMessageImpl.rawQuery("select * from all_message_table where belong_user_id=? AND user_id=? AND first_level=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(myUserid), String.valueOf(to_userid), String.valueOf(chatMessage.getFirst_level()), "1"});
        if ((allMesList != null) && (allMesList.size() != 0)){
            NowMessageList nowMessage = ObjectChangeUtils.getNowMessageList(allMesList.get(0));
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

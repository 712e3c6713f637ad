/*
 * Deletes one conversation's rows from all_message_table and now_message_table on a background
 * thread, then notifies an optional listener on the main thread. The rows are picked by the
 * ChatMessage's user_id and belong_user_id, which are captured in the constructor together with
 * DAO objects built from the Context; execute arguments are ignored.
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

public class DeleteChatTogether extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private ChatMessage chatMessage;
    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;

    public DeleteChatTogether(Context mContext, ChatMessage chatMessage) {
        this.mContext = mContext;
        this.chatMessage = chatMessage;
        nowMessageImpl = new NowMessageImpl(mContext);
        allMessageImpl = new AllMessageImpl(mContext);
    }

    @Override
    protected String doInBackground(String... params) {
        // Both queries run before any delete. Each is capped by its limit, 10000 rows here and 100
        // for the now table, so matching rows past the cap stay until another run.
        List<AllMessageList> allMesList = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getBelong_user_id()), "10000"});
        List<NowMessageList> nowMesList = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getBelong_user_id()), "100"});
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
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String value) {
        // Runs on the main thread after doInBackground. The listener is read only at this point,
        // so it must be set before the task finishes, and a null one just skips the callback.
        super.onPostExecute(value);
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

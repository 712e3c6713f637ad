/*
 * Removes a ChatMessage's row from now_message_table by its num on a background thread, then
 * removes the now rows of the same belong_user_id and user_id pair. It finally hands an
 * AsynctaskData to an optional listener on the main thread.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import renrolin.net.bean.AsynctaskData;
import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

public class DeleteInNowWithNum extends AsyncTask<String, Integer, AsynctaskData> {

    private Context mContext;
    private ChatMessage chatMessage;
    private String mUserId;

    public DeleteInNowWithNum(Context mContext, ChatMessage chatMessage, String mUserId) {
        this.mContext = mContext;
        this.mUserId = mUserId;
        this.chatMessage = chatMessage;
    }

    @Override
    protected AsynctaskData doInBackground(String... params) {
        AsynctaskData asynctaskData = new AsynctaskData();
        NowMessageImpl nowMessageImpl = new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
        // The delete by num comes first and does not depend on the pair, so that row goes even
        // when it belongs to another pair.
        nowMessageImpl.delete(chatMessage.getNum());
        // Newest first with limit 100, so when a pair has more than 100 rows the oldest ones
        // remain.
        List<NowMessageList> nowMesList = nowMessageImpl.rawQuery("select * from now_message_table where belong_user_id=? AND user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(chatMessage.getBelong_user_id()), String.valueOf(chatMessage.getUser_id()), "100"});
        if ((nowMesList!=null) && (nowMesList.size() != 0)){
            for (int i = 0; i < nowMesList.size(); i ++){
                nowMessageImpl.delete(nowMesList.get(i).getNum());
            }
        }
        // Returned as constructed; nothing in this task sets any of its fields.
        return asynctaskData;
    }

    @Override
    protected void onPostExecute(AsynctaskData values) {
        if (onFinishListener != null){
            onFinishListener.onFinish(values);
        }
    }

    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener{
        void onFinish(AsynctaskData asynctaskData);
    }
}

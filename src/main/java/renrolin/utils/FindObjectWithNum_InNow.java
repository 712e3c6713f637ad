/*
 * Finds, off the UI thread, up to 100 now_message_table rows for the belong_user_id and user_id of
 * the given ChatMessage and hands them to the OnFinishListener on the UI thread. The second query
 * runs only when the first returns null or an empty list. The listener may therefore get rows that
 * matched on either num or first_level, with nothing to tell which.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

public class FindObjectWithNum_InNow  extends AsyncTask<String,Integer,List<NowMessageList>> {

    private OnFinishListener onFinishListener;

    private AllMessageImpl allMessageImpl;
    private NowMessageImpl nowMessageImpl;
    private ChatMessage chatMessage;

    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public FindObjectWithNum_InNow(Context context, ChatMessage chatMessage){
        this.chatMessage=chatMessage;
        allMessageImpl =new AllMessageImpl(context);
        nowMessageImpl =new NowMessageImpl(context);
    }

    @Override
    protected List<NowMessageList> doInBackground(String... params) {
        // All query values come from the ChatMessage given to the constructor; the execute
        // parameters are ignored.
        List<NowMessageList> nowlists = nowMessageImpl.rawQuery("select * from now_message_table where belong_user_id=? AND user_id=? AND num=? limit ? ", new String[]{String.valueOf(chatMessage.getBelong_user_id()), String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getNum()), "100"});
        //==先根据num查找，没有再根据first_level查找==
        if (nowlists == null || nowlists.size() == 0) {
            nowlists = nowMessageImpl.rawQuery("select * from now_message_table where belong_user_id=? AND user_id=? AND first_level=? limit ? ", new String[]{String.valueOf(chatMessage.getBelong_user_id()), String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getFirst_level()), "100"});
        }
        return nowlists;
    }

    @Override
    protected void onPostExecute(List<NowMessageList> result) {
            // If both queries find nothing, the listener gets the second query's result exactly as
            // the DAO returned it.
            if(onFinishListener !=null){
                onFinishListener.onFinish(result);
            }
    }

    public interface OnFinishListener {
        public void onFinish(List<NowMessageList> _result);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}

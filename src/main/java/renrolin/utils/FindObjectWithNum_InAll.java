/*
 * Loads, off the UI thread, up to 100 all_message_table rows that belong to myUserid and have the
 * given num, then passes the list to the OnFinishListener on the UI thread. The execute parameters
 * are ignored; the query uses only the values given to the constructor.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;

import java.text.SimpleDateFormat;
import java.util.List;

public class FindObjectWithNum_InAll  extends AsyncTask<String,Integer,List<AllMessageList>> {

    private OnFinishListener onFinishListener;

    private AllMessageImpl allMessageImpl;
    private NowMessageImpl nowMessageImpl;
    private String number;
    private String myUserid;

    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public FindObjectWithNum_InAll(Context context, String myUserid, String number){
        this.number=number;
        this.myUserid=myUserid;
        allMessageImpl =new AllMessageImpl(context);
        nowMessageImpl =new NowMessageImpl(context);
    }

    @Override
    protected List<AllMessageList> doInBackground(String... params) {
        // The DAO result is passed on unchanged, so the listener must handle whatever rawQuery
        // returns when nothing matches.
        List<AllMessageList> alllists = allMessageImpl.rawQuery("select * from all_message_table where belong_user_id=? AND num=? limit ? ", new String[]{String.valueOf(myUserid), String.valueOf(number), "100"});
        return alllists;
    }

    @Override
    protected void onPostExecute(List<AllMessageList> result) {
            if(onFinishListener !=null){
                onFinishListener.onFinish(result);
            }
    }

    public interface OnFinishListener {
        public void onFinish(List<AllMessageList> _result);
    }

    /**
     * Set this before the task finishes; otherwise the result is dropped.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}

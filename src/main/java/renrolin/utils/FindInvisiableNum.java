/*
 * Counts, in the background, the all_message_table rows that belong to mUserId and have
 * message_is_visiable=0, one result per user_id, up to 1000 groups. Each group becomes a
 * FilterTable holding user_id, first_level and the count as a string. The list is put in an
 * AsynctaskData and handed to the OnFinishListener on the UI thread once the task ends. An
 * exception during the query stops the loop, and the rows read up to that point are still
 * delivered.
 */
package renrolin.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.AsynctaskData;
import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.FilterTable;

public class FindInvisiableNum extends AsyncTask<String, Integer, AsynctaskData> {

    private Context mContext;

    private String mUserId;

    private OnFinishListener onFinishListener;

    public FindInvisiableNum(Context mContext, String userId) {
        this.mContext = mContext;
        this.mUserId = userId;
    }

    @Override
    protected AsynctaskData doInBackground(String... strings) {

        AsynctaskData asynctaskData=new AsynctaskData();
        new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);

        List<FilterTable> mListTwo = new ArrayList<>();

        try {

            SQLiteOpenHelper sqlHelper =       allMessageImpl.getDbHelper();
            SQLiteDatabase db =sqlHelper.getReadableDatabase();

            // first_level is not in the GROUP BY, so SQLite takes its value from one row of each
            // user_id group.
            String sql = "select user_id,first_level,count(*) from all_message_table where message_is_visiable=0 AND belong_user_id=? GROUP BY user_id limit ?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mUserId), "1000"});

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FilterTable filterTable=new FilterTable();
                    filterTable.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                    // SQLite names the aggregate column after its expression text, so the count is
                    // looked up as "count(*)".
                    filterTable.setCount(cursor.getString(cursor.getColumnIndex("count(*)")));
                    filterTable.setFirst_level(cursor.getString(cursor.getColumnIndex("first_level")));
                    mListTwo.add(filterTable);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }

        asynctaskData.setMlistTwo(mListTwo);


        return asynctaskData;

    }

    @Override
    protected void onPostExecute(AsynctaskData asynctaskData) {
        if (onFinishListener != null) {
            onFinishListener.onFinish(asynctaskData);
        }
    }

    public interface OnFinishListener {
        public void onFinish(AsynctaskData asynctaskData);

    }

    /**
     * Set this before the task finishes; with no listener the result is dropped.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

}

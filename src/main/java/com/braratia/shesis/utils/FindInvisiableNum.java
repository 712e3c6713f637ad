/*
 * Background task that counts, per conversation partner, the messages in the all-messages table
 * with message_is_visiable 0 for one owner. It hands the counts to the listener on the UI thread
 * as FilterTable items in mlistTwo of an AsynctaskData. The query runs on the helper's readable
 * database through a Cursor, which is closed in finally.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.braratia.shesis.vo.AsynctaskData;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.FilterTable;

import java.util.ArrayList;
import java.util.List;

public class FindInvisiableNum extends AsyncTask<String, Integer, AsynctaskData> {

	private Context mContext;
	private String mUserId;
	private OnFinishListener onFinishListener;
	
	public FindInvisiableNum(Context context, String userId) {
		mContext = context;
		mUserId = userId;
	}

	
	@Override
	protected AsynctaskData doInBackground(String... arg0) {
		
		AsynctaskData asynctaskData = new AsynctaskData();
		
		NowMessageImpl nowMessageImpl = new NowMessageImpl(mContext);
		AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);

		List<FilterTable> filterTablesList = new ArrayList<FilterTable>();
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = allMessageImpl.getDbHelper().getReadableDatabase();
			
			// Grouping by user_id gives one row per partner with its count. first_level is not
			// grouped, so SQLite takes it from one row of each group. The limit caps the result at
			// 1000 partners.
			cursor = db.rawQuery("select user_id,first_level,count(*) from all_message_table where message_is_visiable=0 AND belong_user_id=? GROUP BY user_id limit ?", new String[]{String.valueOf(mUserId), "1000"});
			
			if (cursor != null && cursor.moveToFirst()){
				
				do{
					
					FilterTable filterTable = new FilterTable();
					String user_id = cursor.getString(cursor.getColumnIndex("user_id"));
					// The count is read by the column name count(*), which is how SQLite names an
					// unaliased aggregate.
					String counts = cursor.getString(cursor.getColumnIndex("count(*)"));
					String first_level = cursor.getString(cursor.getColumnIndex("first_level"));
					filterTable.setUser_id(user_id);
					filterTable.setCount(counts);
					filterTable.setFirst_level(first_level);
					filterTablesList.add(filterTable);
				}while(cursor.moveToNext());
				
			}
			
			
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the cursor on both success and failure; the empty catch
			// means the listener gets whatever rows were read before an error, possibly none.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		// The list is set even when no rows matched, so the listener gets an empty list in that
		// case.
		asynctaskData.setMlistTwo(filterTablesList);
		
		return asynctaskData;
	}
	

	@Override
	protected void onPostExecute(AsynctaskData result) {
		if (onFinishListener != null) {
			onFinishListener.onFinish(result);
		}
		
	}


	public void setOnFinishListener(OnFinishListener param) {
		this.onFinishListener = param;
	}

	public interface OnFinishListener {
		void onFinish(AsynctaskData asynctaskData);
	}

}

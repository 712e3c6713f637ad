/*
 * Background task that deletes one row from the now-messages table, found by the num of the given
 * ChatMessage, and then hands an AsynctaskData to the listener on the UI thread.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.braratia.shesis.vo.AsynctaskData;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;

public class DeleteInNowWithNum extends AsyncTask<String, Integer, AsynctaskData> {
	
	private Context mContext;
	private String mUserId;
	private ChatMessage chatMessage;
	private OnFinishListener onFinishListener;
	
	public DeleteInNowWithNum(Context context, ChatMessage param, String userId) {
		mContext = context;
		mUserId = userId;
		chatMessage = param;
	}

	
	@Override
	protected AsynctaskData doInBackground(String... arg0) {
		
		AsynctaskData asynctaskData = new AsynctaskData();
		
		NowMessageImpl nowMessageImpl = new NowMessageImpl(mContext);
		AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
		// Only the now table is changed here; the all-messages table keeps its row.
		nowMessageImpl.delete(chatMessage.getNum());
		
		return asynctaskData;
	}
	

	@Override
	protected void onPostExecute(AsynctaskData result) {
		// doInBackground fills nothing into the AsynctaskData, so it only signals that the
		// deletion has run.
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

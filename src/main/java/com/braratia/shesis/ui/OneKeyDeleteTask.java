/*
 * Both DAO objects are made in the constructor, on the calling thread. Each query runs in
 * doInBackground: it reads the rows for the user pair, then deletes them one by one by their num.
 * onPostExecute then calls the listener on the UI thread. Set the listener before execute so it is
 * in place when the task ends. Like any AsyncTask, an instance runs once.
 */
package com.braratia.shesis.ui;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import dbutils.modle.NowMessageList;

import java.util.List;

/**
 * "清除全部" of a chat: once the server has removed the conversation, deletes every stored
 * message with the other user (user_id) kept for the signed-in user (belong_user_id) from both
 * message tables of shesis.db, off the UI thread.
 */
public class OneKeyDeleteTask extends AsyncTask<String, Integer, String> {

	private OnFinishListener onFinishListener;
	private AllMessageImpl allMessageImpl;
	private NowMessageImpl nowMessageImpl;
	private String belongUserId;
	private String userId;

	public OneKeyDeleteTask(Context context, String belongUserId, String userId) {
		this.belongUserId = belongUserId;
		this.userId = userId;
		nowMessageImpl = new NowMessageImpl(context);
		allMessageImpl = new AllMessageImpl(context);
	}

	@Override
	protected String doInBackground(String... params) {
		// The ids are bound to the ? marks in order, other user first, then owner. String.valueOf
		// turns a null id into the text "null", not a SQL null.
		String[] args = new String[]{String.valueOf(userId), String.valueOf(belongUserId)};
		List<AllMessageList> allMessageLists = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=?", args);
		// A null result from either query skips that table, and the other table is still cleared.
		if (allMessageLists != null) {
			for (AllMessageList allMessageList : allMessageLists) {
				allMessageImpl.delete(allMessageList.getNum());
			}
		}
		List<NowMessageList> nowMessageLists = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND belong_user_id=?", args);
		if (nowMessageLists != null) {
			for (NowMessageList nowMessageList : nowMessageLists) {
				nowMessageImpl.delete(nowMessageList.getNum());
			}
		}
		// The result carries nothing; only the call to onPostExecute matters.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Without a listener the rows are still deleted, just silently.
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public interface OnFinishListener {
		void onFinish();
	}
}

/*
 * Background task that removes the stored messages of one conversation from both the all-messages
 * table and the now-messages table, then notifies an optional listener on the UI thread. The
 * conversation is identified by the user_id and belong_user_id of the given ChatMessage. Rows are
 * fetched with rawQuery and deleted one by one by their num.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

import java.util.List;

public class DeleteChatTogether extends AsyncTask<String, Integer, String> {

	private Context mContext;
	private ChatMessage chatMessage;
	private OnFinishListener onFinishListener;
	private AllMessageImpl allMessageImpl;
	private NowMessageImpl nowMessageImpl;
	
	public DeleteChatTogether(Context context, ChatMessage param) {
		mContext = context;
		chatMessage = param;
		nowMessageImpl = new NowMessageImpl(mContext);
		allMessageImpl = new AllMessageImpl(mContext);
	}

	
	@Override
	protected String doInBackground(String... arg0) {
		
		// At most 10000 rows of the full history are fetched, but only up to 100 from the now
		// table; rows past those limits are not deleted.
		List<AllMessageList> allMessageLists = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND "+"belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getBelong_user_id()), "10000"});
		List<NowMessageList> nowMessageLists = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND "+"belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getBelong_user_id()), "100"});

		if (allMessageLists != null && allMessageLists.size()!=0){
			
			for (AllMessageList allMessageList : allMessageLists){
				allMessageList.setMessage_is_visiable("1");
				allMessageImpl.delete(allMessageList.getNum());
			}
			
		}
		
		if (nowMessageLists !=null && nowMessageLists.size()!= 0){
			
			for (NowMessageList nowMessageList : nowMessageLists){
				
				nowMessageList.setMessage_is_visiable("1");
				nowMessageImpl.delete(nowMessageList.getNum());
				
			}
			
		}
		return "";
	}
	

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// The listener is optional and must be set before the task completes to be told; without
		// one the task ends silently.
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
		
	}


	public void setOnFinishListener(OnFinishListener param) {
		this.onFinishListener = param;
	}

	public interface OnFinishListener {
		void onFinish();
	}
	
}

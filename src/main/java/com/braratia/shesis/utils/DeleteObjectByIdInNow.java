/*
 * Background task that deletes from the now-messages table every row with the given message id
 * owned by myUserid, then notifies an optional listener on the UI thread. The full history is not
 * touched, and no replacement row is inserted.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

import java.util.List;

public class DeleteObjectByIdInNow extends AsyncTask<String, Integer, String> {

	private Context mContext;
	private String to_userid;
	private String myUserid;
	private ChatMessage chatMessage;
	private OnFinishListener onFinishListener;
	private NowMessageImpl nowMessageImpl;
	private AllMessageImpl allMessageImpl;
	
	public DeleteObjectByIdInNow(Context context, String myUserid, String toUserid, ChatMessage param) {
		mContext = context;
		chatMessage = param;
		to_userid = toUserid;
		this.myUserid = myUserid;
		nowMessageImpl = new NowMessageImpl(mContext);
		allMessageImpl = new AllMessageImpl(mContext);
	}

	
	@Override
	protected String doInBackground(String... arg0) {
		
		// Up to 1000 matching rows are fetched and each is then deleted by its num.
		List<NowMessageList> nowMessageLists = nowMessageImpl.rawQuery("select * from now_message_table where id=? AND "+"belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getId()), String.valueOf(myUserid), "1000"});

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
		
		// The listener runs on the UI thread after all deletions in doInBackground have returned.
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

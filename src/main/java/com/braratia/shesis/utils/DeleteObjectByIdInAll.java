/*
 * Background task that deletes the message with a given id, owned by myUserid, from both message
 * tables. It then refills the now table with the newest remaining message of the same conversation
 * and first_level. doInBackground deletes matches by num, all table first, and calls
 * findOneToInsert after each row deleted from the now table. onPostExecute then calls the optional
 * listener.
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

public class DeleteObjectByIdInAll extends AsyncTask<String, Integer, String> {
	
	private Context mContext;
	private String to_userid;
	private String myUserid;
	private ChatMessage chatMessage;
	private OnFinishListener onFinishListener;
	private NowMessageImpl nowMessageImpl;
	private AllMessageImpl allMessageImpl;
	
	public DeleteObjectByIdInAll(Context context, String myUserid, String toUserid, ChatMessage param) {
		mContext = context;
		chatMessage = param;
		to_userid = toUserid;
		this.myUserid = myUserid;
		nowMessageImpl = new NowMessageImpl(mContext);
		allMessageImpl = new AllMessageImpl(mContext);
	}

	
	@Override
	protected String doInBackground(String... arg0) {
		
		List<AllMessageList> allMessageLists = allMessageImpl.rawQuery("select * from all_message_table where id=? AND "+"belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getId()), String.valueOf(myUserid), "1000"});
		List<NowMessageList> nowMessageLists = nowMessageImpl.rawQuery("select * from now_message_table where id=? AND "+"belong_user_id=? limit ? ", new String[]{String.valueOf(chatMessage.getId()), String.valueOf(myUserid), "1000"});

		if (allMessageLists != null && allMessageLists.size()!=0){
			
			for (AllMessageList allMessageList : allMessageLists){
				allMessageList.setMessage_is_visiable("1");
				allMessageImpl.delete(allMessageList.getNum());
			}
			
		}
		
		// The all table has already been cleared of this id, so findOneToInsert, which reads that
		// table, cannot pick the deleted message again.
		if (nowMessageLists !=null && nowMessageLists.size()!= 0){
			
			for (NowMessageList nowMessageList : nowMessageLists){
				
				nowMessageList.setMessage_is_visiable("1");
				nowMessageImpl.delete(nowMessageList.getNum());
				// Called once for each deleted now row; each call inserts the newest remaining
				// message if one exists.
				findOneToInsert();
			}
			
		}
		return "";
	}
	
	
	/**
	 * Takes the all-table row with the latest create_time for this owner, partner and first_level,
	 * converts it with ObjectChangeUtils and inserts it into the now table. If no row is left,
	 * nothing is inserted.
	 */
	public void findOneToInsert(){
		
		//在数据库中查询到一条数据
		List<AllMessageList> dbList = allMessageImpl.rawQuery("select * from all_message_table where belong_user_id=? AND "+"user_id=? AND first_level=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(myUserid), String.valueOf(to_userid), String.valueOf(chatMessage.getFirst_level()), "1"});
		
		if (dbList != null && dbList.size()!=0){
			NowMessageList nowMessageList = ObjectChangeUtils.getNowMessageList(dbList.get(0));
			nowMessageImpl.insert(nowMessageList);
		}
		
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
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

/*
 * Each list item is turned into a message row owned by myUserid, checked for a duplicate, and
 * inserted through AllMessageImpl. insertObjectListener hears of each successful insert on the
 * worker thread. onFinish fires once after the whole list, even when nothing was inserted.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.List;

import renrolin.net.bean.ActionData;
import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

/**
 * Stores each ActionData in all_message_table for myUserid, skipping first_level "2" and ids
 * already stored from renrolin. Insert callbacks run on the background thread, and onFinish runs
 * on the UI thread.
 */
public class InsertListTask extends AsyncTask<String, Integer, List<ChatMessage>> {

	private AllMessageImpl allMessageImpl;
	private NowMessageImpl nowMessageImpl;
	private List<ActionData> mDataList;
	private boolean hasRead;
	private String myUserid;
	private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss/SSS");
	private OnFinishListener onFinishListener;
	/**
	 * Public, and also settable through setInsertObjectListener. Set it before execute, because it
	 * is read on the worker thread.
	 */
	public InsertObjectListener insertObjectListener;//每次插入一个，就回调一个

	public InsertListTask(Context context, List<ActionData> mDataList, String myUserid, boolean hasRead) {
		this.mDataList = mDataList;
		this.hasRead = hasRead;
		this.myUserid = myUserid;
		allMessageImpl = new AllMessageImpl(context);
		nowMessageImpl = new NowMessageImpl(context);
	}

	@Override
	protected List<ChatMessage> doInBackground(String... arg0) {

		for (int i = 0; i < mDataList.size(); i++) {

			//===其它用户消息拼接====
			AllMessageList allMessageList = ObjectChangeUtils.getAllMessageList(mDataList.get(i), hasRead, myUserid);
			NowMessageList nowMessageList = ObjectChangeUtils.getNowMessageList(mDataList.get(i), hasRead, myUserid);

			//==异常数据处理====
			if (allMessageList.getFrom_user_id().equals(allMessageList.getBelong_user_id())) {
				allMessageList.setFrom_user_id(myUserid);
			} else {
				allMessageList.setTo_user_id(myUserid);
			}

			if (nowMessageList.getFrom_user_id().equals(nowMessageList.getBelong_user_id())) {
				nowMessageList.setFrom_user_id(myUserid);
			} else {
				nowMessageList.setTo_user_id(myUserid);
			}

			allMessageList.setBelong_user_id(myUserid);
			nowMessageList.setBelong_user_id(myUserid);
			//==对于系统消息不添加=====
			//==限制查询10条数据======
			//	---添加all_message_table数据时查询相同id----如果存在id的话就不插入
			if (!"2".equals(mDataList.get(i).getFirst_level())) {
				// messageFrom is set to "renrolin" before insert, so this duplicate check finds
				// rows added by earlier runs.
				List<AllMessageList> alllists = allMessageImpl.rawQuery("select * from all_message_table where id=? AND belong_user_id=? AND messageFrom='renrolin'  ORDER BY create_time desc limit ? ", new String[]{String.valueOf(allMessageList.getId()), String.valueOf(myUserid), "10"});
				// The lookup uses the row's own id, so an item already stored for this user is
				// skipped and gets no callback.
				if (alllists == null || alllists.size() == 0) {
					allMessageList.setMessageFrom("renrolin");
					final long id = allMessageImpl.insert(allMessageList);
					if (id != -1){
						if(insertObjectListener !=null){
							// isLast is true only for the final list index. If the last item is
							// skipped or its insert returns -1, no callback carries true.
							insertObjectListener.insert(allMessageList,i == mDataList.size() - 1 ? true:false);
						}
					}

					Log.i("====id===", "======" + i + "=======" + id);
				}
			}

		}
		// onFinish takes no result, so returning null loses nothing.
		return null;
	}

	@Override
	protected void onPostExecute(List<ChatMessage> result) {
		super.onPostExecute(result);
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
	}

	public interface OnFinishListener {
		public void onFinish();
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public interface InsertObjectListener {
		public void insert(ChatMessage _chatMessage,boolean isLast);
	}

	public void setInsertObjectListener(InsertObjectListener insertObjectListener) {
		this.insertObjectListener = insertObjectListener;
	}
}

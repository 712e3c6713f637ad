/*
 * Makes sure myUserId has a placeholder now_message_table row for first_level "0" and one for "1",
 * each with user_id equal to the level and the text 暂无消息. A placeholder is inserted only when no
 * row of that level exists for the user, so running the task again adds nothing. onFinish then
 * runs on the UI thread.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

public class InsertSystemItemTask extends AsyncTask<String, Integer, List<ChatMessage>> {

	private AllMessageImpl allMessageImpl;
	private NowMessageImpl nowMessageImpl;
	private String myUserId;

	private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public InsertSystemItemTask(Context context,String myUserId) {
		this.myUserId=myUserId;
		allMessageImpl = new AllMessageImpl(context);
		nowMessageImpl = new NowMessageImpl(context);
	}

	@Override
	protected List<ChatMessage> doInBackground(String... params) {

		ChatMessage chatMessageOne = new ChatMessage();
		chatMessageOne.setFirst_level("0");
		chatMessageOne.setUser_id("0");
		chatMessageOne.setBelong_user_id(myUserId);
		chatMessageOne.setContent("暂无消息");
		// 365*24*60*1000 ms is 525,600,000 ms, about six days before now, so any later real
		// message sorts ahead of the placeholder under create_time desc.
		chatMessageOne.setCreate_time(sDateFormat.format(new Date(System.currentTimeMillis()-365*24*60*1000L)));//暂无消息的时间设置为较早时间

		ChatMessage chatMessageTwo = new ChatMessage();
		chatMessageTwo.setFirst_level("1");
		chatMessageTwo.setUser_id("1");
		chatMessageTwo.setBelong_user_id(myUserId);
		chatMessageTwo.setContent("暂无消息");
		chatMessageTwo.setCreate_time(sDateFormat.format(new Date(System.currentTimeMillis()-365*24*60*1000L)));

		NowMessageList nowMessageListOne = ObjectChangeUtils.getNowMessageList(chatMessageOne);
		NowMessageList nowMessageListTwo = ObjectChangeUtils.getNowMessageList(chatMessageTwo);

		//---------------------不存在时插入暂无消息
		List<NowMessageList> nowlists = nowMessageImpl.rawQuery("select * from now_message_table where first_level=0 AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(myUserId), "10"});
		if (nowlists == null || nowlists.size() == 0){
			nowMessageImpl.insert(nowMessageListOne);
		}
		List<NowMessageList> nowlists1 = nowMessageImpl.rawQuery("select * from now_message_table where first_level=1 AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(myUserId), "10"});
		if (nowlists1 == null || nowlists1.size() == 0){
			nowMessageImpl.insert(nowMessageListTwo);
		}


		return null;
	}

	@Override
	protected void onPostExecute(List<ChatMessage> result) {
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

	private OnFinishListener onFinishListener;
}

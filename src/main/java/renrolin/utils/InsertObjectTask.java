/*
 * Writes one ChatMessage for myUserId into two tables: a summary row in now_message_table and a
 * full row in all_message_table. Each table is searched for an existing row first; if none is
 * found the row is inserted, otherwise it is updated. onFinish runs on the UI thread when both are
 * done. An existing all-table row is merged and updated rather than skipped, and that lookup does
 * not filter on messageFrom.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

public class InsertObjectTask extends AsyncTask<String, Integer, List<ChatMessage>> {

	private AllMessageImpl allMessageImpl;
	private NowMessageImpl nowMessageImpl;
	private ChatMessage chatMessage;
	private String myUserId;

	private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public InsertObjectTask(Context context, ChatMessage chatMessage, String myUserId) {
		this.chatMessage = chatMessage;
		this.myUserId = myUserId;
		allMessageImpl = new AllMessageImpl(context);
		nowMessageImpl = new NowMessageImpl(context);
	}

	@Override
	protected List<ChatMessage> doInBackground(String... params) {

		AllMessageList allMessageList = ObjectChangeUtils.getAllMessageList(chatMessage);
		final NowMessageList nowMessageList = ObjectChangeUtils.getNowMessageList(chatMessage);

		//	---------------------更新与查询最近消息
		if ("2".equals(chatMessage.getFirst_level())) {
			// ORDER BY on these zero-padded time strings sorts them by time, so index 0 is the
			// newest stored row.
			List<NowMessageList> nowlists = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND first_level=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(chatMessage.getUser_id()), String.valueOf(chatMessage.getFirst_level()), String.valueOf(myUserId), "10"});
			if (nowlists == null || nowlists.size() == 0) {
				nowMessageImpl.insert(nowMessageList);
			} else {
				try {
					// The row is updated only when the newest stored row is strictly older, both
					// times parsed as yyyy-MM-dd HH:mm:ss. An equal time, or a time that fails to
					// parse, leaves the row as it is, because the exception is ignored.
					if (sDateFormat.parse(nowlists.get(0).getCreate_time()).before(sDateFormat.parse(nowMessageList.getCreate_time()))) {
						nowMessageImpl.update(ObjectChangeUtils.getNowMessageList(nowlists.get(0),nowMessageList));
					}
				}catch (Exception e){}
			}
		} else {
			List<NowMessageList> nowlists = nowMessageImpl.rawQuery("select * from now_message_table where first_level=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(chatMessage.getFirst_level()), String.valueOf(myUserId), "10"});
			if (nowlists == null || nowlists.size() == 0) {
				nowMessageImpl.insert(nowMessageList);
			} else {
				try {
					if (sDateFormat.parse(nowlists.get(0).getCreate_time()).before(sDateFormat.parse(nowMessageList.getCreate_time()))) {
						nowMessageImpl.update(ObjectChangeUtils.getNowMessageList(nowlists.get(0),nowMessageList));
					}
				}catch (Exception e){}
			}
		}


		// Matched on id and owner. A row that already exists is merged with the new values through
		// ObjectChangeUtils and updated, whatever its time.
		List<AllMessageList> alllists = allMessageImpl.rawQuery("select * from all_message_table where id=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{String.valueOf(allMessageList.getId()), String.valueOf(myUserId), "10"});
		if (alllists == null || alllists.size() == 0) {
			final long idTwo = allMessageImpl.insert(allMessageList);
			Log.i("===InsertObjectTask====","============idTwo=="+idTwo);
		} else {
			allMessageImpl.update(ObjectChangeUtils.getAllMessageList(alllists.get(0),allMessageList));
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

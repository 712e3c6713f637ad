/*
 * Background task that writes a new send status onto the newest row of all_message_table matching
 * an id and owning user, then fires an optional listener on the UI thread. The constructor builds
 * the DAOs from the context. doInBackground queries and updates, then always returns null, so
 * onPostExecute only runs the callback.
 */
package com.braratia.shesis.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @类说明: 更新聊天对象
 */

public class UpdateChatObjectStatusTask extends AsyncTask<String, Integer, List<ChatMessage>> {

  private NowMessageImpl nowMessageImpl;
  private AllMessageImpl allMessageImpl;
  private String Id, myUserId;
  private int sendStatus;
  private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

  public void setOnFinishListener(OnFinishListener onFinishListener) {
    this.onFinishListener = onFinishListener;
  }

  private OnFinishListener onFinishListener;

  public UpdateChatObjectStatusTask(Context context, String myUserId, String id, int sendStatus) {
    this.sendStatus = sendStatus;
    this.Id = id;
    this.myUserId = myUserId;
    allMessageImpl = new AllMessageImpl(context);
    nowMessageImpl = new NowMessageImpl(context);
  }

  // 定义一个interface
  public interface OnFinishListener {
    void onFinish();
  }

  @Override
  protected List<ChatMessage> doInBackground(String... params) {
    // Sorting by create_time descending makes index 0 the latest row. The limit is bound as "10".
    String sql = "select * from all_message_table where id=?"
        + " AND belong_user_id=?"
        + " ORDER BY create_time desc limit ? ";

    List<AllMessageList> adminMessageList =
        allMessageImpl.rawQuery(sql,
            new String[] {String.valueOf(Id), String.valueOf(myUserId), "10"});

    // With a null or empty result nothing is updated, but the listener still fires.
    if (adminMessageList != null && adminMessageList.size() != 0) {
      AllMessageList allMessageList = adminMessageList.get(0);
      allMessageList.setSendStatus(sendStatus);
      allMessageImpl.update(allMessageList);
    }
    return null;
  }

  @Override
  protected void onPostExecute(List<ChatMessage> result) {

    // The listener is optional and must be set before the task finishes.
    if (onFinishListener != null) {
      onFinishListener.onFinish();
    }
  }
}

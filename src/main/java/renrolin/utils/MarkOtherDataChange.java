/*
 * Applies a request status to every request message of one conversation that refers to the same
 * community as chatMessage. doInBackground loads up to 1000 rows from all_message_table and from
 * now_message_table with user_id = to_userid and belong_user_id = myUserid. For each row whose
 * content and the reference content both parse to code "10003" with non-null data and equal
 * community ids, it sets the row's flag to "1", stores request_status and updates the row. The
 * changed all_message_table ids, joined with commas, reach OnFinishListener.onFinish on the UI
 * thread.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import dbutils.modle.NowMessageList;

import java.util.List;

import renrolin.net.bean.ChatContent;

/**
 * 修改某一对话标记为已读。这一次存入数据库
 */
public class MarkOtherDataChange extends AsyncTask<String, Integer, String> {
    private OnFinishListener onFinishListener;
    private Context mContext;
    private ChatMessage chatMessage;
    private String myUserid;
    private String to_userid;
    private String request_status;

    /**
     * to_userid is matched against user_id and myUserid against belong_user_id; chatMessage
     * supplies the reference content that rows are compared with.
     */
    public MarkOtherDataChange(Context mContext, ChatMessage chatMessage, String to_userid, String myUserid, String request_status) {
        this.mContext = mContext;
        this.to_userid = to_userid;
        this.myUserid = myUserid;
        this.chatMessage = chatMessage;
        this.request_status = request_status;
    }

    @Override
    protected String doInBackground(String... params) {
        NowMessageImpl nowMessageImpl = new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
        List<AllMessageList> tempAllList = null;
        // The query does not filter on message_is_visiable, so read and unread rows alike are
        // candidates.
        tempAllList = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? limit ? ", new String[]{to_userid, myUserid, "1000"});
        List<NowMessageList> tempNowList = null;
        tempNowList = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND belong_user_id=? limit ? ", new String[]{to_userid, myUserid, "1000"});
        String updateMessageId = "";
        if (tempAllList != null && tempAllList.size() != 0) {
            for (AllMessageList allMessageList : tempAllList) {

                ChatContent thisContent = CommonUtils.getChatContent(chatMessage.getContent());
                ChatContent preContent = CommonUtils.getChatContent(allMessageList.getContent());
                // No read-state check appears here, so rows that are already read also have their
                // request_status overwritten when the community matches.
                if ("10003".equals(thisContent.getCode()) && "10003".equals(preContent.getCode())
                        && thisContent.getData() != null && preContent.getData() != null && thisContent.getData().getCommunityId().equals(preContent.getData().getCommunityId())) {
                    allMessageList.setMessage_is_visiable("1");
                    allMessageList.setRequest_status(request_status);
                    allMessageImpl.update(allMessageList);
                    // The first id is added as is, and later ones are prefixed with a comma: ids 4
                    // and 8 become "4,8".
                    if(StringUtil.isEmpty(updateMessageId)){
                        updateMessageId=updateMessageId+allMessageList.getId();
                    }else{
                        updateMessageId=updateMessageId+","+allMessageList.getId();
                    }

                }
            }
        }

        if (tempNowList != null && tempNowList.size() != 0) {
            for (NowMessageList nowMessageList : tempNowList) {

                ChatContent thisContent = CommonUtils.getChatContent(chatMessage.getContent());
                ChatContent preContent = CommonUtils.getChatContent(nowMessageList.getContent());
                // Uses the same match rule for now_message_table, but these rows add nothing to
                // the returned id list.
                if ("10003".equals(thisContent.getCode()) && "10003".equals(preContent.getCode())
                        && thisContent.getData() != null && preContent.getData() != null && thisContent.getData().getCommunityId().equals(preContent.getData().getCommunityId())) {
                    nowMessageList.setMessage_is_visiable("1");
                    nowMessageList.setRequest_status(request_status);
                    nowMessageImpl.update(nowMessageList);

                }
            }
        }
        // An empty string means no all_message_table row matched, even if now_message_table rows
        // were changed.
        return updateMessageId;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (onFinishListener != null) {
            // Delivered on the UI thread, so the listener may refresh views with the returned ids.
            onFinishListener.onFinish(s);
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish(String messageId);
    }
}

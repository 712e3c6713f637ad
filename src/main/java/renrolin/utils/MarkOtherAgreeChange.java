/*
 * Applies a request decision to earlier unread request messages of one conversation, using
 * chatMessage as the reference. doInBackground scans up to 1000 rows of all_message_table and up
 * to 1000 of now_message_table where user_id = to_userid and belong_user_id = myUserid. A row
 * changes when its content and the reference content both parse to code "10003", both carry data
 * with the same community id, and the row is still unread. For such rows it sets the flag to "1",
 * stores request_status and updates the row. The ids of the changed all_message_table rows are
 * joined with commas and passed to OnFinishListener.onFinish on the UI thread.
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
 * 将某一对话中同一社区的未读申请消息标记为已读，并修改request_status。
 */
public class MarkOtherAgreeChange extends AsyncTask<String, Integer, String> {
    private OnFinishListener onFinishListener;
    private Context mContext;
    private ChatMessage chatMessage;
    private String myUserid;
    private String to_userid;
    private String request_status;

    public MarkOtherAgreeChange(Context mContext, ChatMessage chatMessage, String to_userid, String myUserid, String request_status) {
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
        // The SQL has no read-state filter; the unread check is made per row in the loop below,
        // after the content has been parsed.
        tempAllList = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND belong_user_id=? limit ? ", new String[]{to_userid, myUserid, "1000"});
        List<NowMessageList> tempNowList = null;
        tempNowList = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND belong_user_id=? limit ? ", new String[]{to_userid, myUserid, "1000"});
        String updateMessageId = "";
        if (tempAllList != null && tempAllList.size() != 0) {
            for (AllMessageList allMessageList : tempAllList) {

                // The reference content is parsed again on every pass; only preContent differs
                // between iterations, so both sides are compared as ChatContent objects.
                ChatContent thisContent = CommonUtils.getChatContent(chatMessage.getContent());
                ChatContent preContent = CommonUtils.getChatContent(allMessageList.getContent());
                // All parts must hold: both codes "10003", both data non-null, equal community
                // ids, and a visible flag of "0". A row that was already read keeps its earlier
                // request_status.
                if ("10003".equals(thisContent.getCode()) && "10003".equals(preContent.getCode())
                        && thisContent.getData() != null && preContent.getData() != null && thisContent.getData().getCommunityId().equals(preContent.getData().getCommunityId())&&"0".equals(allMessageList.getMessage_is_visiable())) {
                    allMessageList.setMessage_is_visiable("1");
                    allMessageList.setRequest_status(request_status);
                    allMessageImpl.update(allMessageList);
                    // Builds a comma list without a leading comma: matching ids 7, 9 and 12 give
                    // "7,9,12", and with no match the string stays empty.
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
                // Uses the same match rule as the all_message_table loop, but changed
                // now_message_table rows are not added to updateMessageId.
                if ("10003".equals(thisContent.getCode()) && "10003".equals(preContent.getCode())
                        && thisContent.getData() != null && preContent.getData() != null && thisContent.getData().getCommunityId().equals(preContent.getData().getCommunityId())&& "0".equals(nowMessageList.getMessage_is_visiable())) {
                    nowMessageList.setMessage_is_visiable("1");
                    nowMessageList.setRequest_status(request_status);
                    nowMessageImpl.update(nowMessageList);

                }
            }
        }
        // Carries only all_message_table ids; an empty string means no row in that table matched.
        return updateMessageId;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (onFinishListener != null) {
            // Runs on the UI thread with the comma-joined id list, so the listener can update the
            // matching items directly.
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

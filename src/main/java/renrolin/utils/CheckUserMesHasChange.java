/*
 * On a background thread, loads the newest stored row from the all message table for the
 * conversation given by a chat message. Then, on the UI thread, it compares that row's names and
 * avatars with the message. On any difference it starts ChangeMessageTask to rewrite the stored
 * rows. If there are no stored rows, no update happens.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

public class CheckUserMesHasChange extends AsyncTask<String, Integer, List<AllMessageList>> {

    private ChatMessage chatMessage;
    private Context mContext;

    public CheckUserMesHasChange(Context mContext, ChatMessage chatMessage) {
        this.mContext = mContext;
        this.chatMessage = chatMessage;
    }

    @Override
    protected List<AllMessageList> doInBackground(String... params) {
        new NowMessageImpl(mContext);
        AllMessageImpl allMessageImpl = new AllMessageImpl(mContext);
        // A limit of 1 fetches only the newest row, so only that row decides whether an update is
        // needed.
        List<AllMessageList> allMessgeList = allMessageImpl.rawQuery("select * from all_message_table where belong_user_id=?"
                + " AND first_level=? AND user_id=? ORDER BY create_time desc limit ? ", new String[]{
                String.valueOf(chatMessage.getBelong_user_id()),
                String.valueOf(chatMessage.getFirst_level()),
                String.valueOf(chatMessage.getUser_id()),
                1 + "",
        });
        return allMessgeList;
    }

    @Override
    protected void onPostExecute(List<AllMessageList> allMessgeList) {

        // With nothing stored, there is nothing to compare and no rewrite is started.
        if (allMessgeList != null && allMessgeList.size() != 0) {
            // Both sender and receiver equal the stored row's, so the row has the same direction
            // and the fields are compared one to one.
            if (chatMessage.getFrom_user_id().equals(allMessgeList.get(0).getFrom_user_id()) && chatMessage.getTo_user_id().equals(allMessgeList.get(0).getTo_user_id())) {
                // When all four values match, the stored data is current and no database work is
                // started.
                if (CommonUtils.isStringEquals(chatMessage.getUser_name(), allMessgeList.get(0).getUser_name()) && CommonUtils.isStringEquals(chatMessage.getAvatar(), allMessgeList.get(0).getAvatar()) && CommonUtils.isStringEquals(chatMessage.getTo_user_name(), allMessgeList.get(0).getTo_user_name()) && CommonUtils.isStringEquals(chatMessage.getTo_avatar(), allMessgeList.get(0).getTo_avatar()))
                    return;
                else {

                    // Any single differing name or avatar rewrites all matching rows in both
                    // tables.
                    new ChangeMessageTask(mContext, chatMessage).execute();
                }
            } else {
                // The direction differs, so the comparison is crosswise. Example: the message's
                // user_name is compared with the stored to_user_name, and its avatar with the
                // stored to_avatar.
                if (CommonUtils.isStringEquals(chatMessage.getUser_name(), allMessgeList.get(0).getTo_user_name()) && CommonUtils.isStringEquals(chatMessage.getAvatar(), allMessgeList.get(0).getTo_avatar()) && CommonUtils.isStringEquals(chatMessage.getTo_user_name(), allMessgeList.get(0).getUser_name()) && CommonUtils.isStringEquals(chatMessage.getTo_avatar(), allMessgeList.get(0).getAvatar()))
                    return;
                else {

                    // A crosswise mismatch triggers the same full rewrite. ChangeMessageTask then
                    // applies its own per-row direction rule.
                    new ChangeMessageTask(mContext, chatMessage).execute();
                }
            }
        }
    }
}

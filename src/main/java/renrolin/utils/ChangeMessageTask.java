/*
 * Rewrites the stored user names and avatars of one conversation, off the UI thread, from a single
 * chat message. It does this in both the now and all message tables. Rows are selected by user id,
 * first level and belong user id, newest first, at most 1000 per table. Each row is updated
 * separately. How the names are assigned depends on whether that row's sender is the message's
 * sender. Nothing is returned or done after completion.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.NowMessageList;

public class ChangeMessageTask extends AsyncTask<String, Integer, List<ChatMessage>> {


    /**
     * Each DAO is created once in the constructor and used for both reading and updating its own
     * table.
     */
    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;
    /**
     * Supplies the query keys and the fresh names and avatars that are written into every matched
     * row.
     */
    private ChatMessage chatMessage;

    public ChangeMessageTask(Context mContext, ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
        this.allMessageImpl = new AllMessageImpl(mContext);
        this.nowMessageImpl = new NowMessageImpl(mContext);
    }

    @Override
    protected List<ChatMessage> doInBackground(String... params) {
        // Bound values are passed as strings, including the limit. Only the 1000 newest rows are
        // touched, and older rows keep their old names.
        List<NowMessageList> nowData = nowMessageImpl.rawQuery("select * from now_message_table where user_id=? AND first_level=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{
                String.valueOf(chatMessage.getUser_id()),
                String.valueOf(chatMessage.getFirst_level()),
                String.valueOf(chatMessage.getBelong_user_id()),
                1000 + "",
        });
        List<AllMessageList> allData = allMessageImpl.rawQuery("select * from all_message_table where user_id=? AND first_level=? AND belong_user_id=? ORDER BY create_time desc limit ? ", new String[]{
                String.valueOf(chatMessage.getUser_id()),
                String.valueOf(chatMessage.getFirst_level()),
                String.valueOf(chatMessage.getBelong_user_id()),
                1000 + "",
        });
        // A null or empty result skips the loop without writing anything.
        if (nowData != null && nowData.size() != 0) {
            for (int i = 0; i < nowData.size(); i++) {
                // A row from the message's own sender gets the names and avatars as they are.
                // Example: the message is from A to B, with user_name "A-name" and to_user_name
                // "B-name". A row sent by A keeps user_name "A-name".
                if (nowData.get(i).getFrom_user_id().equals(chatMessage.getFrom_user_id())) {
                    nowData.get(i).setTo_user_name(chatMessage.getTo_user_name());
                    nowData.get(i).setUser_name(chatMessage.getUser_name());
                    nowData.get(i).setAvatar(chatMessage.getAvatar());
                    nowData.get(i).setTo_avatar(chatMessage.getTo_avatar());
                    nowMessageImpl.update(nowData.get(i));
                } else {
                    // For a row from another sender, each side is swapped. A row sent by B gets
                    // user_name "B-name" and to_user_name "A-name", and the avatars are swapped
                    // the same way.
                    nowData.get(i).setTo_user_name(chatMessage.getUser_name());
                    nowData.get(i).setUser_name(chatMessage.getTo_user_name());
                    nowData.get(i).setAvatar(chatMessage.getTo_avatar());
                    nowData.get(i).setTo_avatar(chatMessage.getAvatar());
                    nowMessageImpl.update(nowData.get(i));
                }
            }
        }
        // This applies the same sender-based rule to the all message table, again up to 1000
        // newest rows.
        if (allData != null && allData.size() != 0) {
            for (int i = 0; i < allData.size(); i++) {
                if (allData.get(i).getFrom_user_id().equals(chatMessage.getFrom_user_id())) {
                    allData.get(i).setTo_user_name(chatMessage.getTo_user_name());
                    allData.get(i).setUser_name(chatMessage.getUser_name());
                    allData.get(i).setAvatar(chatMessage.getAvatar());
                    allData.get(i).setTo_avatar(chatMessage.getTo_avatar());
                    allMessageImpl.update(allData.get(i));
                } else {
                    allData.get(i).setTo_user_name(chatMessage.getUser_name());
                    allData.get(i).setUser_name(chatMessage.getTo_user_name());
                    allData.get(i).setAvatar(chatMessage.getTo_avatar());
                    allData.get(i).setTo_avatar(chatMessage.getAvatar());
                    allMessageImpl.update(allData.get(i));
                }
            }
        }
        // The result is always null because the work is the database updates themselves.
        return null;
    }

    @Override
    protected void onPostExecute(List<ChatMessage> chatMessages) {

    }
}

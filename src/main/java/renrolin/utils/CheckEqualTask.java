package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import renrolin.net.bean.ActionData;
import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.dao.impl.NowMessageImpl;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.FilterTable;
import renrolin.utils.dbutils.modle.NowMessageList;

/**
 * Merges locally stored conversation rows with server ones into one list with one entry per
 * conversation, sorted newest first. It also adds filter entries for conversations that first
 * appear from the server.
 */
public class CheckEqualTask extends AsyncTask<String, Integer, List<NowMessageList>> {

    public interface OnFinishListener {
        /**
         * CheckEqualTask onFinish
         *
         * @param checkEqualData
         */
        public void onFinish(List<NowMessageList> checkEqualData, List<FilterTable> mlistTwo);
    }


    private NowMessageImpl nowMessageImpl;
    private AllMessageImpl allMessageImpl;
    private List<ActionData> netData;
    private List<NowMessageList> nativeData;
    private List<FilterTable> mlistTwo;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private OnFinishListener onFinishListener;

    private String myUserId;

    public CheckEqualTask(Context mContext, String myUserId, List<NowMessageList> nativeData, List<ActionData> netData,
                          List<FilterTable> mlistTwo) {
        this.myUserId = myUserId;
        this.allMessageImpl = new AllMessageImpl(mContext);
        this.nowMessageImpl = new NowMessageImpl(mContext);
        this.nativeData = nativeData;
        this.netData = netData;
        this.mlistTwo = mlistTwo;
    }

    @Override
    protected List<NowMessageList> doInBackground(String... params) {
        List<NowMessageList> lastData = new ArrayList<NowMessageList>();
        // The filter list is appended to in place, so a list supplied by the caller changes too.
        // onFinish passes back this same list.
        if (mlistTwo == null) {
            mlistTwo = new ArrayList<>();
        }
        if (nativeData != null && netData != null) {
            // With no server entries, the local list is taken unchanged.
            if (netData.size() == 0) {
                lastData.addAll(nativeData);
            } else if (nativeData.size() == 0) {
                for (int i = 0; i < netData.size(); i++) {
                    lastData.add(ObjectChangeUtils.getNowMessageList(netData.get(i), myUserId));
                }
            } else {
                // lastData starts empty here, so server entries are also merged with each other.
                for (int i = 0; i < netData.size(); i++) {
                    boolean isEqual = false;
                    for (int j = 0; j < lastData.size(); j++) {
                        // An entry lacking from, to or first_level never matches anything and is
                        // always added as new.
                        if (netData.get(i).getFrom_user_id() != null && netData.get(i).getTo_user_id() != null && netData
                                .get(i).getFirst_level() != null) {
                            // A conversation matches in either direction: the same from and to, or
                            // the two swapped, with the same first_level in both cases.
                            boolean isCheck = (netData.get(i).getFrom_user_id().
                                    equals(lastData.get(j).getFrom_user_id())
                                    && netData
                                    .get(i).getTo_user_id()
                                    .equals(lastData.get(j).getTo_user_id())
                                    && netData.get(i).getFirst_level().equals
                                    (lastData.get(j).getFirst_level())) || (netData
                                    .get(i).getTo_user_id().equals(lastData.get(j).getFrom_user_id())
                                    && netData.get(i).getFrom_user_id()
                                    .equals(lastData.get(j).getTo_user_id()) && netData
                                    .get(i).getFirst_level().equals(lastData.get(j).getFirst_level()));
                            if (isCheck) {
                                try {
                                    // The two entries go to getChatMessage only when the kept
                                    // entry is older. An unparsable time is ignored, and the entry
                                    // still counts as matched.
                                    if (lastData.get(j).getCreate_time() != null && netData.get(i).getCreate_time() != null &&
                                            sDateFormat
                                                    .parse(lastData.get(j).getCreate_time())
                                                    .before(sDateFormat.parse(
                                                            netData.get(i).getCreate_time()))) {
                                        ObjectChangeUtils.getChatMessage(lastData.get(j), netData.get(i),myUserId);
                                    }
                                } catch (Exception e) {
                                }
                                isEqual = true;
                            }
                        }
                    }
                    if (!isEqual) {
                        NowMessageList now = ObjectChangeUtils.getNowMessageList(netData.get(i),myUserId);
                        lastData.add(now);
                        // 过滤数据
                        boolean isLaster = true;
                        // When several filter entries share user_id and first_level, the last one
                        // decides. With no such entry, the conversation is added to the filter
                        // list.
                        for (int k = 0; k < mlistTwo.size(); k++) {
                            if (now.getUser_id().equals(mlistTwo.get(k).getUser_id()) && now
                                    .getFirst_level().equals(mlistTwo.get(k).getFirst_level())) {
                                // An empty count reads as 0, so any unread message exceeds it.
                                int filterCount = StringUtil.isEmpty(mlistTwo
                                        .get(k).getCount()) ? 0 : Integer.parseInt(mlistTwo.get(k)
                                        .getCount());
                                if (netData
                                        .get(i).getUnread_count() > filterCount) {
                                    isLaster = true;
                                } else {
                                    isLaster = false;
                                }
                            }
                        }
                        if (isLaster) {
                            FilterTable filterTable = new FilterTable();
                            filterTable.setUser_id(now.getUser_id());
                            // A positive unread count is stored as an empty string, and zero or
                            // less as its number. For example, 3 unread gives "" and 0 gives "0".
                            filterTable.setCount((netData.get(i)
                                    .getUnread_count() > 0 ? "" : netData.get(i).getUnread_count()
                            ) + "");
                            filterTable.setFirst_level(now.getFirst_level());
                            mlistTwo.add(filterTable);
                        }
                    }
                }
                // Local rows come after server ones, so a conversation present in both keeps the
                // server-derived entry object. getChatMessage is called only when the local row is
                // newer.
                for (int i = 0; i < nativeData.size(); i++) {
                    boolean isEqual = false;
                    for (int j = 0; j < lastData.size(); j++) {
                        if (nativeData.get(i).getFrom_user_id() != null && nativeData.get(i).getTo_user_id() != null && nativeData
                                .get(i).getFirst_level() != null) {
                            boolean isCheck = (nativeData.get(i).getFrom_user_id()
                                    .equals(lastData.get(j).getFrom_user_id()) && nativeData
                                    .get(i).getTo_user_id()
                                    .equals(lastData.get(j).getTo_user_id()) && nativeData
                                    .get(i).getFirst_level()
                                    .equals(lastData.get(j).getFirst_level())) || (nativeData
                                    .get(i).getTo_user_id()
                                    .equals(lastData.get(j).getFrom_user_id()) && nativeData
                                    .get(i).getFrom_user_id().equals(lastData.get(j).getTo_user_id()) && nativeData.get(i)
                                    .getFirst_level()
                                    .equals(lastData.get(j).getFirst_level()));
                            if (isCheck) {
                                try {
                                    if (lastData.get(j).getCreate_time() != null && nativeData.get(i).getCreate_time() != null && sDateFormat
                                            .parse(lastData.get(j)
                                                    .getCreate_time())
                                            .before(sDateFormat.parse(nativeData
                                                    .get(i).getCreate_time()))) {
                                        ObjectChangeUtils.getChatMessage(lastData.get(j),
                                                nativeData.get(i),myUserId);
                                    }
                                } catch (Exception e) {
                                }
                                isEqual = true;
                            }
                        }
                    }
                    if (!isEqual) {
                        // Unmatched local rows are added as the same objects, not as copies.
                        lastData.add(nativeData.get(i));
                    }
                }
            }

        } else if (netData == null) {

            // Only local data is present, and it is taken as is, without filter updates.
            lastData.addAll(nativeData);

        } else if (nativeData == null) {

            // Only server data is present. Each entry is converted without merging, and the filter
            // list is left untouched.
            for (int i = 0; i < netData.size(); i++) {
                lastData.add(ObjectChangeUtils.getNowMessageList(netData.get(i),myUserId));

            }
        }
        Collections.sort(lastData, new MyComparator());
        return lastData;
    }

    /**
     * Orders by create_time with the latest first; rows without a parsable time go last.
     */
    public class MyComparator implements Comparator<ChatMessage> {

        @Override
        public int compare(ChatMessage lhs, ChatMessage rhs) {
            Date date1 = null;
            if (lhs.getCreate_time() != null) {

                date1 = TimeUtils.stringToDate(lhs.getCreate_time());
            }
            Date date2 = null;
            if (rhs.getCreate_time() != null) {

                date2 = TimeUtils.stringToDate(rhs.getCreate_time());
            }
            if (date1 != null && date2 != null) {
                return date2.compareTo(date1);
            }
            if (date1 == null && date2 == null) {
                return 0;
            }
            return date1 == null ? 1 : -1;
        }
    }

    @Override
    protected void onPostExecute(List<NowMessageList> result) {
        // result is never null, because doInBackground always returns a list.
        if (onFinishListener != null && result != null) {
            onFinishListener.onFinish(result, mlistTwo);
        }
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}

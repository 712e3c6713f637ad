/*
 * Brings renrolin messages up to date for one user in two stages. doInBackground works out the
 * last sync time. It uses the stored RenroLinLastTime preference, or, when that is empty, the
 * newest local renrolin message, whose id is parsed as yyyyMMddHHmmssSSS and rewritten as
 * "yyyy-MM-dd HH:mm:ss/SSS"; the message's create_time is used if parsing fails. The result is
 * stored. onPostExecute splits that string at "/" into time and milliseconds and asks the server
 * for newer messages. The read and unread lists are each saved by their own InsertListTask, and
 * the listener learns the outcome through onFinish.
 */
package renrolin.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.utils.StringUtil;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.modle.AllMessageList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.NewsMessage;
import renrolin.net.modules.RetrofitRequest;

public class WMQVisMesUpdateTask extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private String mUserId;
    private OnFinishListener onFinishListener;
    private AllMessageImpl allMessageImpl;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    private SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss/SSS", Locale.CHINA);

    public WMQVisMesUpdateTask(Context mContext, String userId) {
        this.mContext = mContext;
        this.mUserId = userId;
        allMessageImpl = new AllMessageImpl(mContext);
    }

    @Override
    protected String doInBackground(String... params) {
        // The empty default means no sync time is known yet; once a non-empty value is stored,
        // later runs skip the database query entirely.
        String RenroLinLastTime = SharedPreferencesHelper.getStringProcess(mContext,"RenroLinLastTime", "");
        if (StringUtil.isEmpty(RenroLinLastTime)) {
            // Newest renrolin message for this user. The ? binds the limit to 1.
            String sqlOldList = "select * from all_message_table where belong_user_id=" + mUserId + " And messageFrom='renrolin' ORDER BY create_time desc limit ? ";
            List<AllMessageList> oldList = allMessageImpl.rawQuery(sqlOldList, new String[]{"1"});
            // With no local renrolin messages the value stays empty and an empty string is stored,
            // so the query runs again on the next run.
            if (oldList != null && oldList.size() != 0) {
                Date date = null;
                try {
                    date = sDateFormat.parse(oldList.get(0).getId());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date != null) {
                    RenroLinLastTime = sDateFormat1.format(date);
                } else {
                    // create_time is used as stored; if it has no "/", onPostExecute sends "000"
                    // as the milliseconds.
                    RenroLinLastTime = oldList.get(0).getCreate_time();
                }
            }
            SharedPreferencesHelper.putStringProcess(mContext,"RenroLinLastTime", RenroLinLastTime);
        }
        return RenroLinLastTime;
    }

    @Override
    protected void onPostExecute(String RenroLinLastTime) {
        String lastTime = "";
        String millis = "";
        // A null or empty time sends empty strings for both request fields.
        if (RenroLinLastTime != null && !"".equals(RenroLinLastTime)) {
            if (RenroLinLastTime.contains("/")) {
                // For a value "A/123", lastTime is "A" and millis is "123"; only the first "/"
                // splits.
                lastTime = RenroLinLastTime.substring(0, RenroLinLastTime.indexOf("/"));
                millis = RenroLinLastTime.substring(RenroLinLastTime.indexOf("/") + 1, RenroLinLastTime.length());
            } else {
                lastTime = RenroLinLastTime;
                millis = "000";
            }
        }
        // Network errors reach the handler below, which reports false to the listener.
        RetrofitRequest.Chat.getAppMsg(Cache.getToken(mContext), lastTime, millis, new BaseSubscriber<BaseData<NewsMessage>>() {
            @Override
            public void onFinish(BaseData<NewsMessage> data) {
                if (data.isSuccess()) {
                    NewsMessage newsMessage = data.getData();
                    if (newsMessage != null && newsMessage.getRead_list() != null && newsMessage.getRead_list().size() != 0) {
                        Log.i("======xxx======", "======Read_list=========" + newsMessage.getRead_list().size());
                        // The last argument is true for the read list and false for the unread
                        // list, and the two inserts run as separate tasks.
                        InsertListTask insertListTask = new InsertListTask(mContext, newsMessage.getRead_list(), mUserId, true);
                        insertListTask.setOnFinishListener(new InsertListTask.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                if (onFinishListener != null) {
                                    // Each insert task reports on its own, so when both lists are
                                    // present the listener is called with true twice.
                                    onFinishListener.onFinish(true);
                                }
                            }
                        });

                        insertListTask.execute();
                    }

                    if (newsMessage != null && newsMessage.getUnread_list() != null && newsMessage.getUnread_list().size() != 0) {
                        Log.i("=====xxx======", "======Unread_list=========" + newsMessage.getUnread_list().size());

                        InsertListTask insertListTask2 = new InsertListTask(mContext, newsMessage.getUnread_list(), mUserId, false);
                        insertListTask2.setOnFinishListener(new InsertListTask.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                if (onFinishListener != null) {
                                    onFinishListener.onFinish(true);
                                }
                            }
                        });
                        insertListTask2.execute();
                    } else if (newsMessage == null || newsMessage.getRead_list() == null || newsMessage.getRead_list().size() == 0) {
                        if (onFinishListener != null) {
                            onFinishListener.onFinish(false);
                        }
                    }
                } else {
                    if (onFinishListener != null) {
                        onFinishListener.onFinish(false);
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                if (onFinishListener != null) {
                    onFinishListener.onFinish(false);
                }
            }

            @Override
            public void onStopProgress() {
            }
        });
    }


    /**
     * The callbacks read this field when they fire, so it must be set before they run; with no
     * listener, results are dropped silently.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        /**
         * true after a list has been saved; false when the server reports failure, the network
         * fails, or both lists are empty.
         */
        void onFinish(boolean flag);
    }
}

/*
 * Converts network message objects into ActionData objects on a background thread, one per item
 * through ObjectChangeUtils. It then passes the list, in the same order, to an optional listener
 * on the UI thread.
 */
package renrolin.utils;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import renrolin.net.bean.ActionData;
import renrolin.net.dao.MessageNetVo;

public class ChangeMessageVoTask extends AsyncTask<String, Integer, List<ActionData>> {

    public interface OnFinishListener {
        /**
         * ChangeMessageVoTask onFinish
         *
         * @param checkEqualData
         */
        public void onFinish(List<ActionData> checkEqualData);
    }

    private List<MessageNetVo> netData;
    private SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss");
    private OnFinishListener onFinishListener;

    public ChangeMessageVoTask(List<MessageNetVo> netData) {
        this.netData = netData;
    }

    @Override
    protected List<ActionData> doInBackground(String... params) {
        List<ActionData> data = new ArrayList<ActionData>();
        // A null input list yields an empty list, so the listener is still called, with no items.
        if (netData != null) {
            for (int i = 0; i < netData.size(); i++) {
                data.add(ObjectChangeUtils.getActionData(netData.get(i)));
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(List<ActionData> result) {
        // Without a listener, the converted list is simply dropped.
        if (onFinishListener != null && result != null) {
            onFinishListener.onFinish(result);
        }
    }

    /**
     * This must be set before the task finishes, or the result is not delivered.
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}

/*
 * Receives pass-through push payloads from the Getui SDK and turns them into stored chat messages
 * or system messages. Each payload is acknowledged to the SDK, decoded to text and handed to
 * showNotification. showNotification parses the PushData JSON, converts it with ObjectChangeUtils
 * into an AllMessageList and records its id. Chat messages are stored through InsertObjectTask
 * before the UI hears of them, while system messages reach MainActivity directly or, when it is
 * not open, go out through EventBus.
 */
package com.braratia.shesis.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.event.EventBus;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.braratia.shesis.App;
import com.braratia.shesis.ui.ActionData;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.ui.SystemDetailActivity;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.utils.InsertObjectTask;
import com.braratia.shesis.utils.NewMesNotify;
import com.braratia.shesis.utils.ObjectChangeUtils;
import com.braratia.shesis.utils.SharedPreferencesHelper;
import com.braratia.shesis.vo.MessageEvent;
import com.braratia.shesis.vo.PushData;
import com.braratia.shesis.vo.PushSystem;
import com.braratia.shesis.vo.SystemMesVo;

import dbutils.modle.AllMessageList;

public class PushReceiver extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        Log.e("intentSer", "onReceiveClientId -> " + "clientid = " + s);

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload != null) {
            // Decoded with the platform default charset, and a null or empty payload skips all
            // further processing.
            String data = new String(payload);
            if (!TextUtils.isEmpty(data)) {
                showNotification(context, data);
            }
            Log.d("GetuiSdkDemo", "receiver payload : " + data);
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * 处理透传消息：私信和系统消息
     */
    private void showNotification(final Context context, String data) {
        Log.i("======push=======", "==============" + data);
        PushData pushData = JSON.parseObject(data, PushData.class);
        AllMessageList newMessage = null;
        // Without a logged-in user nothing is stored or shown, because every conversion and insert
        // needs that user's user_id.
        if(App.getInstance().getLoginVO() == null){
            return;
        }
        // The literal is the receiver of equals, so a missing type skips both branches, leaves
        // newMessage null and returns at the null check below.
        if ("chat".equals(pushData.type)) {
            ActionData action = JSON.parseObject(pushData.data, ActionData.class);
            newMessage = ObjectChangeUtils.getAllMessageList(action, false, App.getInstance().getLoginVO().user_id + "");
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("to_userid", newMessage.getUser_id());
            intent.putExtra("from_userid", newMessage.getBelong_user_id());
            intent.putExtra("user_name", newMessage.getUser_name());
            intent.putExtra("avatar", newMessage.getAvatar());
        } else if ("systemMessage".equals(pushData.type)) {
            PushSystem action = JSON.parseObject(pushData.data, PushSystem.class);
            newMessage = ObjectChangeUtils.getAllMessageList(action, App.getInstance().getLoginVO().user_id + "");
            SystemMesVo vo = new SystemMesVo();
            vo.title = action.title;
            vo.config = action.config;
            vo.id = action.id + "";
            vo.create_time = action.send_time;
            vo.is_new = action.is_new;
            vo.content = action.content;
            Intent intent = new Intent(context, SystemDetailActivity.class);
            intent.putExtra("title", "系统消息");
            intent.putExtra("SystemMesVo", vo);
        }

        if (newMessage == null) {
            return;
        }
        // Set to "0" before both storage paths, so the chat insert and the system delivery see the
        // same value.
        newMessage.setMessage_is_visiable("0");
        //保存新消息ID
        SharedPreferencesHelper.putStringProcess(context, "LastTime", newMessage.getId());
        if ("chat".equals(pushData.type)) {
            // The insert runs as a task and the listener below runs after it, so the UI updates
            // use the stored chat message from getChatMessage rather than newMessage.
            InsertObjectTask insertObjectTask = new InsertObjectTask(context, newMessage, App.getInstance().getLoginVO().user_id + "");
            insertObjectTask.setOnFinishListener(new InsertObjectTask.OnFinishListener() {
                @Override
                public void onFinish(InsertObjectTask insertObjectTask) {
                    MainActivity activity = (MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);
                    if (activity != null) {
                        activity.EvenBus(insertObjectTask.getChatMessage());
                    }
                    // A chat message is handed to ChatActivity only when its first level is "2"
                    // and a ChatActivity is on top.
                    if("2".equals(insertObjectTask.getChatMessage().getFirst_level()) && BWActivityManager.getInstance().topActivity() instanceof ChatActivity){
                        ((ChatActivity)BWActivityManager.getInstance().topActivity()).OtherSend(insertObjectTask.getChatMessage());
                    }

                    // When MainActivity is not open, the chat path still reaches a top
                    // ChatActivity and sets the new-message flag, but no unread count is
                    // refreshed.
                    if (activity != null && insertObjectTask.getChatMessage() != null) {
                        activity.getUnReadCountAndNotify(insertObjectTask.getChatMessage());
                    }
                    NewMesNotify.hasNew(context, true);
                }
            });
            insertObjectTask.execute("");
        } else if ("systemMessage".equals(pushData.type)) {
            Activity activity = BWActivityManager.getInstance().topActivity();
            // The lookup result is cast to MainActivity, and a null result means it is not open,
            // so the message is posted on EventBus with the current top activity instead.
            MainActivity activity1 = (MainActivity) BWActivityManager.getInstance().findActivity(MainActivity.class);
            if (activity1 != null) {
                activity1.EvenBus(newMessage);
            } else {
                EventBus.getDefault().post(new MessageEvent(activity, newMessage));
            }
            // Runs whether delivery went to MainActivity or to EventBus.
            NewMesNotify.hasNew(context, true);
            if (activity1 != null && newMessage != null)
                activity1.getUnReadCountAndNotify(newMessage);
        }
    }
}

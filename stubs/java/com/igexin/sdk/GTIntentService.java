// Stand-in replacing the Getui push SDK (com.igexin.sdk), which no registry serves.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's GTIntentService (not served by any registry): the service
 * an app subclasses (and registers in its manifest) to receive push events. Each start Intent
 * carries one event, handed to the matching callback on the main thread, after which the
 * service stops itself:
 * EXTRA_MESSAGE holding a GTTransmitMessage, GTNotificationMessage or GTCmdMessage;
 * or EXTRA_CLIENT_ID (String), EXTRA_ONLINE (boolean) or EXTRA_PID (int).
 */
public abstract class GTIntentService extends Service {

    public static final String EXTRA_MESSAGE = "com.igexin.sdk.message";
    public static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientid";
    public static final String EXTRA_ONLINE = "com.igexin.sdk.online";
    public static final String EXTRA_PID = "com.igexin.sdk.pid";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) message);
        } else if (message instanceof GTNotificationMessage) {
            GTNotificationMessage notification = (GTNotificationMessage) message;
            if (notification.isClicked()) {
                onNotificationMessageClicked(this, notification);
            } else {
                onNotificationMessageArrived(this, notification);
            }
        } else if (message instanceof GTCmdMessage) {
            onReceiveCommandResult(this, (GTCmdMessage) message);
        } else if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (intent.hasExtra(EXTRA_ONLINE)) {
            onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
        } else if (intent.hasExtra(EXTRA_PID)) {
            onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

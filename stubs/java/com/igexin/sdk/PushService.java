// Stand-in replacing the Getui push SDK (com.igexin.sdk), which no registry serves.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui push SDK's PushService (not served by any registry): the service an
 * app subclasses and registers in its manifest to host the push connection. There is no push
 * network here, so it only stays started; messages reach the app through its GTIntentService.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

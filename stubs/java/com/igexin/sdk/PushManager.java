// Stand-in replacing the Getui push SDK (com.igexin.sdk), which no registry serves.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (not served by any registry). There is no push
 * network here: the client id is a random UUID made on first use and kept in
 * SharedPreferences, so it stays the same for the installation; feedback on a received message
 * is logged.
 */
public class PushManager {

    private static final String PREFS = "gt_push";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    /** Acknowledges a received message; true when it names a task and a message. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (taskId == null || messageId == null) {
            return false;
        }
        Log.d("PushManager", "feedback " + actionId + " for task " + taskId + ", message " + messageId);
        return true;
    }
}

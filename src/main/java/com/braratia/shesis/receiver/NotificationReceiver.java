/*
 * Reacts to a broadcast by opening the app in a way that depends on whether its package shows up
 * in the running tasks.
 */
package com.braratia.shesis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braratia.shesis.ui.LoginActivity;
import com.braratia.shesis.ui.MainActivity;

/**
 * @description 广播监听
 */

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int appStatus = SystemUtils.getAppSatus(context, Constans.PAGENAME);
        // THREE means no running task has the package on top, so the launcher intent is started
        // with a Bundle holding KILL=true, stored under the CONTENT key.
        if (Constans.THREE == appStatus) { // 结束进程之后点击通知打开应用
            Intent intentAC = context.getPackageManager().getLaunchIntentForPackage(Constans.PAGENAME);
            intentAC.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle_data = new Bundle();
            bundle_data.putBoolean(Constans.KILL, true);
            intentAC.putExtra(Constans.CONTENT, bundle_data);
            context.startActivity(intentAC);
        } else {
            Intent intentActivity = new Intent(context, MainActivity.class);
            intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intentAcLog = new Intent(context, LoginActivity.class);
            // startActivities puts the last intent on top, so LoginActivity shows above
            // MainActivity, and CLEAR_TOP removes any activities above an existing MainActivity.
            Intent[] intentStart = new Intent[]{intentActivity, intentAcLog};
            context.startActivities(intentStart);
        }
    }
}

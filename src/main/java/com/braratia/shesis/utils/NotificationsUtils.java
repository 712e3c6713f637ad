/*
 * isNotificationEnabled reads the system switch through NotificationManagerCompat.
 * selectTurnOnNotification needs no context: it takes the top activity from BWActivityManager and
 * shows a confirm dialog on it. Confirming opens a settings screen that depends on the Android
 * version.
 */
package com.braratia.shesis.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and a prompt that leads the user to the setting that
 * turns them on.
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Asks on the top screen whether to open the app's notification settings.
     */
    public static void selectTurnOnNotification() {
        // A dialog needs a live window, so nothing is shown when no activity is open or the top
        // one is finishing.
        final Activity activity = BWActivityManager.getInstance().topActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开启通知")
                .setMessage("通知已关闭，将收不到新消息提醒，是否去开启？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // Android 8 and later have a per-app notification settings screen that
                        // takes the package as an extra. Earlier versions get the app's details
                        // screen, addressed by a package: URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        } else {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        }
                        // Started from the activity the dialog belongs to.
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}

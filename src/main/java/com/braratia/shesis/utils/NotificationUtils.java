/*
 * Posts a status-bar notification for a chat or system message, but only when the app's process is
 * not in the foreground or the keyguard is showing. notificate checks isBackground and
 * isLockScreen first. It then builds an Intent for the target screen, wraps it in a PendingIntent,
 * builds the notification on channel "message" and posts it under a fixed id. On Xiaomi devices it
 * also sets the unread badge count by reflection.
 */
package com.braratia.shesis.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.ui.SystemDetailActivity;

import java.lang.reflect.Method;
import java.util.List;

import renrolin.utils.dbutils.modle.ChatMessage;

public class NotificationUtils {

    /**
     * Shared with TimeActivty.onFinish, which releases it when it is non-null.
     */
    private static PowerManager.WakeLock wakeLock;
    private static TimeActivty timeActivtyShow;

    /**
     * Shows nothing unless the app is in the background or the screen is locked. A chat
     * (first_level "2") opens ChatActivity, a system notice (first_level "1") SystemDetailActivity;
     * any other message is dropped.
     */
    public static void notificate(Context context, ChatMessage message, int unReadMessage){

        // Declared final and assigned exactly once, in one branch of the SDK check below.
        final Notification notification;
        //只是在后台或锁屏的时候才在状态栏目之中显示
        if(isBackground(context) || isLockScreen(context)){
            String title = "";
            Intent intent=null;
            String content = "";
            if("2".equals(message.getFirst_level())){

                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("to_userid", message.getUser_id());
                intent.putExtra("from_userid",message.getBelong_user_id());
                intent.putExtra("user_name",message.getUser_name());
                intent.putExtra("avatar",message.getAvatar());
                title = message.getUser_name();
                // Media messages show a placeholder instead of their body: type "1" is voice and
                // "2" is an image. Any other type shows the text content.
                if ("1".equals(message.getType())){

                    content = "[语音消息]";
                }else if("2".equals(message.getType())){
                    content = "[图片]";
                }else{

                    content = message.getContent();
                }
            } else if ("1".equals(message.getFirst_level())) {
                intent = new Intent(context, SystemDetailActivity.class);
                intent.putExtra("title", "系统消息");
                intent.putExtra("SystemMesVo", ObjectChangeUtils.getSystemMesVo(message));
                // System notices take their title from getTo_user_name, while chats use
                // getUser_name.
                title = message.getTo_user_name();
                content = message.getContent();
            }

            if(intent != null && context != null){
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android 8 a notification shows only on a channel of the app.
                if (Build.VERSION.SDK_INT >= 26) {
                    // Re-creating an existing channel only updates its name, so this can run for
                    // every message.
                    manager.createNotificationChannel(new NotificationChannel("message", "新消息", NotificationManager.IMPORTANCE_DEFAULT));
                }
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching
                // PendingIntent for the same activity. A tap then delivers this message's extras
                // rather than an older message's.
                PendingIntent pi = PendingIntent.getActivity(context, 0,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Below API 16 nothing is shown.
                if (Build.VERSION.SDK_INT >= 16) {
                    notification = new NotificationCompat.Builder(context, "message")
                            .setContentTitle(title)
                            .setContentText(content)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pi)
                            .build();
                }else {
                    notification = null;
                }
                if (notification == null){
                    return;
                }
                // This assignment replaces the builder's flags with FLAG_AUTO_CANCEL alone, so the
                // notification is removed when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                //小米手机上有个角标,数量表示消息的个数
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    // Reads the extraNotification field and calls setMessageCount on it. Where
                    // these don't exist, the exception is printed and the notification is still
                    // posted.
                    try {
                        // 通过extraNotification设置角标数量
                        Object extraNotification = notification.getClass().getDeclaredField(
                                "extraNotification").get(notification);
                        Method method = extraNotification.getClass().getDeclaredMethod(
                                "setMessageCount", int.class);
                        method.invoke(extraNotification, unReadMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The fixed id 1 means each new message replaces the previous notification instead
                // of adding another.
                manager.notify(1, notification);
            }
        }
    }

    /**
     * 当前的应用程序是否运行在后台
     */
    public static boolean isBackground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo>  appProcesses = activityManager.getRunningAppProcesses();
        // Only the process whose name equals the package name decides. If none matches, the app is
        // reported as not in the background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(),"此appimportace ="
                        +appProcess.importance+",context.getClass().getName()="+context.getClass().getName());
                // Any importance other than IMPORTANCE_FOREGROUND counts as background, for
                // example a visible or service-only process.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(),"处于后台"+appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(),"处于前台"+appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * 手机是否处于锁屏状态
     */
    public static boolean isLockScreen(Context context){
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        //锁住了
        if(mKeyguardManager.inKeyguardRestrictedInputMode()){
            return true;
        }
        return false;
    }

    /**
     * Its ticks do nothing, so the countdown's only effect is in onFinish.
     */
    public static class TimeActivty extends CountDownTimer {
        public TimeActivty(long millisInFuture,long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }
        @Override
        public void onFinish() {
            // This releases the shared static wake lock when one has been assigned.
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}

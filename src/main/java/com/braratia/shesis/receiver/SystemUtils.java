/*
 * Inspects running tasks and the keyguard through system services: getAppSatus ranks how present a
 * package is, isRunning looks for an activity class, and isLock drops the keyguard.
 */
package com.braratia.shesis.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    /**
     * 判断当前应用程序处于前台状态还是后台状态
     */
    public static int getAppSatus(Context context, String pageName) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 20 tasks are examined, and only the top activity of each task.
        List<RunningTaskInfo> list = am.getRunningTasks(20);

        //判断程序是否在栈顶
        if (!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(pageName)) {
            return Constans.ONE;
        } else {
            //判断程序是否在栈里
            for (RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(pageName)) {
                    return Constans.TWO;
                }
            }
            return Constans.THREE;//栈里找不到，返回3
        }
    }


    /**
     * 判断当前activity处于哪个页面
     */
    public static boolean isRunning(Context mContext, String activityName, Activity curActivity) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = am.getRunningTasks(20);
        for (RunningTaskInfo info : list) {
            // Matches the full class name against each task's top activity and stops at the first
            // hit, so activities below the top of a task are not seen.
            if (info.topActivity.getClassName().equals(activityName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 处于锁屏状态时解除锁屏
     */
    @SuppressWarnings("deprecation")
    public static void isLock(Context context) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard is disabled only while it restricts input, and otherwise nothing changes.
        if (km.inKeyguardRestrictedInputMode()) {
            KeyguardLock kl = km.newKeyguardLock("");
            kl.disableKeyguard();
        }
    }
}

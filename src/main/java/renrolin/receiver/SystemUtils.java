/*
 * Static helpers that inspect the running task list and the keyguard. getAppStatus and isRunning
 * each read at most 20 running tasks and match on the top activity of each task; isLock disables
 * the keyguard only while it is restricting input.
 */
package renrolin.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * 在任务栈中，可以通过包名确定某个应用的启动活跃状态
     * @param context
     * @param pageName
     * @return 1 栈顶，2 栈内，3 不在栈中
     */
    public static int getAppStatus(Context context, String pageName) {

        ActivityManager manger=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 20 tasks are read; index 0 is read unconditionally below, so at least one task
        // is expected.
        List<ActivityManager.RunningTaskInfo> cn = manger.getRunningTasks(20);

        // 判断程序是 是否在栈顶
        if(cn.get(0).topActivity.getPackageName().equals(pageName)){
            return Constans.ONE;
        } else {
            // 判断程序是否在栈
            for(ActivityManager.RunningTaskInfo info : cn) {
                if (info.topActivity.getPackageName().equals(pageName) ) {
                    // Any listed task topped by an activity from the package counts as in the
                    // stack, even when it is not the first task.
                    return Constans.TWO;
                }
            }
        }
        return Constans.THREE;
    }

    public static boolean  isRunning(Context context, String packageName, Activity activity) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfoList) {
            // Matched by the activity's fully qualified class name against each task's top
            // activity.
            if (taskInfo.topActivity.getClassName().equals(activity.getClass().getName())) {
                return true;
            }
        }
        return false;
    }
    //应用用户解锁方式
    public static void isLock(Context context) {
        //唤醒手机，解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A keyguard lock is created and disabled only when the keyguard currently restricts
        // input; otherwise nothing happens.
        if (km.inKeyguardRestrictedInputMode()) {
            //进行解锁
            KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("");
            //解锁
            keyguardLock.disableKeyguard();

        }
    }
}

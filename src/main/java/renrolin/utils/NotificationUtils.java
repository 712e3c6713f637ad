/*
 * Turns an incoming ChatMessage into one status-bar notification, picking the screen to open from
 * the message's first and second level codes. Each notify method builds an Intent for the matching
 * activity and refreshes a matching list or chat activity found through BWActivityManager. It then
 * wraps the Intent in a PendingIntent and posts it under the fixed id 1, so a new notification
 * replaces the previous one. Both notificate overloads post only when isBackground reports true;
 * appKilledNotifivation skips that check and routes through the package's launch intent when
 * CommonUtils.isAppRunning reports false. screenOn briefly wakes the display after the two richer
 * posts.
 */
package renrolin.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.braratia.shesis.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import renrolin.Constants.Constants;
import renrolin.Constants.NotifyActionType;
import renrolin.net.bean.ChatContent;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.main.message.ChatActivity;
import renrolin.ui.main.message.ContantWithMeActivity;
import renrolin.ui.main.message.MesListWithDelActivity;
import renrolin.ui.main.message.MessageDetailsActivity;
import renrolin.ui.main.message.SystemMessageActivity;
import renrolin.ui.subject.details.SubjectDetailsActivity;
import renrolin.utils.dbutils.modle.ChatMessage;

/**
 * Holds only static methods and no fields; every method works from the Context and message it is
 * handed.
 */
public class NotificationUtils {

    /**
     * Full variant. It returns without posting while the process is in the foreground and maps
     * several chat types to bracketed labels. The post gets a green LED and high priority, plus a
     * message count on the checked manufacturer, and then wakes the screen. messageCount is used
     * only by the reflective call near the end.
     */
    public static void notificate(Context context, ChatMessage newMessage, ChatContent chatContent, int messageCount) {
        if (!isBackground(context)) {
            //应用在前台时不通知
            return;
        }
        Intent notificationIntent = null;
        String fristType = newMessage.getFirst_level();
        String secondType = newMessage.getSecond_level();
        boolean isChat = "2".equals(fristType);
        // The "1" branch keeps the default system title, while the "0" and "2" branches replace
        // it.
        String message = "";
        String title = "系统消息";
        if (isChat) {//如果是显示的是聊天消息
            //查找已打开的对话页面
            Context activityContext = BWActivityManager.getInstance().findActivity(ChatActivity.class);
            //开启对话页面
            notificationIntent = new Intent(context, ChatActivity.class);
            // to_userid gets the message's user id and from_userid its belonging user id; all
            // three methods fill the chat screen's extras with these same keys.
            notificationIntent.putExtra("to_userid", newMessage.getUser_id());
            notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            notificationIntent.putExtra("user_name", newMessage.getUser_name());
            notificationIntent.putExtra("avatar", newMessage.getAvatar());
            title = newMessage.getUser_name();
            // Only types 1, 2, 6, 7 and 9 get a bracketed placeholder; any other type, including
            // null, shows the raw content. Example: type "6" shows "[商品消息]" while type "0" shows
            // getContent().
            if ("1".equals(newMessage.getType())) {
                message = "[语音消息]";
            } else if ("2".equals(newMessage.getType())) {
                message = "[图片]";
            } else if ("6".equals(newMessage.getType())) {
                message = "[商品消息]";
            } else if ("7".equals(newMessage.getType())) {
                message = "[服务消息]";
            } else if ("9".equals(newMessage.getType())) {
                message = "[订单信息]";
            } else {
                message = newMessage.getContent();
            }
            // The open chat page is reloaded before the notification is posted, so its list can
            // already show the new message; the cast relies on the found object being a
            // ChatActivity.
            if (activityContext != null) {
                ChatActivity cApp = (ChatActivity) activityContext;
                cApp.reLoad();
            }
        } else if ("0".equals(fristType)) {//0、与我相关 1、系统 2、聊天
            // With a null chatContent or null data no intent is built here, so the null check
            // further down ends the call without a notification, though the list reload below
            // still runs.
            if (chatContent != null && chatContent.getData() != null) {
                // secondType must be non-null, because a switch on a String dereferences it; "1"
                // opens the answer screen and "2" the subject details, both keyed by the post id.
                switch (secondType) {
                    case "1":
                        notificationIntent = new Intent(context, AnswerActivity.class);
                        notificationIntent.putExtra("post_id", chatContent.getData().getPostId());
                        notificationIntent.putExtra(AnswerActivity.FLAG, AnswerActivity.FLAG_FROM_NOTIFY);
                        notificationIntent.putExtra("massage_id", newMessage.getId());
                        break;
                    case "2":
                        notificationIntent = new Intent(context, SubjectDetailsActivity.class);
                        notificationIntent.putExtra("post_id", chatContent.getData().getPostId());
                        notificationIntent.putExtra("user_type", chatContent.getData().getCommunityId());
                        notificationIntent.putExtra("massage_id", newMessage.getId());
                        break;
                    default:
                        // The label picked here only feeds the Title extra; level "5" or any other
                        // unlisted value leaves message as "" so the list opens with an empty
                        // title.
                        switch (newMessage.getSecond_level()) {
                            case "0":
                                message = "回复我的";
                                break;
                            case "1":
                                message = "向我提问的";
                                break;
                            case "2":
                                message = "@我的";
                                break;
                            case "3":
                                message = "赞我的";
                                break;
                            case "4":
                                message = "赞赏我的";
                                break;
                            case "6":
                                message = "圈主新主题";
                                break;
                        }
                        notificationIntent = new Intent(context, MesListWithDelActivity.class);
                        notificationIntent.putExtra("Title", message);
                        notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                        notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
                        notificationIntent.putExtra("Second_Level", newMessage.getSecond_level());
                        notificationIntent.putExtra("IsShowRight", true);
                        break;
                }
            }
            // This overwrites the label chosen in the default case, so the notification text is
            // the chatContent text, or null when chatContent is null. Example: level "3" passes
            // "赞我的" as the list title but shows chatContent.getText() in the bar.
            message = chatContent == null ? null : chatContent.getText();
            title = "与我相关";
            Activity activity = BWActivityManager.getInstance().findActivity(ContantWithMeActivity.class);
            if (activity != null) {
                ContantWithMeActivity mActivity = (ContantWithMeActivity) activity;
                mActivity.reLoadData();
            }
        } else if ("1".equals(fristType)) {
            // A chatContent whose code equals "10003" opens the system message list; any other
            // code, or a null chatContent, opens a single detail page built from the raw message
            // content.
            if (chatContent != null && "10003".equals(chatContent.getCode())) {
                notificationIntent = new Intent(context, SystemMessageActivity.class);
                notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            } else {
                notificationIntent = new Intent(context, MessageDetailsActivity.class);
                notificationIntent.putExtra("Content", newMessage.getContent());
                notificationIntent.putExtra("Title", "系统消息");
                notificationIntent.putExtra("create_time", newMessage.getCreate_time());
                // getNum() is appended to "" so the extra is stored as a String, not a number.
                notificationIntent.putExtra("Number", newMessage.getNum() + "");
                notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            }
            message = chatContent == null ? null : chatContent.getText();
            Activity activity = BWActivityManager.getInstance().findActivity(SystemMessageActivity.class);
            if (activity != null) {
                SystemMessageActivity mActivity = (SystemMessageActivity) activity;
                mActivity.reload();
            }
        } else {
            // First levels other than "0", "1" and "2", including null, post nothing and reload
            // nothing.
            return;
        }
        // Only the "0" branch can reach here with a null intent, when chatContent or its data is
        // missing.
        if (notificationIntent == null) {
            return;
        }
        // Every intent gets this extra just before wrapping, whichever branch built it.
        notificationIntent.putExtra("is_need_reference", true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 is the same in every call in this class, as is notify id 1 below, so
        // there is a single notification slot for all message kinds.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        // The ticker joins title and message with a colon; a null message prints as the text
        // "null" there, since string concatenation renders null that way.
        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(title+":"+message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        //设置灯光

        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 1000; //闪光时间，毫秒
        notification.ledOffMS = 1000;
        // Plain assignment replaces any flags the builder set, leaving only FLAG_SHOW_LIGHTS;
        // unlike the other two methods, FLAG_AUTO_CANCEL is not set here.
        notification.flags = notification.FLAG_SHOW_LIGHTS;
        //设置优先级
        notification.priority = Notification.PRIORITY_HIGH;

        // Runs only when the manufacturer string matches the checked value, ignoring case. It
        // reads a declared field named extraNotification from the notification's runtime class and
        // calls its setMessageCount with messageCount. A missing field or method, or any access
        // failure, is caught and printed, so the post below still happens.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, messageCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fixed id 1 means this post replaces whatever notification any method here posted
        // earlier.
        manager.notify(1, notification);
        // Called after notify, so the screen wakes with the notification already in place.
        screenOn(context);
    }

    /**
     * Returns true only when the entry whose process name equals the package name has an
     * importance other than IMPORTANCE_FOREGROUND. Example: IMPORTANCE_VISIBLE gives true,
     * IMPORTANCE_FOREGROUND gives false. If no entry matches, the result is false, which both
     * notificate overloads treat as foreground and so skip posting.
     */
    public static boolean isBackground(Context context) {
        //判断app进程是否不在前台
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The first matching entry decides, because both branches return at once.
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Lighter overload without a count. Routing is the same, but chat messages map only type "1"
     * to a voice label and the "0" branch does not reload the related list. The post gets
     * auto-cancel and no lights, priority or screen wake.
     */
    public static void notificate(Context context, ChatMessage newMessage, ChatContent chatContent) {
        if (!isBackground(context)) {
            //应用在前台时不通知
            return;
        }
        Intent notificationIntent = null;
        String fristType = newMessage.getFirst_level();
        String secondType = newMessage.getSecond_level();
        boolean isChat = "2".equals(fristType);
        String message = "";
        String title = "系统消息";
        if (isChat) {//如果是显示的是聊天消息
            //查找已打开的对话页面
            Context activityContext = BWActivityManager.getInstance().findActivity(ChatActivity.class);
            //开启对话页面
            notificationIntent = new Intent(context, ChatActivity.class);
            notificationIntent.putExtra("to_userid", newMessage.getUser_id());
            notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            notificationIntent.putExtra("user_name", newMessage.getUser_name());
            notificationIntent.putExtra("avatar", newMessage.getAvatar());
            title = newMessage.getUser_name();
            // Only type "1" is replaced, by "语音消息" without brackets; images and every other type
            // show the raw content.
            message = "1".equals(newMessage.getType()) ? "语音消息" : newMessage.getContent();
            if (activityContext != null) {
                ChatActivity cApp = (ChatActivity) activityContext;
                cApp.reLoad();
            }
        } else if ("0".equals(fristType)) {//0、与我相关 1、系统 2、聊天
            if (chatContent != null && chatContent.getData() != null) {
                switch (secondType) {
                    case "1":
                        notificationIntent = new Intent(context, AnswerActivity.class);
                        notificationIntent.putExtra("post_id", chatContent.getData().getPostId());
                        notificationIntent.putExtra(AnswerActivity.FLAG, AnswerActivity.FLAG_FROM_NOTIFY);
                        notificationIntent.putExtra("massage_id", newMessage.getId());
                        break;
                    case "2":
                        notificationIntent = new Intent(context, SubjectDetailsActivity.class);
                        notificationIntent.putExtra("post_id", chatContent.getData().getPostId());
                        notificationIntent.putExtra("user_type", chatContent.getData().getCommunityId());
                        notificationIntent.putExtra("massage_id", newMessage.getId());
                        break;
                    default:
                        switch (newMessage.getSecond_level()) {
                            case "0":
                                message = "回复我的";
                                break;
                            case "1":
                                message = "向我提问的";
                                break;
                            case "2":
                                message = "@我的";
                                break;
                            case "3":
                                message = "赞我的";
                                break;
                            case "4":
                                message = "赞赏我的";
                                break;
                            case "6":
                                message = "圈主新主题";
                                break;
                        }
                        notificationIntent = new Intent(context, MesListWithDelActivity.class);
                        notificationIntent.putExtra("Title", message);
                        notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                        notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
                        notificationIntent.putExtra("Second_Level", newMessage.getSecond_level());
                        notificationIntent.putExtra("IsShowRight", true);
                        break;
                }
            }
            // As in the full overload, this replaces the default-case label, so the bar text is
            // the chatContent text or null.
            message = chatContent == null ? null : chatContent.getText();
            title = "与我相关";
        } else if ("1".equals(fristType)) {
            if (chatContent != null && "10003".equals(chatContent.getCode())) {
                notificationIntent = new Intent(context, SystemMessageActivity.class);
                notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            } else {
                notificationIntent = new Intent(context, MessageDetailsActivity.class);
                notificationIntent.putExtra("Content", newMessage.getContent());
                notificationIntent.putExtra("Title", "系统消息");
                notificationIntent.putExtra("create_time", newMessage.getCreate_time());
                notificationIntent.putExtra("Number", newMessage.getNum() + "");
                notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            }
            message = chatContent == null ? null : chatContent.getText();
            Activity activity = BWActivityManager.getInstance().findActivity(SystemMessageActivity.class);
            if (activity != null) {
                SystemMessageActivity mActivity = (SystemMessageActivity) activity;
                mActivity.reload();
            }
        } else {
            return;
        }
        if (notificationIntent == null) {
            return;
        }
        notificationIntent.putExtra("is_need_reference", true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        // FLAG_AUTO_CANCEL makes the system remove the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager.notify(1, notification);
    }

    /**
     * Turns the display on with a full-brightness wake lock flagged ACQUIRE_CAUSES_WAKEUP. Any
     * failure, such as the SecurityException thrown when the WAKE_LOCK permission is absent, is
     * swallowed so callers carry on.
     */
    @SuppressWarnings("deprecation")
    public static void screenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyWakelockTag");
            // The wake-up happens on acquire; releasing at once stops the lock from holding the
            // screen on, so it dims on the normal timeout.
            mWakelock.acquire();
            mWakelock.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts without the isBackground check. When isAppRunning reports true, intents target
     * activities directly. Otherwise the package's launch intent is used with NEW_TASK and
     * RESET_TASK_IF_NEEDED, and a NOTIFY_ACTION_FLAG extra tells the launch screen which page to
     * open. The same data extras are added either way.
     */
    public static void appKilledNotifivation(Context context, ChatMessage newMessage, int messageCount) {
        Intent notificationIntent;
        String fristType = newMessage.getFirst_level();
        String message = "";
        String title = "系统消息";
        // Queried once; every branch below uses this value to choose between a direct activity
        // intent and the launch intent.
        boolean isRun = CommonUtils.isAppRunning(context, "renrolin");
        if ("0".equals(fristType)) {//0、与我相关 1、系统 2、聊天
            // Unlike notificate, the content is parsed here from the message; a null result or
            // null data leaves no intent, so nothing is posted.
            ChatContent chatContent = CommonUtils.getChatContent(newMessage.getContent());
            if (chatContent != null && chatContent.getData() != null) {
                if ("1".equals(newMessage.getSecond_level())) {
                    if (isRun) {
                        notificationIntent = new Intent(context, AnswerActivity.class);
                    } else {
                        // The setFlags call replaces any flags the launch intent carried, and
                        // ACTION_ASK records the target, while the post_id extras below are added
                        // as in the running case.
                        notificationIntent = context.getPackageManager().getLaunchIntentForPackage("renrolin");
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        notificationIntent.putExtra(Constants.NOTIFY_ACTION_FLAG, NotifyActionType.ACTION_ASK);
                    }
                    notificationIntent.putExtra("post_id", chatContent.getData().getPostId());
                    notificationIntent.putExtra(AnswerActivity.FLAG, AnswerActivity.FLAG_FROM_NOTIFY);
                    notificationIntent.putExtra("massage_id", newMessage.getId());
                } else if ("2".equals(newMessage.getSecond_level())) {
                    if (isRun) {
                        notificationIntent = new Intent(context, SubjectDetailsActivity.class);
                    } else {
                        notificationIntent = context.getPackageManager().getLaunchIntentForPackage("renrolin");
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        notificationIntent.putExtra(Constants.NOTIFY_ACTION_FLAG, NotifyActionType.ACTION_SUBJECT_DETAILS);
                    }
                    notificationIntent.putExtra("post_id", chatContent.getData().getPostId());
                    notificationIntent.putExtra("user_type", chatContent.getData().getCommunityId());
                    notificationIntent.putExtra("massage_id", newMessage.getId());
                } else {
                    // The label switch runs only in the running case; when not running, message
                    // stays "" and the Title extra is empty. Example: level "3" with isRun false
                    // sends Title "".
                    if (isRun) {
                        switch (newMessage.getSecond_level()) {
                            case "0":
                                message = "回复我的";
                                break;
                            case "1":
                                message = "向我提问的";
                                break;
                            case "2":
                                message = "@我的";
                                break;
                            case "3":
                                message = "赞我的";
                                break;
                            case "4":
                                message = "赞赏我的";
                                break;
                            case "6":
                                message = "圈主新主题";
                                break;
                        }
                        notificationIntent = new Intent(context, MesListWithDelActivity.class);
                    } else {
                        notificationIntent = context.getPackageManager().getLaunchIntentForPackage("renrolin");
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        notificationIntent.putExtra(Constants.NOTIFY_ACTION_FLAG, NotifyActionType.ACTION_MESSAGE_LIST_WITH_DETAILS);
                    }
                    notificationIntent.putExtra("Title", message);
                    notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                    notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
                    notificationIntent.putExtra("Second_Level", newMessage.getSecond_level());
                    notificationIntent.putExtra("IsShowRight", true);
                }
            } else {
                // The explicit null keeps the variable definitely assigned; the null check further
                // down then returns without posting.
                notificationIntent = null;
            }
            // Same overwrite as in notificate: the bar text is the chatContent text, not the
            // label.
            message = chatContent == null ? null : chatContent.getText();
            title = "与我相关";
            Activity activity = BWActivityManager.getInstance().findActivity(ContantWithMeActivity.class);
            if (activity != null) {
                ContantWithMeActivity mActivity = (ContantWithMeActivity) activity;
                mActivity.reLoadData();
            }
        } else if ("1".equals(fristType)) {
            // Parsed again for the system branch; as in notificate, the code test chooses between
            // the list and the detail page.
            ChatContent chatContent = CommonUtils.getChatContent(newMessage.getContent());
            if (chatContent != null && "10003".equals(chatContent.getCode())) {
                if (isRun) {
                    notificationIntent = new Intent(context, SystemMessageActivity.class);
                } else {
                    notificationIntent = context.getPackageManager().getLaunchIntentForPackage("renrolin");
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    notificationIntent.putExtra(Constants.NOTIFY_ACTION_FLAG, NotifyActionType.SYSTEM_MESSAGE_LIST);
                }
                notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            } else {
                if (isRun) {
                    notificationIntent = new Intent(context, MessageDetailsActivity.class);
                } else {
                    notificationIntent = context.getPackageManager().getLaunchIntentForPackage("renrolin");
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    notificationIntent.putExtra(Constants.NOTIFY_ACTION_FLAG, NotifyActionType.SYSTEM_MESSAGE);
                }
                notificationIntent.putExtra("Content", newMessage.getContent());
                notificationIntent.putExtra("Title", "系统消息");
                notificationIntent.putExtra("create_time", newMessage.getCreate_time());
                notificationIntent.putExtra("Number", newMessage.getNum() + "");
                notificationIntent.putExtra("to_userid", newMessage.getUser_id());
                notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            }
            message = chatContent == null ? null : chatContent.getText();
            Activity activity = BWActivityManager.getInstance().findActivity(SystemMessageActivity.class);
            if (activity != null) {
                SystemMessageActivity mActivity = (SystemMessageActivity) activity;
                mActivity.reload();
            }
        } else if ("2".equals(fristType)) {
            // Chat messages need no parsed content; the chat extras below go onto whichever intent
            // was chosen.
            if (isRun) {
                notificationIntent = new Intent(context, ChatActivity.class);
            } else {
                notificationIntent = context.getPackageManager().getLaunchIntentForPackage("renrolin");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                notificationIntent.putExtra(Constants.NOTIFY_ACTION_FLAG, NotifyActionType.PRIVATE_MESSAGE);
            }
            notificationIntent.putExtra("to_userid", newMessage.getUser_id());
            notificationIntent.putExtra("from_userid", newMessage.getBelong_user_id());
            notificationIntent.putExtra("user_name", newMessage.getUser_name());
            notificationIntent.putExtra("avatar", newMessage.getAvatar());
            title = newMessage.getUser_name();
            // Only type "1" is relabelled, matching the lighter notificate rather than the
            // bracketed set in the full one.
            message = "1".equals(newMessage.getType()) ? "语音消息" : newMessage.getContent();

            // The open chat page is reloaded whatever isRun reported.
            Activity activity = BWActivityManager.getInstance().findActivity(ChatActivity.class);
            if (activity != null) {
                ChatActivity cApp = (ChatActivity) activity;
                cApp.reLoad();
            }
        } else {
            return;
        }
        if (notificationIntent == null) {
            return;
        }
        notificationIntent.putExtra("is_need_reference", true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // This first post carries only FLAG_AUTO_CANCEL. The LED, priority and count set after it
        // take effect only through the second notify below, which reposts the same object under id
        // 1 and replaces this one.
        manager.notify(1, notification);

        //设置灯光
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 1000; //闪光时间，毫秒
        notification.ledOffMS = 1000;
        // FLAG_SHOW_LIGHTS is added to the FLAG_AUTO_CANCEL set before the first post, so the
        // reposted notification carries both.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        //设置优先级
        notification.priority = Notification.PRIORITY_HIGH;

        // Same reflective count as in notificate, set before the repost so it travels with it;
        // failures are printed and the repost still happens.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, messageCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The final post carries auto-cancel plus lights and high priority, and the screen wake
        // follows it.
        manager.notify(1, notification);
        screenOn(context);
    }
}

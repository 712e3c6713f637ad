/*
 * Pushes are fed to PushReceiver as a push-SDK transmit message whose JSON payload carries its
 * record as a JSON-encoded string under "data", and the tests then read what was kept through
 * AllMessageImpl and NowMessageImpl or through the notification manager. The first two tests only
 * set a LoginVO with ME's id and push directly. The third logs in through the real screens against
 * the shared StubServer and marks the process as cached before pushing. Every push waits for the
 * serial AsyncTask executor and the main looper, so the assertions see finished work; pending
 * requests are cancelled after each test.
 */
package com.braratia.shesis.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.ui.LoginActivity;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.ui.StartScreensTest;
import com.braratia.shesis.ui.SystemDetailActivity;
import com.braratia.shesis.ui.TaskBookTest;
import com.braratia.shesis.vo.LoginVO;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import dbutils.modle.NowMessageList;
import renrolin.utils.dbutils.modle.ChatMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A chat message pushed to the signed-in user, handed by the push SDK to the manifest's
 * PushReceiver, is kept in the message store (shesis.db): the message and its conversation, once,
 * however often the same message is delivered. From the start, with the app in the background, a
 * chat push and a notice push each show a notification whose tap opens the chat or the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedChatStoreTest {

	/**
	 * Kept as a string because the payload and the belong_user_id queries use strings; signedIn
	 * parses it to a long for LoginVO.user_id.
	 */
	private static final String ME = "10";

	/** Answers still on their way belong to this test's screens: they are not delivered to the next. */
	@After
	public void dropPendingAnswers() {
		// The filter accepts every request, so every queued request is cancelled, not only those
		// of one screen.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	/** Signs in as ME; the pushes below are 李老师's (20) chats to him. */
	private static Context signedIn() {
		// Only user_id is filled; the pushes' to_user_id and the queries' belong_user_id all use
		// ME, which is how the stored rows are found again.
		LoginVO me = new LoginVO();
		me.user_id = Long.parseLong(ME);
		App.getInstance().setLoginVO(me);
		return RuntimeEnvironment.getApplication();
	}

	/** The push SDK's payload of one chat from 李老师 to ME, sent at 2026-03-02 {@code time}. */
	private static String chat(String id, String content, String time) {
		// Built by plain concatenation, so content and time must hold no quote or backslash, or
		// the inner JSON breaks.
		String action = "{\"id\":\"" + id + "\",\"from_user_id\":\"20\",\"to_user_id\":\"" + ME
				+ "\",\"user_name\":\"李老师\",\"content\":\"" + content + "\",\"type\":\"0\","
				+ "\"first_level\":\"2\",\"create_time\":\"2026-03-02 " + time + "\"}";
		// toJSONString on a String returns it quoted and escaped, so "data" is a string that holds
		// JSON, e.g. {"id":"m-1",...} becomes "{\"id\":\"m-1\",...}".
		return "{\"type\":\"chat\",\"data\":" + com.alibaba.fastjson.JSON.toJSONString(action) + "}";
	}

	@Test
	public void pushedChatMessageIsStoredOnce() throws Exception {
		Context context = signedIn();
		// The same id m-1 is delivered twice below; the count of one afterwards shows the second
		// delivery adds no row.
		String payload = chat("m-1", "请周五前提交开题报告", "09:30:00");

		push(context, payload);
		push(context, payload);

		List<AllMessageList> messages = new AllMessageImpl(context).rawQuery(
				"select * from all_message_table where belong_user_id=?", new String[]{ME});
		assertEquals(1, messages.size());
		assertEquals("请周五前提交开题报告", messages.get(0).getContent());
		// user_id on the kept message is the sender, from_user_id 20, not ME.
		assertEquals("20", messages.get(0).getUser_id());
		List<NowMessageList> conversations = new NowMessageImpl(context).rawQuery(
				"select * from now_message_table where belong_user_id=?", new String[]{ME});
		assertEquals(1, conversations.size());
		assertEquals("李老师", conversations.get(0).getUser_name());
	}

	@Test
	public void laterPushedChatBecomesTheConversationsLastMessage() throws Exception {
		Context context = signedIn();
		// Two ids, m-1 at 11:30 and m-2 at 12:10: both belong to one conversation, whose single
		// row must end up with the 12:10 content.
		push(context, chat("m-1", "上午的消息", "11:30:00"));
		push(context, chat("m-2", "中午的消息", "12:10:00"));

		List<NowMessageList> conversations = new NowMessageImpl(context).rawQuery(
				"select * from now_message_table where belong_user_id=?", new String[]{ME});
		assertEquals(1, conversations.size());
		assertEquals("中午的消息", conversations.get(0).getContent());
	}

	@Test
	public void pushesInTheBackgroundNotifyAndTheirTapOpensTheChatOrTheNotice() throws Exception {
		// Reset so the log-in account and its data are as the stub server starts them.
		StubServer.shared().store().reset();
		LoginActivity login = StartScreensTest.logIn("13800000001", "student123");
		TaskBookTest.waitUntil("the log-in answer", login::isFinishing);
		// The finished log-in screen's started intent opens the main screen, as a tap through
		// would.
		Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		Context context = RuntimeEnvironment.getApplication();
		// A single process entry for this package with IMPORTANCE_CACHED makes ActivityManager
		// report the app as not in the foreground, the case in which a notification is expected.
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(app));
		NotificationManager notices = context.getSystemService(NotificationManager.class);

		// Addressed to user 1001, the id the screens' log-in uses, unlike the ME pushes of the
		// tests above.
		String chat = "{\"id\":\"20261020080000000\",\"from_user_id\":\"2001\",\"to_user_id\":\"1001\",\"user_name\":\"陈建华\","
				+ "\"content\":\"初稿第三章需要补充实验数据\",\"type\":\"0\",\"first_level\":\"2\",\"create_time\":\"2026-10-20 08:00:00\"}";
		push(context, "{\"type\":\"chat\",\"data\":" + JSON.toJSONString(chat) + "}");
		TaskBookTest.waitUntil("the chat's notification", () -> shadowOf(notices).getAllNotifications().size() == 1);
		Notification shown = shadowOf(notices).getAllNotifications().get(0);
		assertEquals("陈建华", shadowOf(shown).getContentTitle().toString());
		// getNotificationChannel returns null for an unregistered id, so this line fails unless
		// the channel the notification names was created with the manager.
		assertEquals(shown.getChannelId(), notices.getNotificationChannel(shown.getChannelId()).getId());
		assertEquals("初稿第三章需要补充实验数据", shadowOf(shown).getContentText().toString());
		// getSavedIntent reads the Intent wrapped in the notification's PendingIntent, which is
		// what a tap would start.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
		ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, tap).setup().get();
		ListAdapter rows = ((ListView) opened.findViewById(R.id.listView)).getAdapter();
		// The count check comes first so getItem never gets index -1 on an empty list.
		TaskBookTest.waitUntil("the chat shows it", () -> rows.getCount() > 0
				&& "初稿第三章需要补充实验数据".equals(((ChatMessage) rows.getItem(rows.getCount() - 1)).getContent()));
		// The chat screen is closed before the notice push, so only the app's background state
		// decides whether it notifies.
		opened.finish();

		String notice = "{\"id\":\"9\",\"title\":\"中期报告提醒\",\"content\":\"请于11月15日前提交中期报告。\",\"from_user_id\":\"0\","
				+ "\"to_user_id\":\"1001\",\"create_time\":\"2026-10-20 09:00:00\",\"is_new\":\"true\"}";
		push(context, "{\"type\":\"systemMessage\",\"data\":" + JSON.toJSONString(notice) + "}");
		// Waits until the first listed notification carries the notice's title, since the chat's
		// notification may still be listed.
		TaskBookTest.waitUntil("the notice's notification", () -> "中期报告提醒".equals(
				shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentTitle().toString()));
		tap = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
		SystemDetailActivity detail = Robolectric.buildActivity(SystemDetailActivity.class, tap).setup().get();
		assertEquals("请于11月15日前提交中期报告。", TaskBookTest.text(detail, R.id.to_text));
	}

	private static void push(Context context, String payload) throws InterruptedException {
		// Every push uses task id task-1 and message id m-1 whatever the payload; the payload goes
		// in as UTF-8 bytes.
		Intent intent = new Intent(context, PushReceiver.class).putExtra(GTIntentService.EXTRA_MESSAGE,
				new GTTransmitMessage("task-1", "m-1", payload.getBytes(StandardCharsets.UTF_8)));
		// create then startCommand(flags 0, startId 1) runs the service's handling of the intent
		// as the system would.
		Robolectric.buildService(PushReceiver.class, intent).create().startCommand(0, 1);
		// a chat is kept by an AsyncTask on the serial executor: a task queued after it runs once it is done
		java.util.concurrent.CountDownLatch kept = new java.util.concurrent.CountDownLatch(1);
		// The serial executor runs tasks one after another, so this countdown runs only after any
		// keeping task queued before it.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(kept::countDown);
		TaskBookTest.waitUntil("the push is kept", () -> kept.getCount() == 0);
		// Runs what the finished task posted back to the main thread, such as notifications or
		// screen updates.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Robolectric tests that drive the message list, chat, system notices, chat report, emoji panel
 * and file-sharing screens against the shared StubServer, while also calling NetApi directly and
 * checking the server's store. Each test starts from a reset store and ends by cancelling every
 * queued request. The helpers `notices` and `chats` block until a listener fills an
 * AtomicReference, then assert success. `messagesPage` walks from log-in through MainActivity to
 * MessageActivity. `conversations` renders each adapter row afresh to read its title and unread
 * badge.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.await;
import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.SystemMessageAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseList;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.fragment.MessageFragment;
import com.braratia.shesis.utils.emojiUtils.ParseEmojiMsgUtil;
import com.braratia.shesis.utils.emojiUtils.SelectFaceHelper;
import com.braratia.shesis.vo.SystemListVo;
import com.braratia.shesis.vo.SystemMesVo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import renrolin.net.bean.ActionData;
import renrolin.ui.photopicker.entity.Photo;
import stubserver.StubServer;

/**
 * Messages and chat against the stand-in server. From the start, the messages page (the home's 消息 button):
 * a student's conversations, seeded and arriving by websocket, with their unread counts, one opened
 * and read; the messages students sent reach their teacher, who deletes a conversation. From a
 * signed-in seeded user: a student's system notices
 * (unread badge, read-all, deleting only his own) and his chat with his tutor (deleting the
 * conversation on his side only, the chat report that needs a text), his report of the tutor from
 * ReportActivity with a picture, a file of the phone attached (FindFileActivity uploads it), a file
 * shared from another app copied in and opened, and an emoji picked in the
 * chat input going out as its character.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Runs before each test so that seeded counts, such as the two notices and two tutor chats
	 * asserted below, hold whatever an earlier test deleted or sent.
	 */
	@Before
	public void server() throws Exception {
		StubServer.shared().store().reset();
	}

	/**
	 * The filter returns true for every request, so no answer from this test arrives later over
	 * the next test's screens.
	 */
	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	/**
	 * Reads the current login record, so it needs a signed-in user; concatenating with "" turns
	 * the field into the String the NetApi calls take.
	 */
	private static String loginId() {
		return App.getInstance().getLoginVO().login_id + "";
	}

	/**
	 * Asks for page "1" with "10" per page for the current user and returns only the payload, so
	 * callers see `list` and `unread_count` directly.
	 */
	private static SystemListVo notices() {
		AtomicReference<ResponseVo<SystemListVo>> answer = new AtomicReference<>();
		NetApi.Shesis.getSystemMessages(loginId(), App.getInstance().getLoginVO().user_id + "", "1", "10",
				new ResponseListener<ResponseVo<SystemListVo>>() {
					@Override
					public void onResponse(ResponseVo<SystemListVo> vo) {
						answer.set(vo);
					}
				});
		// The listener fires when the answer comes back; the wait ends as soon as it has stored
		// one, and the next line fails with the server's own message if it was refused.
		waitUntil("the notices", () -> answer.get() != null);
		assertTrue(answer.get().getMsg(), answer.get().isSuccess());
		return answer.get().getVo();
	}

	/**
	 * Returns the whole ResponseList rather than its list, so callers read `getList()` and the
	 * success flag has already been checked here.
	 */
	private static ResponseList<ActionData> chats() {
		AtomicReference<ResponseList<ActionData>> answer = new AtomicReference<>();
		NetApi.Shesis.getChatMessages(loginId(), App.getInstance().getLoginVO().user_id + "", "", "000",
				new ResponseListener<ResponseList<ActionData>>() {
					@Override
					public void onResponse(ResponseList<ActionData> vo) {
						answer.set(vo);
					}
				});
		waitUntil("the chat messages", () -> answer.get() != null);
		assertTrue(answer.get().getMsg(), answer.get().isSuccess());
		return answer.get();
	}

	/** From the start: logs in, then taps the home tab's 消息 button; the messages page it opens. */
	static ActivityController<MessageActivity> messagesPage(String account, String password) {
		// The log-in screen finishes once its answer is handled; only then does it hold the
		// started MainActivity intent read on the next line.
		LoginActivity login = StartScreensTest.logIn(account, password);
		waitUntil("the log-in answer", login::isFinishing);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Tapping the home fragment's message button must start MessageActivity; the intent is
		// checked before it is built.
		click(StartScreensTest.homeFragment(main).getView().findViewById(R.id.Relative_Message));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
		// The controller rather than the activity is returned, so a test can pause, stop, restart
		// and destroy the page around opening a chat.
		return Robolectric.buildActivity(MessageActivity.class, open).setup();
	}

	/** The conversations the page lists, newest first: each row's title and unread count. */
	private static List<String> conversations(MessageFragment page) {
		ListView list = page.getView().findViewById(R.id.listView);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView inflates a fresh row each time, so the reading follows
			// the adapter's current data, not whatever the ListView last laid out.
			View row = list.getAdapter().getView(i, null, list);
			View num = row.findViewById(R.id.Tv_MessageNum);
			// The badge count is appended only when visible: a row with one unread reads as title
			// plus " 1", a read row as the bare title.
			rows.add(text(row, R.id.TextView_MesTitle) + (num.getVisibility() == View.VISIBLE ? " " + text(row, R.id.Tv_MessageNum) : ""));
		}
		return rows;
	}

	/**
	 * Like `conversations`, builds a fresh view for that position, so clicks on it reach the
	 * listeners the adapter binds in getView.
	 */
	private static View row(MessageFragment page, int position) {
		ListView list = page.getView().findViewById(R.id.listView);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void studentSeesHisConversationsUnderMessagesAndOpensOne() throws Exception {
		ActivityController<MessageActivity> screen = messagesPage("13800000001", "student123");
		MessageFragment page = screen.get().getMessageFragment();
		// The seeded state gives one conversation, with the tutor, carrying one unread message.
		waitUntil("the tutor's conversation", () -> conversations(page).equals(Arrays.asList("陈建华 1")));
		waitUntil("the unread notices", () -> "1".equals(text(page.getView(), R.id.Tv_SystemNum)));

		// 刘芳 writes to him: MainActivity's socket gets it and the open page lists it.
		WebSocket liu = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:"
				+ StubServer.shared().port() + "/ShakeHands/Chat?fromUserId=2002&toUserId=1001").build(), new WebSocketListener() {
		});
		// The socket connects as user 2002 toward user 1001 (the student); the JSON carries
		// sender, receiver, name, content and create_time, and the page must pick it up while
		// open.
		liu.send("{\"id\":\"20261018100000000\",\"from_user_id\":\"2002\",\"to_user_id\":\"1001\",\"type\":\"0\",\"first_level\":\"2\","
				+ "\"user_name\":\"刘芳\",\"content\":\"开题答辩安排在下周三\",\"create_time\":\"2026-10-18 10:00:00\"}");
		// The new conversation is inserted at the top, pushing the tutor's row to position 1,
		// which is why the tap below uses row 1.
		waitUntil("刘芳's conversation", () -> conversations(page).equals(Arrays.asList("刘芳 1", "陈建华 1")));
		// 1000 is the WebSocket normal-closure code.
		liu.close(1000, null);

		// A tap opens the chat with 陈建华, which reads it; back on the page his count is gone.
		click(row(page, 1).findViewById(R.id.Linear_Main));
		Intent open = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2001", open.getStringExtra("to_userid"));
		assertEquals("陈建华", open.getStringExtra("user_name"));
		// Stopping the page here and restarting it after the chat closes mimics returning from
		// ChatActivity, which is when the page reloads its counts.
		screen.pause().stop();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		// The chat holds two messages; item 0 is the one asserted next.
		waitUntil("the chat's messages", () -> chat.adapter.getCount() == 2);
		assertEquals("本周五下午组会，请准备进度汇报。", chat.adapter.getItem(0).getContent());
		chat.finish();
		screen.restart().resume();
		// Opening the chat marked its messages read, so the tutor's row now shows no badge while
		// the newer conversation keeps its count.
		waitUntil("his count is gone", () -> conversations(page).equals(Arrays.asList("刘芳 1", "陈建华")));
		// closed, so that its list is not laid out again once the next test has signed out
		screen.pause().stop().destroy();
	}

	/**
	 * The teacher's seeded account is user 2001; both students write before he signs in, so the
	 * page must load their messages from the server rather than from the socket.
	 */
	@Test
	public void messagesSentToTheTeacherReachHimAndHeDeletesAConversation() throws Exception {
		StubServer server = StubServer.shared();
		// Two students write while he is away.
		for (String[] m : new String[][]{{"1001", "张晓明", "老师，初稿已上传，请您审阅。", "2026-10-14 08:00:00"},
				{"1002", "李文静", "老师，我想调整论文题目。", "2026-10-15 08:00:00"}}) {
			WebSocket student = new OkHttpClient().newWebSocket(new Request.Builder().url("ws://127.0.0.1:"
					+ server.port() + "/ShakeHands/Chat?fromUserId=" + m[0] + "&toUserId=2001").build(), new WebSocketListener() {
			});
			// The id is create_time with every non-digit stripped by `replaceAll("\\D", "")`,
			// followed by "000".
			student.send("{\"id\":\"" + m[3].replaceAll("\\D", "") + "000\",\"from_user_id\":\"" + m[0] + "\",\"to_user_id\":\"2001\",\"type\":\"0\","
					+ "\"first_level\":\"2\",\"user_name\":\"" + m[1] + "\",\"content\":\"" + m[2] + "\",\"create_time\":\"" + m[3] + "\"}");
			student.close(1000, null);
		}
		// Four records must be stored before the page loads; without this wait the list could be
		// read before both messages are kept.
		waitUntil("the messages are kept", () -> server.store().all("chats").size() == 4);

		ActivityController<MessageActivity> screen = messagesPage("13900000002", "teacher123");
		MessageFragment page = screen.get().getMessageFragment();
		// The later message's sender is listed first, each with one unread.
		waitUntil("his conversations", () -> conversations(page).equals(Arrays.asList("李文静 1", "张晓明 1")));
		assertEquals("老师，初稿已上传，请您审阅。", text(row(page, 1), R.id.TextView_Content));

		// Deleting row 0 removes that conversation from the list right away.
		click(row(page, 0).findViewById(R.id.TextView_Delete));
		waitUntil("李文静's conversation is gone", () -> conversations(page).equals(Arrays.asList("张晓明 1")));
		// Reloading from the server proves the deletion was stored there and not only dropped from
		// the adapter.
		page.loadData();
		waitUntil("it stays gone", () -> conversations(page).equals(Arrays.asList("张晓明 1")));
		screen.pause().stop().destroy();
	}

	@Test
	public void studentReadsHisSystemNotices() {
		signIn("13800000001", "student123");
		SystemListVo vo = notices();
		assertEquals(2, vo.list.size());
		assertEquals(1, vo.unread_count);

		// A bare Activity only supplies a context and parent for inflating the adapter's rows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SystemMessageAdapter adapter = new SystemMessageAdapter(activity);
		adapter.setData(vo.list);
		View first = adapter.getView(0, null, new FrameLayout(activity));
		View second = adapter.getView(1, null, new FrameLayout(activity));
		assertEquals("任务书已下达", text(first, R.id.TextView_MesTitle));
		// The badge shows on the unread first notice and is gone on the second, matching
		// `unread_count` of 1.
		assertEquals(View.VISIBLE, first.findViewById(R.id.system_badge).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.system_badge).getVisibility());

		// Another user's notice is refused; his own goes, and read-all clears the count.
		assertFalse(await(l -> NetApi.Shesis.removeSystem(loginId(), "3", l)).isSuccess());
		SystemMesVo old = vo.list.get(1);
		assertTrue(await(l -> NetApi.Shesis.removeSystem(loginId(), old.id, l)).isSuccess());
		assertTrue(await(l -> NetApi.Shesis.setSystemAllRead(loginId(), l)).isSuccess());
		// Refetching shows one notice left, a count of 0, and `is_new` as the string "false".
		vo = notices();
		assertEquals(1, vo.list.size());
		assertEquals(0, vo.unread_count);
		assertEquals("false", vo.list.get(0).is_new);
	}

	@Test
	public void studentDeletesHisChatWithTheTutorOnHisSideOnly() {
		signIn("13800000001", "student123");
		ResponseList<ActionData> list = chats();
		assertEquals(2, list.getList().size());
		assertEquals("本周五下午组会，请准备进度汇报。", list.getList().get(0).getContent());

		// A chat report needs a text.
		assertFalse(await(l -> NetApi.Shesis.addChatReport(loginId(), "2001", " ", "", l)).isSuccess());

		// Nobody deletes on another user's side.
		assertFalse(await(l -> NetApi.Shesis.removeAllChat(loginId(), "2001", "2001", "1001", l)).isSuccess());
		assertTrue(await(l -> NetApi.Shesis.removeAllChat(loginId(), "1001", "1001", "2001", l)).isSuccess());
		assertEquals(0, chats().getList().size());

		// The teacher still sees both messages: the deletion touched only the student's side.
		signIn("13900000002", "teacher123");
		assertEquals(2, chats().getList().size());
	}

	@Test
	public void pickedEmojiIsSentAsItsCharacter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout toolView = new LinearLayout(activity);
		// The helper builds its panel into `toolView`, whose first child is the ViewPager read
		// below.
		SelectFaceHelper helper = new SelectFaceHelper(activity, toolView);
		SpannableStringBuilder input = new SpannableStringBuilder("好的");
		int[] deleted = {0};
		helper.setFaceOpreateListener(new SelectFaceHelper.OnFaceOprateListener() {
			@Override
			public void onFaceSelected(SpannableString face) {
				input.append(face);
			}

			@Override
			public void onFaceDeleted() {
				deleted[0]++;
			}
		});
		ViewPager pager = (ViewPager) toolView.getChildAt(0);
		// Instantiating page 0 returns its GridView; clicking position 0 picks the first face and
		// the last position is the delete key.
		GridView page = (GridView) pager.getAdapter().instantiateItem(pager, 0);
		page.performItemClick(null, 0, 0);
		page.performItemClick(null, page.getAdapter().getCount() - 1, 0);

		// The appended span's text is the code in brackets; the delete key only counts a call and
		// removes nothing from `input`.
		assertEquals("好的[1f604]", input.toString());
		// `convertToMsg` turns the bracketed code into its character, written here as two UTF-16
		// units.
		assertEquals("好的\uD83D\uDE04", ParseEmojiMsgUtil.convertToMsg(input, activity));
		assertEquals(1, deleted[0]);
	}

	@Test
	public void anEmojiThePanelLacksLeavesTheMessagesOtherEmojiDrawn() {
		SpannableString shown = ParseEmojiMsgUtil.getExpressionString(App.getInstance(), "[e]1f9ff[/e]好的[e]1F604[/e]");
		// The string holds two codes, one in lowercase and one in uppercase hex, and exactly one
		// of them yields an image span.
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void studentReportsHisChatPartner() throws Exception {
		signIn("13800000001", "student123");
		Intent intent = new Intent(App.getInstance(), ReportActivity.class).putExtra("to_userid", "2001");
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		((EditText) report.findViewById(R.id.Et_Content)).setText("发送与论文无关的广告");
		// The counter shows the typed text's length: the report text has 10 characters.
		assertEquals("10", text(report, R.id.Tv_ContentNum));
		File picture = new File(App.getInstance().getCacheDir(), "聊天截图.png");
		// A 40×30 PNG is written to the cache so the upload has a real file to send.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Hands the screen what the photo picker returns: a JSON list of Photo objects under
		// "SELECTED_PHOTOS", for request code 1.
		report.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS",
				new Gson().toJson(Collections.singletonList(new Photo(1, picture.getPath(), 40, 30)))));
		assertEquals("1", text(report, R.id.number_tv));
		click(report, R.id.commit_tv);

		// The picture goes up first (upload token, then the file); the report names it.
		waitUntil("the report is filed", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		List<JsonObject> filed = StubServer.shared().store().where("chat_reports", "to_user_id", "2001");
		assertEquals(1, filed.size());
		assertEquals("发送与论文无关的广告", filed.get(0).get("content").getAsString());
		JsonObject upload = StubServer.shared().store().where("uploads", "category", "image").get(0);
		// The report's `file_ids` equals the one uploaded image's id.
		assertEquals(upload.get("id").getAsString(), filed.get(0).get("file_ids").getAsString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("the screen closes", report::isFinishing);
	}

	@Test
	public void fileSharedFromAnotherAppIsCopiedInThenOpened() throws Exception {
		org.robolectric.Shadows.shadowOf(App.getInstance()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		File shared = new File(App.getInstance().getCacheDir(), "开题报告.docx");
		// 2048 zero bytes, so the copy's length can be checked later.
		Files.write(shared.toPath(), new byte[2048]);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared));
		FileOtherSendShowActivity screen = Robolectric.buildActivity(FileOtherSendShowActivity.class, intent).setup().get();
		assertEquals("开题报告.docx", text(screen, R.id.Tv_FileName));
		assertEquals("发送到一起论文", text(screen, R.id.Button_Down));

		// The first tap copies the file into the app and changes the button's label; the second
		// tap opens the copy.
		click(screen, R.id.Button_Down);
		waitUntil("the copy is made", () -> "立即查看".equals(text(screen, R.id.Button_Down)));
		click(screen, R.id.Button_Down);
		Intent viewer = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(FileTencentUtilActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the copy's path, and its length shows the bytes came through whole.
		assertTrue(new File(viewer.getStringExtra("filePath")).length() == 2048);
		FileTencentUtilActivity reader = Robolectric.buildActivity(FileTencentUtilActivity.class, viewer).setup().get();
		assertEquals(java.util.Arrays.asList("开题报告.docx", "文件类型：DOCX"),
				StartScreensTest.texts(reader.findViewById(R.id.linear_main), View.NO_ID));
	}

	/** A sharing app's provider that names the file but gives no size, as some do. */
	public static class NoSizeProvider extends android.content.ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Whatever is asked, answers with one row whose SIZE column is null.
		 */
		@Override public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			android.database.MatrixCursor row = new android.database.MatrixCursor(
					new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
			row.addRow(new Object[]{"开题报告.docx", null});
			return row;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
	}

	@Test
	public void fileSharedWithoutASizeIsStillTakenIn() {
		org.robolectric.Shadows.shadowOf(App.getInstance()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Registers the provider under the authority used in the shared uri below.
		Robolectric.buildContentProvider(NoSizeProvider.class).create("com.example.share");
		Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.share/1"));
		FileOtherSendShowActivity screen = Robolectric.buildActivity(FileOtherSendShowActivity.class, intent).setup().get();
		// The screen stays open on a missing size and still shows the name the provider gave.
		assertFalse(screen.isFinishing());
		assertEquals("开题报告.docx", text(screen, R.id.Tv_FileName));
	}

	/** The student, with a file of {@code bytes} the app received earlier in its own folder, opens the phone-file picker's 应用 list. */
	private static FindFileActivity appFilesWith(String name, int bytes) throws Exception {
		signIn("13800000001", "student123");
		org.robolectric.Shadows.shadowOf(App.getInstance()).grantPermissions(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		File doc = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.braratia.shesis/downfiles/" + name);
		doc.getParentFile().mkdirs();
		Files.write(doc.toPath(), new byte[bytes]);
		FindFileActivity find = Robolectric.buildActivity(FindFileActivity.class).setup().get();
		click(find, R.id.Linear_App);
		ListView list = find.findViewById(R.id.lv_FileList);
		// The listing is filled asynchronously, hence the wait before the screen is returned.
		waitUntil("the app's files are listed", () -> list.getAdapter().getCount() > 0);
		return find;
	}

	@Test
	public void studentAttachesAFileFromHisPhone() throws Exception {
		FindFileActivity find = appFilesWith("毕业论文初稿.docx", 3072);
		ListView list = find.findViewById(R.id.lv_FileList);
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = list.getAdapter().getView(i, null, list);
			// The last row with that name wins; if none matches, `row` stays null and the click
			// below throws.
			if ("毕业论文初稿.docx".equals(text(r, R.id.Tv_Name))) row = r;
		}
		TaskBookTest.sleep(600);
		row.findViewById(R.id.Linear_Main).performClick();
		// Selecting the row, then tapping the header's right button, starts the upload.
		click(find, R.id.Relative_Right);

		// Token, then the file itself; the screen hands the stored file back and closes.
		waitUntil("the upload", find::isFinishing);
		com.braratia.shesis.vo.FileUpVo up = (com.braratia.shesis.vo.FileUpVo)
				org.robolectric.Shadows.shadowOf(find).getResultIntent().getSerializableExtra("FileUpVo");
		assertEquals("毕业论文初稿.docx", up.file_name);
		// 3072 bytes are 3072 / 1024 = 3 KB, shown with two decimals as "3.00KB".
		assertEquals("3.00KB", up.file_size);
		assertEquals(1, StubServer.shared().store().where("uploads", "name", "毕业论文初稿.docx").size());
	}

	@Test
	public void phoneFileListShowsASmallFileInBytes() throws Exception {
		ListView list = appFilesWith("开题提纲.docx", 500).findViewById(R.id.lv_FileList);
		List<String> sizes = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = list.getAdapter().getView(i, null, list);
			if ("开题提纲.docx".equals(text(r, R.id.Tv_Name))) sizes.add(text(r, R.id.Tv_Size));
		}
		// 500 bytes, below 1024, stay in bytes with two decimals.
		assertEquals(Arrays.asList("500.00B"), sizes);
	}
}

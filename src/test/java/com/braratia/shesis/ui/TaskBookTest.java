/*
 * Takes the task book through its screens and network calls against StubServer, and holds the
 * static helpers the other screen tests import. signIn logs in and stores the returned LoginVO on
 * App, so later requests and screens act as that account; signing in again switches role mid-test.
 * Replies are gathered with await, or with an AtomicReference and waitUntil, which idles the main
 * looper in a loop so that reply callbacks posted to it run. click waits past the screens' tap
 * debounce. Each test resets the store first and cancels queued requests afterward.
 */
package com.braratia.shesis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.util.MD5;
import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.Response;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.vo.TaskVo;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Task book job: the teacher fills in and hands out the task book of his student, who then
 * opens it from his home's stage row and accepts it; the schedule of the thesis; the rules the
 * server and the screens hold to.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskBookTest {

	/**
	 * The shared server's data, reset before each test; tests read rows from it to check what the
	 * screens sent.
	 */
	private Store store;

	@Before
	public void server() throws Exception {
		// The server is shared across tests, so its data would otherwise carry over from the
		// previous test.
		store = StubServer.shared().store();
		store.reset();
	}

	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void teacherFillsInAndHandsOutTheTaskBookAndTheStudentAcceptsIt() {
		signIn("13900000002", "teacher123");
		TaskActivity task = openTask("1", "1");
		assertEquals("张晓明", text(task, R.id.Tv_StudentName));
		assertEquals("基于微服务的校园选课系统设计与实现", text(task, R.id.Tv_ShesisTitle));
		assertEquals("立即下达", text(task, R.id.Button_Sure));

		// a required field is still empty: the screen says which before asking the server
		click(task, R.id.Button_Sure);
		// The empty field is caught on the screen without a request, so the toast is already there
		// once click has idled the looper.
		assertEquals("请填写基本要求", ShadowToast.getTextOfLatestToast());

		// the row "基本要求" opens the text editor, whose "完成" saves the field
		ListView list = task.findViewById(R.id.listView);
		// Position 2 of the field list is the basic-requirements row; the title check catches a
		// reordered list.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("基本要求", text(row, R.id.Tv_Title));
		// performClick is called directly here, not through click, so the debounce wait is done by
		// hand.
		sleep(600);
		row.findViewById(R.id.Linear_Main).performClick();
		Intent editor = shadowOf(task).getNextStartedActivity();
		assertEquals(WriteTextActivity.class.getName(), editor.getComponent().getClassName());
		WriteTextActivity write = Robolectric.buildActivity(WriteTextActivity.class, editor).setup().get();
		((EditText) write.findViewById(R.id.Et_Content)).setText("独立完成系统的需求分析、设计、实现与测试。");
		click(write, R.id.header_right);
		// The editor finishes once the save has been answered; the text then sits in the task's
		// values object under basicRequirements.
		waitUntil("the field is saved", write::isFinishing);
		assertEquals("独立完成系统的需求分析、设计、实现与测试。",
				Store.obj(store.byId("tasks", 1), "values").get("basicRequirements").getAsString());

		// the title, of 17 characters, once the school's limit is known
		click(task, R.id.Linear_Title);
		WriteTextActivity title = Robolectric.buildActivity(WriteTextActivity.class, shadowOf(task).getNextStartedActivity()).setup().get();
		EditText field = title.findViewById(R.id.Et_Content);
		// The text is typed only after the hint has changed to end in 字符, which happens once the
		// limit has loaded.
		waitUntil("the school's limit", () -> field.getHint().toString().endsWith("字符"));
		field.setText("基于微服务架构的校园选课系统的实现");
		click(title, R.id.header_right);
		waitUntil("the title is saved", title::isFinishing);
		assertEquals("基于微服务架构的校园选课系统的实现", Store.str(store.byId("tasks", 1), "paper_title"));

		// back on the task book (reloaded), "立即下达" asks first, then hands it out
		task = openTask("1", "1");
		click(task, R.id.Button_Sure);
		// The first tap only opens a confirmation dialog; its btn_ok sends the hand-out request.
		click(ShadowDialogs.latest(), R.id.btn_ok);
		Activity sent = task;
		// The screen finishes once the server has accepted the hand-out, which sets the task's
		// status to sent.
		waitUntil("the task book is handed out", sent::isFinishing);
		assertEquals("sent", Store.str(store.byId("tasks", 1), "status"));

		// the student opens it from his home's stage row "任务书"
		signIn("13800000001", "student123");
		Intent fromHome = stageRow("任务书");
		assertEquals(TaskActivity.class.getName(), fromHome.getComponent().getClassName());
		TaskActivity mine = Robolectric.buildActivity(TaskActivity.class, fromHome).setup().get();
		// For the student the button reads 接受 once the task book has loaded, where the teacher saw
		// 立即下达.
		waitUntil("the task book is shown", () -> "接受".equals(text(mine, R.id.Button_Sure)));
		click(mine, R.id.Button_Sure);
		waitUntil("the task book is accepted", mine::isFinishing);
		assertEquals("received", Store.str(store.byId("tasks", 1), "status"));
	}

	/** The one-field editor opened without text to start from: what is typed is counted against 500. */
	@Test
	public void theOneFieldEditorOpensWithoutContent() {
		// Started with isEdit but with no text extra, so the field opens empty.
		WriteTextSingleActivity editor = Robolectric.buildActivity(WriteTextSingleActivity.class,
				new Intent(App.getInstance(), WriteTextSingleActivity.class).putExtra("Title", "基本任务").putExtra("isEdit", true)).setup().get();
		assertEquals("", text(editor, R.id.Et_Content));
		((EditText) editor.findViewById(R.id.Et_Content)).setText("完成系统的需求分析");
		// The counter shows what is left: 500 minus the 9 characters of 完成系统的需求分析 gives 491.
		assertEquals("491", text(editor, R.id.Tv_ContentNum));
	}

	@Test
	public void aStudentWithoutATaskBookGetsOneCreatedWhenHisTeacherOpensIt() {
		signIn("13900000002", "teacher123");
		// Student 2 has no task book in the seed, so the one checked below can only come from
		// opening the screen.
		assertTrue(store.where("tasks", "student_id", 2).isEmpty());
		// openTask waits for the name and button, which are filled in once the server has
		// answered.
		TaskActivity task = openTask("2", "1");
		waitUntil("the new task book is shown", () -> "李文静".equals(text(task, R.id.Tv_StudentName)));
		// The row made on opening starts with status draft.
		assertEquals("draft", Store.str(store.first("tasks", "student_id", 2), "status"));
	}

	@Test
	public void serverRefusals() {
		LoginVO student = signIn("13800000001", "student123");
		// login_id is sent as a string, as the NetApi calls take string ids.
		String sid = String.valueOf(student.login_id);
		// Accepting before the teacher hands the book out gets a refusal reply carrying a message,
		// not a missing reply.
		Response early = await(l -> NetApi.Shesis.recevice(sid, "1", l));
		assertFalse(early.isSuccess());
		assertEquals("指导教师尚未下达任务书", early.getMsg());

		LoginVO teacher = signIn("13900000002", "teacher123");
		String tid = String.valueOf(teacher.login_id);
		// The server refuses the missing field with the same text as the screen's own check
		// earlier.
		Response incomplete = await(l -> NetApi.Shesis.send(tid, "1", l));
		assertEquals("请填写基本要求", incomplete.getMsg());
		StringBuilder tooLong = new StringBuilder();
		// 501 characters, one past the limit of 500.
		for (int i = 0; i < 501; i++) tooLong.append('字');
		Response longText = await(l -> NetApi.Shesis.saveBaseTask(tid, "1", tooLong.toString(), l));
		assertEquals("基本要求不能超过500字", longText.getMsg());
		// The end date lies before the start date, which the server refuses.
		Response badDates = await(l -> NetApi.Shesis.saveSchedule(tid, "1", "", "撰写论文", "", "2027-03-01", "2027-02-01", l));
		assertEquals("结束时间不能小于开始时间", badDates.getMsg());

		// a student of another teacher is not his to see
		JsonObject other = new JsonObject();
		other.addProperty("teacher_id", 2);
		// Moves student 2 to teacher id 2, so the signed-in teacher no longer guides him.
		store.updateById("students", 2, other);
		AtomicReference<ResponseVo<TaskVo>> notMine = new AtomicReference<>();
		NetApi.Shesis.getTaskData(tid, "2", "1", new ResponseListener<ResponseVo<TaskVo>>() {
			@Override
			public void onResponse(ResponseVo<TaskVo> response) {
				notMine.set(response);
			}
		});
		// The callback runs on the main looper, which waitUntil idles, so the reference is filled
		// while the wait is polling.
		waitUntil("the task book reply", () -> notMine.get() != null);
		assertEquals("该学生不是您指导的学生", notMine.get().getMsg());
	}

	@Test
	public void teacherPlansTheScheduleOfTheThesis() {
		LoginVO teacher = signIn("13900000002", "teacher123");
		Intent intent = new Intent(App.getInstance(), ShesisProgressShowActivity.class)
				.putExtra("taskId", "1").putExtra("loginId", String.valueOf(teacher.login_id)).putExtra("canEdit", true);
		// canEdit true opens the schedule as its editor, with the teacher's login id passed along.
		ShesisProgressShowActivity show = Robolectric.buildActivity(ShesisProgressShowActivity.class, intent).setup().get();
		ListView list = show.findViewById(R.id.listView);
		// The adapter's count includes header and footer views, so they are taken off to leave the
		// one seeded schedule row.
		waitUntil("the schedule is shown", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// The first data row sits just after the headers, at position getHeaderViewsCount.
		assertEquals("查阅文献，完成开题报告", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.Tv_WorkContent));

		// Goes straight to the server without the screen; afterwards task 1 has two schedule rows,
		// the seeded one and this one.
		Response added = await(l -> NetApi.Shesis.saveSchedule(String.valueOf(teacher.login_id), "1", "", "系统设计与实现", "",
				"2027-01-01", "2027-03-31", l));
		// The server's message becomes the failure text if the save is refused.
		assertTrue(added.getMsg(), added.isSuccess());
		assertEquals(2, store.where("schedules", "task_id", 1).size());
	}

	// ---- helpers ----

	private static TaskActivity openTask(String studentId, String teacherId) {
		// The task book is chosen by the student and teacher ids, passed as string extras.
		Intent intent = new Intent(App.getInstance(), TaskActivity.class)
				.putExtra("student_id", studentId).putExtra("teacher_id", teacherId);
		TaskActivity task = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
		// Both texts stay empty until the task data has been shown, so waiting on both marks a
		// loaded screen.
		waitUntil("the task book is shown", () -> !text(task, R.id.Button_Sure).isEmpty() && !text(task, R.id.Tv_StudentName).isEmpty());
		return task;
	}

	/**
	 * Opens the signed-in student's home, taps the stage row of that name ("当前阶段" or a stage
	 * below it) and gives the screen it starts; the home is closed again.
	 */
	public static Intent stageRow(String name) {
		org.robolectric.android.controller.ActivityController<MainActivity> home =
				Robolectric.buildActivity(MainActivity.class, StartScreensTest.launchIntent()).setup();
		View tab = StartScreensTest.homeFragment(home.get()).getView();
		View row = null;
		// Both stage lists are searched; if a name appears more than once, the last matching row
		// is the one tapped.
		for (int id : new int[]{R.id.listView1, R.id.listView2}) {
			ListView list = tab.findViewById(id);
			// A list is searched only once it has rows, as they arrive with the home's reply.
			waitUntil("the stage rows", () -> list.getAdapter().getCount() > 0);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View r = list.getAdapter().getView(i, null, list);
				// Row views are built fresh from the adapter, so the tap below acts through the
				// adapter's listeners rather than a view on screen.
				if (name.equals(text(r, R.id.Tv_Name))) row = r;
			}
		}
		assertNotNull("a stage row " + name, row);
		click(row.findViewById(R.id.Linear_Task));
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertNotNull("the row " + name + " opens a screen", next);
		// Requests queued by the home are dropped before it is destroyed, so their replies cannot
		// reach the screen the caller builds next.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		home.pause().stop().destroy();
		return next;
	}

	public static LoginVO signIn(String account, String password) {
		AtomicReference<ResponseVo<LoginVO>> got = new AtomicReference<>();
		// The password is sent as the MD5.Md5 digest of the plain text.
		NetApi.Shesis.login(account, MD5.Md5(password), "Android test", "client", new ResponseListener<ResponseVo<LoginVO>>() {
			@Override
			public void onResponse(ResponseVo<LoginVO> response) {
				got.set(response);
			}
		});
		waitUntil("the log-in reply", () -> got.get() != null);
		ResponseVo<LoginVO> reply = got.get();
		// A refused log-in fails the test with the server's message.
		assertTrue(reply.getMsg(), reply.isSuccess());
		// Stored on App, so screens built afterwards act as this account.
		App.getInstance().setLoginVO(reply.getVo());
		return reply.getVo();
	}

	/**
	 * Gives the call a listener that keeps the reply, then polls until it arrives, failing after
	 * waitUntil's 20-second limit.
	 */
	public static <T extends Response> T await(Consumer<ResponseListener<T>> call) {
		AtomicReference<T> got = new AtomicReference<>();
		call.accept(new ResponseListener<T>() {
			@Override
			public void onResponse(T response) {
				got.set(response);
			}
		});
		waitUntil("a reply", () -> got.get() != null);
		return got.get();
	}

	public static String text(Activity activity, int id) {
		// Unlike the View overload, a missing id fails here with a NullPointerException rather
		// than an assertion message.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("a view " + id, v);
		return ((TextView) v).getText().toString();
	}

	/** A tap on the view with this id in an activity or dialog. */
	public static void click(Object where, int id) {
		// Anything that is not an Activity is cast to Dialog, so any other type throws
		// ClassCastException.
		View v = where instanceof Activity ? ((Activity) where).findViewById(id) : ((android.app.Dialog) where).findViewById(id);
		assertNotNull(v);
		click(v);
	}

	/** A tap; the screens drop taps that come within 500 ms of the one before. */
	public static void click(View view) {
		// 600 ms clears the 500 ms window, then idling runs what the tap posted to the main
		// looper.
		sleep(600);
		// performClick returns true only when the view has a click listener, so tapping a view
		// without one fails here.
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interruption becomes a test failure instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	public static void waitUntil(String what, BooleanSupplier condition) {
		// 20_000_000_000 ns is 20 seconds, counted from the call.
		long end = System.nanoTime() + 20_000_000_000L;
		while (true) {
			// Idling first runs posted main-thread work, including reply callbacks, before each
			// check, so a condition that is already true returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				fail("timed out waiting for " + what);
			}
			// Pauses 20 ms between checks so that replies produced off the main thread have time
			// to be posted.
			sleep(20);
		}
	}

	/** The dialog on top (DialogLogin asks before the task book is handed out). */
	private static final class ShadowDialogs {
		static android.app.Dialog latest() {
			// ShadowDialog gives the dialog shown most recently; a missing one fails with a
			// message instead of a later NullPointerException.
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			assertNotNull("a dialog is shown", d);
			return d;
		}
	}
}

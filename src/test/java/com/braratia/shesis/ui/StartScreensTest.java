/*
 * Checks the start screens and the home tabs against StubServer. What the tabs show is compared
 * with a second Store read from the same seed.json the server serves. Tests sign in either through
 * LoginActivity (logIn) or directly through TaskBookTest.signIn, build MainActivity from the
 * manifest's launcher intent, take the shown tab with homeFragment, and poll with waitUntil until
 * the server's answers are drawn. texts, collect and rows read the visible TextViews of a view
 * tree, or a ListView's adapter rows, by view id. One test opens screens itself with open and
 * closeFinished, destroying each finished activity the way a device would.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static renrolin.ui.main.mine.WalletBillTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.TeacherFragmentAdapter;
import com.braratia.shesis.net.NetApi;
import com.braratia.shesis.net.ResponseListener;
import com.braratia.shesis.net.entity.ResponseVo;
import com.braratia.shesis.ui.fragment.StudentFragment;
import com.braratia.shesis.ui.fragment.TeacherFragment;
import com.braratia.shesis.utils.BWActivityManager;
import com.braratia.shesis.vo.LoginVO;
import com.braratia.shesis.vo.StudentVo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.pc.util.MD5;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The start of the app (launcher MainActivity, LoginActivity, the home tabs) against the stand-in
 * server: who sees which screen, and that the home tabs show what the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

	/**
	 * These are the seeded accounts most tests sign in with.
	 */
	private static final String STUDENT = "13800000001";
	private static final String STUDENT_PASSWORD = "student123";
	private static final String TEACHER = "13900000002";
	private static final String TEACHER_PASSWORD = "teacher123";

	/** What the stand-in holds, read from the same seed it serves. */
	private static Store seed;

	@BeforeClass
	public static void startServer() throws Exception {
		// The shared server is obtained before any test runs. seed is a separate Store loaded from
		// stubs/server/seed.json, so tests that change the server's store do not change what the
		// expectations are built from.
		StubServer.shared();
		seed = new Store(Paths.get("stubs", "server", "seed.json"));
	}

	/** Answers still on their way belong to this test's screens: they are not delivered to the next. */
	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void signedOutStartShowsLogIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();

		// For a signed-out user the launcher's first started activity is LoginActivity.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull("the launcher sends a signed-out user on", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertEquals("登录", text(login, R.id.middle_txt));
		assertTrue(login.findViewById(R.id.et_account).isShown());
		assertTrue(login.findViewById(R.id.et_password).isShown());
	}

	@Test
	public void studentLogsInAndHomeShowsColumnsAndNews() {
		LoginActivity login = logIn(STUDENT, STUDENT_PASSWORD);
		// The test treats LoginActivity finishing as the sign that a log-in answer has come back
		// successfully.
		waitUntil("the log-in answer", login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(App.getInstance().getLoginVO().getIsTeacher());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNull("a signed-in user stays on the home screen", shadowOf(main).getNextStartedActivity());
		StudentFragment home = (StudentFragment) homeFragment(main);
		View tab = home.getView();

		List<String> columns = new ArrayList<>();
		// The expected columns follow the seed's order for role student. equals below checks the
		// order as well as the names.
		for (JsonObject c : seed.where("columns", "role", "student")) {
			columns.add(Store.str(c, "name"));
		}
		// texts skips GONE subtrees, so hidden column cells are not counted.
		waitUntil("the columns", () -> texts(tab.findViewById(R.id.horizonList), R.id.Tv_Name).equals(columns));

		List<String> news = new ArrayList<>();
		// The expected news items are the seed's news rows for school_id "1".
		for (JsonObject n : seed.where("news", "school_id", "1")) {
			news.add(Store.str(n, "title"));
		}
		waitUntil("the news", () -> tab.findViewById(R.id.Linear_News).getVisibility() == View.VISIBLE);
		// The flipper shows its pages (two notices each) in turn.
		ViewGroup flipper = tab.findViewById(R.id.myViewFlipper);
		// Each flipper page holds views with Tv_New01_Content and Tv_New02_Content, and collect
		// gathers both. The lists are compared as sets, both ways: a shown list of [a, b, a]
		// against the news [a, b] still passes.
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < flipper.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) flipper.getChildAt(i);
			for (int j = 0; j < page.getChildCount(); j++) {
				collect(page.getChildAt(j), R.id.Tv_New01_Content, shown);
				collect(page.getChildAt(j), R.id.Tv_New02_Content, shown);
			}
		}
		assertTrue(shown + " vs " + news, shown.containsAll(news) && news.containsAll(shown));
	}

	@Test
	public void teacherLogsInAndHomeListsStudents() {
		LoginActivity login = logIn(TEACHER, TEACHER_PASSWORD);
		waitUntil("the log-in answer", login::isFinishing);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertTrue(App.getInstance().getLoginVO().getIsTeacher());
		View tab = ((TeacherFragment) homeFragment(main)).getView();

		// This is the teacher_id stored on the teacher's user row.
		long teacherId = Store.num(seed.first("users", "cellphone", TEACHER), "teacher_id");
		List<String> expected = new ArrayList<>();
		for (JsonObject s : seed.all("students")) {
			// A student counts if this teacher is either the first or the second guide teacher.
			if (Store.num(s, "teacher_id") == teacherId || Store.num(s, "second_guide_teacher_id") == teacherId) {
				expected.add(Store.str(s, "name"));
			}
		}
		// A non-empty expectation keeps the comparison below from passing trivially.
		assertFalse(expected.isEmpty());
		ListView list = tab.findViewById(R.id.listView);
		// The wait is on the row count only; the next line then checks the names and their order.
		waitUntil("the students", () -> rows(list, R.id.Tv_StudentName).size() == expected.size());
		assertEquals(expected, rows(list, R.id.Tv_StudentName));
		// Tv_Num wraps the count, so three students give "(3人)".
		assertEquals("(" + expected.size() + "人)", text(tab, R.id.Tv_Num));
	}

	/** A pull-down on the student's home shows the notices' pages once, not again after the old ones. */
	@Test
	public void studentHomeRefreshShowsTheNoticePagesOnce() {
		TaskBookTest.signIn(STUDENT, STUDENT_PASSWORD);
		StudentFragment home = (StudentFragment) homeFragment(Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get());
		ViewGroup flipper = home.getView().findViewById(R.id.myViewFlipper);
		waitUntil("the news", () -> flipper.getChildCount() > 0);
		int pages = flipper.getChildCount();
		// The last page is remembered by identity. Once refresh has replaced the pages, the new
		// last page is a different view.
		View last = flipper.getChildAt(pages - 1);
		home.onRefresh();
		waitUntil("the news again", () -> flipper.getChildAt(flipper.getChildCount() - 1) != last);
		// An unchanged page count shows the old pages were removed rather than kept in front of
		// the new ones.
		assertEquals(pages, flipper.getChildCount());
	}

	/** A student at the grading stage (current code 7) still opens his thesis draft from its own row. */
	@Test
	public void studentAtTheGradingStageOpensHisDraftFromItsRow() throws Exception {
		Store store = StubServer.shared().store();
		store.reset();
		try {
			// Student id 1 is moved to current_code "7" before signing in, so the home sees that
			// stage.
			store.updateById("students", 1, JsonParser.parseString("{\"current_code\": \"7\"}").getAsJsonObject());
			TaskBookTest.signIn(STUDENT, STUDENT_PASSWORD);
			assertEquals(GuidanceShesisStudentActivity.class.getName(), TaskBookTest.stageRow("论文定稿").getComponent().getClassName());
		} finally {
			// Resetting in finally keeps the changed stage from reaching later tests, even if an
			// assertion fails.
			store.reset();
		}
	}

	/** A further page of students handed to the teacher's list goes below the students it shows. */
	@Test
	public void teacherHomeAddsAFurtherPageBelowTheShownStudents() {
		TaskBookTest.signIn(TEACHER, TEACHER_PASSWORD);
		Fragment home = homeFragment(Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get());
		ListView list = home.getView().findViewById(R.id.listView);
		waitUntil("the students", () -> !rows(list, R.id.Tv_StudentName).isEmpty());
		List<String> names = rows(list, R.id.Tv_StudentName);
		StudentVo more = new StudentVo();
		more.name = "赵一鸣";
		((TeacherFragmentAdapter) ReflectionHelpers.getField(home, "adapter")).addMore(List.of(more));
		// rows returns a fresh ArrayList, so the expected list can be extended here.
		names.add("赵一鸣");
		assertEquals(names, rows(list, R.id.Tv_StudentName));
	}

	/** 13900000005 has one anonymous grading still open: its column shows 1. */
	@Test
	public void teacherHomeCountsTheOpenAnonymousGrading() {
		TaskBookTest.signIn("13900000005", "teacher456");
		View tab = homeFragment(Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get()).getView();
		// The first child of horizonList is the row whose children are the column cells.
		ViewGroup row = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.horizonList)).getChildAt(0);
		waitUntil("the 匿名评分 badge", () -> {
			for (int i = 0; i < row.getChildCount(); i++) {
				if (texts(row.getChildAt(i), R.id.Tv_Name).equals(List.of("匿名评分"))) {
					// The cell whose Tv_Name is 匿名评分 must show "1" in its Tv_ReportNum badge.
					return texts(row.getChildAt(i), R.id.Tv_ReportNum).equals(List.of("1"));
				}
			}
			return false;
		});
	}

	/** A teacher with no students (the stand-in's 13900000005): the no-data mark is below the notices and 我的学生. */
	@Test
	public void teacherWithoutStudentsSeesTheMarkBelowTheHeader() {
		TaskBookTest.signIn("13900000005", "teacher456");
		View tab = homeFragment(Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get()).getView();
		View mark = tab.findViewById(R.id.imageView_NoData);
		View news = tab.findViewById(R.id.Linear_News);
		View students = tab.findViewById(R.id.Linear_Bottom);
		// Positions are compared only after a finished layout pass, when heights and locations are
		// real.
		waitUntil("the mark under a laid-out header", () -> mark.isShown() && news.isShown() && students.isShown()
				&& !mark.isLayoutRequested() && mark.getHeight() > 0);
		int[] at = new int[2];
		students.getLocationInWindow(at);
		// The bottom of the 我的学生 header is computed in window coordinates, and the mark's top must
		// be at or below it.
		int headerBottom = at[1] + students.getHeight();
		mark.getLocationInWindow(at);
		assertTrue("the mark at " + at[1] + ", the header ends at " + headerBottom, at[1] >= headerBottom);
	}

	@Test
	public void wrongPasswordShowsTheServersRefusal() {
		LoginActivity login = logIn(STUDENT, "not-" + STUDENT_PASSWORD);
		waitUntil("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A refused log-in stores no login VO.
		assertNull(App.getInstance().getLoginVO());
		// After the refusal Re_Login is enabled again, so the user can retry.
		assertTrue(login.findViewById(R.id.Re_Login).isEnabled());
	}

	@Test
	public void emptyAccountIsCaughtBeforeAnyRequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, STUDENT);
		type(login, R.id.et_password, STUDENT_PASSWORD);
		// The account is cleared after the password was typed, so the check must read the fields
		// when the button is tapped.
		type(login, R.id.et_account, "");
		click(login, R.id.checkbox_ok_ll);
		click(login, R.id.Re_Login);

		// The empty account is caught locally: the toast is already there with no wait.
		assertEquals("请输入用户名/手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, login.findViewById(R.id.ImageView_Login).getVisibility());
		// Focus is put back on the account field.
		assertTrue(login.findViewById(R.id.et_account).hasFocus());
		assertFalse(login.isFinishing());
	}

	@Test
	public void passwordTypedBeforeTheAccountStillLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_password, STUDENT_PASSWORD);
		type(login, R.id.et_account, STUDENT);
		click(login, R.id.checkbox_ok_ll);
		click(login, R.id.Re_Login);
		waitUntil("the log-in answer", login::isFinishing);
		assertNotNull(App.getInstance().getLoginVO());
	}

	@Test
	public void keptUserStartsStraightOnTheHomeTab() {
		AtomicReference<ResponseVo<LoginVO>> answer = new AtomicReference<>();
		// The API is called directly with the MD5 of the password, so a log-in can be kept without
		// going through any screen.
		NetApi.Shesis.login(STUDENT, MD5.Md5(STUDENT_PASSWORD), "Android test", "", new ResponseListener<ResponseVo<LoginVO>>() {
			@Override
			public void onResponse(ResponseVo<LoginVO> vo) {
				answer.set(vo);
			}
		});
		waitUntil("the log-in answer", () -> answer.get() != null);
		// Storing the answer's VO makes the app look like it already holds a kept log-in at start.
		App.getInstance().setLoginVO(answer.get().getVo());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();

		assertNull("no log-in screen", shadowOf(main).getNextStartedActivity());
		assertTrue(homeFragment(main) instanceof StudentFragment);
		// The home radio button is checked, so the home tab is the one selected.
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.home)).isChecked());
	}

	/**
	 * A new user's whole way through the screens, each finished one destroyed as a phone does: the
	 * signed-out start, log-in, 我的 → 设置 → 退出登录 → 确定, log-in again, and Back twice on the home.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void signedOutStartLogsInOutAndInAgainThenBackTwiceLeaves() throws Exception {
		// The launcher finishes while it is created here, so open destroys it at once. It is still
		// returned so the intent it started can be read.
		MainActivity launcher = (MainActivity) open(launchIntent());
		Intent toLogIn = shadowOf(launcher).getNextStartedActivity();
		// A second poll returning null means the log-in screen was started exactly once.
		assertNull("the log-in screen is opened once", shadowOf(launcher).getNextStartedActivity());
		MainActivity main = logInOn((LoginActivity) open(toLogIn), STUDENT, STUDENT_PASSWORD);

		tap(main.findViewById(R.id.mine));
		// the home's answers still on their way are dropped: none shows its dialog over the settings'
		App.getInstance().getRequestQueue().cancelAll(request -> true);
		TaskBookTest.sleep(600);
		tap(homeFragment(main).getView().findViewById(R.id.Linear_Setting));
		SettingActivity settings = (SettingActivity) open(shadowOf(main).getNextStartedActivity());
		TaskBookTest.sleep(600);
		tap(settings.findViewById(R.id.Relative_Sure));
		// The latest dialog is the log-out confirmation, and btn_ok confirms it.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		waitUntil("the log-out", settings::isFinishing);
		// Destroying the finished settings screen, and any other finished screen, matters to the
		// final topActivity check.
		closeFinished();
		assertFalse(App.getInstance().isLogin());

		main = logInOn((LoginActivity) open(shadowOf(settings).getNextStartedActivity()), STUDENT, STUDENT_PASSWORD);
		main.onBackPressed();
		main.onBackPressed();
		closeFinished();
		// topActivity is null only when every screen has been destroyed.
		assertNull("no screen is left", BWActivityManager.getInstance().topActivity());
	}

	/**
	 * This holds the controllers of the screens open has brought to visible. closeFinished removes
	 * each one it destroys.
	 */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/** Opens the screen as a phone does: one that finishes while it is created goes no further. */
	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws ClassNotFoundException {
		// The activity class is resolved from the intent's component name, so any started screen
		// can be opened.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).create();
		// A screen that finishes during onCreate is destroyed straight away and is never tracked.
		if (screen.get().isFinishing()) {
			screen.destroy();
		} else {
			// The rest of the lifecycle follows in a device's order, and only then is the screen
			// tracked.
			opened.add(screen.start().postCreate(null).resume().visible());
		}
		return screen.get();
	}

	/** Destroys the open screens that have finished, as a phone does. */
	private void closeFinished() {
		// The loop runs over a copy, because finished controllers are removed from opened inside
		// it.
		for (ActivityController<? extends Activity> screen : new ArrayList<>(opened)) {
			if (screen.get().isFinishing()) {
				opened.remove(screen);
				// Each screen goes through pause, stop and destroy, in the order a device uses.
				screen.pause().stop().destroy();
			}
		}
	}

	/** Logs in by finger on the log-in screen and opens the home it starts. */
	private MainActivity logInOn(LoginActivity login, String account, String password) throws Exception {
		type(login, R.id.et_account, account);
		type(login, R.id.et_password, password);
		TaskBookTest.sleep(600);
		tap(login.findViewById(R.id.checkbox_ok_ll));
		TaskBookTest.sleep(600);
		tap(login.findViewById(R.id.Re_Login));
		waitUntil("the log-in answer", login::isFinishing);
		closeFinished();
		// The home is opened from the intent LoginActivity started.
		return (MainActivity) open(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * The home's title bar on a phone-size screen, the unread dot shown: the title keeps its width
	 * left of 消息, and the dot sits right beside the 消息 label (student and teacher). (The legacy
	 * graphics mode measures text roughly; a NATIVE one would start a second sandbox and with it a
	 * second stand-in server, which the later tests' uploads would go to.)
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void homeTitleShowsBesideTheMessageButtonAndItsDot() {
		// The same layout checks run once for each role.
		String[][] users = {{STUDENT, STUDENT_PASSWORD}, {TEACHER, TEACHER_PASSWORD}};
		for (String[] user : users) {
			TaskBookTest.signIn(user[0], user[1]);
			ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
			MainActivity main = home.get();
			View tab = homeFragment(main).getView();
			// The wait below expects this call to make the unread dot visible.
			main.setFragmentVisNum(true);
			View dot = tab.findViewById(R.id.Btn_HasMesVis);
			waitUntil("a layout pass with the dot", () -> dot.getVisibility() == View.VISIBLE && !dot.isLayoutRequested() && dot.getWidth() > 0);

			TextView title = tab.findViewById(R.id.Tv_HomeTitle);
			View group = tab.findViewById(R.id.Relative_Message);
			View label = tab.findViewById(R.id.Tv_MessageLabel);
			String who = user[0] + ": ";
			assertEquals("首页", title.getText().toString());
			assertTrue(who + "the title is " + title.getWidth() + " px wide",
					title.getWidth() >= title.getPaint().measureText("首页"));
			assertTrue(who + "the 消息 group is " + group.getWidth() + " px of a bar " + tab.findViewById(R.id.Linear_Top).getWidth(),
					group.getWidth() < tab.findViewById(R.id.Linear_Top).getWidth() / 3);
			assertTrue(who + "the title ends before 消息", title.getRight() <= group.getLeft());
			assertTrue(who + "the dot is right of the label", dot.getLeft() >= label.getRight());
			// The dot's left edge must equal the label's right edge plus the dot's own left
			// margin, exactly.
			assertEquals(who + "the dot is beside the label", label.getRight() + ((ViewGroup.MarginLayoutParams) dot.getLayoutParams()).leftMargin, dot.getLeft());
			// getRight is measured in the dot's parent, so comparing it with the group's width
			// treats the group as that parent.
			assertTrue(who + "the dot is inside the group", dot.getRight() <= group.getWidth());

			// Requests are cancelled before the destroy, so this user's answers do not reach the
			// next user's screens.
			App.getInstance().getRequestQueue().cancelAll(request -> true);
			home.pause().stop().destroy();
		}
	}

	// ---- helpers ----

	/** The launcher intent of the manifest. */
	static Intent launchIntent() {
		// getLaunchIntentForPackage reads the manifest's launcher entry and returns null if there
		// is none.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("the manifest names a launcher", intent);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the log-in screen, fills it in, agrees to the terms and taps "登录". */
	public static LoginActivity logIn(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, account);
		type(login, R.id.et_password, password);
		click(login, R.id.checkbox_ok_ll);
		click(login, R.id.Re_Login);
		return login;
	}

	/**
	 * setText fills the field directly, with no key events.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static Fragment homeFragment(MainActivity main) {
		// realtabcontent is the container that holds the tab currently shown.
		Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		assertNotNull("a tab is shown", f);
		return f;
	}

	/** Texts of the shown (not GONE) views with this id under root, in layout order. */
	static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		// A GONE view ends the walk for its whole subtree, while INVISIBLE views are still read.
		if (v.getVisibility() == View.GONE) {
			return;
		}
		// The walk is depth-first and visits each parent before its children, which gives layout
		// order.
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Texts of the list's rows (without its header), as the adapter draws each row. */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// The index starts after the header rows and stops before the footer rows. With one header
		// and five students the count is 6 and i runs from 1 to 5. A null convertView makes the
		// adapter build a fresh row, so rows off screen are read too.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			out.addAll(texts(adapter.getView(i, null, list), id));
		}
		return out;
	}
}

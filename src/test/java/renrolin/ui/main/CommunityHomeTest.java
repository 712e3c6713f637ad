/*
 * Tests the circle home screens against the shared StubServer, with the store reset and user 1001
 * signed in before every test. Presenters are driven directly, with a Calls proxy as their view.
 * Each view method called is recorded with its arguments, and Calls.await polls until one with a
 * given name appears. So a test calls a presenter method, awaits the matching callback and reads
 * its arguments. The group screens are instead built as activities and read through RecyclerView
 * rows, which must be measured and laid out before children exist.
 */
package renrolin.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.call;
import static renrolin.ui.main.mine.WalletBillTest.lastToast;
import static renrolin.ui.main.mine.WalletBillTest.lifecycle;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseTotalData;
import renrolin.net.bean.BannerBean;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.GroupBean;
import renrolin.net.bean.LoginBean;
import renrolin.net.dao.CirclePositionDao;
import renrolin.net.dao.PageDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.circle.group.GroupManageActivity;
import renrolin.ui.circle.group.GroupMemberActivity;
import renrolin.ui.main.circle.MyCircleContract;
import renrolin.ui.main.circle.MyCirclePresenter;
import renrolin.ui.main.find.newest.NewestContract;
import renrolin.ui.main.find.newest.NewestPresenter;
import renrolin.ui.main.find.recommend.RecommendContract;
import renrolin.ui.main.find.recommend.RecommendPresenter;
import renrolin.ui.main.mine.WalletBillTest;
import stubserver.StubServer;

/**
 * The circle home against the stand-in, signed in as the seeded student (thesis user 1001, in
 * circles 1, 101 and 102; group "论文" holds 1 and 102): my circles in the saved order and by
 * group, the discovery page (banners, the next batch of hot circles, course types and courses),
 * the newest posts, making, renaming and deleting groups and choosing a group's circles, and a
 * session ended elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityHomeTest {

	/**
	 * One server for the whole class, from StubServer.shared(); only its store changes between
	 * tests.
	 */
	private static StubServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	private final Gson gson = new Gson();

	@BeforeClass
	public static void startServer() throws IOException {
		server = StubServer.shared();
	}

	@Before
	public void resetServer() throws IOException {
		server.store().reset();
		// Every test starts signed in, so Cache holds this user's token and user info for the
		// presenters and screens.
		signIn("1001", "张晓明", "student");
	}

	@Test
	public void myCirclesKeepTheSavedOrderAndShowOneGroup() {
		Calls calls = new Calls();
		MyCirclePresenter presenter = new MyCirclePresenter(calls.of(MyCircleContract.View.class), lifecycle());
		String token = Cache.getToken(context);

		// Group id "0" returns all of the user's circles, while "g1" below returns only that
		// group's.
		presenter.getData(token, "0");
		List<CircleBean> mine = calls.await("refreshMyCircleData").arg(0);
		assertEquals("[1, 101, 102]", ids(mine).toString());
		assertTrue(!presenter.isLoading());

		// Dragged into reverse order: the fragment saves the whole list with the shown group.
		List<CircleBean> reversed = new ArrayList<>(mine);
		Collections.reverse(reversed);
		// Nothing here waits for the save, so the refresh below is retried inside await until the
		// reversed order comes back.
		presenter.saveCirclePosition(token, gson.toJson(new CirclePositionDao("0", reversed)));
		// Calls.await returns the latest matching call, so earlier results are cleared to keep the
		// first getData answer from satisfying the wait.
		calls.clear();
		await(() -> {
			presenter.refreshData(token, "0");
			List<CircleBean> again = calls.await("refreshMyCircleData").arg(0);
			// Cleared on every try so the next one reads only a new refresh.
			calls.clear();
			return ids(again).toString().equals("[102, 101, 1]");
		});

		presenter.getData(token, "g1");
		// Group g1 holds 1 and 102, and the saved order puts 102 first.
		assertEquals("[102, 1]", ids(calls.await("refreshMyCircleData").<List<CircleBean>>arg(0)).toString());

		presenter.getMyGroupData(token, true, "g1");
		Call groups = calls.await("onGetMyGroupData");
		List<GroupBean> list = groups.arg(0);
		assertEquals(1, list.size());
		assertEquals("论文", list.get(0).getName());
		assertEquals("2", list.get(0).getCommunityCount());
		// The second argument is the flag passed to getMyGroupData, handed back unchanged.
		assertEquals(true, groups.arg(1));
	}

	@Test
	public void aSessionEndedElsewhereIsRefusedAndTheGroupsComeBackEmpty() {
		Calls calls = new Calls();
		MyCirclePresenter presenter = new MyCirclePresenter(calls.of(MyCircleContract.View.class), lifecycle());
		String stale = Cache.getToken(context);
		// Logging in again with the same openid starts a new session, so the token read just
		// before it is now stale.
		logIn(Cache.getUserInfo(context).getOpenid());

		presenter.getData(stale, "0");
		// The refused call reaches onNetworkFail with 999.
		assertEquals(999L, (long) calls.await("onNetworkFail").<Long>arg(0));
		presenter.getMyGroupData(stale, true, null);
		Call groups = calls.await("onGetMyGroupData");
		// Instead of a failure callback, the groups come back as an empty list with false.
		assertTrue(((List<?>) groups.arg(0)).isEmpty());
		assertEquals(false, groups.arg(1));
	}

	@Test
	public void choosingAGroupsCirclesSavesThemAndHandsBackTheGroup() {
		Intent open = new Intent(context, GroupMemberActivity.class).putExtra("group_id", new GroupBean("g1", "论文"));
		ActivityController<GroupMemberActivity> controller = Robolectric.buildActivity(GroupMemberActivity.class, open).setup();
		GroupMemberActivity screen = controller.get();
		RecyclerView recycler = screen.findViewById(R.id.recycler);
		// Three rows, one for each of the student's circles.
		awaitRows(recycler, 3);
		// The student's circles in his order, those of the group ticked.
		assertEquals("毕业论文指导圈", row(recycler, 0).getText().toString());
		assertEquals(true, row(recycler, 0).isChecked());
		assertEquals(false, row(recycler, 1).isChecked());
		assertEquals(true, row(recycler, 2).isChecked());

		// Clicking row 1 ticks circle 101 and row 2 unticks 102, leaving 1 and 101 chosen.
		row(recycler, 1).performClick();
		row(recycler, 2).performClick();
		screen.findViewById(R.id.complete_tv).performClick();
		// The screen finishes once the server accepts the choice, and it sets its result first.
		await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		GroupBean saved = (GroupBean) shadowOf(screen).getResultIntent().getSerializableExtra("group_id");
		// The returned group carries its new count, 2.
		assertEquals("2", saved.getCommunityCount());

		Calls calls = new Calls();
		new MyCirclePresenter(calls.of(MyCircleContract.View.class), lifecycle()).getData(Cache.getToken(context), "g1");
		// Read back from the server, so the choice is known to be saved, not just shown.
		assertEquals("[1, 101]", ids(calls.await("refreshMyCircleData").<List<CircleBean>>arg(0)).toString());
	}

	@Test
	public void groupsAreMadeRenamedAndDeletedFromTheGroupList() {
		GroupManageActivity screen = Robolectric.buildActivity(GroupManageActivity.class).setup().get();
		RecyclerView recycler = screen.findViewById(R.id.recycler);
		// Two rows: the seeded group and the row that adds one.
		awaitRows(recycler, 2);  // "论文" and the add row
		assertEquals("论文", ((TextView) recycler.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

		// A new group: the dialog refuses a name of more than 8 characters, then takes a short one.
		recycler.getChildAt(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.name_et);
		// This name has 12 characters.
		name.setText("这是一个很长很长的分组名");
		dialog.findViewById(R.id.sure_tv).performClick();
		assertEquals("不能超过8个字", ((TextView) dialog.findViewById(R.id.note_tv)).getText().toString());
		// The dialog stays open with the note, so the same field can be retyped.
		assertTrue(dialog.isShowing());
		name.setText("答辩");
		dialog.findViewById(R.id.sure_tv).performClick();
		awaitRows(recycler, 3);
		assertEquals("答辩", ((TextView) recycler.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
		// The new group's id is read from the result intent so it can be matched once the other
		// group is deleted.
		String made = shadowOf(screen).getResultIntent().getStringExtra("group_id");

		// Edit mode: rename the new group, then delete "论文"; its circles stay, in no group.
		screen.findViewById(R.id.complete_tv).performClick();
		awaitRows(recycler, 3);
		recycler.getChildAt(1).findViewById(R.id.edit_iv).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name_et)).setText("答辩准备");
		dialog.findViewById(R.id.sure_tv).performClick();
		// The rename lands later, so layout is redone on each try until the new name shows.
		await(() -> {
			awaitRows(recycler, 3);
			return "答辩准备".equals(((TextView) recycler.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
		});
		recycler.getChildAt(0).findViewById(R.id.delete_iv).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Back to two rows: the renamed group and the add row.
		awaitRows(recycler, 2);

		Calls calls = new Calls();
		new MyCirclePresenter(calls.of(MyCircleContract.View.class), lifecycle()).getMyGroupData(Cache.getToken(context), false, null);
		List<GroupBean> left = calls.await("onGetMyGroupData").arg(0);
		assertEquals(1, left.size());
		assertEquals(made, left.get(0).getId());
		assertEquals("答辩准备", left.get(0).getName());
		// The count is 0 because no circles were ever put in the new group.
		assertEquals("0", left.get(0).getCommunityCount());
	}

	/**
	 * Adapter updates arrive later, and children exist only after layout, so each poll measures
	 * and lays out again before counting. The 480 by 2000 size is tall enough for every row used
	 * here.
	 */
	private static void awaitRows(RecyclerView recycler, int rows) {
		await(() -> {
			recycler.measure(0, 0);
			recycler.layout(0, 0, 480, 2000);
			return recycler.getChildCount() == rows;
		});
	}

	@Test
	public void anotherUsersGroupIsRefused() {
		Intent open = new Intent(context, GroupMemberActivity.class).putExtra("group_id", new GroupBean("g99", "别人的分组"));
		Robolectric.buildActivity(GroupMemberActivity.class, open).setup();
		// The refusal shows only as a toast, so the test waits until one exists.
		await(() -> lastToast() != null);
		assertEquals("分组不存在", lastToast());
	}

	private static CheckBox row(RecyclerView recycler, int i) {
		return recycler.getChildAt(i).findViewById(R.id.check_cb);
	}

	@Test
	public void discoveryShowsBannersTheNextHotCirclesAndCoursesByType() {
		Calls calls = new Calls();
		RecommendPresenter presenter = new RecommendPresenter(calls.of(RecommendContract.View.class), lifecycle());
		String token = Cache.getToken(context);

		presenter.getBannerData(token);
		List<BannerBean> banners = calls.await("onGetBannerData").arg(0);
		assertEquals(2, banners.size());
		// The second banner points at circle 101.
		assertEquals("101", banners.get(1).getCommunityId());

		// "Change" asks for the circles after the ones shown.
		presenter.getRecommendData(token, "1");
		// Page "1" gives 101, 102, then 1.
		assertEquals("[101, 102, 1]", ids(calls.await("onGetRecommendData").<List<CircleBean>>arg(0)).toString());

		presenter.getCourseType(token);
		List<GroupBean> types = calls.await("onGetCourseType").arg(0);
		assertEquals("论文写作", types.get(0).getName());
		presenter.getCourseData(token, types.get(0).getId());
		assertEquals("[101]", ids(calls.await("onGetCourseData").<List<CircleBean>>arg(0)).toString());
		// Await would otherwise find the earlier onGetCourseData call at once.
		calls.clear();
		presenter.getCourseData(token, "0");
		// Type "0" returns courses of every type, 101 and 102, while the first type holds only
		// 101.
		assertEquals("[101, 102]", ids(calls.await("onGetCourseData").<List<CircleBean>>arg(0)).toString());
	}

	@Test
	public void newestPostsComeNewestFirstAndAnEmptyPageIsReportedAsSuch() {
		Calls calls = new Calls();
		NewestPresenter presenter = new NewestPresenter(calls.of(NewestContract.View.class), lifecycle());
		String token = Cache.getToken(context);

		presenter.getNewestPost(token, gson.toJson(new PageDao("1", "10")), false);
		BaseTotalData<CirclePostDetailsBean> page = calls.await("onGetPostListResult").arg(0);
		// Two posts in all; the newest, post 2, comes first with its circle's title and author.
		assertEquals(2, page.getTotal());
		assertEquals("2", page.getData().get(0).getId());
		assertEquals("毕业论文指导圈", page.getData().get(0).getCommunityTitle());
		assertEquals("张晓明", page.getData().get(0).getUser().getName());

		presenter.getNewestPost(token, gson.toJson(new PageDao("2", "10")), true);
		// Page 2 is past the two posts, so the view gets onDataEmpty with 1 instead of a list.
		assertEquals(1, (int) calls.await("onDataEmpty").<Integer>arg(0));
	}

	// ---- helpers ----

	private static List<String> ids(List<CircleBean> circles) {
		// Reduced to ids, so lists compare as strings like "[1, 101, 102]".
		List<String> ids = new ArrayList<>();
		for (CircleBean c : circles) ids.add(c.getId());
		return ids;
	}

	private BaseData<LoginBean> logIn(String openid) {
		// Goes through the same login call as the app, so the server opens a new session for that
		// openid.
		return call(sub -> RetrofitRequest.User.getUserData(lifecycle(), openid, "device-1", "", "张晓明", sub));
	}

	/** One call the presenter made on its view. */
	private static final class Call {
		final String name;
		final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			// A proxy gets null args for a method with no parameters, so an empty array keeps arg
			// and its length checks uniform.
			this.args = args == null ? new Object[0] : args;
		}

		@SuppressWarnings("unchecked")
		<T> T arg(int i) {
			// Unchecked: a wrong expected type surfaces as a ClassCastException where the value is
			// used.
			return (T) args[i];
		}
	}

	/** A view of any contract that keeps the calls made on it. */
	private static final class Calls {
		/**
		 * CopyOnWriteArrayList, because callbacks can be added while await iterates on another
		 * thread.
		 */
		final List<Call> made = new CopyOnWriteArrayList<>();

		<V> V of(Class<V> view) {
			// Every call is recorded and returns null, so the proxy suits void view methods. A
			// method returning a primitive would throw NullPointerException when the null is
			// unboxed.
			return view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
				// equals, hashCode and toString go to this Calls instance, so the proxy still
				// behaves as an ordinary object.
				if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
				made.add(new Call(method.getName(), args));
				return null;
			}));
		}

		Call await(String name) {
			AtomicReference<Call> found = new AtomicReference<>();
			WalletBillTest.await(() -> {
				// The loop keeps overwriting found, so the latest matching call is returned, not
				// the first.
				for (Call c : made) if (c.name.equals(name)) found.set(c);
				return found.get() != null;
			});
			return found.get();
		}

		void clear() {
			made.clear();
		}
	}
}

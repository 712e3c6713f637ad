/*
 * Drives the search and circle-joining screens under Robolectric against the shared StubServer,
 * with its store reset before and after each test and seeded user 1002 signed in. The first test
 * opens MultipleSearchActivity and feeds the intent it starts into a TypeSearchActivity. It
 * submits a keyword with Enter and checks the circle rows, post rows and saved search history. It
 * then follows a circle row to its RecommendDetailsActivity preview and the more-circles link to a
 * circle-only search. The second test opens RecommendDetailsActivity for a free circle and a paid
 * one through open, and counts the server's join rows with joins.
 */
package renrolin.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import renrolin.config.Cache;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.recommend.RecommendDetailsActivity;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Searching everything and joining a circle found, against the stand-in, as the seeded student
 * 1002 (member of circle 1 only): the all-kinds result page, its "more circles" page, a free
 * circle joined at once, and a paid one that stays unjoined while its order is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndJoinCircleTest {

	/**
	 * Application context, used both to build intents and to read the search history from Cache.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private Store store;

	@Before
	public void signInAsStudent() throws IOException {
		// The store belongs to the shared StubServer, so it is reset before signing in, which
		// leaves the seeded accounts and circles as seeded for each test.
		store = StubServer.shared().store();
		store.reset();
		signIn("1002", "李思远", "student");
	}

	@After
	public void leaveSeedAsItWas() throws IOException {
		// Reset again afterwards because the store outlives this class: joins and orders made here
		// would otherwise be seen by other test classes.
		store.reset();
	}

	@Test
	public void searchingEverythingShowsCirclesAndPostsThenMoreCircles() {
		MultipleSearchActivity entry = Robolectric.buildActivity(MultipleSearchActivity.class).setup().get();
		entry.findViewById(R.id.multiple_search_ll).performClick();
		// Tapping the search bar finishes the entry screen, and its started intent builds the next
		// screen, so that screen gets exactly the extras the app passes; its hint shows it came up
		// in the all-kinds mode.
		assertTrue(entry.isFinishing());
		TypeSearchActivity search = Robolectric.buildActivity(TypeSearchActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
		EditText field = search.findViewById(R.id.search_et);
		assertEquals("搜索所有内容", field.getHint().toString());

		field.setText("文献");
		// An Enter key-up event on the field submits the search; results load asynchronously, so
		// the containers are polled with await rather than read at once.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		LinearLayout circles = search.findViewById(R.id.circle_result_container_ll);
		LinearLayout posts = search.findViewById(R.id.subject_result_container_ll);
		await(() -> circles.getChildCount() == 1);
		assertEquals("文献检索与综述写作", text(circles.getChildAt(0), R.id.name_tv));
		assertEquals(1, posts.getChildCount());
		assertEquals("老师，文献综述需要多少篇参考文献？", text(posts.getChildAt(0), R.id.name_tv));
		assertEquals("来自毕业论文指导圈  |  张晓明", text(posts.getChildAt(0), R.id.info_tv));
		// This keyword matches no files, so the file section is hidden rather than shown empty.
		assertEquals(View.GONE, search.findViewById(R.id.file_container_ll).getVisibility());
		// The submitted word becomes the only search-history entry, since the history was emptied
		// by the reset and the sign-in.
		assertEquals(Arrays.asList("文献"), Cache.getSearchHistory(context));

		// A circle he is not in opens its preview.
		circles.getChildAt(0).performClick();
		Intent preview = shadowOf(search).getNextStartedActivity();
		assertEquals(RecommendDetailsActivity.class.getName(), preview.getComponent().getClassName());
		// The preview gets the circle's id as a string extra under "circle_id"; this user is not
		// in circle 101, which is why a preview opens rather than the circle itself.
		assertEquals("101", preview.getStringExtra("circle_id"));

		search.findViewById(R.id.more_circle_ll).performClick();
		Intent more = shadowOf(search).getNextStartedActivity();
		// The FLAG extra is read with default 0, so an intent missing the flag would fail here
		// instead of passing silently.
		assertEquals(TypeSearchActivity.FLAG_CIRCLE, more.getIntExtra(TypeSearchActivity.FLAG, 0));
		TypeSearchActivity circleSearch = Robolectric.buildActivity(TypeSearchActivity.class, more).setup().get();
		RecyclerView list = circleSearch.findViewById(R.id.recycler);
		// Robolectric lays out no RecyclerView children without a measure and layout pass, so each
		// poll lays the list out at 480x2000 before counting its rows.
		await(() -> {
			list.measure(0, 0);
			list.layout(0, 0, 480, 2000);
			return list.getChildCount() == 1;
		});
		assertEquals("文献检索与综述写作", text(list.getChildAt(0), R.id.name_tv));
	}

	@Test
	public void aFreeCircleIsJoinedAtOnceAndAPaidOneStaysUnjoinedWhileUnpaid() {
		// Circle 102 is free; open returns only after the join button is enabled, that is, once
		// the circle has loaded.
		ActivityController<RecommendDetailsActivity> freeScreen = open("102");
		RecommendDetailsActivity free = freeScreen.get();
		TextView join = free.findViewById(R.id.join_circle_tv);
		assertEquals("答辩演示与表达", ((TextView) free.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("免费入圈", join.getText().toString());
		join.performClick();
		await(free::isFinishing);
		assertEquals(CircleDetailsActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
		// Exactly one join row is expected; a duplicate join would make this 2.
		assertEquals(1, joins("102"));
		// Destroyed so that this page hears none of the payment events posted next.
		freeScreen.pause().stop().destroy();

		ActivityController<RecommendDetailsActivity> paidScreen = open("101");
		RecommendDetailsActivity paid = paidScreen.get();
		TextView pay = paid.findViewById(R.id.join_circle_tv);
		assertEquals("入圈：19.9元/年", pay.getText().toString());
		pay.performClick();
		// The click first creates an order on the server and only then tries to hand it to the
		// payment app, so the order row appears before the toast.
		await(() -> !store.all("circle_orders").isEmpty());
		await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
		// With no payment app to launch, the button stays disabled after the click.
		assertFalse(pay.isEnabled());
		// Even a client that reports the payment done is let in only when the server says it is paid.
		PayResp done = new PayResp();
		// errCode 0 is the success code in the payment SDK's response.
		done.errCode = 0;
		EventBus.getDefault().postSticky(done);
		// The page removes the sticky event once it handles it, so waiting for null waits until
		// the report has been consumed.
		await(() -> EventBus.getDefault().getStickyEvent(PayResp.class) == null);
		await(() -> !showsDialog(paid));  // the answer to the check ends its progress and opens nothing
		assertFalse(paid.isFinishing());
		// The server still holds the order unpaid, so the report alone must not have admitted the
		// user.
		assertFalse(Store.flag(store.all("circle_orders").get(0), "Paid"));
		assertEquals(0, joins("101"));
		paidScreen.pause().stop().destroy();  // so it hears no later test's payment
	}

	private ActivityController<RecommendDetailsActivity> open(String circleId) {
		Intent intent = new Intent(context, RecommendDetailsActivity.class)
				.putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_QR_CODE)
				.putExtra("circle_id", circleId);
		// FLAG_FROM_QR_CODE selects the mode in which the page loads a circle from its id alone.
		ActivityController<RecommendDetailsActivity> screen = Robolectric.buildActivity(RecommendDetailsActivity.class, intent).setup();
		TextView join = screen.get().findViewById(R.id.join_circle_tv);
		await(join::isEnabled);
		return screen;
	}

	private int joins(String circleId) {
		// Counts the join rows for user id 901002 in the given circle: 0 means not joined, and
		// more than 1 would mean a duplicate join.
		return store.find("circle_joins", j -> "901002".equals(Store.str(j, "UserId")) && circleId.equals(Store.str(j, "CommunityId"))).size();
	}

	/** Whether the page shows a dialog of its own (its progress while it asks the server). */
	private static boolean showsDialog(Activity page) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A dialog's context is usually a wrapper around its activity, so one level is
			// unwrapped before comparing; any other kind of context counts as having no owner.
			Object owner = dialog.getContext() instanceof ContextWrapper ? ((ContextWrapper) dialog.getContext()).getBaseContext() : null;
			// Dialogs dismissed earlier stay in the shown list, so isShowing is checked as well.
			if (dialog.isShowing() && owner == page) return true;
		}
		return false;
	}

	private static String text(View row, int id) {
		// Throws if the id is missing from the row or is not a TextView, which fails the calling
		// test plainly.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}

package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;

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
 * Thesis paper jobs (S5). Plagiarism check: the student lists his checks, opens an unpaid one and
 * taps pay; the order goes to WeChat, which is not there, so the check stays unpaid. Draft
 * history: the teacher lists his students' theses.
 */
@RunWith(RobolectricTestRunner.class)
public class ThesisPaperTest {

	private Store store;

	@Before
	public void server() throws Exception {
		store = StubServer.shared().store();
		store.reset();
	}

	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentListsHisChecksAndAnUnpaidOneStaysUnpaid() throws Exception {
		signIn("13800000001", "student123");
		ShesisRecheckListActivity list = Robolectric.buildActivity(ShesisRecheckListActivity.class).setup().get();
		ListView checks = list.findViewById(R.id.listView_first);
		waitUntil("the checks are listed", () -> checks.getAdapter() != null && checks.getAdapter().getCount() == 2);

		Intent intent = new Intent(App.getInstance(), ShesisRecheckDetailsActivity.class)
				.putExtra(ShesisRecheckDetailsActivity.DETAILSID_TAG, "2");
		ShesisRecheckDetailsActivity details = Robolectric.buildActivity(ShesisRecheckDetailsActivity.class, intent).setup().get();
		TextView status = details.findViewById(R.id.tv_status);
		TextView money = details.findViewById(R.id.tv_money);
		waitUntil("the unpaid order is shown", () -> "未支付".equals(status.getText().toString())
				&& money.getText().toString().contains("48.00"));

		Thread.sleep(600);
		assertTrue(details.findViewById(R.id.linear_pay).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals("3", Store.str(store.byId("paper_checks", 2), "status"));
	}

	@Test
	public void teacherListsHisStudentsTheses() {
		signIn("13900000002", "teacher123");
		Intent intent = new Intent(App.getInstance(), ShesisDrafListActivity.class).putExtra("teacher_id", "1");
		ShesisDrafListActivity drafts = Robolectric.buildActivity(ShesisDrafListActivity.class, intent).setup().get();
		ListView list = drafts.findViewById(R.id.listView);
		waitUntil("the theses are listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("基于微服务的校园选课系统设计与实现", ((TextView) row.findViewById(R.id.Tv_Title)).getText().toString());
	}
}

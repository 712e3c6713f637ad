/*
 * Drives the job screens against the shared test server, with the store reset before and pending
 * requests cancelled after each test. One test loads the default list, checks its two jobs, opens
 * a second list built with a search key that narrows it to one, then clicks the first job and
 * reads its detail page. The other empties the jobs table and opens a job by id, expecting a
 * refusal toast and the page closing.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Job browsing against the stand-in jobs API: a student browses the jobs of the default channel,
 * searches them, and opens one; a job taken down is refused and its page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class JobBrowseTest {

	@Before
	public void server() throws Exception {
		// Resetting each time matters because the refusal test deletes every job.
		StubServer.shared().store().reset();
	}

	@After
	public void dropPendingAnswers() {
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentBrowsesSearchesAndOpensAJob() {
		signIn("13800000001", "student123");
		JobListActivity jobs = Robolectric.buildActivity(JobListActivity.class,
				new Intent().putExtra("title", "全部职位")).setup().get();
		ListView list = jobs.findViewById(R.id.listView);
		// Data rows start after the header views, so every position below is offset by this count.
		int first = list.getHeaderViewsCount();
		// The adapter may still be null before the first answer arrives, hence the null check
		// before counting.
		waitUntil("the jobs", () -> list.getAdapter() != null && list.getAdapter().getCount() > first);
		assertEquals(2, list.getAdapter().getCount() - first);
		assertEquals("Java开发实习生", text(list.getAdapter().getView(first, null, list), R.id.name));
		assertEquals("示例软件有限公司", text(list.getAdapter().getView(first, null, list), R.id.company));

		// The key extra makes this list load only matching jobs, leaving one row past the headers.
		JobListActivity search = Robolectric.buildActivity(JobListActivity.class,
				new Intent().putExtra("title", "全部职位").putExtra("key", "测试")).setup().get();
		ListView found = search.findViewById(R.id.listView);
		waitUntil("the search", () -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount());
		assertEquals(1, found.getAdapter().getCount() - found.getHeaderViewsCount());

		// The pull-down header is row 0, so the first job is at position 1.
		list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
		Intent open = shadowOf(jobs).getNextStartedActivity();
		assertEquals(JobDetailedActivity.class.getName(), open.getComponent().getClassName());
		JobDetailedActivity detail = Robolectric.buildActivity(JobDetailedActivity.class, open).setup().get();
		// The name text is empty until the job arrives, so a non-empty name marks the page as
		// loaded.
		waitUntil("the job", () -> text(detail, R.id.name).length() > 0);
		assertEquals("Java开发实习生", text(detail, R.id.name));
		assertTrue(text(detail, R.id.tv_address).contains("天府大道"));
	}

	@Test
	public void aJobTakenDownIsRefused() throws Exception {
		signIn("13800000001", "student123");
		// A predicate that is always true removes every job, so id 501 cannot be found.
		StubServer.shared().store().remove("jobs", o -> true);
		// Clearing earlier toasts keeps an old message from satisfying the wait below.
		ShadowToast.reset();
		JobDetailedActivity detail = Robolectric.buildActivity(JobDetailedActivity.class,
				new Intent().putExtra("JOB_ID", 501L)).setup().get();
		waitUntil("the refusal", () -> "该职位已下线".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该职位已下线", ShadowToast.getTextOfLatestToast());
		// After the refusal the page must also close itself, not just show the toast.
		assertTrue(detail.isFinishing());
	}
}

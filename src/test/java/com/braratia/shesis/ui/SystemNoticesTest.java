package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * Part S7, system notices: the student's notices are listed newest first with the unread one
 * marked; opening it shows its text and marks it read on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticesTest {

	@Test
	public void studentOpensHisUnreadNotice() throws Exception {
		StubServer server = StubServer.shared();
		server.store().reset();
		signIn("13800000001", "student123");
		SystemMessageActivity list = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		ListAdapter notices = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		waitUntil("the notices", () -> notices.getCount() == 2);
		View first = notices.getView(0, null, listView);
		assertEquals("任务书已下达", text(first, R.id.TextView_MesTitle));
		assertEquals(View.VISIBLE, first.findViewById(R.id.system_badge).getVisibility());

		TaskBookTest.sleep(600);
		first.findViewById(R.id.Linear_Main).performClick();
		Intent open = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(SystemDetailActivity.class.getName(), open.getComponent().getClassName());
		SystemDetailActivity detail = Robolectric.buildActivity(SystemDetailActivity.class, open).setup().get();
		assertEquals("陈建华老师已下达你的任务书，请及时查看。", text(detail, R.id.to_text));
		waitUntil("the notice is marked read", () -> "false".equals(
				server.store().byId("system_notices", 1).get("is_new").getAsString()));
	}
}

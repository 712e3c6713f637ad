/*
 * Drives a signed-in student's messages page under Robolectric against the shared StubServer,
 * after resetting its store so the seeded notices and letters are known. Each tapped row only
 * records an Intent, so the test builds the next activity from that Intent itself. Lists and
 * server changes arrive asynchronously, so checks on them go through waitUntil. The @After hook
 * cancels every queued request so that late replies stay out of the next test.
 */
package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.text;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.PersonMessageListAdapter;
import com.braratia.shesis.ui.fragment.MessageFragment;
import com.braratia.shesis.vo.SystemMesVo;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The rows of the messages page: 论文相关 lists the student's notices newest first with the
 * unread one marked, and opening it shows its text and marks it read on the server; 论文消息 lists
 * his thesis letters, and opening one shows the letter's text; 私信 opens the private messages,
 * whose rows show their titles.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticesTest {

	/** The home screen stays open: its answers still on their way are not delivered to the next test. */
	@After
	public void dropPendingAnswers() {
		// The filter accepts every request, so nothing queued by any screen here is left pending.
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentOpensNoticesLettersAndPrivateMessagesFromHisMessagesPage() throws Exception {
		StubServer server = StubServer.shared();
		// Resetting before sign-in makes notice 1 unread again and restores the counts of two
		// notices and one letter asserted below.
		server.store().reset();
		ActivityController<MessageActivity> screen = MessagesTest.messagesPage("13800000001", "student123");
		MessageFragment page = screen.get().getMessageFragment();
		Activity host = page.getActivity();

		click(page.getView().findViewById(R.id.Linear_System));
		// Robolectric only records the started Intent; building the activity from it passes that
		// Intent's extras to the list screen.
		SystemMessageActivity list = Robolectric.buildActivity(SystemMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		// The list has header views, so getAdapter returns a HeaderViewListAdapter; unwrapping it
		// makes position 0 the first notice rather than a header.
		ListAdapter notices = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		waitUntil("the notices", () -> notices.getCount() == 2);
		// Position 0 is the newest notice; its badge is visible because it is still unread.
		View first = notices.getView(0, null, listView);
		assertEquals("任务书已下达", text(first, R.id.TextView_MesTitle));
		assertEquals(View.VISIBLE, first.findViewById(R.id.system_badge).getVisibility());
		click(first.findViewById(R.id.Linear_Main));
		// getNextStartedActivity removes the Intent it returns, so each tap's Intent can be read
		// only once.
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(SystemDetailActivity.class.getName(), open.getComponent().getClassName());
		SystemDetailActivity detail = Robolectric.buildActivity(SystemDetailActivity.class, open).setup().get();
		assertEquals("陈建华老师已下达你的任务书，请及时查看。", text(detail, R.id.to_text));
		// Marking read is a request that follows opening the detail, so the store is polled;
		// is_new is read as text and compared with "false".
		waitUntil("the notice is marked read", () -> "false".equals(
				server.store().byId("system_notices", 1).get("is_new").getAsString()));

		click(page.getView().findViewById(R.id.Tv_Shesis));
		ShesisMessageActivity letters = Robolectric.buildActivity(ShesisMessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		ListView letterList = letters.findViewById(R.id.listView);
		// This adapter is used unwrapped, and the count must be exactly 1, the single seeded
		// letter.
		waitUntil("the letters", () -> letterList.getAdapter().getCount() == 1);
		View letter = letterList.getAdapter().getView(0, null, letterList);
		assertEquals("致毕业生的一封信", text(letter, R.id.TextView_MesTitle));
		click(letter.findViewById(R.id.Linear_Main));
		SystemDetailActivity read = Robolectric.buildActivity(SystemDetailActivity.class, shadowOf(letters).getNextStartedActivity()).setup().get();
		assertEquals("论文消息", text(read, R.id.middle_txt));
		// Unlike the notice, the letter's text is fetched after the detail opens, so it is polled;
		// the header reads 论文消息 for letters.
		waitUntil("the letter's text", () -> "毕业论文是大学学习的总结，请认真对待每一个环节。".equals(text(read, R.id.to_text)));

		click(page.getView().findViewById(R.id.Tv_Person));
		// Only the target class of the started Intent is checked; the private messages screen is
		// built in the next test.
		assertEquals(PersonMessageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		screen.pause().stop().destroy();
	}

	/** Each private-message row shows the title of the message it stands for. */
	@Test
	public void privateMessageRowsShowTheirTitles() {
		// Built with no Intent and no data loaded, so the rows come only from the setData call
		// below.
		PersonMessageActivity person = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
		ListView listView = person.findViewById(R.id.listView);
		SystemMesVo message = new SystemMesVo();
		message.title = "陈建华老师";
		PersonMessageListAdapter rows = (PersonMessageListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		// setData replaces the rows with one message whose only field set is its title.
		rows.setData(Collections.singletonList(message));
		assertEquals("陈建华老师", text(rows.getView(0, null, listView), R.id.TextView_MesTitle));
	}
}

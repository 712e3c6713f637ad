/*
 * Drives the user "mine" pages and another user's page under Robolectric against the StubServer
 * store, which every test resets and reseeds before it runs. Each test signs in through the
 * WalletBillTest helpers, builds an activity, then waits with await until the lists that fill in
 * asynchronously reach the expected counts. Some tests change the store directly and then refresh
 * or scroll, checking that the lists follow the store. The private helpers find a pager tab's
 * fragment by matching it against the pager adapter's getItem, lay lists out at a fixed size so
 * view holders exist, and run a scroll to the list's end by idling the main looper in steps.
 */
package renrolin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.signIn;
import static renrolin.ui.main.mine.WalletBillTest.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.ChatActivity;
import com.braratia.shesis.ui.TaskBookTest;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.input.InputActivity;
import renrolin.ui.main.mine.WalletBillTest;
import renrolin.ui.sale.ShopSeed;
import renrolin.ui.subject.PublishAskSubjectActivity;
import renrolin.ui.subject.PublishSubjectActivity;
import renrolin.ui.user.mine.MyCollectionActivity;
import renrolin.ui.user.mine.MyPublishActivity;
import renrolin.ui.user.product.MyCommodityActivity;
import stubserver.StubServer;

/**
 * The community "mine" pages against the stand-in: my products (taken off sale) and orders, my
 * posts and favourites (a short list listed once when scrolled to its end), and another user's page
 * (with my remark for him; asking one who set no price is free).
 */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    /**
     * The Robolectric application, used only to address the Intents that open UserMainActivity and
     * PublishSubjectActivity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts from the same rows whatever the one before it
     * added.
     */
    @Before
    public void resetServer() throws IOException {
        // The server and its store are shared across tests, so without this reset posts added
        // elsewhere (ids 8, 21 to 24, 31 to 38) would change the counts asserted here.
        StubServer.shared().store().reset();
        // Seeding comes after the reset; in the other order the reset would wipe the seeded shop
        // rows.
        ShopSeed.seed(StubServer.shared().store());
    }

    @Test
    public void theSellerSeesTheBookOnSaleAndItsSoldOrderAndTakesItOff() throws IOException {
        // Signed in as user 2001, who in the seeded data has one product on sale and one sold
        // order.
        signIn("2001", "陈建华", "teacher");
        MyCommodityActivity page = Robolectric.buildActivity(MyCommodityActivity.class).setup().get();
        // Tab 0 of the pager lists the products and tab 1 the sold orders; tab() throws unless
        // each fragment already has its view.
        RecyclerView products = list(page, 0);
        RecyclerView sold = list(page, 1);
        // Both counts are waited on in one condition because the two lists load separately.
        await(() -> count(products) == 1 && count(sold) == 1);
        // Each list is given a size so its view holders exist; without layout the holder lookups
        // below would find nothing.
        lay(products);
        lay(sold);
        assertEquals("售卖中", text(products, 0, R.id.order_status_tv));
        assertEquals("等待卖家发货", text(sold, 0, R.id.order_status_tv));
        assertEquals("《论文写作指南》纸质版", text(sold, 0, R.id.name_tv));

        // taken off sale, after the warning
        click(products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.change_status_tv));
        // Taking a product off sale first shows a dialog, and only its confirm button goes on.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        stubserver.Store store = StubServer.shared().store();
        // The store's CurrentState for post 3 turning "0" is awaited first, showing that the
        // change reached the server before the row's label is checked.
        await(() -> "0".equals(store.first("posts", "Id", "3").get("CurrentState").getAsString()));
        // The row's label is awaited separately, since it can change only after the list hears
        // back.
        await(() -> "已下架".equals(text(products, 0, R.id.order_status_tv)));
    }

    @Test
    public void aStudentSeesTheirFavouriteAndTheirOwnPost() {
        // User 1001 has one favourite and one post of their own in the seeded data; each page is
        // checked on its first tab.
        signIn("1001", "张晓明", "student");
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView kept = list(favourites, 0);
        await(() -> count(kept) == 1);
        MyPublishActivity posts = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        RecyclerView mine = list(posts, 0);
        await(() -> count(mine) == 1);
    }

    @Test
    public void myFavouriteAndMyPostTakenAwayElsewhereLeaveTheirListsOnARefresh() throws IOException {
        signIn("1001", "张晓明", "student");
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView kept = list(favourites, 0);
        MyPublishActivity posts = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        RecyclerView mine = list(posts, 0);
        // Both lists must have loaded before the rows go, so the refreshes below are what empty
        // them.
        await(() -> count(kept) == 1 && count(mine) == 1);
        stubserver.Store store = StubServer.shared().store();
        // Every collection row is removed, whoever owns it.
        store.remove("collections", c -> true);
        // Only posts whose UserId is 1001 are removed; other users' posts stay.
        store.remove("posts", p -> "1001".equals(stubserver.Store.str(p, "UserId")));
        ((SwipeRefreshLayout.OnRefreshListener) tab(favourites, 0)).onRefresh();
        ((SwipeRefreshLayout.OnRefreshListener) tab(posts, 0)).onRefresh();
        // The refresh is called on each tab fragment directly, as a pull would; both counts
        // reaching 0 show that a refresh replaces a list rather than adding to it.
        await(() -> count(kept) == 0 && count(mine) == 0);
    }

    @Test
    public void aUserPageShowsTheTeachersNameAndPostsAndOpensTheChatWithHim() {
        // 陈建华 has not entered the circle module yet; the member list names him by his thesis user id
        TaskBookTest.signIn("2022010101", "student123");
        signIn("1001", "张晓明", "student");
        // The page is for user 2001 as seen within circle 1.
        Intent intent = new Intent(context, UserMainActivity.class).putExtra("user_id", "2001").putExtra("circle_id", "1");
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.title_tv);
        // contentEquals compares the CharSequence as it is, so a styled title text still matches.
        await(() -> "陈建华".contentEquals(title.getText()));
        assertEquals("免费提问", ((TextView) page.findViewById(R.id.ask_tv)).getText().toString());
        RecyclerView posts = page.findViewById(R.id.recycler);
        // More than two items means the header and at least two posts have come in.
        await(() -> count(posts) > 2);

        TaskBookTest.click(page, R.id.talk_tv);
        // The talk button starts ChatActivity for a result, passing the viewed user's id as
        // to_userid.
        Intent chat = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra("to_userid"));

        // his name on the page's header opens the remark input; the remark is kept for 张晓明 there
        lay(posts);
        // Item 0 is the header; its name container starts the input screen for a result.
        click(posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_container_ll));
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        // The started intent is run in a real InputActivity so the screen's own save path runs.
        InputActivity input = Robolectric.buildActivity(InputActivity.class, asked).setup().get();
        ((EditText) input.findViewById(R.id.content_et)).setText("陈老师");
        click(input, R.id.complete_tv);
        // The result intent is read only once the input screen is finishing.
        await(input::isFinishing);
        // Robolectric does not route results between activities by itself, so the input's result
        // is handed back to the page by hand.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("陈老师", title.getText().toString());
        // A new page for the same user shows the remark, so it was kept on the server and not only
        // set on the first page's title.
        UserMainActivity again = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        TextView remarked = again.findViewById(R.id.title_tv);
        await(() -> "陈老师".contentEquals(remarked.getText()));
    }

    @Test
    public void aUserPageListsItsOnePostOnce() {
        signIn("1001", "张晓明", "student");
        signIn("2001", "陈建华", "teacher");
        Intent intent = new Intent(context, UserMainActivity.class).putExtra("user_id", "901001").putExtra("circle_id", "1");
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        RecyclerView posts = page.findViewById(R.id.recycler);
        await(() -> count(posts) == 2 && !((UserMainAdapter) posts.getAdapter()).postListData.isEmpty());  // the header and 张晓明's post
        // scrolled to its end, the list asks for the same short page again: nothing new comes
        scrollToEnd(posts, () -> !page.shouldRefresh);
        // Still two items: the repeated page was not appended.
        assertEquals(2, count(posts));
        // he set no price for questions: asking him is free, on his page and on the ask screen
        TextView ask = page.findViewById(R.id.ask_tv);
        await(() -> "免费提问".contentEquals(ask.getText()));
        click(ask);
        // Only create() is run on the ask screen; its price label is read right after.
        PublishAskSubjectActivity asking = Robolectric.buildActivity(PublishAskSubjectActivity.class, shadowOf(page).getNextStartedActivity()).create().get();
        assertEquals("免费", ((TextView) asking.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void aUserPagesTabsListHisQuestionsAndHisTopicsByAFingersTaps() throws IOException {
        // 张晓明 asked 陈建华 a question; 陈建华's page lists it under 提问, his topics under 主题
        StubServer.shared().store().add("posts", JsonParser.parseString("{\"Id\":\"8\",\"CommunityId\":\"1\",\"UserId\":\"1001\","
                + "\"UserName\":\"张晓明\",\"Title\":\"开题答辩要准备多久？\",\"Content\":\"开题答辩要准备多久？\",\"ToUserId\":\"2001\","
                + "\"ToUserName\":\"陈建华\",\"CreateTime\":\"2026-10-12 09:00:00\"}").getAsJsonObject());
        // and published a topic through the app (which names ToUserId "0" for it)
        signIn("2001", "陈建华", "teacher");
        PublishSubjectActivity publish = Robolectric.buildActivity(PublishSubjectActivity.class, new Intent(context,
                PublishSubjectActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        ((EditText) publish.findViewById(R.id.editEmojicon)).setText("答辩时间已排定");
        // Tapped as a finger would; the published topic then stands first in the topic list.
        WalletBillTest.tap(publish.findViewById(R.id.complete_tv));
        await(() -> EventBus.getDefault().getStickyEvent(CirclePostDetailsBean.class) != null);  // its answer
        signIn("1001", "张晓明", "student");
        Intent intent = new Intent(context, UserMainActivity.class).putExtra("user_id", "2001").putExtra("circle_id", "1");
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        RecyclerView posts = page.findViewById(R.id.recycler);
        UserMainAdapter adapter = (UserMainAdapter) posts.getAdapter();
        await(() -> !adapter.postListData.isEmpty());
        assertEquals(4, adapter.postListData.size());  // the topic, posts 1, 3 and 4
        assertEquals("答辩时间已排定", adapter.postListData.get(0).getTitle());
        // Idling the main looper lets the page finish its layout so the window positions below are
        // final.
        shadowOf(Looper.getMainLooper()).idle();

        // the tabs stand over the header's place for them, under the title bar
        View tabs = page.findViewById(R.id.tab_container_ll);
        int[] at = new int[2];
        int[] holder = new int[2];
        // Window coordinates are compared because the tab bar and the header holder sit in
        // different parents; the tab bar's top must equal the holder's top and lie at or below the
        // title bar's bottom.
        tabs.getLocationInWindow(at);
        adapter.getHolderView().getLocationInWindow(holder);
        assertEquals(holder[1], at[1]);
        assertTrue(at[1] >= page.findViewById(R.id.title_container_rl).getBottom());

        WalletBillTest.tap(page.findViewById(R.id.question_tv));
        // The question tab reloads postListData with only the question to this user, post 8.
        await(() -> adapter.postListData.size() == 1 && "8".equals(adapter.postListData.get(0).getId()));
        assertTrue(page.findViewById(R.id.question_rl).isSelected());
        // Seen by another user, the ask line names the page's owner.
        assertEquals("【向陈建华公开提问】", askedLine(posts));
        // The header's remark icon shows for a visitor.
        assertEquals(View.VISIBLE, posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_name_iv).getVisibility());
        // Item 1 is the first post, and its publisher is the asking student.
        assertEquals("张晓明", ((TextView) posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.publisher_name_tv)).getText().toString());

        WalletBillTest.tap(page.findViewById(R.id.subject_tv));
        // Back on the topic tab the four topics are loaded again.
        await(() -> adapter.postListData.size() == 4);
        assertTrue(page.findViewById(R.id.subject_rl).isSelected());

        // 陈建华 on his own page: the question is put to him, and his tap opens it to be answered
        signIn("2001", "陈建华", "teacher");
        // The same intent is reused with 2001 signed in, so the page is his own.
        UserMainActivity own = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        RecyclerView ownPosts = own.findViewById(R.id.recycler);
        UserMainAdapter ownAdapter = (UserMainAdapter) ownPosts.getAdapter();
        await(() -> !ownAdapter.postListData.isEmpty());
        WalletBillTest.tap(own.findViewById(R.id.question_tv));
        await(() -> ownAdapter.postListData.size() == 1 && "8".equals(ownAdapter.postListData.get(0).getId()));
        assertEquals("【向我公开提问】", askedLine(ownPosts));
        assertEquals(View.GONE, ownPosts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit_name_iv).getVisibility());  // no remark on himself
        // Tapping the question row as the one asked starts AnswerActivity for a result with the
        // post's details.
        WalletBillTest.tap(ownPosts.findViewHolderForAdapterPosition(1).itemView);
        Intent answer = shadowOf(own).getNextStartedActivityForResult().intent;
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("8", ((CirclePostDetailsBean) answer.getSerializableExtra("post_details_bean")).getId());
    }

    @Test
    public void aUserPagesTopicsGoOnToTheirSecondPageAfterALookAtHisQuestions() throws IOException {
        // 陈建华 has 11 topics (posts 1, 3, 4 and these 8), one page and one more, and a question put to him
        for (int i = 1; i <= 8; i++) {
            // Ids 31 to 38, each one's time set by i so their order stays fixed.
            StubServer.shared().store().add("posts", JsonParser.parseString("{\"Id\":\"3" + i + "\",\"CommunityId\":\"1\",\"UserId\":\"2001\","
                    + "\"UserName\":\"陈建华\",\"Title\":\"第" + i + "周安排\",\"Content\":\"第" + i + "周安排\",\"CreateTime\":\"2026-11-0" + i + " 09:00:00\"}").getAsJsonObject());
        }
        StubServer.shared().store().add("posts", JsonParser.parseString("{\"Id\":\"8\",\"CommunityId\":\"1\",\"UserId\":\"1001\","
                + "\"UserName\":\"张晓明\",\"Title\":\"开题答辩要准备多久？\",\"Content\":\"开题答辩要准备多久？\",\"ToUserId\":\"2001\","
                + "\"ToUserName\":\"陈建华\",\"CreateTime\":\"2026-10-12 09:00:00\"}").getAsJsonObject());
        signIn("1001", "张晓明", "student");
        Intent intent = new Intent(context, UserMainActivity.class).putExtra("user_id", "2001").putExtra("circle_id", "1");
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, intent).setup().get();
        RecyclerView posts = page.findViewById(R.id.recycler);
        UserMainAdapter adapter = (UserMainAdapter) posts.getAdapter();
        // The first page holds ten posts, one short of the eleven topics.
        await(() -> adapter.postListData.size() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        WalletBillTest.tap(page.findViewById(R.id.question_tv));
        // The question tab replaces the list with the single question.
        await(() -> adapter.postListData.size() == 1);
        WalletBillTest.tap(page.findViewById(R.id.subject_tv));
        // Asserted without a wait: switching back to topics shows the ten topics at once.
        assertEquals(10, adapter.postListData.size());

        // back on his topics, their end brings the 11th, once
        scrollToEnd(posts, () -> adapter.postListData.size() > 10);
        // Exactly 11: the second page was appended, and only once.
        assertEquals(11, adapter.postListData.size());
    }

    /** The line of the list's first post naming whom it asks. */
    private static String askedLine(RecyclerView posts) {
        // Idling lets pending binds run so holder 1 exists with its text set.
        shadowOf(Looper.getMainLooper()).idle();
        TextView line = posts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ask_status_tv);
        // isShown fails if the line or any parent is hidden, so a hidden line cannot pass on its
        // text alone.
        assertTrue(line.isShown());
        return line.getText().toString();
    }

    @Test
    public void myShortListOfPostsKeepsEachOnceWhenScrolledToItsEnd() throws IOException {
        for (int i = 1; i <= 4; i++) {
            // Posts 21 to 24 for user 1001, who already has one, make five rows.
            StubServer.shared().store().add("posts", JsonParser.parseString("{\"Id\":\"2" + i + "\",\"CommunityId\":\"1\",\"UserId\":\"1001\","
                    + "\"UserName\":\"张晓明\",\"Title\":\"第" + i + "周记录\",\"Content\":\"第" + i + "周记录\",\"CreateTime\":\"2026-10-1" + i + " 09:00:00\"}").getAsJsonObject());
        }
        signIn("1001", "张晓明", "student");
        MyPublishActivity page = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        RecyclerView mine = list(page, 0);
        BaseFragment tab = (BaseFragment) tab(page, 0);
        await(() -> count(mine) == 5);
        // The list is short, so reaching its end asks for the same page again; the tab's
        // shouldRefresh going false marks that the request was handled.
        scrollToEnd(mine, () -> !tab.shouldRefresh);
        // Still five: none of the repeated posts was added twice.
        assertEquals(5, count(mine));
    }

    /**
     * Scrolls the list to its end as a finger does and lets the page it asks for come in (its
     * screen's paging then holds a loaded page, not a refresh).
     */
    private static void scrollToEnd(RecyclerView list, BooleanSupplier pageLoaded) {
        // 20000 px goes past the end of every list here; smoothScrollBy moves on animation frames,
        // not at once.
        list.smoothScrollBy(0, 20000);
        // Thirty steps of 100 ms give the scroll three seconds of looper time to run its frames
        // and reach the end that asks for more.
        for (int i = 0; i < 30; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(pageLoaded);
    }

    /** The list of the pager's fragment at the given tab. */
    private static RecyclerView list(FragmentActivity page, int tab) {
        // The list is looked up by the id recycler in the tab fragment's view.
        return tab(page, tab).getView().findViewById(R.id.recycler);
    }

    /** The pager's fragment at the given tab. */
    private static Fragment tab(FragmentActivity page, int tab) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, since the manager can hold ones whose view is
            // gone.
            if (f.getView() != null && tab == indexOf(page, f)) return f;
        }
        // Reached when no fragment with a view matches the tab, such as a tab index past the
        // pager's count.
        throw new AssertionError("no fragment at tab " + tab);
    }

    private static int indexOf(FragmentActivity page, Fragment f) {
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // getItem is compared by identity, so this finds a tab only if the adapter returns the
            // same fragment instance the manager holds; otherwise it gives -1.
            if (((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i) == f) return i;
        }
        return -1;
    }

    private static int count(RecyclerView list) {
        // -1 before an adapter is attached, so no count condition can match a list that is not yet
        // set up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void lay(View v) {
        // measure(0, 0) passes unspecified specs; layout then sets a 1080 by 1920 frame, enough
        // for the holders checked.
        v.measure(0, 0);
        v.layout(0, 0, 1080, 1920);
    }
}

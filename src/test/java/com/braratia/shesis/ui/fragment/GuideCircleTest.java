/*
 * Tests the circle module inside the thesis app against a shared stub server. Its store is reset
 * before each test and read afterwards to check what the screens sent. Helpers open the guide
 * fragment in a bare activity after signing in, open the circle's detail page for its owner, lay
 * lists out by hand at a fixed size, and tap post-menu items by their label, some after waiting
 * out the screens' 500 ms tap guard. Tests cover the header's member count, making an admin,
 * deleting comments and posts, pinning, favourites, reports, rewards, sharing, refresh, voice
 * posts, and the tab and Back path.
 */
package com.braratia.shesis.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.LoginActivity;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.ui.StartScreensTest;
import com.braratia.shesis.ui.TaskBookTest;
import com.braratia.shesis.vo.UserGroupBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.UserBean;
import renrolin.service.VoiceService;
import renrolin.ui.circle.CircleMembersTest;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.circle.details.PostContentAdapter;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.main.mine.WalletBillTest;
import renrolin.ui.subject.SelectSubjectTypeActivity;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The guide circle inside the thesis app, MainActivity's tab 发现: the seeded student 张晓明, whose
 * tutor 陈建华 owns circle 1, logs in and taps the tab, which enters the circle module and shows that
 * circle with its posts;
 * his comment is his to delete there, and a voice post is listed there and plays when tapped. The
 * circle's own page (CircleDetailsActivity) lists the same posts; a post's menu there and in the tab acts on the
 * stand-in's posts, and a post pinned on top leaves every row its own post (its like, and no other post's comment).
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCircleTest {

    /**
     * Taken once for the class; every test shares this server and relies on the store reset before
     * each test.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.shared();
    }

    @Before
    public void resetServer() throws IOException {
        // Restores the store's seeded rows so likes, deletions or joins made by one test do not
        // reach the next.
        server.store().reset();
        // Robolectric gives each test a new application, so the service binding made for the
        // previous one has to be set up again.
        bindVoicePlayer();
    }

    /**
     * A comment row polls (RxJava interval) until it is laid out; rows of this test's screens that
     * never are would go on into the next test, before its application is up.
     */
    @After
    public void stopPolling() {
        Schedulers.shutdown();
        // start brings up fresh scheduler threads so RxJava work in the next test still runs.
        Schedulers.start();
    }

    /** The header counts the members as the circle's settings do: a join and a removal change it. */
    @Test
    public void theHeadersMemberCountFollowsAJoinAndARemoval() {
        // Opens the tab as the teacher account that owns circle 1 and waits for its two posts.
        GuidanceFragment guide = openGuide("13900000002", "teacher123", 2);
        TextView members = guide.getView().findViewById(R.id.user_count_tv);
        assertEquals("3", members.getText().toString());  // 陈建华, 张晓明, 901002
        // Writes a join row straight into the store, as if another user had joined; the refresh
        // then refetches the count.
        server.store().add("circle_joins", JsonParser.parseString(
                "{\"UserId\":\"901003\",\"CommunityId\":\"1\",\"SortNumber\":2,\"GroupId\":\"\"}").getAsJsonObject());
        guide.onRefresh();
        // The count is set by an asynchronous answer, so it is polled rather than read right after
        // the refresh.
        TaskBookTest.waitUntil("4 members", () -> "4".contentEquals(members.getText()));
        // the owner removes 张晓明 (as the members' screen does) and comes back from it
        renrolin.net.base.BaseData<String> removed = WalletBillTest.call(sub -> renrolin.net.modules.RetrofitRequest.Circle.setMemberStatus(
                WalletBillTest.lifecycle(), renrolin.config.Cache.getToken(guide.getActivity()), "{\"UserId\":\"901001\",\"CommunityId\":\"1\",\"SetType\":\"3\"}", sub));
        // The removal goes through the circle's member-status request with the owner's cached
        // token; it must succeed before the screen is told, and its message is shown if it fails.
        assertTrue(removed.getMsg(), removed.isSuccess());
        // Delivers the member screen's RESULT_OK by hand, as if returning from it; the count must
        // drop back to 3 after this alone.
        guide.onActivityResult(guide.REQUEST_MEMBER_SETTING, AppCompatActivity.RESULT_OK, null);
        TaskBookTest.waitUntil("3 members", () -> "3".contentEquals(members.getText()));
    }

    /**
     * A phone-sized screen at mdpi, where one dp is one pixel, so the size checks below compare
     * against 48 px.
     */
    @Test
    @Config(qualifiers = "w412dp-h915dp-mdpi")
    public void theTabShowsTheGuideCircleOfMyGroupWithItsPosts() {
        LoginActivity login = StartScreensTest.logIn("2022010101", "student123");
        TaskBookTest.waitUntil("the log-in answer", login::isFinishing);
        // Starts MainActivity from the intent the real log-in screen fired, as the app does after
        // log-in.
        MainActivity host = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        host.findViewById(R.id.find).performClick();
        // The tab's fragment is committed asynchronously, so the test waits for it before reading
        // it.
        TaskBookTest.waitUntil("the tab 发现", () -> host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof GuidanceFragment);
        GuidanceFragment guide = (GuidanceFragment) host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the guide circle's posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 2);
        // Lays the list out by hand so its first rows exist as children.
        laidOut(posts);
        assertEquals("毕业论文指导圈", TaskBookTest.text(host, R.id.title_tv));

        // liking the newest post, 张晓明's question (post 2)
        View like = posts.getChildAt(0).findViewById(R.id.operation_like_ll);
        // isShown requires the view and all its ancestors to be visible, so the like control is
        // really reachable.
        assertTrue(like.isShown());
        like.performClick();
        // The like is sent asynchronously; the store gets a praise row keyed by the post id,
        // carrying the signed-in student's user id.
        TaskBookTest.waitUntil("the like", () -> !server.store().where("praises", "RefId", "2").isEmpty());
        assertEquals("901001", Store.str(server.store().first("praises", "RefId", "2"), "UserId"));

        // a finger on the member count, a row of a finger's size, opens the members of this circle
        View count = host.findViewById(R.id.user_count_11);
        WalletBillTest.tap(count);
        // At mdpi the density is 1, so the row must be at least 48 px tall.
        assertTrue(count.getHeight() >= 48 * host.getResources().getDisplayMetrics().density);
        // The member screen is started for a result with the signed-in user as its extra;
        // community 1 is the guide circle.
        UserBean me = (UserBean) shadowOf(host).getNextStartedActivityForResult().intent.getSerializableExtra("user_bean");
        assertEquals("1", me.getCommunityId());

        // 发布 at rest, the feed too short to scroll: whole on screen, a finger's size, it opens the type screen
        posts.requestLayout();
        View post = host.findViewById(R.id.post_subject_iv);
        android.graphics.Rect seen = new android.graphics.Rect();
        WalletBillTest.tap(post);
        // The visible rect matches the view's height only when the button is not cut off;
        // canScrollVertically(1) being false means the feed has nothing further below, so the
        // button is seen at rest.
        assertTrue(!posts.canScrollVertically(1) && post.getGlobalVisibleRect(seen) && seen.height() == post.getHeight() && seen.height() >= 48 * host.getResources().getDisplayMetrics().density);
        assertEquals(SelectSubjectTypeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // the list reaches the part of the bar that stays: no dead strip between them
        android.graphics.Rect list = new android.graphics.Rect(), bar = new android.graphics.Rect();
        guide.getView().findViewById(R.id.swipe).getGlobalVisibleRect(list);
        guide.getView().findViewById(R.id.bottom_container_ll).getGlobalVisibleRect(bar);
        // The list's bottom edge must meet the bar's top exactly.
        assertEquals(bar.top, list.bottom);
    }

    /** 陈建华 makes 张晓明 an admin from the member menu; the guide circle's member list then lets him act on 李文静. */
    @Test
    public void anAdminMadeInTheMemberMenuManagesTheMembersOfTheGuideCircle() {
        RecyclerView list = membersFromTheHeader(openGuide("13900000002", "teacher123", 2));
        // Opens the member menu on the seeded student's row; its first slot is the admin action.
        CircleMembersTest.fingerTap(CircleMembersTest.drawnRow(list, "张晓明").findViewById(R.id.more_fl));
        CircleMembersTest.fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.operator_1_ll));  // 设为管理员
        // The promotion is checked in the store: the join row for user 901001 in circle 1 must
        // carry UserType 2.
        TaskBookTest.waitUntil("the admin", () -> !server.store().find("circle_joins", j -> "1".equals(Store.str(j, "CommunityId"))
                && "901001".equals(Store.str(j, "UserId")) && "2".equals(Store.str(j, "UserType"))).isEmpty());

        // openGuide signs in again, this time as the promoted student, so the member list is
        // fetched with his rights.
        RecyclerView hers = membersFromTheHeader(openGuide("2022010101", "student123", 2));
        assertTrue(CircleMembersTest.drawnRow(hers, "李文静").findViewById(R.id.more_fl).isShown());  // 操作
    }

    /** A finger on the guide header's member count; the member list it opens, with 李文静's row. */
    private static RecyclerView membersFromTheHeader(GuidanceFragment guide) {
        // Taps the count like a finger, then builds the activity it started for a result from that
        // intent.
        WalletBillTest.tap(guide.getView().findViewById(R.id.user_count_11));
        Intent open = shadowOf(guide.getActivity()).getNextStartedActivityForResult().intent;
        RecyclerView list = Robolectric.buildActivity(CircleMemberActivity.class, open).setup().get().findViewById(R.id.recycler);
        // The list fills asynchronously, so the test waits until a known member's row is drawn.
        TaskBookTest.waitUntil("the members", () -> CircleMembersTest.drawnRow(list, "李文静") != null);
        return list;
    }

    @Test
    public void theWriterOfACommentDeletesItInTheFeed() {
        GuidanceFragment guide = openGuide("2022010101", "student123", 2);
        AppCompatActivity host = (AppCompatActivity) guide.getActivity();
        // Laid out by hand so row 1, the older post, has its comment views.
        RecyclerView posts = laidOut(guide.getView().findViewById(R.id.recycler));
        // post 1 (second, older) with 张晓明's comment
        posts.getChildAt(1).findViewById(R.id.comment_tv1).performLongClick();
        // Long-pressing the comment opens a dialog whose delete entry sends the removal.
        TaskBookTest.click(ShadowDialog.getLatestDialog(), R.id.delete_tv);
        TaskBookTest.waitUntil("the comment deleted", () -> server.store().where("comments", "PostId", "1").isEmpty());
        // and its answer shown: the post's row without the comment (else it comes during the next test)
        PostContentAdapter adapter = (PostContentAdapter) posts.getAdapter();
        // The row counts as cleared when the post's comment list is either null or empty.
        TaskBookTest.waitUntil("the row without the comment", () -> adapter.getItemWithPosition(1).getCommentList() == null
                || adapter.getItemWithPosition(1).getCommentList().isEmpty());
    }

    @Test
    public void theWriterDeletesHisPostFromItsMenu() {
        GuidanceFragment guide = openGuide("2022010101", "student123", 2);
        AppCompatActivity host = (AppCompatActivity) guide.getActivity();
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);  // as the screen draws it
        // Counted before deleting, so the row's removal can be compared afterwards.
        int rows = posts.getAdapter().getItemCount();
        // post 2, the newest, is 张晓明's: its menu offers him 删除, which asks first (a finger's taps)
        WalletBillTest.tap(posts.getChildAt(0).findViewById(R.id.operator_iv));
        // The delete entry asks first; button1 is the confirmation dialog's positive button.
        tapMenu(host, "删除");
        WalletBillTest.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        TaskBookTest.waitUntil("the post deleted", () -> server.store().where("posts", "Id", "2").isEmpty());
        // The list must shrink by exactly one row, and the post's comments must be gone from the
        // store too.
        TaskBookTest.waitUntil("its row gone", () -> posts.getAdapter().getItemCount() == rows - 1);
        assertTrue(server.store().where("comments", "PostId", "2").isEmpty());
    }

    @Test
    public void theOwnerPinsAndKeepsAMembersPostFromTheCirclePage() {
        CircleDetailsActivity page = circlePage();
        RecyclerView posts = page.findViewById(R.id.recycler);
        posts.requestLayout();  // drawn where the screen lays it out (circlePage laid it out by hand)
        // 张晓明's post 2 first: pinned, after a confirmation (a finger's taps)
        WalletBillTest.tap(posts.getChildAt(0).findViewById(R.id.operator_iv));
        // Pinning also asks first; the positive button confirms it.
        tapMenu(page, "置顶");
        WalletBillTest.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        PostContentAdapter adapter = (PostContentAdapter) posts.getAdapter();
        // The adapter's row 0 must carry IsTop "1", and so must the store's row for post 2.
        TaskBookTest.waitUntil("the pin", () -> "1".equals(adapter.getItemWithPosition(0).getIsTop()));
        assertEquals("1", Store.str(server.store().first("posts", "Id", "2"), "IsTop"));
        // Idles the main looper so the rebound row has drawn its pinned mark before the mark is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        View mark = posts.getChildAt(0).findViewById(R.id.top_iv);
        assertTrue(mark.isShown() && mark.getWidth() > 0);  // its pinned mark drawn

        // Opened with a plain click; menu() then clicks the entry at once, without tapMenu's wait.
        TaskBookTest.click(posts.getChildAt(0).findViewById(R.id.operator_iv));
        menu(page, "收藏");
        TaskBookTest.waitUntil("the favourite", () -> adapter.getItemWithPosition(0).isCollection());
        // A collection row for the owner's user id and post 2 must exist in the store.
        assertFalse(server.store().find("collections",
                c -> "902001".equals(Store.str(c, "UserId")) && "2".equals(Store.str(c, "PostId"))).isEmpty());
    }

    @Test
    public void pullingTheCirclePageDownListsAPostWrittenMeanwhile() {
        CircleDetailsActivity page = circlePage();
        RecyclerView posts = page.findViewById(R.id.recycler);
        int rows = posts.getAdapter().getItemCount();
        // Adds a post straight into the store after the page has loaded; the refresh must grow the
        // list by exactly one.
        server.store().add("posts", JsonParser.parseString("{\"Id\":\"5\",\"CommunityId\":\"1\",\"UserId\":\"1001\",\"UserName\":\"张晓明\","
                + "\"Title\":\"开题报告初稿\",\"Content\":\"开题报告初稿\",\"CreateTime\":\"2026-10-09 09:00:00\"}").getAsJsonObject());
        page.onRefresh();
        TaskBookTest.waitUntil("the new post", () -> posts.getAdapter().getItemCount() == rows + 1);
    }

    @Test
    public void theOwnerReportsAPostWithTheReasonChosen() {
        CircleDetailsActivity page = circlePage();
        RecyclerView posts = page.findViewById(R.id.recycler);
        TaskBookTest.click(posts.getChildAt(0).findViewById(R.id.operator_iv));
        menu(page, "举报");
        // The reasons dialog is a DialogFragment found by its tag.
        DialogFragment reasons = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("report");
        RecyclerView list = reasons.getDialog().findViewById(R.id.recycler_view);
        // Laid out by hand so the first reason row exists.
        laidOut(list);
        View first = list.getChildAt(0);
        // The label is read with an id from the butterknife library's resources; the same text
        // must come back as the report's TypeName.
        String reason = ((TextView) first.findViewById(butterknife.R.id.text)).getText().toString();
        TaskBookTest.click(first);
        TaskBookTest.click(reasons.getDialog(), R.id.submit_tv);
        TaskBookTest.waitUntil("the report", () -> !server.store().where("reports", "RefId", "2").isEmpty());
        assertEquals(reason, Store.str(server.store().first("reports", "RefId", "2"), "TypeName"));
        // The reporter recorded is the owner's user id.
        assertEquals("902001", Store.str(server.store().first("reports", "RefId", "2"), "UserId"));
        TaskBookTest.waitUntil("the toast", () -> "举报成功！".equals(WalletBillTest.lastToast()));
    }

    @Test
    public void theOwnerRewardsAMembersPostAndTheOrderStaysUnpaid() {
        CircleDetailsActivity page = circlePage();
        RecyclerView posts = page.findViewById(R.id.recycler);
        TaskBookTest.click(posts.getChildAt(0).findViewById(R.id.operator_iv));
        menu(page, "赞赏");
        TaskBookTest.waitUntil("the reward dialog", () -> page.getSupportFragmentManager().findFragmentByTag("reward") != null);
        DialogFragment reward = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("reward");
        assertEquals("张晓明（成员）", TaskBookTest.text(reward.getDialog().getWindow().getDecorView(), R.id.master_name_tv));
        // Choosing the 18 option creates an order at once.
        TaskBookTest.click(reward.getDialog(), R.id.reward_18_ll);
        TaskBookTest.waitUntil("the order", () -> !server.store().where("circle_orders", "RefId", "2").isEmpty());
        JsonObject order = server.store().first("circle_orders", "RefId", "2");
        // Joins four fields into one string so a single assertion checks the use, the amount, the
        // payer and that the order is still unpaid.
        assertEquals("post_reward 18 902001 false", Store.str(order, "Use") + " " + Store.str(order, "Amount") + " "
                + Store.str(order, "UserId") + " " + Store.str(order, "Paid"));
        // Payment stops at the install-required toast, which is why the order stays unpaid.
        TaskBookTest.waitUntil("WeChat asked for", () -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPostIsSharedWithItsAddressOnTheStandIn() {
        CircleDetailsActivity page = circlePage();
        RecyclerView posts = page.findViewById(R.id.recycler);
        TaskBookTest.click(posts.getChildAt(0).findViewById(R.id.operator_iv));
        menu(page, "分享");
        DialogFragment share = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("postShare");
        // The "more" share entry hands the text to the system chooser.
        TaskBookTest.click(share.getDialog(), R.id.share_more_ll);
        TaskBookTest.waitUntil("the share sheet", () -> shadowOf(page).peekNextStartedActivity() != null);
        // The chooser wraps the real share intent in EXTRA_INTENT, so the text is read from the
        // inner intent.
        Intent sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is a line naming the poster and the circle, followed by the server's base URL
        // with CommunityPost/2.
        assertEquals("张晓明在「毕业论文指导圈」的主题\n" + server.url() + "CommunityPost/2", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aVoicePostIsListedWithItsLength() {
        // Adds a post with Classify 3 and one VideoList entry of duration 12, which the list shows
        // as a voice row.
        server.store().add("posts", JsonParser.parseString("{\"Id\":\"7\",\"CommunityId\":\"1\",\"UserId\":\"2001\",\"UserName\":\"陈建华\","
                + "\"Title\":\"答辩注意事项\",\"Content\":\"答辩注意事项\",\"Category\":\"1\",\"Classify\":\"3\",\"CreateTime\":\"2026-10-12 09:00:00\","
                + "\"VideoList\":[{\"FileUrl\":\"http://127.0.0.1:1/voice/7.amr\",\"FileDuration\":12}]}").getAsJsonObject());
        // Three posts now; the new one is the newest, so it is in row 0.
        GuidanceFragment guide = openGuide("2022010101", "student123", 3);
        RecyclerView posts = laidOut(guide.getView().findViewById(R.id.recycler));
        shadowOf(Looper.getMainLooper()).idle();
        View row = laidOut(posts).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.publish_voice_container_rl).getVisibility());
        // FileDuration 12 is shown as minutes and seconds, 00:12.
        assertEquals("00:12", TaskBookTest.text(row, R.id.publish_voice_time_tv));
        assertEquals("点击播放", TaskBookTest.text(row, R.id.publish_voice_status_tv));
        // a tap plays it, the loading spinner turning until it sounds
        TaskBookTest.click(row.findViewById(R.id.publish_voice_container_rl));
        // The loading spinner must be visible right after the tap.
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_loading).getVisibility());
    }

    /** A finger plays a voice post in 发现, then goes 首页 → 我的 → 发现 and Back twice out of the app. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void theTabsAndBackOutAfterAVoicePostPlayed() {
        String clip = "http://127.0.0.1:1/voice/7.amr";
        // Registers the clip with the shadow media player: 12000 ms long with no preparation
        // delay, so playback can run to completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(12000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();  // the voice service's: posts' player, then answers'
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Bound again after the listener is set; the binding made before the test started existed
        // before any listener did.
        bindVoicePlayer();
        server.store().add("posts", JsonParser.parseString("{\"Id\":\"7\",\"CommunityId\":\"1\",\"UserId\":\"2001\",\"UserName\":\"陈建华\","
                + "\"Title\":\"答辩注意事项\",\"Content\":\"答辩注意事项\",\"Category\":\"1\",\"Classify\":\"3\",\"CreateTime\":\"2026-10-12 09:00:00\","
                + "\"VideoList\":[{\"FileUrl\":\"" + clip + "\",\"FileDuration\":12}]}").getAsJsonObject());
        LoginActivity login = StartScreensTest.logIn("2022010101", "student123");
        TaskBookTest.waitUntil("the log-in answer", login::isFinishing);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainActivity host = screen.get();
        WalletBillTest.tap(host.findViewById(R.id.find));
        GuidanceFragment guide = (GuidanceFragment) host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the voice post", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 3);
        WalletBillTest.tap(posts.getChildAt(0).findViewById(R.id.publish_voice_container_rl));
        // Polls until the first player created reports that playback completed.
        TaskBookTest.waitUntil("the voice played", () -> players.get(0).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);

        WalletBillTest.tap(host.findViewById(R.id.home));
        WalletBillTest.tap(host.findViewById(R.id.mine));
        // Each tab tap replaces the content fragment; the account tab shows AccountFragment.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof AccountFragment);
        WalletBillTest.tap(host.findViewById(R.id.find));
        // Back on the find tab, the same fragment instance returns rather than a new one.
        assertEquals(guide, host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent));
        host.onBackPressed();
        host.onBackPressed();
        // Two Back presses leave the app, so the host must be finishing after the second.
        assertTrue(host.isFinishing());
        // Drives the rest of the lifecycle so the screen's teardown runs within this test.
        screen.pause().stop().destroy();
    }

    @Test
    public void theCirclePageListsItsPosts() {
        GuidanceFragment guide = openGuide("2022010101", "student123", 2);
        CircleDetailsActivity page = openCirclePage(guide);
        RecyclerView posts = page.findViewById(R.id.recycler);
        // Exactly the two posts of circle 1, with post 2, the newest, in row 0.
        TaskBookTest.waitUntil("the circle's posts", () -> posts.getAdapter().getItemCount() == 2);
        assertEquals("毕业论文指导圈", TaskBookTest.text(page, R.id.circle_title_tv));
        assertEquals("2", ((PostContentAdapter) posts.getAdapter()).getItemWithPosition(0).getId());
    }

    @Test
    public void aPostPinnedOnTopLeavesEveryRowItsOwnLike() {
        // A third post, without comments, so pinning the oldest shifts the other rows down.
        server.store().add("posts", JsonParser.parseString("{\"Id\":\"5\",\"CommunityId\":\"1\",\"UserId\":\"1001\",\"UserName\":\"张晓明\","
                + "\"Title\":\"开题报告初稿\",\"Content\":\"开题报告初稿\",\"CreateTime\":\"2026-10-09 09:00:00\"}").getAsJsonObject());
        GuidanceFragment guide = openGuide("13900000002", "teacher123", 3);
        CircleDetailsActivity page = openCirclePage(guide);
        RecyclerView posts = page.findViewById(R.id.recycler);
        PostContentAdapter adapter = (PostContentAdapter) posts.getAdapter();
        TaskBookTest.waitUntil("the circle's posts", () -> adapter.getItemCount() == 3);

        // the owner pins the oldest post (row 2): it goes on top, posts 2 and 5 move down a row
        laidOut(posts).getChildAt(2).findViewById(R.id.operator_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The post menu is a DialogFragment tagged postOperator; its entry is found by the text it
        // shows.
        DialogFragment menu = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("postOperator");
        tapText(menu.getDialog().getWindow().getDecorView(), "置顶");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pin is confirmed once row 0 holds post 1.
        TaskBookTest.waitUntil("the pin", () -> "1".equals(adapter.getItemWithPosition(0).getId()));
        assertEquals("1", Store.str(server.store().first("posts", "Id", "1"), "IsTop"));
        // post 5, without comments, now in the row of post 1: post 1's comment is not shown there
        assertFalse(laidOut(posts).getChildAt(2).findViewById(R.id.comment_tv1).isShown());

        // liking post 5, now in row 2, likes it alone
        laidOut(posts).getChildAt(2).findViewById(R.id.operation_like_ll).performClick();
        // The like must land on post 5 in the store and in adapter row 2, while row 1 (post 2)
        // stays unliked.
        TaskBookTest.waitUntil("the like", () -> !server.store().where("praises", "RefId", "5").isEmpty());
        assertEquals("5", adapter.getItemWithPosition(2).getId());
        assertTrue(adapter.getItemWithPosition(2).isPraise());
        assertFalse(adapter.getItemWithPosition(1).isPraise());
    }

    /**
     * Signs in to the thesis app and opens its tab 1, the guide circle, with the voice player it
     * binds; waits for that many posts.
     */
    public static GuidanceFragment openGuide(String account, String password, int posts) {
        // Signs in and binds the voice player, then hosts the fragment in a bare activity rather
        // than MainActivity.
        TaskBookTest.signIn(account, password);
        bindVoicePlayer();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuidanceFragment guide = new GuidanceFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        RecyclerView list = guide.getView().findViewById(R.id.recycler);
        // Waits for at least that many rows; more are allowed.
        TaskBookTest.waitUntil("the guide circle's posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= posts);
        return guide;
    }

    /** The voice player the circle screens bind, as the device would hand it over. */
    public static void bindVoicePlayer() {
        // The shadow application answers a bindService for VoiceService with this binder, taken
        // from a service set up through its lifecycle; without it no binder reaches the screens.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
    }

    /** The circle's page as a post's circle title opens it (SubjectDetailsActivity). */
    private static CircleDetailsActivity openCirclePage(GuidanceFragment guide) {
        // The bean carries circle 1's id and its title.
        Intent open = new Intent(guide.getActivity(), CircleDetailsActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"));
        return Robolectric.buildActivity(CircleDetailsActivity.class, open).setup().get();
    }

    /** The circle's page (circle 1) for its owner 陈建华, with its posts laid out. */
    private CircleDetailsActivity circlePage() {
        // Signs in as the circle's owner by id, name and role.
        WalletBillTest.signIn("2001", "陈建华", "teacher");
        UserGroupBean group = new UserGroupBean();
        group.setDatabaseId("db_demo");
        group.getUserList().addAll(Arrays.asList(2001L, 1001L, 1002L));
        // MainActivity keeps the user group in a static field; it is filled here with a database
        // id and three user ids before the page is built.
        MainActivity.userGroupBean = group;
        CircleBean circle = new CircleBean();
        circle.setId("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleDetailsActivity.class).putExtra("circle_bean", circle);
        CircleDetailsActivity page = Robolectric.buildActivity(CircleDetailsActivity.class, intent).setup().get();
        RecyclerView posts = page.findViewById(R.id.recycler);
        // Waits for at least two posts, then lays the list out so the menu button of row 0 exists.
        TaskBookTest.waitUntil("the circle's posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 2);
        laidOut(posts);
        return page;
    }

    /** Taps the item of the post menu that shows the label. */
    private static void menu(FragmentActivity host, String label) {
        DialogFragment menu = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("postOperator");
        // Pairs each of the eight menu slots with its label view.
        int[][] items = {{R.id.operator_1_ll, R.id.operator_1_tv}, {R.id.operator_2_ll, R.id.operator_2_tv},
                {R.id.operator_3_ll, R.id.operator_3_tv}, {R.id.operator_4_ll, R.id.operator_4_tv},
                {R.id.operator_5_ll, R.id.operator_5_tv}, {R.id.operator_6_ll, R.id.operator_6_tv},
                {R.id.operator_7_ll, R.id.operator_7_tv}, {R.id.operator_8_ll, R.id.operator_8_tv}};
        for (int[] item : items) {
            View slot = menu.getDialog().findViewById(item[0]);
            // Only a visible slot counts, so a hidden slot still holding a label is skipped.
            if (slot.getVisibility() == View.VISIBLE && label.equals(TaskBookTest.text(slot, item[1]))) {
                // Clicks at once, without waiting out the tap guard.
                TaskBookTest.click(slot);
                return;
            }
        }
        // Reached when no visible slot shows the label.
        throw new AssertionError("no menu item " + label);
    }

    /**
     * A finger's tap on the item of the post menu (tag "postOperator") that shows the label; the
     * screens drop a tap that comes within 500 ms of the one before.
     */
    public static void tapMenu(FragmentActivity host, String label) {
        DialogFragment menu = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("postOperator");
        int[] slots = {R.id.operator_1_ll, R.id.operator_2_ll, R.id.operator_3_ll, R.id.operator_4_ll,
                R.id.operator_5_ll, R.id.operator_6_ll, R.id.operator_7_ll, R.id.operator_8_ll};
        int[] words = {R.id.operator_1_tv, R.id.operator_2_tv, R.id.operator_3_tv, R.id.operator_4_tv,
                R.id.operator_5_tv, R.id.operator_6_tv, R.id.operator_7_tv, R.id.operator_8_tv};
        for (int i = 0; i < slots.length; i++) {
            View slot = menu.getDialog().findViewById(slots[i]);
            // isShown also needs every ancestor to be visible, which getVisibility alone does not
            // check.
            if (slot.isShown() && label.equals(TaskBookTest.text(slot, words[i]))) {
                try {
                    // Sleeps past the 500 ms guard so the tap is not dropped.
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    // The method declares no checked exceptions, so an interrupt fails the test
                    // instead.
                    throw new AssertionError(e);
                }
                WalletBillTest.tap(slot);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    public static RecyclerView laidOut(RecyclerView list) {
        // Exact specs of 1080 by 6000 px, tall enough that the few rows these tests use, such as
        // row 2, become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Taps the clickable view around the text shown. */
    private static boolean tapText(View v, String text) {
        // A TextView with matching text climbs to the nearest view with a click listener, itself
        // included, and clicks that view.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                // Returns performClick's result, which is true when a listener ran.
                if (p.hasOnClickListeners()) return p.performClick();
            }
        }
        if (v instanceof ViewGroup) {
            // Otherwise searches the children depth-first; the first match ends the search.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        // Nothing in this subtree shows the text.
        return false;
    }
}

/*
 * Tests a circle's member-facing screens under Robolectric against the shared stub server: the
 * settings page seen by the owner and by a paying member, the member list with its row menu, the
 * blacklist, the invited list and a post's rewards. Each test signs in, opens a page from extras,
 * acts on its views and uses await until both the screen and the server's store show the effect.
 * Rows are found by walking RecyclerView children for a text, either after forcing a fixed layout
 * (row) or by scrolling as the screen draws it (drawnRow). Menu taps in the last member test go
 * through fingerTap so the screens' tap throttle does not drop them. Two tests set
 * MainActivity.userGroupBean, which is cleared after each test.
 */
package renrolin.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.lastToast;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.vo.UserGroupBean;
import com.google.gson.JsonObject;

import java.io.IOException;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import renrolin.net.bean.CircleBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.circle.invitation.InviteBigManActivity;
import renrolin.ui.circle.invitation.InvitedListActivity;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.circle.member.blacklist.BlacklistActivity;
import renrolin.ui.circle.setting.CircleSettingActivity;
import renrolin.ui.circle.setting.ShareRewardSettingActivity;
import renrolin.ui.input.InputActivity;
import renrolin.ui.input.InputConfig;
import renrolin.ui.main.mine.WalletBillTest;
import renrolin.ui.recommend.RecommendDetailsActivity;
import renrolin.ui.widget.SwitchView;
import stubserver.StubServer;

/**
 * A circle's settings page (a member's name card, refund request and leaving), its members and
 * blacklist, the users I invited and who rewarded a post, against the stand-in (seed: circle 1 of
 * the teacher 陈建华 with the members 张晓明 901001 and 李文静 901002, who paid to join; 陈建华 invited 901001 and 902002; post 1 was rewarded by 901001 and 901002).
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMembersTest {

    /**
     * One server for the class; only its store is reset between tests.
     */
    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.shared();
    }

    @Before
    public void resetServer() throws IOException {
        // Restores the seeded circle, members, invitations and rewards before each test, since the
        // tests remove joins and blacklist members.
        server.store().reset();
    }

    /** The blacklist test's group would stay in the static for every later test of this JVM. */
    @After
    public void forgetTheGroup() {
        // Nulling the static after each test means a later test sees no group unless it sets one
        // itself.
        MainActivity.userGroupBean = null;
    }

    @Test
    public void theOwnersSettingsShowHisRowsAndKeepTheShareReward() {
        signIn("2001", "陈建华", "teacher");
        JsonObject paid = new JsonObject();
        paid.addProperty("IsFree", "0");
        paid.addProperty("PayFree", "30");
        // Makes circle 1 paid at 30 so the share reward row applies to it.
        server.store().update("circles", c -> "1".equals(c.get("Id").getAsString()), paid);
        CircleBean circle = new CircleBean();
        circle.setId("1");
        CircleSettingActivity page = Robolectric.buildActivity(CircleSettingActivity.class,
                new Intent(context, CircleSettingActivity.class).putExtra("circle_bean", circle)).setup().get();
        TextView title = page.findViewById(R.id.circle_title_tv);
        await(() -> "毕业论文指导圈".equals(title.getText().toString()));
        // Three members: the owner and the two seeded members.
        assertEquals("3人", text(page, R.id.member_count_tv));
        // The owner sees the permission row but not the refund row, which is for members who paid.
        assertEquals(View.VISIBLE, page.findViewById(R.id.circle_permission_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linear_reward_back).getVisibility());

        // Not receiving the circle's news any more is kept for him.
        click(page.findViewById(R.id.accept_subject_sw));
        // userConfig returns null until the owner's user config row and field exist, so the poll
        // simply keeps waiting.
        await(() -> "0".equals(userConfig("IsAcceptDynamic")));

        // The share reward of the paid circle is switched on its own page.
        click(page, R.id.share_reward_ll);
        // The share reward page is started for a result; the test builds it from the same intent
        // instead of letting the launch run.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ShareRewardSettingActivity.class.getName(), next.intent.getComponent().getClassName());
        ShareRewardSettingActivity reward = Robolectric.buildActivity(ShareRewardSettingActivity.class, next.intent).setup().get();
        SwitchView on = reward.findViewById(R.id.share_reward_sw);
        click(on);
        // String.valueOf prints the JSON text of the element, so this matches only a stored number
        // 1; a string value would print with quotes.
        await(() -> "1".equals(String.valueOf(server.store().first("circle_configs", "CommunityId", "1").get("IsShareReward"))));
        assertEquals(SwitchView.STATE_SWITCH_ON, on.getState());
    }

    @Test
    public void aMemberWhoPaidSeesTheRefundRowButNoneOfTheOwnersRowsAndNamesHerCard() {
        signIn("1002", "李文静", "student");
        CircleSettingActivity page = settings();
        TextView name = page.findViewById(R.id.nickname_tv);
        // The nickname comes from the server, so seeing it means the page has loaded before the
        // visibility checks.
        await(() -> "李文静".equals(name.getText().toString()));
        // A paying member sees the refund row, while the owner-only rows for permissions, join
        // type and guest invitation are hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_reward_back).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.circle_permission_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.join_type_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.invite_guest_ll).getVisibility());

        // Her name in the circle, written on the input page the card row opens, is kept.
        click(page, R.id.my_calling_card_ll);
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        // Unlike typeInto in the admin tests, the real input page is built from the started intent
        // and completed here; the store then holds the new nickname.
        InputActivity input = Robolectric.buildActivity(InputActivity.class, asked).setup().get();
        ((EditText) input.findViewById(R.id.content_et)).setText("文静");
        click(input, R.id.complete_tv);
        await(input::isFinishing);
        assertEquals("文静", server.store().first("circle_cards", "UserId", "901002").get("UserNickname").getAsString());
        // A fresh settings page shows the saved name read back from the server.
        TextView again = settings().findViewById(R.id.nickname_tv);
        await(() -> "文静".equals(again.getText().toString()));
    }

    @Test
    public void aCircleWithoutItsFreeFlagShowsItsSettings() {
        signIn("1002", "李文静", "student");
        JsonObject unset = new JsonObject();
        unset.add("IsFree", com.google.gson.JsonNull.INSTANCE);
        // IsFree is set to JSON null; the page must still load and show the nickname.
        server.store().update("circles", c -> "1".equals(c.get("Id").getAsString()), unset);
        TextView name = settings().findViewById(R.id.nickname_tv);
        await(() -> "李文静".equals(name.getText().toString()));
    }

    @Test
    public void aMemberWhoPaidAsksForHerFeeBackAndLeaves() {
        signIn("1002", "李文静", "student");
        CircleSettingActivity page = settings();
        TextView name = page.findViewById(R.id.nickname_tv);
        await(() -> "李文静".equals(name.getText().toString()));

        click(page, R.id.back_reward_ll);
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        // The refund row's input result carries the reason under TEXT and a phone number under
        // CONNECT.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(InputConfig.TEXT, "课程不适合我").putExtra(InputConfig.CONNECT, "13800000004"));
        await(() -> "退款申请已提交".equals(lastToast()));
        // The stored refund request keeps the reason as given.
        assertEquals("课程不适合我", server.store().first("refund_requests", "UserId", "901002").get("Reason").getAsString());

        // "退出该圈子" in the page's more menu, then "退出"
        click(page, R.id.more_iv);
        // The menu item is found by its exact text in the latest dialog's view tree.
        click(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出该圈子"));
        // lastAlert picks the newest AlertDialog even if a progress dialog came up after it.
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(page::isFinishing);
        // No join row remains for the member in circle 1.
        assertTrue(server.store().find("circle_joins", o -> "1".equals(o.get("CommunityId").getAsString())
                && "901002".equals(o.get("UserId").getAsString())).isEmpty());
    }

    private CircleSettingActivity settings() {
        CircleBean circle = new CircleBean();
        circle.setId("1");
        // Opens the page with only the circle id; everything else comes from the server.
        return Robolectric.buildActivity(CircleSettingActivity.class,
                new Intent(context, CircleSettingActivity.class).putExtra("circle_bean", circle)).setup().get();
    }

    /** The shown text view under root with this text. */
    private static TextView textView(View root, String text) {
        // Depth-first search that needs the whole text to match and looks at every child whatever
        // its visibility; returns the first match in child order, or null.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = textView(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theOwnerBlacklistsAMemberAndTakesHimOffAgain() {
        signIn("2001", "陈建华", "teacher");
        UserGroupBean group = new UserGroupBean();
        group.setDatabaseId("db_demo");
        group.getUserList().addAll(Arrays.asList(2001L, 1001L, 1002L));
        // The member page reads the group from the static MainActivity.userGroupBean; its user
        // list holds 2001, 1001 and 1002.
        MainActivity.userGroupBean = group;
        UserBean me = new UserBean();
        me.setId("902001");
        me.setCommunityId("1");
        me.setUserType("1");
        Intent intent = new Intent(context, CircleMemberActivity.class).putExtra("user_bean", me)
                .putExtra(CircleMemberActivity.IsFreTag, "1");
        // visible() attaches the activity's window, which the list and its dialogs need here.
        CircleMemberActivity members = Robolectric.buildActivity(CircleMemberActivity.class, intent).setup().visible().get();
        RecyclerView list = members.findViewById(R.id.recycler);
        await(() -> row(list, "张晓明") != null);

        // His row's button, then "拉黑" (after the admin and guest items), then "确定".
        click(row(list, "张晓明").findViewById(R.id.more_fl));
        // operator_3_ll is the blacklist item; its confirmation follows as an AlertDialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.operator_3_ll));
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> blacklisted("901001"));
        // The row goes once the list reloads; requiring a non-empty adapter keeps the poll from
        // passing while the list is empty mid-reload.
        await(() -> row(list, "张晓明") == null && list.getAdapter().getItemCount() > 0);

        // The blacklist footer opens the blacklist, where he is taken off it.
        View footer = row(list, "黑名单");
        assertTrue(footer != null);
        footer.performClick();
        Intent next = shadowOf(members).getNextStartedActivityForResult().intent;
        BlacklistActivity black = Robolectric.buildActivity(BlacklistActivity.class, next).setup().visible().get();
        RecyclerView blackList = black.findViewById(R.id.recycler);
        await(() -> row(blackList, "张晓明") != null);
        // The header counts the blacklist: one after blacklisting.
        assertEquals("黑名单（1人）", text(black, butterknife.R.id.text));
        click(row(blackList, "张晓明").findViewById(R.id.more_fl));
        // In the blacklist's menu operator_1_ll takes the member off the list.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.operator_1_ll));
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "黑名单（0人）".equals(text(black, butterknife.R.id.text)));
        assertTrue(!blacklisted("901001"));
    }

    @Test
    public void aMemberTakenOffTheBlacklistIsNotFoundThereBySearching() {
        signIn("2001", "陈建华", "teacher");
        JsonObject on = new JsonObject();
        on.addProperty("Blacklisted", true);
        // Marks every join row of circle 1 blacklisted, so the blacklist starts with both members.
        server.store().update("circle_joins", o -> "1".equals(o.get("CommunityId").getAsString()), on);
        UserBean me = new UserBean();
        me.setId("902001");
        me.setCommunityId("1");
        me.setUserType("1");
        List<UserBean> users = new java.util.ArrayList<>();
        for (String[] m : new String[][]{{"901001", "张晓明"}, {"901002", "李文静"}}) {
            UserBean u = new UserBean();
            u.setId(m[0]);
            u.setCommunityId("1");
            u.setUserNickname(m[1]);
            users.add(u);
        }
        Intent intent = new Intent(context, BlacklistActivity.class).putExtra("user_bean", me).putExtra("circle_id", "1")
                .putExtra("user_list", new com.google.gson.Gson().toJson(users));
        BlacklistActivity black = Robolectric.buildActivity(BlacklistActivity.class, intent).setup().visible().get();
        RecyclerView list = black.findViewById(R.id.recycler);
        await(() -> row(list, "张晓明") != null);
        click(row(list, "张晓明").findViewById(R.id.more_fl));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.operator_1_ll));
        lastAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !blacklisted("901001"));

        ((EditText) black.findViewById(R.id.search_et)).setText("晓");
        // Searching part of a name hides the other member, and the one taken off is no longer
        // listed at all.
        await(() -> row(list, "李文静") == null);
        assertEquals(null, row(list, "张晓明"));
    }

    @Test
    public void theOwnersMemberMenuMakesAnAdminBlacklistsAndRemovesForGoodByAFingersTaps() {
        signIn("2001", "陈建华", "teacher");
        UserGroupBean group = new UserGroupBean();
        group.setDatabaseId("db_demo");
        group.getUserList().addAll(Arrays.asList(2001L, 1001L, 1002L));
        MainActivity.userGroupBean = group;
        UserBean me = new UserBean();
        me.setId("902001");
        me.setCommunityId("1");
        me.setUserType("1");
        Intent intent = new Intent(context, CircleMemberActivity.class).putExtra("user_bean", me)
                .putExtra(CircleMemberActivity.IsFreTag, "1");
        // This test finds rows with drawnRow and taps with fingerTap instead of row and click,
        // driving the list as it is drawn.
        CircleMemberActivity members = Robolectric.buildActivity(CircleMemberActivity.class, intent).setup().get();
        RecyclerView list = members.findViewById(R.id.recycler);
        await(() -> drawnRow(list, "张晓明") != null && drawnRow(list, "李文静") != null);

        // 张晓明 made an admin: 操作 on his row, then the sheet's first row, 设为管理员
        fingerTap(drawnRow(list, "张晓明").findViewById(R.id.more_fl));
        // The first item's label is checked before it is tapped.
        assertEquals("设为管理员", text(ShadowDialog.getLatestDialog().findViewById(R.id.operator_1_ll), R.id.operator_1_tv));
        fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.operator_1_ll));
        // UserType 2 in the member's join row marks him as an admin.
        await(() -> "2".equals(stubserver.Store.str(join("901001"), "UserType")));
        // The admin badge shows once the list has reloaded.
        await(() -> drawnRow(list, "张晓明") != null && drawnRow(list, "张晓明").findViewById(R.id.identity_tv).isShown());

        // 李文静 blacklisted: 拉黑, then 确定
        fingerTap(drawnRow(list, "李文静").findViewById(R.id.more_fl));
        fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.operator_3_ll));
        fingerTap(lastAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> blacklisted("901002"));
        // The blacklisted member leaves the list while the other one stays.
        await(() -> drawnRow(list, "李文静") == null && drawnRow(list, "张晓明") != null);

        // 张晓明 removed: 移除成员, the free circle's choice 不允许再加入 with 确定, then 确定
        fingerTap(drawnRow(list, "张晓明").findViewById(R.id.more_fl));
        assertEquals("移除成员", text(ShadowDialog.getLatestDialog().findViewById(R.id.operator_4_ll), R.id.operator_4_tv));
        fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.operator_4_ll));
        // Not allowed to join again, then submit, then the confirmation.
        fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.not_allow_join_ll));
        fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv));
        fingerTap(lastAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // join returns null once the member's row is deleted.
        await(() -> join("901001") == null);

        // his join on the circle's page is refused
        signIn("1001", "张晓明", "student");
        // The circle's page opened as if from a QR code, by the removed student.
        RecommendDetailsActivity page = Robolectric.buildActivity(RecommendDetailsActivity.class, new Intent(context,
                RecommendDetailsActivity.class).putExtra(RecommendDetailsActivity.FLAG, RecommendDetailsActivity.FLAG_FROM_QR_CODE)
                .putExtra("circle_id", "1")).setup().get();
        TextView joining = page.findViewById(R.id.join_circle_tv);
        // The join button is enabled only once the page has loaded.
        await(joining::isEnabled);
        fingerTap(joining);
        await(() -> "您已被移出该圈子，不能再加入".equals(lastToast()));
        // The refused rejoin creates no join row.
        assertEquals(null, join("901001"));
    }

    /**
     * The row of the list as the screen draws it (not laid out by hand) that shows the text, the list
     * scrolled to it as a finger would; null when no row shows it.
     */
    public static View drawnRow(RecyclerView list, String text) {
        // Looks first among the rows drawn now; if absent, scrolls position by position and looks
        // again after each scroll, stopping at a match or at the adapter's end. For 5 items with
        // the match at 3, it scrolls to 0, 1, 2, 3 and stops.
        View row = onScreen(list, text);
        for (int p = 0; row == null && list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            row = onScreen(list, text);
        }
        return row;
    }

    private static View onScreen(RecyclerView list, String text) {
        // Idling the main looper runs pending layout and scroll passes before the children are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // not a row on its way out of a list being rebuilt
            if (row.isShown() && list.getChildAdapterPosition(row) != RecyclerView.NO_POSITION && shows(row, text)) return row;
        }
        return null;
    }

    /** A finger's tap; the screens drop a tap that comes within 500 ms of the one before. */
    public static void fingerTap(View view) {
        try {
            // 600 ms is above the 500 ms window, so consecutive taps are each handled; every call
            // costs that much real time.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        WalletBillTest.tap(view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The member's first join row in circle 1, or null when he has none.
     */
    private JsonObject join(String member) {
        List<JsonObject> j = server.store().find("circle_joins", o -> "1".equals(o.get("CommunityId").getAsString())
                && member.equals(o.get("UserId").getAsString()));
        return j.isEmpty() ? null : j.get(0);
    }

    /** The confirmation last shown (a screen's progress dialog may have come up after it). */
    private static AlertDialog lastAlert() {
        // Walks the shown dialogs from newest to oldest and returns the first AlertDialog; fails
        // the test when there is none.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no confirmation shown");
    }

    @Test
    public void theUsersIInvitedAreListed() {
        signIn("2001", "陈建华", "teacher");
        InviteBigManActivity invite = Robolectric.buildActivity(InviteBigManActivity.class).setup().get();
        click(invite, R.id.invited_list_tv);
        Intent next = shadowOf(invite).getNextStartedActivity();
        InvitedListActivity invited = Robolectric.buildActivity(InvitedListActivity.class, next).setup().visible().get();
        RecyclerView list = invited.findViewById(R.id.recycler);
        // The invited list is reached from the invite page's link and must hold exactly two users.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Newest first: 刘芳 (902002) joined after 张晓明.
        assertTrue(row(list, "刘芳") != null && row(list, "张晓明") != null);
    }

    @Test
    public void theRewardsOfAPostAreListed() {
        signIn("1001", "张晓明", "student");
        // RewardListActivity lives in this package, so it needs no import.
        Intent intent = new Intent(context, RewardListActivity.class).putExtra("post_id", "1").putExtra("circle_id", "1");
        RewardListActivity rewards = Robolectric.buildActivity(RewardListActivity.class, intent).setup().visible().get();
        RecyclerView list = rewards.findViewById(R.id.recycler);
        // Two rewards are seeded for post 1.
        await(() -> list.getAdapter().getItemCount() == 2);
        View row = row(list, "李文静");
        // amount_tv shows the reward with a currency sign.
        assertEquals("¥2", ((TextView) row.findViewById(R.id.amount_tv)).getText().toString());
        // A row opens the rewarder's page.
        row.performClick();
        // The row passes the rewarder's user id 1002 as user_id.
        assertEquals("1002", shadowOf(rewards).getNextStartedActivity().getStringExtra("user_id"));
    }

    /** The laid-out row of the list that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Forces a 720 by 4000 px layout so the RecyclerView creates child views without a drawn
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, text)) return child;
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // Substring match, so a text such as 黑名单（1人） is found by 黑名单; below the root only visible
        // children are searched.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE && shows(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String userConfig(String field) {
        JsonObject c = server.store().first("circle_user_configs", "UserId", "902001");
        // Null when the owner's user config row or the field is absent, so polls can keep waiting.
        return c == null || !c.has(field) ? null : c.get(field).getAsString();
    }

    private boolean blacklisted(String member) {
        JsonObject j = server.store().find("circle_joins", o -> "1".equals(o.get("CommunityId").getAsString())
                && member.equals(o.get("UserId").getAsString())).get(0);
        return j.has("Blacklisted") && j.get("Blacklisted").getAsBoolean();
    }
}

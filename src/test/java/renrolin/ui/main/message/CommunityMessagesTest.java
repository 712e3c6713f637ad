/*
 * Robolectric tests that drive the circle message screens of a signed-in teacher against the
 * shared StubServer, whose store is reset before each test. Each test opens a screen or fragment
 * and uses await until data has arrived over the network. It then acts on the rows and checks both
 * the views and the server's records in circle_messages, circle_notices and circle_joins. The
 * three chat tests build ChatActivity from the same intent extras and tear it down at the end,
 * which the voice test needs to check that playback stops. The notice screens read the app's local
 * store, so received copies the server's notices into it before such a screen opens.
 */
package renrolin.ui.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.ChatTest;
import com.braratia.shesis.utils.MediaPlayUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.modle.AllMessageList;
import renrolin.ui.main.message.adapter.ChatAdapter;
import renrolin.ui.main.message.adapter.MesListWithDelAdapter;
import renrolin.ui.main.message.adapter.MessageFragmentAdapter;
import renrolin.ui.main.message.adapter.SystemMesFragmentAdapter;
import renrolin.ui.main.mine.WalletBillTest;
import renrolin.utils.dbutils.modle.ChatMessage;
import stubserver.StubServer;

/**
 * The circle messages of the seeded teacher (circle user 902001, owner of circle 1) against the
 * stand-in: the conversation list and deleting a conversation; a chat with the student 901001 over
 * the chat socket, a failed message resent without losing the text being typed, and its voice
 * messages played one at a time; the system notices with a join
 * request agreed to; the "related to me" rows and deleting one. Notices already received sit in the
 * app's message store (shesis.db), where these screens read them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMessagesTest {

    /**
     * Obtained once through StubServer.shared(); only its store is reset per test.
     */
    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Circle user id returned by sign-in; it goes into the intents as from_userid and into local
     * rows as belong_user_id.
     */
    private String me;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.shared();
    }

    @Before
    public void signIn() throws IOException {
        // The reset comes first so that the sign-in below works against fresh data and its records
        // stay in place for the test.
        server.store().reset();
        me = WalletBillTest.signIn("2001", "陈建华", "teacher");
    }

    @Test
    public void messageListShowsTheConversationUnderThePinnedRowsAndDeletesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MessageFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler);
        MessageFragmentAdapter adapter = (MessageFragmentAdapter) list.getAdapter();
        // Three rows are expected: two pinned rows with first_level "0" and "1", then the one
        // conversation, with user 901001.
        await(() -> adapter.getList().size() == 3);

        assertEquals("0", adapter.getList().get(0).getFirst_level());
        assertEquals("1", adapter.getList().get(1).getFirst_level());
        assertEquals("901001", adapter.getList().get(2).getUser_id());
        // Adapter position 3 is list index 2, because position 0 is the header.
        View row = bind(list, 3);
        assertEquals("张晓明", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("好的，谢谢老师！", ((TextView) row.findViewById(R.id.Tv_Content)).getText().toString());

        row.findViewById(R.id.TextView_Delete).performClick();
        await(() -> adapter.getList().size() == 2);
        // Every circle_messages record still stored must list 902001 in removed_by, so deleting
        // hides the conversation for this user rather than erasing the records.
        for (JsonObject m : server.store().all("circle_messages")) {
            assertTrue(m.get("removed_by").toString().contains("902001"));
        }
    }

    @Test
    public void chatSendsOverTheSocketAndTheEchoConfirmsIt() {
        // The extras name the partner (to_userid), the signed-in user (from_userid), and the
        // partner's display name and avatar.
        Intent intent = new Intent(context, ChatActivity.class).putExtra("to_userid", "901001")
                .putExtra("from_userid", me).putExtra("user_name", "张晓明").putExtra("avatar", "");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        // The kept messages load behind a progress dialog (their page, landing after a send, would
        // replace the list and drop the new bubble). Opening the chat reads what 901001 sent.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing() && server.store().find("circle_messages", m -> "901001".equals(m.get("from_user_id").getAsString())
                && !m.get("read").getAsBoolean()).isEmpty());

        // The emoji button opens the emoji panel in place of the keyboard; back closes it first.
        chat.findViewById(R.id.emoji_fl).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_emotion_layout).getVisibility());
        chat.onBackPressed();
        assertEquals(View.GONE, chat.findViewById(R.id.ll_emotion_layout).getVisibility());
        // With the panel open, back only closes the panel, and the activity must not start
        // finishing.
        assertFalse(chat.isFinishing());

        ((EditText) chat.findViewById(R.id.Edit_Content)).setText("老师好，初稿已更新");
        chat.findViewById(R.id.Button_Send).performClick();
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) chat.findViewById(R.id.recycler)).getAdapter();
        // The new bubble is last in the list, and the wait ends when its send status reads 0, the
        // confirmed state; -1 marks a failed send, as in the resend test.
        await(() -> !adapter.getList().isEmpty() && adapter.getList().get(adapter.getList().size() - 1).getSendStatus() == 0);
        ChatMessage sent = adapter.getList().get(adapter.getList().size() - 1);
        assertEquals("老师好，初稿已更新", sent.getContent());
        // Exactly one stored record carries the text, so the send is not doubled, and it is
        // addressed to 901001.
        List<JsonObject> kept = server.store().find("circle_messages", m -> "老师好，初稿已更新".equals(m.get("content").getAsString()));
        assertEquals(1, kept.size());
        assertEquals("901001", kept.get(0).get("to_user_id").getAsString());
        // Pausing, stopping and destroying runs the activity's own cleanup before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void voiceMessagesPlayInTheChatOneAtATime() {
        Intent intent = new Intent(context, ChatActivity.class).putExtra("to_userid", "901001")
                .putExtra("from_userid", me).putExtra("user_name", "张晓明").putExtra("avatar", "");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        // Called before any tap, which needs the rows drawn with a size.
        ChatTest.showWindow(chat);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        RecyclerView recycler = chat.findViewById(R.id.recycler);
        ChatAdapter adapter = (ChatAdapter) recycler.getAdapter();
        // Mine (its upload's address) and his, as the chat shows them.
        String myAddress = server.url() + "upload/voice/mine.amr";
        String hisAddress = server.url() + "upload/voice/his.amr";
        // The first argument of voice is isSelf: 1 marks the user's own bubble, and 0 marks the
        // partner's.
        ChatMessage mine = voice(1, myAddress, "2026-10-14 09:01:00");
        ChatMessage his = voice(0, hisAddress, "2026-10-14 09:02:00");
        adapter.addObject(mine);
        adapter.addObject(his);
        // The shadow media player must know each address before it can play it; 2000 and 3000 are
        // the clip durations in milliseconds, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(myAddress), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hisAddress), new ShadowMediaPlayer.MediaInfo(3000, 0));
        int last = adapter.getItemCount() - 1;
        recycler.scrollToPosition(last);
        // Scrolling and then idling the main looper lays out the last rows, so row can find their
        // holders.
        shadowOf(Looper.getMainLooper()).idle();

        // a finger on the bubble plays: on its text, or on the bubble around it
        WalletBillTest.tap(row(recycler, last - 1).findViewById(R.id.from_text));
        // MediaPlayUtil is a single shared instance, and its path names the clip now playing; the
        // test later expects null once nothing plays.
        assertEquals(myAddress, MediaPlayUtil.getInstance().getPath());
        assertVoice(row(recycler, last - 1), R.id.iv_voice_image_anim, R.id.iv_voice_image, true);

        WalletBillTest.tap(row(recycler, last).findViewById(R.id.tv_To_Content));
        assertEquals(hisAddress, MediaPlayUtil.getInstance().getPath());
        // Starting the partner's clip clears the flag on the user's own message, so only one
        // bubble plays at a time.
        assertFalse(mine.isClickMe());
        assertVoice(row(recycler, last - 1), R.id.iv_voice_image_anim, R.id.iv_voice_image, false);
        assertVoice(row(recycler, last), R.id.iv_voice_image_anim_Right, R.id.iv_voice_image_Right, true);
        ChatTest.assertPartnerFramesShow(row(recycler, last));

        // Tapped again, it stops (its long-press menu kept); played again, it stops as the screen closes.
        WalletBillTest.tap(row(recycler, last).findViewById(R.id.to_text));
        // performLongClick must still return true after the tap that stopped playback.
        assertTrue(row(recycler, last).findViewById(R.id.to_text).performLongClick());
        assertNull(MediaPlayUtil.getInstance().getPath());
        assertVoice(row(recycler, last), R.id.iv_voice_image_anim_Right, R.id.iv_voice_image_Right, false);
        row(recycler, last).findViewById(R.id.to_text).performClick();
        assertEquals(hisAddress, MediaPlayUtil.getInstance().getPath());
        controller.pause().stop().destroy();
        // Destroying the activity must release playback, leaving a null path and the partner's
        // bubble no longer flagged.
        assertNull(MediaPlayUtil.getInstance().getPath());
        assertFalse(his.isClickMe());
    }

    @Test
    public void aResendKeepsTheTextBeingTyped() {
        Intent intent = new Intent(context, ChatActivity.class).putExtra("to_userid", "901001")
                .putExtra("from_userid", me).putExtra("user_name", "张晓明").putExtra("avatar", "");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        ChatTest.showWindow(chat);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        RecyclerView recycler = chat.findViewById(R.id.recycler);
        ChatAdapter adapter = (ChatAdapter) recycler.getAdapter();
        // A self-sent text message marked failed (status -1) is added directly to the adapter; its
        // id also serves as signStr, and its user ids match the chat's own pair.
        ChatMessage failed = new ChatMessage();
        failed.isSelf = 1;
        failed.setType("0");
        failed.setContent("初稿已发到邮箱");
        failed.setCreate_time("2026-10-14 09:01:00");
        failed.setId("20261014090100000");
        failed.signStr = failed.getId();
        failed.setSendStatus(-1);
        failed.setFrom_user_id(me);
        failed.setTo_user_id("901001");
        failed.setBelong_user_id(me);
        failed.setUser_id("901001");
        adapter.addObject(failed);
        int last = adapter.getItemCount() - 1;
        recycler.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = chat.findViewById(R.id.Edit_Content);
        input.setText("还有一处格式要改");
        // Unsent text sits in the input when the failed row's resend button is pressed. The test
        // waits for the failed text to reach circle_messages and then expects the input unchanged,
        // so the resend must send the stored message and leave the input alone.
        row(recycler, last).findViewById(R.id.Btn_sendStatus).performClick();
        await(() -> !server.store().find("circle_messages", m -> "初稿已发到邮箱".equals(m.get("content").getAsString())).isEmpty());
        assertEquals("还有一处格式要改", input.getText().toString());
        controller.pause().stop().destroy();
    }

    /**
     * Builds a type "1" message whose content is a JSON string holding duration, url and name; the
     * url is what MediaPlayUtil reports as its path while the bubble plays.
     */
    private ChatMessage voice(int self, String address, String time) {
        ChatMessage m = new ChatMessage();
        m.isSelf = self;
        m.setType("1");
        m.setContent("{\"duration\":\"2000\",\"url\":\"" + address + "\",\"name\":\"\"}");
        m.setCreate_time(time);
        m.setBelong_user_id(me);
        m.setUser_id("901001");
        return m;
    }

    private static View row(RecyclerView recycler, int position) {
        // Works only for a laid-out position; an unbound one has no holder, and reading itemView
        // then throws a NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A voice row's icon: animating while its clip plays, else the still picture. */
    private static void assertVoice(View row, int anim, int still, boolean playing) {
        ImageView animated = row.findViewById(anim);
        assertEquals(playing, animated.isShown());
        assertEquals(!playing, row.findViewById(still).isShown());
        // The animated icon's background must be an AnimationDrawable, and whether it runs must
        // match playing, just as visibility does.
        assertEquals(playing, ((AnimationDrawable) animated.getBackground()).isRunning());
    }

    @Test
    public void ownerAgreesToAJoinRequestInTheSystemNotices() {
        // first_level "1" selects the system notices.
        received("1");
        Intent intent = new Intent(context, SystemMessageActivity.class).putExtra("to_userid", "1").putExtra("from_userid", me);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        SystemMesFragmentAdapter adapter = (SystemMesFragmentAdapter) list.getAdapter();
        // Two notices are expected: position 1 is the join request, and position 2 is a notice
        // without request buttons.
        await(() -> adapter.getList().size() == 2);

        View request = bind(list, 1);
        assertEquals("王小雨申请加入毕业论文指导圈", ((TextView) request.findViewById(R.id.Tv_Content)).getText().toString());
        assertEquals(View.VISIBLE, request.findViewById(R.id.Linear_Request).getVisibility());
        assertEquals(View.GONE, bind(list, 2).findViewById(R.id.Linear_Request).getVisibility());

        request.findViewById(R.id.Tv_Agree).performClick();
        // After agreeing, list index 0 must carry request_status "1", the server must hold a join
        // of 901003 to circle 1, and notice n1 must be marked read.
        await(() -> "1".equals(adapter.getList().get(0).getRequest_status()));
        assertFalse(server.store().find("circle_joins", j -> "901003".equals(j.get("UserId").getAsString())
                && "1".equals(j.get("CommunityId").getAsString())).isEmpty());
        await(() -> server.store().first("circle_notices", "Id", "n1").get("read").getAsBoolean());
        // Binding row 1 again reads the updated status text.
        assertEquals("已同意", ((TextView) bind(list, 1).findViewById(R.id.Tv_Status)).getText().toString());
    }

    @Test
    public void relatedToMeCountsTheReplyAndItsListDeletesIt() {
        // first_level "0" selects the related-to-me notices.
        received("0");
        Intent intent = new Intent(context, ContantWithMeActivity.class).putExtra("to_userid", "0").putExtra("from_userid", me);
        ContantWithMeActivity screen = Robolectric.buildActivity(ContantWithMeActivity.class, intent).setup().get();
        TextView replies = screen.findViewById(R.id.Tv_AnswerMe_Num);
        // The count starts empty (and shown) until the kept notices are read.
        await(() -> !replies.getText().toString().isEmpty() && replies.getVisibility() == View.VISIBLE);
        assertEquals("1", replies.getText().toString());
        assertEquals("张晓明回复了你：谢谢老师的建议", ((TextView) screen.findViewById(R.id.Tv_AnswerMe)).getText().toString());

        screen.findViewById(R.id.Linear_AnserMe).performClick();
        // The click only records the intent, and Robolectric does not launch it, so the test
        // builds MesListWithDelActivity from the captured intent itself.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(MesListWithDelActivity.class.getName(), open.getComponent().getClassName());
        MesListWithDelActivity listScreen = Robolectric.buildActivity(MesListWithDelActivity.class, open).setup().get();
        RecyclerView list = listScreen.findViewById(R.id.recycler);
        MesListWithDelAdapter adapter = (MesListWithDelAdapter) list.getAdapter();
        await(() -> adapter.getList().size() == 1);

        View row = bind(list, 1);
        assertEquals("谢谢老师的建议", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.TextView_Delete).performClick();
        // The row leaves the adapter at once, while the server's n3 gains its removed field later,
        // hence the await.
        assertTrue(adapter.getList().isEmpty());
        await(() -> server.store().first("circle_notices", "Id", "n3").has("removed"));
    }

    /** Binds the row at an adapter position (0 is the header) and returns its view. */
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound directly, so the row need not be laid out or
        // scrolled into view, unlike with row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The stand-in's notices of this first_level for me, as the app keeps those it has received. */
    private void received(String firstLevel) {
        // Each matching server notice becomes an AllMessageList row in which user_id and
        // first_level carry firstLevel and messageFrom is "renrolin". message_is_visiable is "1"
        // for a read notice and "0" for an unread one.
        AllMessageImpl store = new AllMessageImpl(context);
        for (JsonObject n : server.store().find("circle_notices", o -> firstLevel.equals(o.get("first_level").getAsString())
                && me.equals(o.get("to_user_id").getAsString()))) {
            AllMessageList row = new AllMessageList();
            row.setId(n.get("Id").getAsString());
            row.setUser_id(firstLevel);
            row.setBelong_user_id(me);
            row.setFrom_user_id(n.get("from_user_id").getAsString());
            row.setTo_user_id(me);
            row.setUser_name(n.get("user_name").getAsString());
            row.setAvatar("");
            row.setType("0");
            row.setFirst_level(firstLevel);
            row.setSecond_level(n.get("second_level").getAsString());
            row.setContent(n.get("content").getAsString());
            row.setCreate_time(n.get("create_time").getAsString());
            row.setMessage_is_visiable(n.get("read").getAsBoolean() ? "1" : "0");
            row.setMessageFrom("renrolin");
            store.insert(row);
        }
    }
}

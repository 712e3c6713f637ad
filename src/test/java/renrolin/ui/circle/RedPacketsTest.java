/*
 * Tests red-packet grabbing through the RetrofitRequest.Circle calls and the two dialogs, and the
 * rules of the PublishRedPacketsActivity form, against the shared StubServer, whose store is reset
 * before every test. The helpers state, grab and details each send the post id as IdDao JSON with
 * the cached token. Because the token is whatever the last signIn left in Cache, the order of
 * signIn calls decides which user each grab counts for. Across these tests state reads 0 before a
 * share is taken, 1 once taken, 2 when none are left, 3 for post 4 and -1 while the packet's order
 * is unpaid.
 */
package renrolin.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.call;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.lifecycle;
import static renrolin.ui.main.mine.WalletBillTest.signIn;
import static renrolin.ui.main.mine.WalletBillTest.text;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.RedPacketsReceiveDetailsBean;
import renrolin.net.bean.RedPacketsStatusBean;
import renrolin.net.dao.IdDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.main.mine.IncomeDetailsActivity;
import renrolin.ui.subject.PublishRedPacketsActivity;
import renrolin.ui.widget.GrabRedPacketsDialog;
import renrolin.ui.widget.SnatchRedPacketsDialog;
import stubserver.StubServer;

/**
 * Grabbing a red packet of the circle feed against the stand-in (seed: post 3, 10.00 in three
 * shares, one already taken by its sender; post 4 expired), as the feed does: check its state,
 * open the grab dialog, grab, show the share won, then the list of who took a share. A packet
 * published in the circle waits for its payment before a share goes into the taker's wallet; the
 * publishing form takes whole yuan, as it parses them.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

    /**
     * Static because StubServer.shared() hands back one server for the whole class; tests only
     * reset its store.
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
        // Runs before each test, so shares taken or orders paid in one test never reach the next.
        server.store().reset();
    }

    @Test
    public void aStudentGrabsAShareAndSeesWhoElseDid() {
        signIn("1001", "张晓明", "student");
        assertEquals(0, state("3", false));

        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CirclePostDetailsBean post = new CirclePostDetailsBean();
        post.setId("3");
        post.setTitle("开题顺利");
        AtomicReference<RedPacketsStatusBean> grabbed = new AtomicReference<>();
        // The grab button is wired to a direct grab call whose data is captured, so the test sees
        // what would be handed to the snatch dialog.
        Dialog grab = new GrabRedPacketsDialog.Builder(feed).setPostDetailsBean(post)
                .setOnGrabClickListener(v -> grabbed.set(grab("3").getData())).create();
        grab.show();
        grab.findViewById(R.id.receive_tv).performClick();
        assertEquals(1, grabbed.get().getState());
        Dialog won = new SnatchRedPacketsDialog.Builder(feed).setPostDetailsBean(post)
                .setMoney(grabbed.get().getAmount()).create();
        // With 10.00 in three shares, this grab and the sender's earlier one get 3.33 each; the
        // dialog shows the amount with two decimals.
        assertEquals("3.33", ((TextView) won.findViewById(R.id.money_tv)).getText().toString());
        // A second grab by the same user changes nothing.
        assertEquals(1, state("3", true));

        // The remainder works out to 10.00 - 3.33 - 3.33 = 3.34 in one share, and the list holds
        // the sender and this student.
        RedPacketsReceiveDetailsBean details = details("3");
        assertEquals(2, details.getList().size());
        assertEquals(1, details.getRemainCount());
        assertEquals(3.34, details.getRemainAmount(), 0.001);
        assertEquals(3.33, details.getUserRedPacketAmount(), 0.001);
    }

    @Test
    public void theLastShareTakesTheRestAndLateOrExpiredGrabsGetNothing() {
        signIn("1001", "张晓明", "student");
        // The first student takes a share, so with the sender's share only one is left for the
        // second student.
        state("3", true);
        signIn("1002", "李华", "student");
        RedPacketsStatusBean last = grab("3").getData();
        // The last share gets exactly what remains, 3.34, which is the largest, so the third entry
        // is flagged with isMax 1.
        assertEquals(3.34, last.getAmount(), 0.001);
        RedPacketsReceiveDetailsBean details = details("3");
        assertEquals(1, details.getList().get(2).getIsMax());
        assertEquals(0, details.getRemainCount());

        signIn("2001", "陈建华", "teacher");
        assertEquals(1, state("3", false));  // the sender took the first share
        signIn("1003", "王芳", "student");
        // A fourth user gets 2 on the used-up packet and 3 on the expired post 4, and neither
        // attempt adds a share row, so exactly three rows remain.
        assertEquals(2, state("3", true));
        assertEquals(3, state("4", true));
        assertEquals(3, server.store().where("red_packet_shares", "PostId", "3").size());
    }

    @Test
    public void aRedPacketPublishedInTheCircleIsGrabbedOncePaidIntoTheWallet() {
        signIn("2001", "陈建华", "teacher");
        CircleBean circle = new CircleBean("1", "毕业论文指导圈");
        PublishRedPacketsActivity publish = Robolectric.buildActivity(PublishRedPacketsActivity.class,
                new Intent(context, PublishRedPacketsActivity.class).putExtra("circle_bean", circle)).setup().get();
        ((EditText) publish.findViewById(R.id.money_et)).setText("6");
        ((EditText) publish.findViewById(R.id.number_et)).setText("3");
        // Completing the form writes the packet and its order to the store before payment is
        // attempted.
        click(publish, R.id.complete_tv);
        // the order is handed to WeChat, which this device lacks: it stays unpaid
        await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The seed holds two packets, so the new one is at index 2, and its Id serves as the post
        // id for grabbing.
        JsonObject packet = server.store().all("red_packets").get(2);
        String postId = packet.get("Id").getAsString();
        // The whole yuan typed as 6 is stored with two decimals.
        assertEquals("6.00", packet.get("Amount").getAsString());

        signIn("1001", "张晓明", "student");
        // While the order is unpaid the call itself succeeds, but the state is -1 and no share is
        // taken.
        assertEquals(-1, state(postId, true));
        JsonObject paid = new JsonObject();
        paid.addProperty("Status", "1");
        // Setting Status to 1 on the order that carries the packet's OrderNo is enough for the
        // next grab to succeed.
        server.store().update("orders", o -> o.get("OrderNo").getAsString().equals(packet.get("OrderNo").getAsString()), paid);
        assertEquals(1, state(postId, true));

        IncomeDetailsActivity bill = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        RecyclerView list = bill.findViewById(R.id.recycler);
        // A RecyclerView creates row views only after measure and layout, and text reads rows by
        // position, so both follow the wait for two items.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("恭喜发财，大吉大利 红包", text(list, 0, R.id.tv_title));
        // The share credited is 2.00, a third of 6, shown as income in the newest row.
        assertEquals("+2.00", text(list, 0, R.id.Tv_GetMoney));
    }

    @Test
    public void theFormTakesAnAmountOf005AsTheWholeYuanItParses() {
        signIn("2001", "陈建华", "teacher");
        Intent open = new Intent(context, PublishRedPacketsActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"));
        PublishRedPacketsActivity form = Robolectric.buildActivity(PublishRedPacketsActivity.class, open).setup().get();
        EditText money = form.findViewById(R.id.money_et);
        // typed as the keyboard enters it: the field keeps the digits
        money.getText().append("0.05");
        ((EditText) form.findViewById(R.id.number_et)).getText().append("1");
        // Appending 0.05 one character at a time leaves 005 in the field; the preview reads it as
        // 5 whole yuan and the button is enabled.
        assertEquals("005", money.getText().toString());
        assertEquals("¥ 5", ((TextView) form.findViewById(R.id.money_tv)).getText().toString());
        assertTrue(form.findViewById(R.id.complete_tv).isEnabled());
    }

    @Test
    public void theFormRefusesPacketsOfMoreThan200Each() {
        signIn("2001", "陈建华", "teacher");
        Intent open = new Intent(context, PublishRedPacketsActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"));
        PublishRedPacketsActivity form = Robolectric.buildActivity(PublishRedPacketsActivity.class, open).setup().get();
        EditText money = form.findViewById(R.id.money_et);
        EditText number = form.findViewById(R.id.number_et);
        // 1001 yuan in 5 lucky packets is 200.2 each
        money.getText().append("1001");
        number.getText().append("5");
        // 1001 / 5 = 200.2 per packet is over 200, so completing stays disabled.
        assertFalse(form.findViewById(R.id.complete_tv).isEnabled());
        // 1000 in 10 lucky packets is allowed; as fixed packets of 1000 each it is not
        money.setText("1000");
        number.setText("10");
        assertTrue(form.findViewById(R.id.complete_tv).isEnabled());
        // The type toggle re-checks the limit at once, without the fields being retyped.
        click(form, R.id.change_type_tv);
        assertFalse(form.findViewById(R.id.complete_tv).isEnabled());
    }

    /** The packet's state for the signed-in user, by checking or by grabbing. */
    private int state(String postId, boolean grab) {
        // With grab false only the status is asked for, so the user's share count is untouched.
        BaseData<RedPacketsStatusBean> answer = grab ? grab(postId) : call(sub -> RetrofitRequest.Circle
                .checkRedPacketsStatus(lifecycle(), Cache.getToken(context), gson.toJson(new IdDao(postId)), sub));
        // A failed call fails the test with the server's message instead of a later null error.
        assertTrue(answer.getMsg(), answer.isSuccess());
        return answer.getData().getState();
    }

    private BaseData<RedPacketsStatusBean> grab(String postId) {
        // Returns the raw answer, so callers can read the amount won as well as the state.
        return call(sub -> RetrofitRequest.Circle.grabRedPackets(lifecycle(), Cache.getToken(context),
                gson.toJson(new IdDao(postId)), sub));
    }

    private RedPacketsReceiveDetailsBean details(String postId) {
        // Lists who took a share, with the remaining count and amount and the signed-in user's
        // share.
        BaseData<RedPacketsReceiveDetailsBean> answer = call(sub -> RetrofitRequest.Circle.getRedPacketsReceiveDetails(
                lifecycle(), Cache.getToken(context), gson.toJson(new IdDao(postId)), sub));
        assertTrue(answer.getMsg(), answer.isSuccess());
        return answer.getData();
    }
}

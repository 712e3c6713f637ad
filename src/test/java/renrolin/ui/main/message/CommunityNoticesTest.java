/*
 * Two Robolectric tests against the shared StubServer, whose store is reset before each. One test
 * puts notice n2 in the local store, runs WMQVisMesUpdateTask for the signed-in teacher, and waits
 * until the local store holds two rows, n1 and n3, with their levels and visibility flag. The
 * other opens RefusedRequestActivity for notice n1, enters a reason and ticks the no-more-requests
 * box, then submits. It checks the result code and the refusal the server recorded.
 */
package renrolin.ui.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.braratia.shesis.R;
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

import renrolin.utils.WMQVisMesUpdateTask;
import renrolin.utils.dbutils.dao.impl.AllMessageImpl;
import renrolin.utils.dbutils.modle.AllMessageList;
import stubserver.StubServer;

/**
 * Circle notices of the seeded teacher (902001, owner of circle 1): the offline sync brings down
 * the notices newer than the last one kept; the owner refuses a request to join (the "10003"
 * notice of 王小雨) with a reason and "no more requests", which the stand-in keeps, and the
 * screen returns RESULT_OK to the notice list.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityNoticesTest {

    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.shared();
    }

    @Before
    public void resetServer() throws IOException {
        server.store().reset();
    }

    @Test
    public void offlineSyncKeepsTheNoticesNewerThanTheLastOne() {
        String me = signIn("2001", "陈建华", "teacher");
        // The newest notice kept, as an earlier sync left it where the sync looks (n2 of 2026-10-12 08:00).
        dbutils.modle.AllMessageList earlier = new dbutils.modle.AllMessageList();
        earlier.setId("n2");
        earlier.setBelong_user_id(me);
        earlier.setMessageFrom("renrolin");
        earlier.setCreate_time("2026-10-12 08:00:00");
        new dbutils.dao.impl.AllMessageImpl(context).insert(earlier);
        // execute() only starts the task, and the rows arrive later, so the check below polls.
        new WMQVisMesUpdateTask(context, me).execute();

        AllMessageImpl kept = new AllMessageImpl(context);
        // Rows are ordered by create_time ascending, at most 10; belong_user_id and messageFrom
        // keep out rows of other users or sources.
        String sql = "select * from all_message_table where belong_user_id=? AND messageFrom='renrolin' ORDER BY create_time limit ?";
        await(() -> kept.rawQuery(sql, new String[]{me, "10"}).size() == 2);
        List<AllMessageList> rows = kept.rawQuery(sql, new String[]{me, "10"});
        // n1 comes first by create_time and is a system notice (first_level "1"). n3 is a
        // related-to-me notice with second_level "0" and message_is_visiable "0".
        assertEquals("n1", rows.get(0).getId());
        assertEquals("1", rows.get(0).getFirst_level());
        assertEquals("n3", rows.get(1).getId());
        assertEquals("0", rows.get(1).getFirst_level());
        assertEquals("0", rows.get(1).getSecond_level());
        assertEquals("0", rows.get(1).getMessage_is_visiable());
    }

    @Test
    public void ownerRefusesWithReasonAndTheScreenReportsIt() {
        signIn("2001", "陈建华", "teacher");
        // The screen gets the stored text of notice n1 as its content, with circle number 1 and
        // the owner 902001 as belong_user_id.
        String request = server.store().first("circle_notices", "Id", "n1").get("content").getAsString();
        Intent intent = new Intent(context, RefusedRequestActivity.class)
                .putExtra("number", "1").putExtra("belong_user_id", "902001").putExtra("content", request);
        RefusedRequestActivity screen = Robolectric.buildActivity(RefusedRequestActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.Edit_Reason)).setText("圈子已满");
        ((CheckBox) screen.findViewById(R.id.Cb_NotAccept)).setChecked(true);
        screen.findViewById(R.id.Btn_Submit).performClick();

        // The screen finishes once the submit completes, and its result code must then be
        // RESULT_OK.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<JsonObject> refused = server.store().all("circle_refusals");
        assertEquals(1, refused.size());
        assertEquals("901003", refused.get(0).get("UserId").getAsString());
        assertEquals("1", refused.get(0).get("CommunityId").getAsString());
        assertEquals("圈子已满", refused.get(0).get("Content").getAsString());
        assertEquals("1", refused.get(0).get("IsNotAccept").getAsString());
        // The refusal must leave no join of 901003 on the server.
        assertTrue(server.store().find("circle_joins", j -> "901003".equals(j.get("UserId").getAsString())).isEmpty());
    }
}

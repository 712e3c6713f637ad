/*
 * Runs the seller's shipping flow for the seeded paid book order and then the tracking page,
 * against a StubServer store that is reset and filled by ShopSeed. The courier list is built from
 * the very intent the shipping page started. Its result is handed back by hand through
 * receiveResult, because Robolectric does not carry activity results between screens on its own.
 * Shipping moves the order's Status from 1 to 2. Tracking is then opened with an order bean built
 * to match the shipment.
 */
package renrolin.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.signIn;
import static renrolin.ui.main.mine.WalletBillTest.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrolin.net.bean.ProductOrderBean;
import renrolin.ui.user.product.LogisticsDetailsActivity;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Shipping and tracking against the stand-in: the seller picks a courier (ExpressListActivity),
 * ships the paid order (LogisticsInfoActivity), and the parcel can then be tracked
 * (LogisticsDetailsActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ShippingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void resetServer() throws IOException {
        store = StubServer.shared().store();
        store.reset();
        // Seeds order 1, paid and waiting for shipment, which this test ships.
        ShopSeed.seed(store);
    }

    @Test
    public void theSellerShipsThePaidBookAndItCanBeTracked() {
        // Signs in as user 2001, the seller of the seeded book.
        signIn("2001", "陈建华", "teacher");
        Intent intent = new Intent(context, LogisticsInfoActivity.class).putExtra("order_id", "1");
        LogisticsInfoActivity info = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.express_ll).performClick();
        // The intent the shipping page started is reused to build the courier list, so any extras
        // it set reach that activity.
        Intent pick = shadowOf(info).getNextStartedActivity();
        ExpressListActivity couriers = Robolectric.buildActivity(ExpressListActivity.class, pick).setup().get();
        RecyclerView list = couriers.findViewById(R.id.recycler);
        // Three couriers are expected; the rows are read only after lay, which creates their view
        // holders.
        await(() -> list.getAdapter().getItemCount() == 3);
        lay(list);
        assertEquals("顺丰速运", text(list, 0, R.id.title_tv));
        // Clicking the first courier must set RESULT_OK on the list activity, with its choice in
        // the result intent.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(couriers).getResultCode());
        // Passing pick as the request intent lets Robolectric match the original request code when
        // it delivers the result.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(couriers).getResultIntent());

        ((EditText) info.findViewById(R.id.express_number_et)).setText("SF1234567890");
        // With both a courier and a tracking number set, the complete button must be enabled.
        assertTrue(info.findViewById(R.id.complete_tv).isEnabled());
        info.findViewById(R.id.complete_tv).performClick();
        await(info::isFinishing);
        // The order moves from Status 1, as seeded, to 2.
        assertEquals("2", Store.str(store.first("orders", "Id", "1"), "Status"));

        // The bean carries the courier code, name and number that were just shipped.
        ProductOrderBean order = new ProductOrderBean();
        order.setId("1");
        order.setExpressCode("SF");
        order.setExpressName("顺丰速运");
        order.setExpressNumber("SF1234567890");
        Intent track = new Intent(context, LogisticsDetailsActivity.class).putExtra("order", order);
        LogisticsDetailsActivity details = Robolectric.buildActivity(LogisticsDetailsActivity.class, track).setup().get();
        RecyclerView traces = details.findViewById(R.id.recycler);
        // The adapter is checked for null before counting, and exactly one trace is expected.
        await(() -> traces.getAdapter() != null && traces.getAdapter().getItemCount() == 1);
        lay(traces);
        // The trace message puts the courier name in brackets before the tracking number.
        assertEquals("【顺丰速运】已揽收，快递单号 SF1234567890", text(traces, 0, R.id.msg_tv));
    }

    /**
     * Measures with unspecified specs and lays out to a 1080 by 1920 frame, so a RecyclerView
     * binds its visible rows.
     */
    private static void lay(View v) {
        v.measure(0, 0);
        v.layout(0, 0, 1080, 1920);
    }
}

package renrolin.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.braratia.shesis.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renrolin.ui.sale.commodity.PurchaseCommodityActivity;
import renrolin.ui.user.product.MyCommodityActivity;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Buying a product (PurchaseCommodityActivity) and reading an order (OrderDetailsActivity) against
 * the stand-in, with a teacher's book and service on sale.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetServer() throws IOException {
        StubServer.shared().store().reset();
        seedShop(StubServer.shared().store());
    }

    /** The teacher's book (post 3, 25.00 + 5.00 freight) and service (post 4); one paid book order, one served order. */
    public static void seedShop(Store store) {
        store.add("posts", json("{\"Id\":\"3\",\"CommunityId\":\"1\",\"UserId\":\"2001\",\"UserName\":\"陈建华\","
                + "\"Title\":\"《论文写作指南》纸质版\",\"Content\":\"《论文写作指南》纸质版\",\"Category\":\"4\",\"Price\":\"25.00\","
                + "\"MarketPrice\":\"39.00\",\"Fare\":\"5.00\",\"IsFreeShip\":\"0\",\"CurrentState\":\"1\",\"CreateTime\":\"2026-10-05 10:00:00\"}"));
        store.add("posts", json("{\"Id\":\"4\",\"CommunityId\":\"1\",\"UserId\":\"2001\",\"UserName\":\"陈建华\","
                + "\"Title\":\"论文格式一对一检查\",\"Content\":\"论文格式一对一检查\",\"Category\":\"5\",\"Price\":\"50.00\","
                + "\"UnitName\":\"次\",\"CurrentState\":\"1\",\"CreateTime\":\"2026-10-04 10:00:00\"}"));
        String address = "\"AddressId\":\"1\",\"UserName\":\"张晓明\",\"UserMobile\":\"13800000001\","
                + "\"DistrictName\":\"四川省成都市武侯区\",\"Address\":\"一环路南一段24号\",\"Payment\":\"1\",\"PaymentName\":\"微信支付\",\"Deleted\":\"\"";
        store.add("orders", json("{\"Id\":\"1\",\"OrderNo\":\"202610061\",\"Type\":\"4\",\"ProductId\":\"3\",\"BuyerId\":\"c1001\","
                + "\"SellerId\":\"c2001\",\"Status\":\"1\",\"StatusName\":\"等待卖家发货\",\"TotalAmount\":\"30.00\","
                + "\"CreateTime\":\"2026-10-06 09:00:00\"," + address + "}"));
        store.add("orders", json("{\"Id\":\"2\",\"OrderNo\":\"202610072\",\"Type\":\"5\",\"ProductId\":\"4\",\"BuyerId\":\"c1001\","
                + "\"SellerId\":\"c2001\",\"Status\":\"3\",\"StatusName\":\"完成服务\",\"TotalAmount\":\"50.00\",\"ServiceTime\":\"2026-10-08\","
                + "\"CreateTime\":\"2026-10-07 09:00:00\"," + address + "}"));
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void aStudentOrdersTheBookWhichStaysUnpaidWithoutWeChat() throws IOException {
        signIn("1001", "张晓明", "student");
        Intent intent = new Intent(context, PurchaseCommodityActivity.class).putExtra("post_id", "3");
        PurchaseCommodityActivity page = Robolectric.buildActivity(PurchaseCommodityActivity.class, intent).setup().get();
        TextView total = page.findViewById(R.id.total_price_tv);
        TextView address = page.findViewById(R.id.address_tv);
        await(() -> total.length() > 0 && address.length() > 0);
        assertEquals("30.0", total.getText().toString());
        assertEquals("¥ 5.00", ((TextView) page.findViewById(R.id.freight_tv)).getText().toString());
        assertEquals("四川省成都市武侯区一环路南一段24号", address.getText().toString());

        page.findViewById(R.id.order_tv).performClick();
        Store store = StubServer.shared().store();
        await(() -> store.first("orders", "Id", "3") != null && "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = store.first("orders", "Id", "3");
        assertEquals("0", Store.str(order, "Status"));
        assertEquals("30.00", Store.str(order, "TotalAmount"));
        assertEquals("c2001", Store.str(order, "SellerId"));

        // Cancelled in WeChat: the unpaid order is shown among the bought ones.
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        EventBus.getDefault().postSticky(cancelled);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyCommodityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("boolean_extra", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBuyerReadsTheOrderWithItsFreightAndAddress() {
        signIn("1001", "张晓明", "student");
        Intent intent = new Intent(context, OrderDetailsActivity.class)
                .putExtra("order_id", "1").putExtra("user_type", 0).putExtra("type", 4);
        OrderDetailsActivity page = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TextView status = page.findViewById(R.id.order_status_tv);
        await(() -> status.length() > 0);
        assertEquals("等待卖家发货", status.getText().toString());
        assertEquals("《论文写作指南》纸质版", text(page, R.id.product_intro_tv));
        assertEquals("+ ¥5.00", text(page, R.id.freight_tv));
        assertEquals("¥30.0", text(page, R.id.total_price_tv));
        assertEquals("四川省成都市武侯区一环路南一段24号", text(page, R.id.address_tv));
        assertEquals("订单号：202610061", text(page, R.id.order_number_tv));
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}

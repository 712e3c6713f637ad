/*
 * Adds the shop records that ShippingTest and ShopTest expect after a store reset: two posts by
 * user 2001 and one order for each of them. Each record is written as JSON text and parsed with
 * Gson before Store.add. The shared address and payment fields are spliced into both orders from
 * one string.
 */
package renrolin.ui.sale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.Store;

/** Test data of the community shop: what the teacher sells and what the student bought. */
public final class ShopSeed {

    private ShopSeed() {
    }

    /** The teacher's book (post 3, 25.00 + 5.00 freight) and service (post 4); one paid book order, one served order. */
    public static void seed(Store store) {
        // Category 4 is the commodity, with freight in Fare and IsFreeShip 0; the order of Type 4
        // refers to it by ProductId.
        store.add("posts", json("{\"Id\":\"3\",\"CommunityId\":\"1\",\"UserId\":\"2001\",\"UserName\":\"陈建华\","
                + "\"Title\":\"《论文写作指南》纸质版\",\"Content\":\"《论文写作指南》纸质版\",\"Category\":\"4\",\"Price\":\"25.00\","
                + "\"MarketPrice\":\"39.00\",\"Fare\":\"5.00\",\"IsFreeShip\":\"0\",\"CurrentState\":\"1\",\"CreateTime\":\"2026-10-05 10:00:00\"}"));
        // Category 5 has a UnitName and no freight fields; the order of Type 5 refers to it.
        store.add("posts", json("{\"Id\":\"4\",\"CommunityId\":\"1\",\"UserId\":\"2001\",\"UserName\":\"陈建华\","
                + "\"Title\":\"论文格式一对一检查\",\"Content\":\"论文格式一对一检查\",\"Category\":\"5\",\"Price\":\"50.00\","
                + "\"UnitName\":\"次\",\"CurrentState\":\"1\",\"CreateTime\":\"2026-10-04 10:00:00\"}"));
        // A bare field list with no braces; it is appended after a comma just before each order's
        // closing brace.
        String address = "\"AddressId\":\"1\",\"UserName\":\"张晓明\",\"UserMobile\":\"13800000001\","
                + "\"DistrictName\":\"四川省成都市武侯区\",\"Address\":\"一环路南一段24号\",\"Payment\":\"1\",\"PaymentName\":\"微信支付\",\"Deleted\":\"\"";
        // TotalAmount 30.00 is the book's price of 25.00 plus 5.00 freight. Status 1 is the state
        // that ShippingTest ships.
        store.add("orders", json("{\"Id\":\"1\",\"OrderNo\":\"202610061\",\"Type\":\"4\",\"ProductId\":\"3\",\"BuyerId\":\"901001\","
                + "\"SellerId\":\"902001\",\"Status\":\"1\",\"StatusName\":\"等待卖家发货\",\"TotalAmount\":\"30.00\","
                + "\"CreateTime\":\"2026-10-06 09:00:00\"," + address + "}"));
        // Status 3 makes this service order already served, so it sits below any newer order in
        // the buyer's list.
        store.add("orders", json("{\"Id\":\"2\",\"OrderNo\":\"202610072\",\"Type\":\"5\",\"ProductId\":\"4\",\"BuyerId\":\"901001\","
                + "\"SellerId\":\"902001\",\"Status\":\"3\",\"StatusName\":\"完成服务\",\"TotalAmount\":\"50.00\",\"ServiceTime\":\"2026-10-08\","
                + "\"CreateTime\":\"2026-10-07 09:00:00\"," + address + "}"));
    }

    /**
     * JsonParser throws on malformed text and getAsJsonObject throws on a non-object, so a broken
     * seed fails the test during setup.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

}

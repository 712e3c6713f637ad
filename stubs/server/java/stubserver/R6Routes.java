/*
 * Stand-in server part (not the real backend): the community "mine" pages (part R6), for now the
 * wallet bill of renrolin RetrofitRequest.User.getIncomeDetails (UserWallet/GetUserBillList).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds kept here:
 * <ul>
 * <li>wallet_bills: one entry of a user's wallet (UserId = the thesis user id, Type, Status,
 * StatusName, Subject, Amount, ActualAmount, TotalAmount = the balance after it, CreateTime
 * "yyyy-MM-dd HH:mm:ss").</li>
 * </ul>
 */
final class R6Routes {

    private R6Routes() {
    }

    static void install(StubServer s) {
        s.on("UserWallet/GetUserBillList", R6Routes::bills);
    }

    /** The signed-in user's bill, newest first, one page (data = Page: PageIndex, PageSize). */
    static MockResponse bills(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject page;
        try {
            page = JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            page = new JsonObject();
        }
        List<JsonObject> mine = new ArrayList<>(s.where("wallet_bills", "UserId", str(account, "UserId")));
        mine.sort((a, b) -> str(b, "CreateTime").compareTo(str(a, "CreateTime")));
        JsonArray rows = new JsonArray();
        for (JsonObject bill : Store.page(mine, num(page, "PageIndex"), num(page, "PageSize"))) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"Type", "Status", "StatusName", "Subject", "Amount", "ActualAmount",
                    "TotalAmount", "CreateTime"}) {
                row.addProperty(f, str(bill, f));
            }
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("Total", mine.size());
        d.add("Data", rows);
        return Reply.circleOk(d);
    }
}

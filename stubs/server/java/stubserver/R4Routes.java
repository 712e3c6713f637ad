/*
 * Stand-in server part (not the real backend): part R4, publishing posts and labels
 * (renrolin RetrofitRequest.Circle postCommunity / editCirclePost / getLabel / searchLabel), and
 * the payment state of a paid question or red packet (notifyPayStatusChanged).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * Posts go to the posts kind (Id, CommunityId, UserId, UserName, Title and Content = the text,
 * Type, ToUserId, Category, Classify, ImageList = the pictures sent, CreateTime). Kind kept
 * here: tags (Id, CommunityId, Name, UseTimes), a circle's labels; none seeded, so lists start
 * empty.
 */
final class R4Routes {

    private R4Routes() {
    }

    static void install(StubServer s) {
        s.on("CommunityPost/Add", R4Routes::add);
        s.on("CommunityPost/Edit", R4Routes::edit);
        s.on("CommunityPost/UpdateAskPost", R4Routes::payState);
        s.on("CommunityTag/GetTagList", R4Routes::tags);
        s.on("CommunityTag/SearchTagList", R4Routes::tags);
    }

    private static JsonObject post(Req q) {
        try {
            return obj(JsonParser.parseString(q.p("data")).getAsJsonObject(), "Post");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** data = CommunityDao {UserId, Post: CommunityContentDao}; an empty text is refused. */
    static MockResponse add(Req q, Store s) throws IOException {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject p = post(q);
        if (p == null || str(p, "Title").trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请输入内容");
        if (s.where("circles", "Id", str(p, "CommunityId")).isEmpty()) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        long next = 1;
        for (JsonObject o : s.all("posts")) next = Math.max(next, Store.num(o, "Id") + 1);
        JsonObject r = new JsonObject();
        r.addProperty("Id", String.valueOf(next));
        r.addProperty("CommunityId", str(p, "CommunityId"));
        r.addProperty("UserId", str(account, "Id"));
        r.addProperty("UserName", str(account, "Name"));
        r.addProperty("Title", str(p, "Title"));
        r.addProperty("Content", str(p, "Title"));
        for (String f : new String[]{"Type", "ToUserId", "Category", "Classify"}) r.addProperty(f, str(p, f));
        // a commodity (Category 4) or service (5) keeps its price, freight and state (part R6 sells it)
        for (String f : new String[]{"Price", "MarketPrice", "Fare", "IsFreeShip", "UnitName", "CurrentState"}) {
            if (p.has(f) && !p.get(f).isJsonNull()) r.addProperty(f, str(p, f));
        }
        // the pictures sent as "image" parts are kept and listed with the post
        JsonArray images = new JsonArray();
        for (JsonObject f : R7Routes.images(q, s)) images.add(f);
        r.add("ImageList", images);
        r.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.addProperty("PraiseCount", "0");
        r.addProperty("CommentCount", "0");
        JsonObject made = s.add("posts", r);
        made.remove("id");
        return Reply.circleOk(made);
    }

    /** Only the writer may edit a post; the text is replaced. */
    static MockResponse edit(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject p = post(q);
        JsonObject old = p == null ? null : one(s, str(p, "Id"));
        if (old == null) return Reply.circleFail(Reply.REFUSED, "帖子不存在");
        if (!str(old, "UserId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "无权编辑");
        JsonObject f = new JsonObject();
        f.addProperty("Title", str(p, "Title"));
        f.addProperty("Content", str(p, "Title"));
        s.update("posts", o -> str(o, "Id").equals(str(p, "Id")), f);
        JsonObject made = one(s, str(p, "Id")).deepCopy();
        made.remove("id");
        return Reply.circleOk(made);
    }

    /**
     * What WeChat answered the user after paying for a paid question or a red packet: data =
     * NotifyAskPayStatusChangedDao (OrderCode of the user's circle_orders, SetType "1" paid, else
     * not). Nothing here takes money: "paid" is accepted only for an order the store has as Paid.
     */
    static MockResponse payState(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d;
        try {
            d = JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.circleFail(Reply.REFUSED, "参数错误");
        }
        JsonObject order = s.first("circle_orders", "Order_code", str(d, "OrderCode"));
        if (order == null || !str(order, "UserId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        if ("1".equals(str(d, "SetType")) && !Store.flag(order, "Paid")) return Reply.circleFail(Reply.REFUSED, "订单未支付");
        return Reply.circleOk("");
    }

    private static JsonObject one(Store s, String id) {
        List<JsonObject> l = s.where("posts", "Id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A circle's labels (CommunityId), or all labels, filtered by Name when a search word is sent. */
    static MockResponse tags(Req q, Store s) {
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        String key = q.has("search") ? q.p("search") : "";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : q.has("communityId") ? s.where("tags", "CommunityId", q.p("communityId")) : s.all("tags")) {
            if (str(t, "Name").contains(key)) rows.add(t);
        }
        return Reply.circleOk(rows);
    }
}

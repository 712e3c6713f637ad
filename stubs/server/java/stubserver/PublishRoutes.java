/*
 * Stand-in server part (not the real backend): publishing posts and labels
 * (renrolin RetrofitRequest.Circle postCommunity / editCirclePost / getLabel / searchLabel), and
 * the payment state of a paid question or red packet (notifyPayStatusChanged).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * Posts go to the posts kind (Id, CommunityId, UserId, UserName, Title and Content = the text,
 * Type, ToUserId, ToUserName, Category, Classify, AskIsOpen, ImageList = the pictures sent, FileList = the files sent,
 * FileAuthory = the user types the files are shown to, CreateTime) and are answered
 * as the feed lists them (PostRoutes.feedPost). A red packet (Category 6) and a question (Category 2)
 * asked of a member who charges for it (circle_user_configs AskPaytype "1") also make their unpaid
 * order (orders: Type = the Category, ProductId = the post; the one record UpdateAskPost and the
 * red packet's grab check read), a red packet its red_packets record (see CircleFeedRoutes); both
 * are answered with the order's PrepayOrder; such a question is listed nowhere until UpdateAskPost
 * takes its order as paid ({@link #listed}). Kind kept here: tags (Id, CommunityId, Name,
 * UseTimes), a circle's labels.
 */
final class PublishRoutes {

    private PublishRoutes() {
    }

    static void install(StubServer s) {
        s.on("CommunityPost/Add", PublishRoutes::add);
        s.on("CommunityPost/Edit", PublishRoutes::edit);
        s.on("CommunityPost/UpdateAskPost", PublishRoutes::payState);
        s.on("CommunityTag/GetTagList", PublishRoutes::tags);
        s.on("CommunityTag/SearchTagList", PublishRoutes::searchTags);
    }

    /** Marks a question whose order is not paid yet (see {@link #listed}). */
    private static final String AWAITS_PAYMENT = "AwaitsPayment";

    /**
     * Whether a post is listed (a circle's feed, the newest posts, a circle's latest, search, a
     * user's and my posts): not a question asked of a member who charges for it while its order is
     * unpaid; UpdateAskPost lists it once it takes the order as paid. Each retry after a cancelled
     * payment is a new post and order, listed only if paid.
     */
    static boolean listed(JsonObject post) {
        return !Store.flag(post, AWAITS_PAYMENT);
    }

    private static JsonObject data(Req q) {
        try {
            return JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject post(Req q) {
        JsonObject d = data(q);
        return d == null ? null : obj(d, "Post");
    }

    /** data = CommunityDao {UserId, Post: CommunityContentDao}; an empty text is refused. */
    static MockResponse add(Req q, Store s) throws IOException {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject data = data(q);
        JsonObject p = data == null ? null : obj(data, "Post");
        if (p == null || str(p, "Title").trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请输入内容");
        if (s.where("circles", "Id", str(p, "CommunityId")).isEmpty()) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        long next = 1;
        for (JsonObject o : s.all("posts")) next = Math.max(next, Store.num(o, "Id") + 1);
        // a red packet's id is its post's, also for the seeded packets whose posts are not listed
        for (JsonObject o : s.all("red_packets")) next = Math.max(next, Store.num(o, "Id") + 1);
        JsonObject r = new JsonObject();
        r.addProperty("Id", String.valueOf(next));
        r.addProperty("CommunityId", str(p, "CommunityId"));
        r.addProperty("UserId", str(account, "Id"));
        r.addProperty("UserName", str(account, "Name"));
        r.addProperty("Title", str(p, "Title"));
        r.addProperty("Content", str(p, "Title"));
        for (String f : new String[]{"Type", "ToUserId", "Category", "Classify", "AskIsOpen"}) r.addProperty(f, str(p, f));
        // a topic asks no one: the app sends ToUserId "0" for it
        if ("0".equals(str(r, "ToUserId"))) r.addProperty("ToUserId", "");
        // a question keeps the asked member's name, which the feed shows
        if (!str(r, "ToUserId").isEmpty()) r.addProperty("ToUserName", str(CircleMemberRoutes.member(s, str(p, "ToUserId"), str(p, "CommunityId"), null), "UserNickname"));
        // a commodity (Category 4) or service (5) keeps its price, freight and state (the shop sells it)
        for (String f : new String[]{"Price", "MarketPrice", "Fare", "IsFreeShip", "UnitName", "CurrentState"}) {
            if (p.has(f) && !p.get(f).isJsonNull()) r.addProperty(f, str(p, f));
        }
        // a service is sent without its state (PublishServiceActivity): it goes on sale as it is published
        if ("5".equals(str(p, "Category")) && str(r, "CurrentState").isEmpty()) r.addProperty("CurrentState", "1");
        // the pictures sent as "image" parts are kept and listed with the post
        JsonArray images = new JsonArray();
        for (JsonObject f : CircleMessageRoutes.images(q, s)) images.add(f);
        r.add("ImageList", images);
        // the files sent as "file" parts are kept under their names, shown as FileAuthory says
        JsonArray files = new JsonArray();
        for (String key : new ArrayList<>(q.files.keySet())) {
            if (!key.equals("file") && !key.startsWith("file#")) continue;
            JsonObject f = CircleMessageRoutes.keep(q, s, key);
            String name = q.fileNames.get(key);
            f.addProperty("FileName", name);
            f.addProperty("FileType", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            files.add(f);
        }
        r.add("FileList", files);
        r.add("FileAuthory", Store.arr(data, "FileAuthory"));
        // a voice post's recording, its "voice" part, is kept and listed with the length sent in AudioFile
        JsonArray voices = new JsonArray();
        if (q.files.containsKey("voice")) {
            JsonObject voice = CircleMessageRoutes.keep(q, s, "voice");
            voice.addProperty("FileDuration", Store.num(Store.obj(data, "AudioFile"), "FileDuration"));
            voices.add(voice);
        }
        r.add("VideoList", voices);
        r.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.addProperty("PraiseCount", "0");
        r.addProperty("CommentCount", "0");
        JsonObject asked = "2".equals(str(p, "Category")) ? s.find("circle_user_configs", c -> str(c, "CommunityId").equals(str(r, "CommunityId"))
                && str(c, "UserId").equals(str(r, "ToUserId"))).stream().findFirst().orElse(null) : null;
        boolean charged = "1".equals(str(asked, "AskPaytype"));
        // a question to a member who charges for it is kept out of the lists until it is paid
        if (charged) r.addProperty(AWAITS_PAYMENT, true);
        JsonObject made = PostRoutes.feedPost(s, s.add("posts", r), account);
        made.remove(AWAITS_PAYMENT);
        if ("6".equals(str(p, "Category"))) made.add("PrepayOrder", MineAndShopRoutes.prepay(redPacket(s, account, r, p)));
        if (charged) made.add("PrepayOrder", MineAndShopRoutes.prepay(order(s, account, r, str(asked, "AskPayfee"))));
        return Reply.circleOk(made);
    }

    /**
     * Whether the viewer may open a post's files: its writer, or one of a role (1 the circle's
     * owner, 2 a teacher, 0 a member) the post's FileAuthory shows them to; with none set, anyone.
     */
    static boolean filesOpen(Store s, JsonObject post, JsonObject me) {
        JsonArray rules = Store.arr(post, "FileAuthory");
        String mine = str(me, "UserId");
        if (rules.size() == 0 || CommunityRoutes.thesisUserId(str(post, "UserId")).equals(mine)) return true;
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        String role = circle != null && str(circle, "UserId").equals(mine) ? "1" : "teacher".equals(str(me, "Type")) ? "2" : "0";
        for (JsonElement rule : rules) {
            if (role.equals(str(rule.getAsJsonObject(), "UserType"))) return rule.getAsJsonObject().get("Visible").getAsBoolean();
        }
        return false;
    }

    /**
     * The unpaid order of a red packet (Price = the whole sum, StockNumber = the shares) and the
     * packet kept for grabbing, open for a day; returns the order.
     */
    private static JsonObject redPacket(Store s, JsonObject account, JsonObject post, JsonObject p) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = order(s, account, post, str(p, "Price"));
        JsonObject packet = new JsonObject();
        packet.addProperty("Id", str(post, "Id"));
        packet.addProperty("CommunityId", str(post, "CommunityId"));
        packet.addProperty("UserId", str(account, "UserId"));
        packet.addProperty("UserName", str(account, "Name"));
        packet.addProperty("Title", str(post, "Title"));
        packet.addProperty("Amount", new BigDecimal(str(p, "Price")).setScale(2).toPlainString());
        packet.addProperty("Count", Store.num(p, "StockNumber"));
        packet.addProperty("RedPacketType", str(p, "RedPacketType"));
        packet.addProperty("ExpireTime", now.plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        packet.addProperty("OrderNo", str(order, "OrderNo"));
        s.add("red_packets", packet);
        return order;
    }

    /** The user's unpaid order of amount yuan for a post (Type = its Category); returns it. */
    private static JsonObject order(Store s, JsonObject account, JsonObject post, String amount) {
        long next = 1;
        for (JsonObject o : s.all("orders")) next = Math.max(next, Store.num(o, "Id") + 1);
        JsonObject order = new JsonObject();
        order.addProperty("Id", String.valueOf(next));
        order.addProperty("OrderNo", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + next);
        order.addProperty("Type", str(post, "Category"));
        order.addProperty("ProductId", str(post, "Id"));
        order.addProperty("BuyerId", str(account, "Id"));
        order.addProperty("Status", "0");
        order.addProperty("StatusName", "等待买家付款");
        order.addProperty("TotalAmount", amount);
        order.addProperty("CreateTime", str(post, "CreateTime"));
        s.add("orders", order);
        return order;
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
        return Reply.circleOk(PostRoutes.feedPost(s, one(s, str(p, "Id")), account));
    }

    /**
     * What WeChat answered the user after paying for a paid question or a red packet: data =
     * NotifyAskPayStatusChangedDao (OrderCode = OrderNo of the user's orders, SetType "1" paid, else
     * not). Nothing here takes money: "paid" is accepted only for an order the store has as paid
     * (Status not 0); its question is then listed.
     */
    static MockResponse payState(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        JsonObject order = s.first("orders", "OrderNo", str(d, "OrderCode"));
        if (order == null || !str(order, "BuyerId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        if ("1".equals(str(d, "SetType")) && Store.num(order, "Status") == 0) return Reply.circleFail(Reply.REFUSED, "订单未支付");
        if ("1".equals(str(d, "SetType"))) {
            JsonObject paid = new JsonObject();
            paid.addProperty(AWAITS_PAYMENT, false);
            s.update("posts", o -> str(o, "Id").equals(str(order, "ProductId")), paid);
        }
        return Reply.circleOk("");
    }

    private static JsonObject one(Store s, String id) {
        List<JsonObject> l = s.where("posts", "Id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * The labels to pick from (communityId): CommonTag = the circle's own, HotTag = the most used
     * of every circle (used at least once, most used first, ten at most).
     */
    static MockResponse tags(Req q, Store s) {
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        List<JsonObject> hot = s.find("tags", t -> Store.num(t, "UseTimes") > 0);
        hot.sort(Comparator.comparing((JsonObject t) -> Store.num(t, "UseTimes")).reversed());
        JsonObject map = new JsonObject();
        map.add("CommonTag", Reply.GSON.toJsonTree(s.where("tags", "CommunityId", q.p("communityId"))));
        map.add("HotTag", Reply.GSON.toJsonTree(Store.page(hot, 1, 10)));
        return Reply.circleOk(map);
    }

    /** data = LabelSearchDao (CommunityId, Name, Size): the circle's labels whose name holds the word. */
    static MockResponse searchTags(Req q, Store s) {
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        String circle = str(d, "CommunityId");
        List<JsonObject> rows = s.find("tags", t -> (circle.isEmpty() || circle.equals(str(t, "CommunityId")))
                && str(t, "Name").contains(str(d, "Name").trim()));
        return Reply.circleOk(Store.page(rows, 1, Store.num(d, "Size")));
    }
}

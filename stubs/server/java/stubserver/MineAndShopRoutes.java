/*
 * Stand-in server part (not the real backend): the community "mine" pages and commerce:
 * renrolin RetrofitRequest.User.getIncomeDetails (UserWallet/GetUserBillList) and setPassword, and
 * RetrofitRequest.Circle's product, delivery-address, order, my-posts and user-page calls
 * (with deletePost, changeProductStatus and a remark for a user, setUserNickName).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds kept here:
 * <ul>
 * <li>wallet_bills: one entry of a user's wallet (UserId = the thesis user id, Type, Status,
 * StatusName, Subject, Amount, ActualAmount, TotalAmount = the balance after it, CreateTime
 * "yyyy-MM-dd HH:mm:ss").</li>
 * <li>posts (none of these are seeded) with Category "4" (a commodity: Price, MarketPrice, Fare, IsFreeShip "1" = no freight,
 * ImageUrl) or "5" (a service: Price, UnitName) are products; CurrentState 1 = on sale, 0 = taken
 * off.</li>
 * <li>addresses: a user's delivery addresses (UserId = the circle user id, UserName, Mobile,
 * DistrictId, DistrictName, Address, IsDefault "1" for the one default).</li>
 * <li>orders: Id, OrderNo, Type 4 (commodity) or 5 (service), ProductId, BuyerId, SellerId (circle
 * user ids), Status 0 = waiting for payment, 1 = paid, 2 = shipped, 3 = done, 4 = closed, with
 * StatusName; TotalAmount, the address copied at ordering (AddressId, UserName, UserMobile,
 * DistrictName, Address), ServiceTime, Payment/PaymentName, CreateTime, Deleted (per side: "0"
 * buyer, "1" seller). The stand-in takes no money: an order stays unpaid, since no payment is
 * ever confirmed to it.</li>
 * <li>couriers: Code, Name — the express companies an order can be shipped with. A shipped order
 * keeps ExpressCode, ExpressName, ExpressNumber and ShipTime; its tracking answer is made from
 * them.</li>
 * <li>collections: UserId (circle user id), PostId — a user's favourite posts.</li>
 * <li>passwords: UserId (circle user id), Pwd.</li>
 * <li>user_remarks: UserId (who wrote it), NikeUserId (whom it names), CommunityId, NikeName.</li>
 * <li>vcodes (as the thesis app's SMS codes: cellphone, purpose, code) with purpose "unbind" (sent
 * to the phone a circle user has now: their Phone, else their thesis account's cellphone) and
 * "bind" (sent to the new phone); rebinds: UserId of a user whose old phone was confirmed, until
 * the new phone is bound.</li>
 * </ul>
 */
final class MineAndShopRoutes {

    private MineAndShopRoutes() {
    }

    static void install(StubServer s) {
        s.on("UserWallet/GetUserBillList", MineAndShopRoutes::bills);
        s.on("User/SetUserPwd", MineAndShopRoutes::setPassword);
        s.on("User/GetUnBindValidateCode", MineAndShopRoutes::sendUnbindCode);
        s.on("User/CheckUnBindValidateCode", MineAndShopRoutes::checkUnbindCode);
        s.on("User/GetBindValidateCode", MineAndShopRoutes::sendBindCode);
        s.on("User/BindUserMobile", MineAndShopRoutes::bindMobile);
        s.on("CommunityPost/LoadDetail", MineAndShopRoutes::product);
        s.on("UserDeliveryAddress/GetUserDefaultAddress", MineAndShopRoutes::defaultAddress);
        s.on("UserDeliveryAddress/GetUserAddressList", MineAndShopRoutes::addresses);
        s.on("UserDeliveryAddress/Add", (q, st) -> saveAddress(q, st, false));
        s.on("UserDeliveryAddress/Update", (q, st) -> saveAddress(q, st, true));
        s.on("UserDeliveryAddress/Delete", MineAndShopRoutes::deleteAddress);
        s.on("UserDeliveryAddress/SetDefault", MineAndShopRoutes::setDefaultAddress);
        s.on("UserOrder/BuyProduct", (q, st) -> buy(q, st, "4"));
        s.on("UserOrder/BuyService", (q, st) -> buy(q, st, "5"));
        s.on("UserOrder/RePay", MineAndShopRoutes::rePay);
        s.on("UserOrder/GetUserOrderList", MineAndShopRoutes::orders);
        s.on("UserOrder/GetUserOrderDetail", MineAndShopRoutes::orderDetail);
        s.on("UserOrder/Cancle", MineAndShopRoutes::cancel);
        s.on("UserOrder/Accept", MineAndShopRoutes::accept);
        s.on("UserOrder/Delete", MineAndShopRoutes::deleteOrder);
        s.on("UserOrder/ReminPay", MineAndShopRoutes::remind);
        s.on("UserOrder/ReminSend", MineAndShopRoutes::remind);
        s.on("UserOrder/Transfer", MineAndShopRoutes::ship);
        s.on("Express/List", MineAndShopRoutes::couriers);
        s.on("Express/GetOrderTracesByCode", MineAndShopRoutes::traces);
        s.on("CommunityPost/GetMineProductList", (q, st) -> myProducts(q, st, "4"));
        s.on("CommunityPost/GetMineServiceList", (q, st) -> myProducts(q, st, "5"));
        s.on("CommunityPost/Delete", MineAndShopRoutes::deletePost);
        s.on("CommunityIndex/SetCommunityProductState", MineAndShopRoutes::productState);
        s.on("CommunityPost/GetMinePublishPostList", MineAndShopRoutes::myPosts);
        s.on("CommunityPost/GetMineCollectionPostList", MineAndShopRoutes::myFavourites);
        s.on("CommunityIndex/GetCommunityUserIndex", MineAndShopRoutes::userIndex);
        s.on("CommunityIndex/GetCommunityUserPostList", MineAndShopRoutes::userPosts);
        s.on("CommunityIndex/SetUserNikeName", MineAndShopRoutes::remark);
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

    // ---- helpers ----

    private static JsonObject data(Req q) {
        try {
            return JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The circle user id of a post's writer (posts keep the thesis user id or the circle user id). */
    private static String writerId(JsonObject post) {
        return CommunityRoutes.circleUserId(str(post, "UserId"));
    }

    private static JsonObject userBean(Store s, String circleUserId, String fallbackName) {
        JsonObject account = s.first("community_users", "Id", circleUserId);
        JsonObject u;
        if (account != null) {
            u = CommunityRoutes.user(account);
        } else {
            u = new JsonObject();
            u.addProperty("Id", circleUserId);
            u.addProperty("UserId", CommunityRoutes.thesisUserId(circleUserId));
            u.addProperty("Name", fallbackName);
        }
        // the name a post's rows show, as the feed answers it
        if (str(u, "UserNickname").isEmpty()) u.addProperty("UserNickname", str(u, "Name"));
        return u;
    }

    private static boolean isProduct(JsonObject post) {
        return post != null && ("4".equals(str(post, "Category")) || "5".equals(str(post, "Category")));
    }

    /** A product post as the app's ProductBean reads it. */
    private static JsonObject productBean(Store s, JsonObject post) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"Id", "CommunityId", "Category", "Price", "MarketPrice", "Fare", "IsFreeShip",
                "ImageUrl", "UnitName", "CreateTime"}) {
            b.addProperty(f, str(post, f));
        }
        // a post published through the app keeps its pictures as ImageList: the first is its picture
        JsonArray images = Store.arr(post, "ImageList");
        if (str(b, "ImageUrl").isEmpty() && images.size() > 0) b.addProperty("ImageUrl", str(images.get(0).getAsJsonObject(), "FileUrl"));
        b.addProperty("Title", str(post, "Title").isEmpty() ? str(post, "Content") : str(post, "Title"));
        b.addProperty("CurrentState", num(post, "CurrentState"));
        b.addProperty("CurrentStateName", num(post, "CurrentState") == 1 ? "售卖中" : "已下架");
        b.addProperty("SaleCount", String.valueOf(s.find("orders", o -> str(o, "ProductId").equals(str(post, "Id"))
                && num(o, "Status") >= 1 && num(o, "Status") <= 3).size()));
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        b.addProperty("CommunityTitle", circle == null ? "" : str(circle, "Title"));
        b.add("User", userBean(s, writerId(post), str(post, "UserName")));
        return b;
    }

    /** A post as the app's CirclePostDetailsBean reads it (text as Title, writer as User). */
    private static JsonObject postBean(Store s, JsonObject post) {
        JsonObject b = post.deepCopy();
        b.remove("id");
        PostRoutes.asked(s, b);  // its kind, the asked member (ToUser) and the answer, as the feed answers them
        if (!b.has("Title")) b.addProperty("Title", str(post, "Content"));
        if (str(b, "Category").isEmpty()) b.addProperty("Category", "0");  // an ordinary topic
        if (str(b, "Type").isEmpty()) b.addProperty("Type", "0");
        b.add("User", userBean(s, writerId(post), str(post, "UserName")));
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        b.addProperty("CommunityTitle", circle == null ? "" : str(circle, "Title"));
        return b;
    }

    private static JsonObject addressBean(JsonObject a) {
        JsonObject b = a.deepCopy();
        b.remove("id");
        b.remove("UserId");
        return b;
    }

    /** An order as the app's ProductOrderBean reads it, with its product and its buyer. */
    private static JsonObject orderBean(Store s, JsonObject o) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"Id", "OrderNo", "StatusName", "TotalAmount", "AddressId", "UserName", "UserMobile",
                "DistrictName", "Address", "ServiceTime", "Payment", "PaymentName", "ExpressName", "ExpressCode",
                "ExpressNumber", "Remark", "CreateTime"}) {
            b.addProperty(f, str(o, f));
        }
        b.addProperty("Status", num(o, "Status"));
        JsonObject post = s.first("posts", "Id", str(o, "ProductId"));
        if (post != null) {
            b.add("ProductService", productBean(s, post));
            b.addProperty("UnitName", str(post, "UnitName"));
        }
        b.add("User", userBean(s, str(o, "BuyerId"), ""));
        return b;
    }

    /** The order of the given id that the user bought or sold, or null. */
    private static JsonObject ownOrder(Store s, JsonObject account, String id) {
        JsonObject o = s.first("orders", "Id", id);
        if (o == null) return null;
        String me = str(account, "Id");
        return me.equals(str(o, "BuyerId")) || me.equals(str(o, "SellerId")) ? o : null;
    }

    private static JsonObject fields(String... kv) {
        JsonObject f = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) f.addProperty(kv[i], kv[i + 1]);
        return f;
    }

    /** What the app hands to WeChat for an order; payment itself is never confirmed here. */
    static JsonObject prepay(JsonObject order) {
        JsonObject p = new JsonObject();
        p.addProperty("Order_code", str(order, "OrderNo"));
        p.addProperty("AppId", "wx-stand-in");
        p.addProperty("PartnerId", "stand-in");
        p.addProperty("PrepayId", "prepay-" + str(order, "OrderNo"));
        p.addProperty("Package", "Sign=WXPay");
        p.addProperty("NonceStr", UUID.randomUUID().toString().replace("-", ""));
        p.addProperty("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("Sign", "");
        return p;
    }

    // ---- password ----

    static MockResponse setPassword(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "pwd")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        if (q.p("pwd").trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请输入密码");
        String me = str(account, "Id");
        if (s.update("passwords", o -> str(o, "UserId").equals(me), fields("Pwd", q.p("pwd"))) == 0) {
            s.add("passwords", fields("UserId", me, "Pwd", q.p("pwd")));
        }
        return Reply.circle(Reply.OK, "设置成功", "");
    }

    // ---- changing the bound phone ----

    private static final java.util.Random RANDOM = new java.util.Random();

    /** The phone a circle user has now: their own, else their thesis account's. */
    private static String phoneOf(Store s, JsonObject account) {
        if (!str(account, "Phone").isEmpty()) return str(account, "Phone");
        JsonObject thesis = s.first("users", "user_id", str(account, "UserId"));
        return thesis == null ? "" : str(thesis, "cellphone");
    }

    private static void sendCode(Store s, String phone, String purpose) {
        s.remove("vcodes", c -> phone.equals(str(c, "cellphone")) && purpose.equals(str(c, "purpose")));
        s.add("vcodes", fields("cellphone", phone, "purpose", purpose, "code", String.format("%06d", RANDOM.nextInt(1000000))));
    }

    private static boolean codeMatches(Store s, String phone, String purpose, String code) {
        for (JsonObject c : s.where("vcodes", "cellphone", phone)) {
            if (purpose.equals(str(c, "purpose")) && str(c, "code").equals(code.trim())) return true;
        }
        return false;
    }

    static MockResponse sendUnbindCode(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        String phone = phoneOf(s, account);
        if (phone.isEmpty()) return Reply.circleFail(Reply.REFUSED, "未绑定手机号");
        sendCode(s, phone, "unbind");
        return Reply.circle(Reply.OK, "验证码已发送", "");
    }

    static MockResponse checkUnbindCode(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "code")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        if (!codeMatches(s, phoneOf(s, account), "unbind", q.p("code"))) return Reply.circleFail(Reply.REFUSED, "验证码错误");
        if (s.first("rebinds", "UserId", str(account, "Id")) == null) s.add("rebinds", fields("UserId", str(account, "Id")));
        return Reply.circleOk("");
    }

    /** A code to the new phone, which no other circle user may have. */
    static MockResponse sendBindCode(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "mobile")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        String phone = q.p("mobile").trim();
        if (!phone.matches("1\\d{10}")) return Reply.circleFail(Reply.REFUSED, "请输入正确的手机号");
        for (JsonObject other : s.all("community_users")) {
            if (!str(other, "Id").equals(str(account, "Id")) && phone.equals(phoneOf(s, other))) {
                return Reply.circleFail(Reply.REFUSED, "该手机号已被绑定");
            }
        }
        sendCode(s, phone, "bind");
        return Reply.circle(Reply.OK, "验证码已发送", "");
    }

    /** data = BindDao {Mobile, VCode}: after the old phone was confirmed, the new one is bound. */
    static MockResponse bindMobile(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        String me = str(account, "Id");
        if (s.first("rebinds", "UserId", me) == null) return Reply.circleFail(Reply.REFUSED, "请先验证原手机号");
        JsonObject d = data(q);
        String phone = str(d, "Mobile").trim();
        if (!codeMatches(s, phone, "bind", str(d, "VCode"))) return Reply.circleFail(Reply.REFUSED, "验证码错误");
        s.update("community_users", a -> str(a, "Id").equals(me), fields("Phone", phone));
        s.remove("rebinds", r -> str(r, "UserId").equals(me));
        s.remove("vcodes", c -> phone.equals(str(c, "cellphone")) && "bind".equals(str(c, "purpose")));
        return Reply.circleOk("");
    }

    // ---- products, addresses, buying ----

    static MockResponse product(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityPostId")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject post = s.first("posts", "Id", q.p("communityPostId"));
        if (!isProduct(post)) return Reply.circleFail(Reply.REFUSED, "商品不存在");
        return Reply.circleOk(productBean(s, post));
    }

    static MockResponse defaultAddress(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        List<JsonObject> mine = s.find("addresses", a -> str(a, "UserId").equals(str(account, "Id")) && "1".equals(str(a, "IsDefault")));
        return Reply.circleOk(mine.isEmpty() ? null : addressBean(mine.get(0)));
    }

    static MockResponse addresses(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonArray rows = new JsonArray();
        for (JsonObject a : s.where("addresses", "UserId", str(account, "Id"))) rows.add(addressBean(a));
        return Reply.circleOk(rows);
    }

    /**
     * data = AddressBean {Id when updating, UserName, Mobile, DistrictName, Address}; every part
     * is needed. A user's first address becomes the default; the saved address is answered.
     */
    static MockResponse saveAddress(Req q, Store s, boolean update) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        for (String f : new String[]{"UserName", "Mobile", "DistrictName", "Address"}) {
            if (str(d, f).trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请填写完整的收货信息");
        }
        String me = str(account, "Id");
        JsonObject changes = fields("UserName", str(d, "UserName"), "Mobile", str(d, "Mobile"),
                "DistrictName", str(d, "DistrictName"), "Address", str(d, "Address"));
        String id = str(d, "Id");
        if (update) {
            String given = id;
            if (s.update("addresses", a -> str(a, "Id").equals(given) && str(a, "UserId").equals(me), changes) == 0) {
                return Reply.circleFail(Reply.REFUSED, "地址不存在");
            }
        } else {
            long next = 1;
            for (JsonObject a : s.all("addresses")) next = Math.max(next, num(a, "Id") + 1);
            id = String.valueOf(next);
            changes.addProperty("Id", id);
            changes.addProperty("UserId", me);
            changes.addProperty("IsDefault", s.where("addresses", "UserId", me).isEmpty() ? "1" : "0");
            s.add("addresses", changes);
        }
        return Reply.circleOk(addressBean(s.first("addresses", "Id", id)));
    }

    /** data = AddressBean {Id}: one's own address goes. */
    static MockResponse deleteAddress(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        String id = str(data(q), "Id");
        if (s.remove("addresses", a -> str(a, "Id").equals(id) && str(a, "UserId").equals(str(account, "Id"))) == 0) {
            return Reply.circleFail(Reply.REFUSED, "地址不存在");
        }
        return Reply.circleOk("");
    }

    /** data = AddressBean {Id}: that address becomes the user's only default. */
    static MockResponse setDefaultAddress(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        String id = str(data(q), "Id");
        String me = str(account, "Id");
        if (s.where("addresses", "Id", id).stream().noneMatch(a -> str(a, "UserId").equals(me))) {
            return Reply.circleFail(Reply.REFUSED, "地址不存在");
        }
        s.update("addresses", a -> str(a, "UserId").equals(me), fields("IsDefault", "0"));
        s.update("addresses", a -> str(a, "Id").equals(id), fields("IsDefault", "1"));
        return Reply.circleOk("");
    }

    /**
     * data = ProductOrderDao {Id (the product post), UserAddressId, ServiceDateTime for a service}.
     * A product on sale of the right kind, not one's own, and one's own address make an unpaid
     * order; the answer is what WeChat needs to pay it.
     */
    static MockResponse buy(Req q, Store s, String category) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject post = s.first("posts", "Id", str(d, "Id"));
        if (post == null || !category.equals(str(post, "Category"))) return Reply.circleFail(Reply.REFUSED, "商品不存在");
        if (num(post, "CurrentState") != 1) return Reply.circleFail(Reply.REFUSED, "商品已下架");
        String me = str(account, "Id");
        if (writerId(post).equals(me)) return Reply.circleFail(Reply.REFUSED, "不能购买自己发布的商品");
        JsonObject address = s.first("addresses", "Id", str(d, "UserAddressId"));
        if (address == null || !str(address, "UserId").equals(me)) return Reply.circleFail(Reply.REFUSED, "请选择收货地址");
        boolean service = "5".equals(category);
        if (service && str(d, "ServiceDateTime").isEmpty()) return Reply.circleFail(Reply.REFUSED, "请选择服务时间");
        double total = Double.parseDouble(str(post, "Price"));
        if (!service && !"1".equals(str(post, "IsFreeShip"))) total += Double.parseDouble(str(post, "Fare"));
        long next = 1;
        for (JsonObject o : s.all("orders")) next = Math.max(next, num(o, "Id") + 1);
        JsonObject o = fields("Id", String.valueOf(next),
                "OrderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next,
                "Type", category, "ProductId", str(post, "Id"), "BuyerId", me, "SellerId", writerId(post),
                "Status", "0", "StatusName", "等待买家付款", "TotalAmount", String.format("%.2f", total),
                "AddressId", str(address, "Id"), "UserName", str(address, "UserName"),
                "UserMobile", str(address, "Mobile"), "DistrictName", str(address, "DistrictName"),
                "Address", str(address, "Address"), "ServiceTime", str(d, "ServiceDateTime"),
                "Payment", "1", "PaymentName", "微信支付", "CreateTime", now(), "Deleted", "");
        s.add("orders", o);
        return Reply.circleOk(prepay(o));
    }

    /** data = IdDao {Id}: the buyer pays an order still waiting for payment. */
    static MockResponse rePay(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject o = ownOrder(s, account, str(data(q), "Id"));
        if (o == null || !str(o, "BuyerId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        if (num(o, "Status") != 0) return Reply.circleFail(Reply.REFUSED, "订单不能支付");
        return Reply.circleOk(prepay(o));
    }

    // ---- orders ----

    /**
     * data = OrderDao {PageIndex, PageSize, Type (4 commodity, 5 service), UserType (0 what I
     * bought, 1 what I sold), ViewType (0 all, else orders with Status ViewType - 1)}; newest first.
     */
    static MockResponse orders(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        String side = num(d, "UserType") == 1 ? "SellerId" : "BuyerId";
        String sideMark = num(d, "UserType") == 1 ? "1" : "0";
        long view = num(d, "ViewType");
        List<JsonObject> mine = s.find("orders", o -> str(o, side).equals(str(account, "Id"))
                && str(o, "Type").equals(String.valueOf(num(d, "Type")))
                && !str(o, "Deleted").contains(sideMark)
                && (view == 0 || num(o, "Status") == view - 1));
        mine.sort((a, b) -> Long.compare(num(b, "Id"), num(a, "Id")));
        JsonArray rows = new JsonArray();
        for (JsonObject o : Store.page(mine, num(d, "PageIndex"), num(d, "PageSize"))) rows.add(orderBean(s, o));
        JsonObject page = new JsonObject();
        page.addProperty("Total", mine.size());
        page.add("Data", rows);
        return Reply.circleOk(page);
    }

    /** data = IdDao {Id, UserType}: one order of the buyer or the seller. */
    static MockResponse orderDetail(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject o = ownOrder(s, account, str(data(q), "Id"));
        if (o == null) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        return Reply.circleOk(orderBean(s, o));
    }

    /** Either side closes an order that is not paid yet. */
    static MockResponse cancel(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "id")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject o = ownOrder(s, account, q.p("id"));
        if (o == null) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        if (num(o, "Status") != 0) return Reply.circleFail(Reply.REFUSED, "订单已支付，不能取消");
        s.update("orders", r -> str(r, "Id").equals(q.p("id")), fields("Status", "4", "StatusName", "交易关闭"));
        return Reply.circleOk("");
    }

    /** The buyer confirms a shipped order (or a paid service) as received. */
    static MockResponse accept(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "id")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject o = ownOrder(s, account, q.p("id"));
        if (o == null || !str(o, "BuyerId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        long need = "5".equals(str(o, "Type")) ? 1 : 2;
        if (num(o, "Status") != need) return Reply.circleFail(Reply.REFUSED, "订单状态已改变");
        s.update("orders", r -> str(r, "Id").equals(q.p("id")),
                fields("Status", "3", "StatusName", "5".equals(str(o, "Type")) ? "完成服务" : "交易成功"));
        return Reply.circleOk("");
    }

    /** A finished or closed order leaves the list of the side that deletes it. */
    static MockResponse deleteOrder(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "id")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject o = ownOrder(s, account, q.p("id"));
        if (o == null) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        if (num(o, "Status") < 3) return Reply.circleFail(Reply.REFUSED, "交易未结束，不能删除");
        String mark = str(o, "BuyerId").equals(str(account, "Id")) ? "0" : "1";
        s.update("orders", r -> str(r, "Id").equals(q.p("id")), fields("Deleted", str(o, "Deleted") + mark));
        return Reply.circleOk("");
    }

    /** Reminding the other side to pay or to ship: only the order's own parties may. */
    static MockResponse remind(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        if (ownOrder(s, account, str(data(q), "Id")) == null) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        return Reply.circle(Reply.OK, "已提醒", "");
    }

    // ---- shipping ----

    static MockResponse couriers(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonArray rows = new JsonArray();
        for (JsonObject c : s.all("couriers")) rows.add(fields("Code", str(c, "Code"), "Name", str(c, "Name")));
        return Reply.circleOk(rows);
    }

    /** data = ExpressDao {Id, ExpressCode, ExpressName, ExpressNumber}: the seller ships a paid commodity order. */
    static MockResponse ship(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject o = ownOrder(s, account, str(d, "Id"));
        if (o == null || !str(o, "SellerId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        if (!"4".equals(str(o, "Type")) || num(o, "Status") != 1) return Reply.circleFail(Reply.REFUSED, "订单不能发货");
        JsonObject courier = s.first("couriers", "Code", str(d, "ExpressCode"));
        if (courier == null) return Reply.circleFail(Reply.REFUSED, "请选择快递公司");
        if (str(d, "ExpressNumber").trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请填写快递单号");
        s.update("orders", r -> str(r, "Id").equals(str(o, "Id")), fields("Status", "2", "StatusName", "等待买家收货",
                "ExpressCode", str(courier, "Code"), "ExpressName", str(courier, "Name"),
                "ExpressNumber", str(d, "ExpressNumber").trim(), "ShipTime", now()));
        return Reply.circleOk("");
    }

    /**
     * data = ExpressDao {ExpressCode, ExpressNumber}: the tracking of a parcel as a LogisticBean JSON
     * text (the app parses Data itself). A parcel no order was shipped with has no traces.
     */
    static MockResponse traces(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        List<JsonObject> shipped = s.find("orders", o -> str(o, "ExpressCode").equals(str(d, "ExpressCode"))
                && !str(d, "ExpressNumber").isEmpty() && str(o, "ExpressNumber").equals(str(d, "ExpressNumber")));
        JsonObject bean = new JsonObject();
        bean.addProperty("ShipperCode", str(d, "ExpressCode"));
        bean.addProperty("LogisticCode", str(d, "ExpressNumber"));
        bean.addProperty("Success", String.valueOf(!shipped.isEmpty()));
        JsonArray list = new JsonArray();
        if (!shipped.isEmpty()) {
            JsonObject o = shipped.get(0);
            list.add(fields("AcceptTime", str(o, "ShipTime"), "AcceptStation", "【" + str(o, "ExpressName") + "】已揽收，快递单号 " + str(o, "ExpressNumber")));
            if (num(o, "Status") == 3) list.add(fields("AcceptTime", str(o, "ShipTime"), "AcceptStation", "已签收"));
        }
        bean.addProperty("State", shipped.isEmpty() ? "0" : num(shipped.get(0), "Status") == 3 ? "3" : "2");
        bean.add("Traces", list);
        return Reply.circleOk(bean.toString());
    }

    // ---- my products, posts, favourites; a user's page ----

    /** data = OrderDao {PageIndex, PageSize, ViewType (0 all, 1 on sale, 2 taken off)}. */
    static MockResponse myProducts(Req q, Store s, String category) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        long view = num(d, "ViewType");
        List<JsonObject> mine = s.find("posts", p -> category.equals(str(p, "Category"))
                && writerId(p).equals(str(account, "Id"))
                && (view == 0 || (view == 1) == (num(p, "CurrentState") == 1)));
        mine.sort((a, b) -> str(b, "CreateTime").compareTo(str(a, "CreateTime")));
        JsonArray rows = new JsonArray();
        for (JsonObject p : Store.page(mine, num(d, "PageIndex"), num(d, "PageSize"))) rows.add(productBean(s, p));
        JsonObject page = new JsonObject();
        page.addProperty("Total", mine.size());
        page.add("Data", rows);
        return Reply.circleOk(page);
    }

    /** The writer (or a manager of its circle) deletes a post or a product: communityPostId. */
    static MockResponse deletePost(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityPostId")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject post = s.first("posts", "Id", q.p("communityPostId"));
        if (post == null) return Reply.circleFail(Reply.REFUSED, "该帖子已被删除");
        if (!CircleFeedRoutes.mayDelete(s, post, account)) return Reply.circleFail(Reply.REFUSED, "只能删除自己的帖子");
        CircleFeedRoutes.removePost(s, post);
        return Reply.circle(Reply.OK, "删除成功", "");
    }

    /** data = IdDao {Id}: the seller takes his product off sale or puts it on again; answers the new CurrentState. */
    static MockResponse productState(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject post = s.first("posts", "Id", str(data(q), "Id"));
        if (!isProduct(post)) return Reply.circleFail(Reply.REFUSED, "商品不存在");
        if (!writerId(post).equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "只能修改自己的商品");
        long state = num(post, "CurrentState") == 1 ? 0 : 1;
        s.update("posts", p -> str(p, "Id").equals(str(post, "Id")), fields("CurrentState", String.valueOf(state)));
        return Reply.circleOk(state);
    }

    private static MockResponse postPage(Store s, List<JsonObject> posts, JsonObject d) {
        posts.removeIf(p -> !PublishRoutes.listed(p));
        posts.sort((a, b) -> str(b, "CreateTime").compareTo(str(a, "CreateTime")));
        JsonArray rows = new JsonArray();
        for (JsonObject p : Store.page(posts, num(d, "PageIndex"), num(d, "PageSize"))) rows.add(postBean(s, p));
        JsonObject page = new JsonObject();
        page.addProperty("Total", posts.size());
        page.add("Data", rows);
        return Reply.circleOk(page);
    }

    /** A question is a post addressed to someone (ToUserId); the circle user id it names. */
    private static String askedId(JsonObject post) {
        return CommunityRoutes.circleUserId(str(post, "ToUserId"));
    }

    /**
     * The signed-in user's posts, newest first; data = UserSubjectDao {PageIndex, PageSize, Type}:
     * "0" topics written, "1" posts commented on, "2" questions asked, "3" questions put to them.
     */
    static MockResponse myPosts(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        String me = str(account, "Id");
        List<String> commented = new ArrayList<>();
        for (JsonObject c : s.all("comments")) if (writerId(c).equals(me)) commented.add(str(c, "PostId"));
        String type = str(d, "Type");
        return postPage(s, s.find("posts", p -> {
            switch (type) {
                case "1": return commented.contains(str(p, "Id"));
                case "2": return writerId(p).equals(me) && !askedId(p).isEmpty();
                case "3": return askedId(p).equals(me);
                default: return writerId(p).equals(me) && askedId(p).isEmpty();
            }
        }), d);
    }

    /** The posts the signed-in user keeps as favourites, newest first: Type "0" topics, "1" questions. */
    static MockResponse myFavourites(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        boolean questions = "1".equals(str(d, "Type"));
        List<String> ids = new ArrayList<>();
        for (JsonObject c : s.where("collections", "UserId", str(account, "Id"))) ids.add(str(c, "PostId"));
        return postPage(s, s.find("posts", p -> ids.contains(str(p, "Id")) && askedId(p).isEmpty() != questions), d);
    }

    /**
     * A user's card in a circle: the user (a thesis user not yet in the circle module as the
     * circle's member list shows him; BraraTiaUserId = the thesis user id, whom the chat is with),
     * their ask settings there, and the circle's chat rule.
     */
    static MockResponse userIndex(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId", "userId")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        String userId = q.p("userId");
        JsonObject account = s.first("community_users", "Id", userId);
        if (account == null) account = s.first("community_users", "UserId", userId);
        String thesisId = CommunityRoutes.thesisUserId(userId);
        JsonObject user;
        if (account != null) {
            user = CommunityRoutes.user(account);
            if (str(user, "UserNickname").isEmpty()) user.addProperty("UserNickname", str(account, "Name"));
        } else if (s.first("students", "user_id", thesisId) != null || s.first("teachers", "user_id", thesisId) != null) {
            user = CircleMemberRoutes.member(s, CommunityRoutes.circleUserId(thesisId), q.p("communityId"), null);
        } else {
            return Reply.circleFail(Reply.REFUSED, "用户不存在");
        }
        user.addProperty("BraraTiaUserId", str(user, "UserId"));
        JsonObject info = new JsonObject();
        info.add("user", user);
        JsonObject config = new JsonObject();
        for (JsonObject c : s.where("circle_user_configs", "CommunityId", q.p("communityId"))) {
            if (str(c, "UserId").equals(str(user, "Id"))) {
                config = c.deepCopy();
                config.remove("id");
            }
        }
        if (!config.has("AskPaytype")) config.addProperty("AskPaytype", "0");
        config.addProperty("UserId", str(user, "Id"));
        config.addProperty("CommunityId", q.p("communityId"));
        info.add("userConfig", config);
        JsonObject circle = s.first("circle_configs", "CommunityId", q.p("communityId"));
        if (circle != null) {
            JsonObject c = circle.deepCopy();
            c.remove("id");
            info.add("communityConfig", c);
        }
        JsonObject remark = remarkOf(s, CommunityRoutes.session(s, q), str(user, "Id"), q.p("communityId"));
        if (remark != null) user.addProperty("UserNickname", str(remark, "NikeName"));
        return Reply.circleOk(info);
    }

    /**
     * data = UserSubjectDao {PageIndex, PageSize, CommunityId, ToUserId, Type}: a user's posts in a circle, as
     * his page's tabs list them: Type "1" (提问) the questions he asked or was asked, any other (主题) the
     * posts he wrote that are not questions.
     */
    static MockResponse userPosts(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        String who = CommunityRoutes.circleUserId(str(d, "ToUserId"));
        String circle = str(d, "CommunityId");
        boolean questions = "1".equals(str(d, "Type"));
        return postPage(s, s.find("posts", p -> (circle.isEmpty() || circle.equals(str(p, "CommunityId")))
                && (questions ? !askedId(p).isEmpty() && (writerId(p).equals(who) || askedId(p).equals(who))
                        : writerId(p).equals(who) && askedId(p).isEmpty())), d);
    }

    private static JsonObject remarkOf(Store s, JsonObject me, String userId, String circleId) {
        List<JsonObject> l = s.find("user_remarks", r -> str(r, "UserId").equals(str(me, "Id"))
                && str(r, "NikeUserId").equals(userId) && str(r, "CommunityId").equals(circleId));
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * My remark for a user in a circle (data = NickNameDao: NikeName, NikeUserId, CommunityId),
     * his name on his page as I see it there; an empty one takes it away. The answer's Msg is the
     * name his page then shows.
     */
    static MockResponse remark(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        String userId = CommunityRoutes.circleUserId(str(d, "NikeUserId"));
        JsonObject target = s.first("community_users", "Id", userId);
        String circleId = str(d, "CommunityId");
        String thesisId = CommunityRoutes.thesisUserId(userId);
        if (target == null && (s.first("students", "user_id", thesisId) != null || s.first("teachers", "user_id", thesisId) != null)) {
            // a thesis user not yet in the circle module, named as the circle's member list names him
            target = CircleMemberRoutes.member(s, userId, circleId, null);
            target.addProperty("Name", str(target, "UserNickname"));
        }
        if (target == null) return Reply.circleFail(Reply.REFUSED, "用户不存在");
        String name = str(d, "NikeName").trim();
        s.remove("user_remarks", r -> str(r, "UserId").equals(str(account, "Id"))
                && str(r, "NikeUserId").equals(userId) && str(r, "CommunityId").equals(circleId));
        if (!name.isEmpty()) {
            s.add("user_remarks", fields("UserId", str(account, "Id"), "NikeUserId", userId, "CommunityId", circleId, "NikeName", name));
        }
        return Reply.circle(Reply.OK, name.isEmpty() ? str(target, "Name") : name, "");
    }
}

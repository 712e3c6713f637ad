/*
 * Stand-in server part (not the real backend): the circle owner's endpoints (making a
 * circle, its join type and permissions, removing a member with or without a refund, the
 * invitation to share) for renrolin RetrofitRequest.Circle getPayType, addCircle,
 * setCircleJoinType, setCircleConfig, checkCanRefund, removeUserRefund, getShareContent; a
 * member's refund request and name card (applyCommunityRefuse, setUserCircleNickname), renewal
 * terms (getRenewPayList) and dismissing a circle (dismissCircle).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.flag;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds kept here:
 * <ul>
 * <li>pay_types: the charge types a new circle may take (Id, Type, Name, TypeName, StartPrice,
 * EndPrice); the last one is the course (paid once).</li>
 * <li>circle_configs: the permissions of a circle as the app's CircleConfigBean reads them
 * (CommunityId, IsNeedAudit, IsOpen, ..., PublishType/NewUserIsPublish, ...).</li>
 * <li>circle_payments: what a member paid to join (CommunityId, UserId = the member's
 * community user id, Fee, Refunded); only an unrefunded payment can be refunded on removal.</li>
 * <li>ask_configs: the platform's fee range and default fee of a paid question (AskMinFee,
 * AskMaxFee, AskDefaultFee) and the listeners' share (PlatformRate).</li>
 * <li>circle_cards: a member's visiting card in a circle (CommunityId, UserId, UserSign, Logo,
 * UserNickname).</li>
 * <li>circle_types: the kinds a circle may be filed under (Id, Name).</li>
 * <li>circle_user_configs: a member's own "ask me" settings in a circle (CommunityId, UserId =
 * community user id, IsAcceptAsk, AskPaytype, AskPayfee, AskListentype, IsListenAskStage1/2).</li>
 * </ul>
 * Circles (kind circles) belong to the thesis user in their UserId; only the owner's session may
 * change them. Members are the circle_joins of the circle (see DiscoveryRoutes); removing a member
 * takes that record out.
 */
final class CircleAdminRoutes {

    /** Not the owner of the circle. */
    static final int NOT_OWNER = 4003;

    private CircleAdminRoutes() {
    }

    static void install(StubServer s) {
        s.on("Community/GetNewPaymentType", CircleAdminRoutes::payTypes);
        s.on("Community/AddNew", CircleAdminRoutes::addCircle);
        s.on("Community/SetCommunityJoinType", CircleAdminRoutes::joinType);
        s.on("Community/SetCommunityConfigDetail", CircleAdminRoutes::config);
        s.on("CommunityRefund/CheckCanRefund", CircleAdminRoutes::canRefund);
        s.on("CommunityRefund/RemoveUserByRefund", CircleAdminRoutes::remove);
        s.on("CommunityRefund/Apply", CircleAdminRoutes::applyRefund);
        s.on("Community/GetRenewCommunityPayList", CircleAdminRoutes::renewTerms);
        s.on("Community/DismissCommunity", CircleAdminRoutes::dismiss);
        s.on("Community/GetCommunityShare", CircleAdminRoutes::share);
        s.on("Community/GetAskMineConfig", CircleAdminRoutes::askConfig);
        s.on("User/GetEnterAPPShare", CircleAdminRoutes::appShare);
        s.on("Community/SetCommunityUserSign", CircleAdminRoutes::cardSign);
        s.on("Community/SetCommunityUserNikeName", CircleAdminRoutes::cardNickname);
        s.on("Community/SetCommunityUserLogo", CircleAdminRoutes::cardLogo);
        s.on("Community/GetCommunityDetail", CircleAdminRoutes::detail);
        s.on("Community/GetNewCommunityType", CircleAdminRoutes::types);
        s.on("Community/Edit", CircleAdminRoutes::edit);
        s.on("Community/SetUserAskMineConfig", CircleAdminRoutes::setAskConfig);
    }

    private static JsonObject data(Req q) {
        try {
            return JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The circle the session's user owns, or null. */
    private static JsonObject owned(Store s, JsonObject account, String circleId) {
        JsonObject circle = s.first("circles", "Id", circleId);
        return circle != null && str(circle, "UserId").equals(str(account, "UserId")) ? circle : null;
    }

    static MockResponse payTypes(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        return Reply.circleOk(s.all("pay_types"));
    }

    /** A new circle of the session's user: data = CircleDao (Title, IsFree, PayType, PayFree, PayTypeTime) and Category. */
    static MockResponse addCircle(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || str(d, "Title").trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请填写圈子名称");
        if (!s.where("circles", "Title", str(d, "Title").trim()).isEmpty()) {
            return Reply.circleFail(Reply.REFUSED, "圈子名称已存在");
        }
        boolean paid = "0".equals(str(d, "IsFree"));
        if (paid && str(d, "PayFree").isEmpty()) return Reply.circleFail(Reply.REFUSED, "请设置收费价格");
        long next = 1;
        for (JsonObject c : s.all("circles")) next = Math.max(next, num(c, "Id") + 1);
        JsonObject c = new JsonObject();
        c.addProperty("Id", String.valueOf(next));
        c.addProperty("Code", String.format("C%04d", next));
        c.addProperty("Title", str(d, "Title").trim());
        c.addProperty("UserId", str(account, "UserId"));
        c.addProperty("UserName", str(account, "Name"));
        c.addProperty("IsFree", paid ? "0" : "1");
        // A course: asked for as one, or paid once with the last charge type (the course's).
        List<JsonObject> types = s.all("pay_types");
        boolean course = "1".equals(str(d, "Category"))
                || (paid && !types.isEmpty() && str(types.get(types.size() - 1), "Id").equals(str(d, "PayType")));
        c.addProperty("Category", course ? "1" : "0");
        if (paid) {
            c.addProperty("PayType", str(d, "PayType"));
            c.addProperty("PayFree", str(d, "PayFree"));
            c.addProperty("PayTypeTime", str(d, "PayTypeTime"));
            c.addProperty("PayTypeName", payTypeName(s, str(d, "PayType")));
        }
        c.addProperty("UserCount", "1");
        c.addProperty("ArticleCount", "0");
        JsonObject made = s.add("circles", c);
        JsonObject config = new JsonObject();
        config.addProperty("CommunityId", str(made, "Id"));
        s.add("circle_configs", config);
        made.remove("id");
        return Reply.circleOk(made);
    }

    /** The unit a charge type's price is for (its TypeName: 月, 季, 年), as the settings page shows it. */
    private static String payTypeName(Store s, String payType) {
        JsonObject type = s.first("pay_types", "Id", payType);
        return type == null ? "" : str(type, "TypeName");
    }

    /** Free or paid joining: data = CircleDao (Id, IsFree, PayType, PayFree, PayTypeTime). */
    static MockResponse joinType(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || owned(s, account, str(d, "Id")) == null) return Reply.circleFail(NOT_OWNER, "只有圈主可以设置");
        boolean paid = "0".equals(str(d, "IsFree"));
        if (paid && str(d, "PayFree").isEmpty()) return Reply.circleFail(Reply.REFUSED, "请设置收费价格");
        JsonObject changes = new JsonObject();
        changes.addProperty("IsFree", paid ? "0" : "1");
        changes.addProperty("PayType", paid ? str(d, "PayType") : "");
        changes.addProperty("PayFree", paid ? str(d, "PayFree") : "");
        changes.addProperty("PayTypeTime", paid ? str(d, "PayTypeTime") : "");
        changes.addProperty("PayTypeName", paid ? payTypeName(s, str(d, "PayType")) : "");
        s.update("circles", o -> str(o, "Id").equals(str(d, "Id")), changes);
        return Reply.circleOk("");
    }

    /** Field switched by each SetType of CirclePermissionDao, and the field of its SelectType. */
    private static final String[][] CONFIG_FIELDS = {
            {"IsNeedAudit", null}, {"IsOpen", null}, {"IsAllowChat", null}, {"IsAllowShare", null},
            {"IsShowUserlist", null}, {"NewUserIsPublish", "PublishType"}, {"NewUserIsAsk", "AskType"},
            {"NewuserIsPublishGood", "PublishGoodType"}, {"NewuserIsPublishService", "PublishServiceType"},
            {"NewuserIsPublishRedPacket", "PublishRedPacketType"}, {"IsShareReward", null}, {"IsOneYuanView", null},
            {"IsOnlineViewPdf", null}};

    /** One permission: data = CirclePermissionDao (CommunityId, SetType, SetValue, SelectType). */
    static MockResponse config(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || owned(s, account, str(d, "CommunityId")) == null) return Reply.circleFail(NOT_OWNER, "只有圈主可以设置");
        int type = (int) num(d, "SetType");
        String[] fields = type >= 0 && type < CONFIG_FIELDS.length ? CONFIG_FIELDS[type] : null;
        if (fields == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        String circleId = str(d, "CommunityId");
        if (s.first("circle_configs", "CommunityId", circleId) == null) {
            JsonObject config = new JsonObject();
            config.addProperty("CommunityId", circleId);
            s.add("circle_configs", config);
        }
        JsonObject changes = new JsonObject();
        if (fields[0].startsWith("IsOne") || fields[0].startsWith("IsOnline") || fields[0].equals("IsShareReward")) {
            changes.addProperty(fields[0], num(d, "SetValue"));
        } else {
            changes.addProperty(fields[0], String.valueOf(num(d, "SetValue")));
        }
        if (fields[1] != null && d.has("SelectType")) changes.addProperty(fields[1], str(d, "SelectType"));
        s.update("circle_configs", o -> str(o, "CommunityId").equals(circleId), changes);
        JsonObject config = s.first("circle_configs", "CommunityId", circleId);
        config.remove("id");
        return Reply.circleOk(config);
    }

    private static JsonObject payment(Store s, String circleId, String userId) {
        List<JsonObject> l = s.find("circle_payments", o -> str(o, "CommunityId").equals(circleId)
                && str(o, "UserId").equals(userId) && num(o, "Fee") > 0 && !flag(o, "Refunded"));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Code 200 when the member paid to join and was not refunded yet: data = CommunityId, UserId. */
    static MockResponse canRefund(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || owned(s, account, str(d, "CommunityId")) == null) return Reply.circleFail(NOT_OWNER, "只有圈主可以移除成员");
        if (payment(s, str(d, "CommunityId"), str(d, "UserId")) == null) {
            return Reply.circleFail(Reply.REFUSED, "该成员没有可退的费用");
        }
        return Reply.circleOk("");
    }

    /** Removes a member; SetType 1 refunds the payment, 0 keeps it and needs a Reason. */
    static MockResponse remove(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || owned(s, account, str(d, "CommunityId")) == null) return Reply.circleFail(NOT_OWNER, "只有圈主可以移除成员");
        String circleId = str(d, "CommunityId");
        String userId = str(d, "UserId");
        boolean refund = "1".equals(str(d, "SetType"));
        JsonObject paid = payment(s, circleId, userId);
        if (refund && paid == null) return Reply.circleFail(Reply.REFUSED, "该成员没有可退的费用");
        if (!refund && str(d, "Reason").trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请填写移除原因");
        int gone = s.remove("circle_joins", o -> str(o, "CommunityId").equals(circleId) && str(o, "UserId").equals(userId));
        if (gone == 0) return Reply.circleFail(Reply.REFUSED, "该用户不是圈子成员");
        if (refund) {
            JsonObject changes = new JsonObject();
            changes.addProperty("Refunded", true);
            s.updateById("circle_payments", str(paid, "id"), changes);
        }
        return Reply.circle(Reply.OK, refund ? "已移除并退款" : "已移除", "");
    }

    /**
     * A member asks for his entry fee back: data = CommunityRefuseBeen (CommunityId, Reason,
     * ContactWay), kept as refund_requests until the owner refunds him; one open request at a time.
     */
    static MockResponse applyRefund(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        String circleId = d == null ? "" : str(d, "CommunityId");
        String me = str(account, "Id");
        if (payment(s, circleId, me) == null) return Reply.circleFail(Reply.REFUSED, "您没有可退的费用");
        java.util.function.Predicate<JsonObject> mine = o -> str(o, "CommunityId").equals(circleId) && str(o, "UserId").equals(me);
        if (!s.find("refund_requests", mine).isEmpty()) return Reply.circleFail(Reply.REFUSED, "您已申请退款，请等待圈主处理");
        JsonObject r = new JsonObject();
        r.addProperty("CommunityId", circleId);
        r.addProperty("UserId", me);
        r.addProperty("Reason", str(d, "Reason"));
        r.addProperty("ContactWay", str(d, "ContactWay"));
        r.addProperty("CreateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        s.add("refund_requests", r);
        return Reply.circle(Reply.OK, "退款申请已提交", "");
    }

    /**
     * What renewing a paid circle costs a member (communityId): one more period of its charge
     * type (PayTypeTime = a pay_types Type) at its price. A free circle, a course (paid once) and
     * the owner have nothing to renew.
     */
    static MockResponse renewTerms(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject circle = s.first("circles", "Id", q.p("communityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        if (!inCircle(s, account, q.p("communityId"))) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        JsonObject type = s.first("pay_types", "Type", str(circle, "PayTypeTime"));
        if (owned(s, account, q.p("communityId")) != null || !"0".equals(str(circle, "IsFree"))
                || type == null || str(type, "TypeName").isEmpty()) {
            return Reply.circleFail(Reply.REFUSED, "该圈子无需续费");
        }
        JsonObject term = new JsonObject();
        term.addProperty("Amount", str(circle, "PayFree"));
        term.addProperty("Count", "1");
        term.addProperty("UnitName", str(type, "TypeName"));
        JsonArray terms = new JsonArray();
        terms.add(term);
        return Reply.circleOk(terms);
    }

    /** The owner dismisses his circle (communityId): it goes with its members, settings and posts. */
    static MockResponse dismiss(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        String id = q.p("communityId");
        if (owned(s, account, id) == null) return Reply.circleFail(NOT_OWNER, "只有圈主可以解散圈子");
        s.remove("circles", o -> str(o, "Id").equals(id));
        for (String kind : new String[]{"circle_joins", "circle_configs", "posts"}) {
            s.remove(kind, o -> str(o, "CommunityId").equals(id));
        }
        return Reply.circle(Reply.OK, "圈子已解散", "");
    }

    /** What an invitation shares: data = ShareTypeDao (Id = the circle, SetType). */
    static MockResponse share(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject circle = d == null ? null : s.first("circles", "Id", str(d, "Id"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        JsonObject r = new JsonObject();
        r.addProperty("Title", str(account, "Name") + "邀请你加入「" + str(circle, "Title") + "」");
        r.addProperty("Content", str(circle, "Introl"));
        r.addProperty("Url", q.here("http://share.example/Community/Invite?id=" + str(circle, "Id") + "&type=" + str(d, "SetType")));
        r.addProperty("CommunityTitle", str(circle, "Title"));
        if (!str(circle, "LogoUrl").isEmpty()) r.addProperty("CommunityLogoUrl", str(circle, "LogoUrl"));
        return Reply.circleOk(r);
    }

    /** The fee range of paid questions and the listen terms: communityId. */
    static MockResponse askConfig(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        if (s.first("circles", "Id", q.p("communityId")) == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        JsonObject c = s.all("ask_configs").get(0);
        JsonObject ask = new JsonObject();
        for (String f : new String[]{"AskMinFee", "AskMaxFee", "AskDefaultFee"}) ask.addProperty(f, str(c, f));
        JsonObject listen = new JsonObject();
        listen.addProperty("PlatformRate", str(c, "PlatformRate"));
        JsonObject r = new JsonObject();
        r.add("AskConfig", ask);
        r.add("ListenConfig", listen);
        return Reply.circleOk(r);
    }

    /** Field set by each SetType of AskConfigDao (AskMeConfigType) and the value it takes. */
    static MockResponse setAskConfig(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || !str(d, "UserId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "只能设置自己的问我权限");
        String circleId = str(d, "CommunityId");
        if (s.first("circles", "Id", circleId) == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        String value = String.valueOf(num(d, "SetValue1"));
        JsonObject changes = new JsonObject();
        switch ((int) num(d, "SetType")) {
            case 0:
                changes.addProperty("IsAcceptAsk", value);
                break;
            case 1:
                changes.addProperty("AskPaytype", "0");
                break;
            case 2: {
                JsonObject c = s.all("ask_configs").get(0);
                long fee = num(d, "SetValue2");
                if (fee < num(c, "AskMinFee") || fee > num(c, "AskMaxFee")) {
                    return Reply.circleFail(Reply.REFUSED, "价格须在" + str(c, "AskMinFee") + "～" + str(c, "AskMaxFee") + "元之间");
                }
                changes.addProperty("AskPaytype", "1");
                changes.addProperty("AskPayfee", String.valueOf(fee));
                break;
            }
            case 3:
                changes.addProperty("AskListentype", "0");
                break;
            case 4:
                changes.addProperty("AskListentype", "1");
                break;
            case 5:
                changes.addProperty("IsListenAskStage1", value);
                break;
            case 6:
                changes.addProperty("IsListenAskStage2", value);
                break;
            default:
                return Reply.circleFail(Reply.REFUSED, "参数错误");
        }
        String userId = str(d, "UserId");
        java.util.function.Predicate<JsonObject> mine = o -> str(o, "CommunityId").equals(circleId) && str(o, "UserId").equals(userId);
        if (s.find("circle_user_configs", mine).isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("CommunityId", circleId);
            c.addProperty("UserId", userId);
            s.add("circle_user_configs", c);
        }
        s.update("circle_user_configs", mine, changes);
        return Reply.circleOk("");
    }

    /** The page that invites someone to the app (the QR code of InviteBigMan / AppQrCode). */
    static MockResponse appShare(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject r = new JsonObject();
        r.addProperty("Title", str(account, "Name") + "邀请你加入");
        r.addProperty("Content", "扫码下载，加入圈子");
        r.addProperty("Url", q.here("http://share.example/User/Invite?userId=" + str(account, "Id")));
        return Reply.circleOk(r);
    }

    /** A member (or the owner) of the circle, or null. */
    private static boolean inCircle(Store s, JsonObject account, String circleId) {
        return owned(s, account, circleId) != null || !s.find("circle_joins",
                o -> str(o, "CommunityId").equals(circleId) && str(o, "UserId").equals(str(account, "Id"))).isEmpty();
    }

    private static void card(Store s, String circleId, String userId, JsonObject changes) {
        java.util.function.Predicate<JsonObject> mine = o -> str(o, "CommunityId").equals(circleId) && str(o, "UserId").equals(userId);
        if (s.find("circle_cards", mine).isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("CommunityId", circleId);
            c.addProperty("UserId", userId);
            s.add("circle_cards", c);
        }
        s.update("circle_cards", mine, changes);
    }

    /** The signature on my card in a circle: data = UserSignDao (CommunityId, UserId, UserSign). */
    static MockResponse cardSign(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || !inCircle(s, account, str(d, "CommunityId"))) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        if (str(d, "UserSign").length() > 30) return Reply.circleFail(Reply.REFUSED, "签名不能超过30字");
        JsonObject changes = new JsonObject();
        changes.addProperty("UserSign", str(d, "UserSign"));
        card(s, str(d, "CommunityId"), str(account, "Id"), changes);
        return Reply.circleOk("");
    }

    /**
     * The name on my card in a circle: data = UserDao (CommunityId, UserId = me, UserNickname; an
     * empty one names me by my own name again).
     */
    static MockResponse cardNickname(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || !inCircle(s, account, str(d, "CommunityId"))) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        if (!str(d, "UserId").equals(str(account, "Id"))) return Reply.circleFail(Reply.REFUSED, "只能修改自己的圈子名片");
        JsonObject changes = new JsonObject();
        changes.addProperty("UserNickname", str(d, "UserNickname").trim());
        card(s, str(d, "CommunityId"), str(account, "Id"), changes);
        return Reply.circleOk("");
    }

    /** The picture on my card in a circle: data = UserSignDao (CommunityId), file part "image"; answers its address. */
    static MockResponse cardLogo(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || !inCircle(s, account, str(d, "CommunityId"))) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        if (!q.files.containsKey("image")) return Reply.circleFail(Reply.REFUSED, "请选择图片");
        String url = q.here("http://files.example/CommunityUserLogo/" + str(d, "CommunityId") + "_" + str(account, "Id")
                + "_" + q.files.get("image").length + ".jpg");
        JsonObject changes = new JsonObject();
        changes.addProperty("Logo", url);
        card(s, str(d, "CommunityId"), str(account, "Id"), changes);
        return Reply.circleOk(url);
    }

    /** A circle as the app's CircleBean reads it: communityId. */
    static MockResponse detail(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject circle = s.first("circles", "Id", q.p("communityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        circle.remove("id");
        return Reply.circleOk(circle);
    }

    static MockResponse types(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        return Reply.circleOk(s.all("circle_types"));
    }

    /** The owner's edit of a circle: data = CircleDao (Id, Title, TypeId, Introl, Subtitle), optional file "image". */
    static MockResponse edit(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || owned(s, account, str(d, "Id")) == null) return Reply.circleFail(NOT_OWNER, "只有圈主可以修改圈子资料");
        String title = str(d, "Title").trim();
        if (title.isEmpty()) return Reply.circleFail(Reply.REFUSED, "请填写圈子名称");
        for (JsonObject other : s.where("circles", "Title", title)) {
            if (!str(other, "Id").equals(str(d, "Id"))) return Reply.circleFail(Reply.REFUSED, "圈子名称已存在");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("Title", title);
        changes.addProperty("Introl", str(d, "Introl"));
        changes.addProperty("Subtitle", str(d, "Subtitle"));
        JsonObject type = s.first("circle_types", "Id", str(d, "TypeId"));
        if (type != null) {
            changes.addProperty("TypeId", str(type, "Id"));
            changes.addProperty("TypeName", str(type, "Name"));
        }
        if (q.files.containsKey("image")) {
            changes.addProperty("LogoUrl", q.here("http://files.example/CommunityLogo/" + str(d, "Id") + "_" + q.files.get("image").length + ".jpg"));
        }
        s.update("circles", o -> str(o, "Id").equals(str(d, "Id")), changes);
        return Reply.circleOk("");
    }
}

/*
 * Stand-in server part (not the real backend): the circle module's home: my circles and
 * their order and groups, the discovery page (banners, hot circles, course types and courses) and
 * the newest posts (renrolin RetrofitRequest.User getMyCircle / setCirclePosition /
 * getRecommendBanner / getHotRecommend / getAllRecommend / getCourseType / getCourseList,
 * Circle.getMyCircleGroup / buildMyGroup / editMyGroup / deleteMyGroup / getCircleListByGroup /
 * editGroupMember / getNewestPost, User.getBraraTiaRecommend; a recommended circle: Circle.getRecommendDetails
 * / joinCircle / checkIsOrderPay / getCircleShareContent; search: Circle.*Search).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds kept here: circle_joins (the circles in a user's "my circles": UserId = the community
 * account's Id, CommunityId, SortNumber = place in the list, GroupId = the user's group or ""), circle_groups (a user's own groups of circles: Id, UserId, Name), circle_courses (circles run
 * as courses, same fields as circles plus CourseTypeId), course_types (Id, Name), hot_circles
 * (CommunityId, Sort: the discovery page's hot list), advertises (the discovery banners, as the
 * app's BannerBean), circle_orders (entry fees asked by joining a paid circle: Order_code,
 * UserId, CommunityId, Paid; other charges of a circle add Use, RefId and Amount, see unpaidOrder;
 * nothing here pays them, so they stay unpaid). Circles are looked up in circles and
 * circle_courses.
 */
final class DiscoveryRoutes {

    /** How many hot circles the discovery page shows at a time. */
    static final int HOT_BATCH = 3;

    private DiscoveryRoutes() {
    }

    static void install(StubServer s) {
        s.on("Index/GetUserCommunityList", DiscoveryRoutes::myCircles);
        s.on("Index/SetUserCommunitySortNumber", DiscoveryRoutes::saveOrder);
        s.on("CommunityUserGroup/List", DiscoveryRoutes::groups);
        s.on("CommunityUserGroup/Add", DiscoveryRoutes::addGroup);
        s.on("CommunityUserGroup/Edit", DiscoveryRoutes::editGroup);
        s.on("CommunityUserGroup/Delete", DiscoveryRoutes::deleteGroup);
        s.on("CommunityUserGroup/ListByType", DiscoveryRoutes::groupCircles);
        s.on("CommunityUserGroup/SetGroupItemByType", DiscoveryRoutes::setGroupCircles);
        s.on("Index/GetAdvertiseList", DiscoveryRoutes::banners);
        s.on("Index/GetHotCommunityList", DiscoveryRoutes::hot);
        s.on("Index/GetAllHotCommunityList", DiscoveryRoutes::allHot);
        s.on("Index/GetCommunityCourseTypeList", DiscoveryRoutes::courseTypes);
        s.on("Index/GetCommunityCourseListByType", DiscoveryRoutes::courses);
        s.on("CommunityPost/GetNewCommunityPostList", DiscoveryRoutes::newestPosts);
        s.on("Index/GetBraraTiaCommunityList", DiscoveryRoutes::thesisCircles);
        s.on("Community/GetCommunitySpecialRecommendDetail", DiscoveryRoutes::recommendDetail);
        s.on("Community/UserJoinCommunity", DiscoveryRoutes::join);
        s.on("Order/CheckOrderIsPay", DiscoveryRoutes::orderPaid);
        s.on("Community/GetRecommandCommunityShare", DiscoveryRoutes::share);
        s.on("ColligateSearch/GetSearch", DiscoveryRoutes::search);
    }

    private static JsonObject data(Req q) {
        try {
            JsonElement e = JsonParser.parseString(q.p("data"));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A circle or course by its Id, or null. */
    static JsonObject circle(Store s, String id) {
        JsonObject c = s.first("circles", "Id", id);
        return c != null ? c : s.first("circle_courses", "Id", id);
    }

    /** The circle as the app's CircleBean reads it. */
    private static JsonObject bean(JsonObject c) {
        JsonObject b = c.deepCopy();
        b.remove("id");
        return b;
    }

    /**
     * A circle or course as CircleBean reads it; a circle's UserCount is its members counted as its
     * settings page counts them (CircleMemberRoutes.memberCount), a course keeps its own.
     */
    private static JsonObject circleBean(Store s, JsonObject c) {
        JsonObject b = bean(c);
        if (s.first("circles", "Id", str(c, "Id")) != null) {
            b.addProperty("UserCount", String.valueOf(CircleMemberRoutes.memberCount(s, c)));
        }
        return b;
    }

    /** A request with a token that is no longer a session. */
    private static MockResponse signedOut() {
        return Reply.circleFail(CommunityRoutes.SESSION_ENDED, "登录已失效，请重新登录");
    }

    private static String owner(JsonObject account) {
        return str(account, "Id");
    }

    // ---- my circles ----

    /** The user's circles in his order; showType "0" (or none) = all, else the circles of that group. */
    static MockResponse myCircles(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "?showType")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        String group = q.has("showType") ? q.p("showType") : "0";
        List<JsonObject> joins = s.find("circle_joins", o -> str(o, "UserId").equals(owner(me))
                && ("0".equals(group) || str(o, "GroupId").equals(group)));
        joins.sort(Comparator.comparingLong(o -> num(o, "SortNumber")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : joins) {
            JsonObject c = circle(s, str(j, "CommunityId"));
            if (c == null) continue;
            JsonObject b = circleBean(s, c);
            b.addProperty("IsJoin", true);
            b.addProperty("IsHaveGroup", !str(j, "GroupId").isEmpty());
            rows.add(b);
        }
        return Reply.circleOk(rows);
    }

    /** data = {ShowType, ListCommunity: [circles in the new order]}: each joined circle takes its place. */
    static MockResponse saveOrder(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        JsonArray list = Store.arr(data(q), "ListCommunity");
        if (list.size() == 0) return Reply.circleFail(Reply.REFUSED, "参数错误");
        for (int i = 0; i < list.size(); i++) {
            String id = str(list.get(i).getAsJsonObject(), "Id");
            JsonObject place = new JsonObject();
            place.addProperty("SortNumber", i + 1);
            s.update("circle_joins", o -> str(o, "UserId").equals(owner(me)) && str(o, "CommunityId").equals(id), place);
        }
        return Reply.circleOk("");
    }

    // ---- groups ----

    private static JsonObject groupBean(Store s, JsonObject g) {
        JsonObject b = new JsonObject();
        b.addProperty("Id", str(g, "Id"));
        b.addProperty("Name", str(g, "Name"));
        b.addProperty("CommunityCount", String.valueOf(s.find("circle_joins",
                o -> str(o, "UserId").equals(str(g, "UserId")) && str(o, "GroupId").equals(str(g, "Id"))).size()));
        return b;
    }

    static MockResponse groups(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : s.where("circle_groups", "UserId", owner(me))) rows.add(groupBean(s, g));
        return Reply.circleOk(rows);
    }

    /** data = {Name}: a new group; a blank or taken name is refused. */
    static MockResponse addGroup(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        String name = str(data(q), "Name").trim();
        if (name.isEmpty()) return Reply.circleFail(Reply.REFUSED, "分组名称不能为空");
        if (!s.find("circle_groups", o -> str(o, "UserId").equals(owner(me)) && str(o, "Name").equals(name)).isEmpty()) {
            return Reply.circleFail(Reply.REFUSED, "分组名称已存在");
        }
        JsonObject g = new JsonObject();
        g.addProperty("UserId", owner(me));
        g.addProperty("Name", name);
        g = s.add("circle_groups", g);
        JsonObject id = new JsonObject();
        id.addProperty("Id", "g" + num(g, "id"));
        s.updateById("circle_groups", num(g, "id"), id);
        return Reply.circleOk(groupBean(s, s.byId("circle_groups", num(g, "id"))));
    }

    /** The user's own group named in data.Id, or null. */
    private static JsonObject ownGroup(Store s, JsonObject me, JsonObject d) {
        JsonObject g = s.first("circle_groups", "Id", str(d, "Id"));
        return g != null && str(g, "UserId").equals(owner(me)) ? g : null;
    }

    /** data = {Id, Name}: renames one of the user's groups. */
    static MockResponse editGroup(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        JsonObject d = data(q);
        JsonObject g = ownGroup(s, me, d);
        if (g == null) return Reply.circleFail(Reply.REFUSED, "分组不存在");
        String name = str(d, "Name").trim();
        if (name.isEmpty()) return Reply.circleFail(Reply.REFUSED, "分组名称不能为空");
        JsonObject change = new JsonObject();
        change.addProperty("Name", name);
        s.updateById("circle_groups", num(g, "id"), change);
        return Reply.circleOk(groupBean(s, s.byId("circle_groups", num(g, "id"))));
    }

    /** data = {Id}: removes one of the user's groups; its circles stay joined, in no group. */
    static MockResponse deleteGroup(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        JsonObject g = ownGroup(s, me, data(q));
        if (g == null) return Reply.circleFail(Reply.REFUSED, "分组不存在");
        s.remove("circle_groups", o -> num(o, "id") == num(g, "id"));
        JsonObject none = new JsonObject();
        none.addProperty("GroupId", "");
        s.update("circle_joins", o -> str(o, "UserId").equals(owner(me)) && str(o, "GroupId").equals(str(g, "Id")), none);
        return Reply.circleOk("");
    }

    /** data = a group id: all the user's circles, IsHaveGroup marking those in that group. */
    static MockResponse groupCircles(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        JsonObject id = new JsonObject();
        id.addProperty("Id", q.p("data"));
        if (ownGroup(s, me, id) == null) return Reply.circleFail(Reply.REFUSED, "分组不存在");
        List<JsonObject> joins = s.where("circle_joins", "UserId", owner(me));
        joins.sort(Comparator.comparingLong(o -> num(o, "SortNumber")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : joins) {
            JsonObject c = circle(s, str(j, "CommunityId"));
            if (c == null) continue;
            JsonObject b = circleBean(s, c);
            b.addProperty("IsHaveGroup", str(j, "GroupId").equals(q.p("data")));
            rows.add(b);
        }
        return Reply.circleOk(rows);
    }

    /**
     * data = {Id: group, Item: [{Id: circle}]}: exactly the listed circles of the user are in the
     * group afterwards (a circle is in one group at most; circles taken out are in none).
     */
    static MockResponse setGroupCircles(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        JsonObject d = data(q);
        JsonObject g = ownGroup(s, me, d);
        if (g == null) return Reply.circleFail(Reply.REFUSED, "分组不存在");
        Set<String> ids = new HashSet<>();
        for (JsonElement e : Store.arr(d, "Item")) ids.add(str(e.getAsJsonObject(), "Id"));
        String groupId = str(g, "Id");
        JsonObject none = new JsonObject();
        none.addProperty("GroupId", "");
        s.update("circle_joins", o -> str(o, "UserId").equals(owner(me)) && str(o, "GroupId").equals(groupId)
                && !ids.contains(str(o, "CommunityId")), none);
        JsonObject in = new JsonObject();
        in.addProperty("GroupId", groupId);
        s.update("circle_joins", o -> str(o, "UserId").equals(owner(me)) && ids.contains(str(o, "CommunityId")), in);
        return Reply.circleOk(groupBean(s, s.byId("circle_groups", num(g, "id"))));
    }

    // ---- discovery ----

    static MockResponse banners(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : s.all("advertises")) rows.add(bean(a));
        return Reply.circleOk(rows);
    }

    private static List<JsonObject> hotCircles(Store s) {
        List<JsonObject> hot = s.all("hot_circles");
        hot.sort(Comparator.comparingLong(o -> num(o, "Sort")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : hot) {
            JsonObject c = circle(s, str(h, "CommunityId"));
            if (c != null) rows.add(circleBean(s, c));
        }
        return rows;
    }

    /** data = the ids shown now ("1,2,3"): the next batch of hot circles after them, from the top again at the end. */
    static MockResponse hot(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "?type")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        List<JsonObject> all = hotCircles(s);
        Set<String> shown = new HashSet<>();
        for (String id : q.p("data").split(",")) if (!id.trim().isEmpty()) shown.add(id.trim());
        int start = 0;
        for (int i = 0; i < all.size(); i++) if (shown.contains(str(all.get(i), "Id"))) start = i + 1;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < Math.min(HOT_BATCH, all.size()); i++) rows.add(all.get((start + i) % all.size()));
        return Reply.circleOk(rows);
    }

    static MockResponse allHot(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        List<JsonObject> all = hotCircles(s);
        JsonObject d = data(q);
        return Reply.circlePage(Store.page(all, num(d, "PageIndex"), num(d, "PageSize")), all.size());
    }

    static MockResponse courseTypes(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : s.all("course_types")) rows.add(bean(t));
        return Reply.circleOk(rows);
    }

    /** data = {TypeId ("0" = every type), PageIndex from 1, PageSize (0 = all)}. */
    static MockResponse courses(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        JsonObject d = data(q);
        String type = str(d, "TypeId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.find("circle_courses", o -> type.isEmpty() || "0".equals(type) || str(o, "CourseTypeId").equals(type))) {
            rows.add(bean(c));
        }
        return Reply.circlePage(Store.page(rows, num(d, "PageIndex"), num(d, "PageSize")), rows.size());
    }

    // ---- newest posts ----

    /** data = {PageIndex from 1, PageSize}: posts of every circle, newest first, with author and circle. */
    static MockResponse newestPosts(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        JsonObject d = data(q);
        List<JsonObject> posts = s.find("posts", PublishRoutes::listed);
        posts.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Store.page(posts, num(d, "PageIndex"), num(d, "PageSize"))) {
            JsonObject b = bean(p);
            JsonObject user = new JsonObject();
            user.addProperty("Id", CommunityRoutes.circleUserId(str(p, "UserId")));
            user.addProperty("UserId", CommunityRoutes.thesisUserId(str(p, "UserId")));
            user.addProperty("Name", str(p, "UserName"));
            b.add("User", user);
            JsonObject c = circle(s, str(p, "CommunityId"));
            b.addProperty("CommunityTitle", c == null ? "" : str(c, "Title"));
            rows.add(b);
        }
        return Reply.circlePage(rows, posts.size());
    }

    // ---- thesis circles, a recommended circle, joining ----

    /** The thesis app's circles (the seeded circles kind), paged by data = {PageIndex, PageSize}. */
    static MockResponse thesisCircles(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        JsonObject d = data(q.p("groupId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("circles")) rows.add(circleBean(s, c));
        return Reply.circlePage(Store.page(rows, num(d, "PageIndex"), num(d, "PageSize")), rows.size());
    }

    private static JsonObject data(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static boolean joined(Store s, JsonObject me, String circleId) {
        return !s.find("circle_joins", o -> str(o, "UserId").equals(owner(me)) && str(o, "CommunityId").equals(circleId)).isEmpty();
    }

    /** data = {CommunityId, InviteUserId, UserType}: the circle, its owner, whether I am in it, its latest posts. */
    static MockResponse recommendDetail(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        String id = str(data(q), "CommunityId");
        JsonObject c = circle(s, id);
        if (c == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        JsonObject info = new JsonObject();
        info.add("Community", circleBean(s, c));
        JsonObject owner = new JsonObject();
        owner.addProperty("Id", CommunityRoutes.circleUserId(str(c, "UserId")));
        owner.addProperty("UserId", str(c, "UserId"));
        owner.addProperty("Name", str(c, "UserName"));
        info.add("User", owner);
        info.addProperty("IsJoin", joined(s, me, id));
        info.addProperty("IsApplyRequest", false);
        JsonArray posts = new JsonArray();
        List<JsonObject> list = s.find("posts", p -> str(p, "CommunityId").equals(id) && PublishRoutes.listed(p));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")).reversed());
        for (JsonObject p : Store.page(list, 1, 3)) posts.add(PostRoutes.feedPost(s, p, me));
        info.add("list", posts);
        return Reply.circleOk(info);
    }

    /**
     * data = {CommunityId, ...}: a free circle is joined at once (State 0, at the end of my
     * circles); a paid one answers State 2 with an unpaid order to pay; a member, or one removed
     * without the right to join again (circle_bans), is refused.
     */
    static MockResponse join(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        String id = str(data(q), "CommunityId");
        JsonObject c = circle(s, id);
        if (c == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        if (joined(s, me, id)) return Reply.circleFail(Reply.REFUSED, "您已加入该圈子");
        if (!s.find("circle_bans", o -> str(o, "UserId").equals(owner(me)) && str(o, "CommunityId").equals(id)).isEmpty()) {
            return Reply.circleFail(Reply.REFUSED, "您已被移出该圈子，不能再加入");
        }
        JsonObject result = new JsonObject();
        if ("1".equals(str(c, "IsFree"))) {
            long last = 0;
            for (JsonObject j : s.where("circle_joins", "UserId", owner(me))) last = Math.max(last, num(j, "SortNumber"));
            JsonObject j = new JsonObject();
            j.addProperty("UserId", owner(me));
            j.addProperty("CommunityId", id);
            j.addProperty("SortNumber", last + 1);
            j.addProperty("GroupId", "");
            s.add("circle_joins", j);
            result.addProperty("State", 0);
            return Reply.circleOk(result);
        }
        JsonObject order = new JsonObject();
        order.addProperty("Order_code", "R" + System.nanoTime());
        order.addProperty("UserId", owner(me));
        order.addProperty("CommunityId", id);
        order.addProperty("Paid", false);
        s.add("circle_orders", order);
        JsonObject prepay = new JsonObject();
        prepay.addProperty("Order_code", str(order, "Order_code"));
        prepay.addProperty("PrepayId", "stand-in-" + str(order, "Order_code"));
        result.addProperty("State", 2);
        result.add("PrepayOrder", prepay);
        return Reply.circleOk(result);
    }

    /** orderCode: whether the user's order is paid (Data true/false); an unknown order is refused. */
    static MockResponse orderPaid(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "orderCode")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        JsonObject order = s.first("circle_orders", "Order_code", q.p("orderCode"));
        if (order == null || !str(order, "UserId").equals(owner(me))) return Reply.circleFail(Reply.REFUSED, "订单不存在");
        return Reply.circleOk(Store.flag(order, "Paid"));
    }

    /**
     * An order of the user for another charge of a circle (Use: post_reward, comment_reward, look,
     * listen; RefId = what it pays for), kept unpaid in circle_orders; answers what the app hands
     * to WeChat (PrepayOrderBean).
     */
    static JsonObject unpaidOrder(Store s, JsonObject me, String circleId, String use, String refId, String amount) {
        JsonObject order = new JsonObject();
        order.addProperty("Order_code", "R" + System.nanoTime());
        order.addProperty("UserId", owner(me));
        order.addProperty("CommunityId", circleId);
        order.addProperty("Use", use);
        order.addProperty("RefId", refId);
        order.addProperty("Amount", amount);
        order.addProperty("Paid", false);
        s.add("circle_orders", order);
        JsonObject prepay = new JsonObject();
        prepay.addProperty("Order_code", str(order, "Order_code"));
        prepay.addProperty("PrepayId", "stand-in-" + str(order, "Order_code"));
        return prepay;
    }

    /** data = {Id: circle}: what a share of the circle carries (its page on this stand-in). */
    static MockResponse share(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return signedOut();
        JsonObject c = circle(s, str(data(q), "Id"));
        if (c == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        JsonObject share = new JsonObject();
        share.addProperty("Title", str(c, "Title"));
        share.addProperty("Content", str(c, "Introl"));
        share.addProperty("MsgContent", str(c, "Title") + " " + str(c, "Subtitle"));
        share.addProperty("Url", q.here("https://share.app-host.example/Community/" + str(c, "Id")));
        share.addProperty("CommunityTitle", str(c, "Title"));
        share.addProperty("CommunityLogoUrl", str(c, "LogoUrl"));
        return Reply.circleOk(share);
    }

    // ---- search ----

    private static boolean matches(String text, String name) {
        return name.isEmpty() || text.contains(name);
    }

    private static List<JsonObject> foundCircles(Store s, JsonObject me, String name) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = s.all("circles");
        all.addAll(s.all("circle_courses"));
        for (JsonObject c : all) {
            if (!matches(str(c, "Title"), name)) continue;
            JsonObject r = new JsonObject();
            for (String f : new String[]{"Id", "Code", "Title", "LogoUrl", "UserId", "UserName", "IsFree", "CreateTime"}) r.addProperty(f, str(c, f));
            r.addProperty("IsJoin", joined(s, me, str(c, "Id")));
            rows.add(r);
        }
        return rows;
    }

    private static List<JsonObject> foundPosts(Store s, String circleId, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.find("posts", PublishRoutes::listed)) {
            if (!circleId.isEmpty() && !str(p, "CommunityId").equals(circleId)) continue;
            if (!matches(str(p, "Content"), name)) continue;
            JsonObject r = new JsonObject();
            for (String f : new String[]{"Id", "CommunityId", "UserId", "UserName", "CreateTime"}) r.addProperty(f, str(p, f));
            JsonObject c = circle(s, str(p, "CommunityId"));
            r.addProperty("CommunityName", c == null ? "" : str(c, "Title"));
            r.addProperty("Title", str(p, "Content"));
            rows.add(r);
        }
        return rows;
    }

    private static List<JsonObject> foundUsers(Store s, String circleId, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : s.all("community_users")) {
            if (!matches(str(u, "Name"), name)) continue;
            if (!circleId.isEmpty() && s.find("circle_joins", o -> str(o, "UserId").equals(str(u, "Id"))
                    && str(o, "CommunityId").equals(circleId)).isEmpty()) continue;
            rows.add(CommunityRoutes.user(u));
        }
        return rows;
    }

    /**
     * data = {Type, Name, CommunityId (inside a circle), PageIndex, PageSize}. Type 1 circles,
     * 2 posts, 3 files, 4 labels, 5 users (one page each); 0 = all kinds at once (a page of each).
     * Files and labels are not searched here, so those lists are empty.
     */
    static MockResponse search(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return signedOut();
        JsonObject d = data(q);
        String name = str(d, "Name").trim();
        String circleId = str(d, "CommunityId");
        long index = num(d, "PageIndex");
        long size = num(d, "PageSize");
        switch (str(d, "Type")) {
            case "0": {
                JsonObject all = new JsonObject();
                Gson gson = new Gson();
                all.add("CommunityList", gson.toJsonTree(circleId.isEmpty() ? Store.page(foundCircles(s, me, name), 1, size) : new ArrayList<>()));
                all.add("PostList", gson.toJsonTree(Store.page(foundPosts(s, circleId, name), 1, size)));
                all.add("UserList", gson.toJsonTree(circleId.isEmpty() ? new ArrayList<>() : Store.page(foundUsers(s, circleId, name), 1, size)));
                all.add("FileList", new JsonArray());
                all.add("TagList", new JsonArray());
                return Reply.circleOk(all);
            }
            case "1": {
                List<JsonObject> rows = foundCircles(s, me, name);
                return Reply.circlePage(Store.page(rows, index, size), rows.size());
            }
            case "2": {
                List<JsonObject> rows = foundPosts(s, circleId, name);
                return Reply.circlePage(Store.page(rows, index, size), rows.size());
            }
            case "5": {
                List<JsonObject> rows = foundUsers(s, circleId, name);
                return Reply.circlePage(Store.page(rows, index, size), rows.size());
            }
            case "3":
            case "4":
                return Reply.circlePage(new ArrayList<>(), 0);
            default:
                return Reply.circleFail(Reply.REFUSED, "参数错误");
        }
    }
}

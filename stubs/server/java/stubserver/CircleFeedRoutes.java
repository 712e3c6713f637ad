/*
 * Stand-in server part (not the real backend): the circle feed — the guide circle of a
 * thesis group with its config and its posts (renrolin RetrofitRequest.Circle getCommunityIndex,
 * getCommunityPostList: CommunityIndex/GetBraraTiaGuideCommunityIndex, ...PostList), a post's
 * menu, report and share (setCommunityPostStatus, reportPost, getPostShareContent) and the red
 * packets (checkRedPacketsStatus, grabRedPackets, getRedPacketsReceiveDetails: UserRedpacket/Check,
 * Snatch, List).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds kept here:
 * <ul>
 * <li>red_packets: a red-packet post (Id = the post's Id, CommunityId, UserId = the sender's thesis
 * user id, UserName, Title, Amount = the whole sum, Count = number of shares, RedPacketType,
 * ExpireTime "yyyy-MM-dd HH:mm:ss"; OrderNo = its order when published here, which must be paid
 * before a share is taken).</li>
 * <li>red_packet_shares: one share taken (PostId, UserId = the taker's thesis user id, UserName,
 * Logo, Amount, CreateTime). The sum still in the packet is split evenly over the shares still in
 * it, to the cent; the last share takes what is left. Each share goes into the taker's wallet bill
 * (wallet_bills, see MineAndShopRoutes).</li>
 * </ul>
 * The state the app reads: -1 not paid yet, 0 can be grabbed, 1 grabbed by me (Amount = my share),
 * 2 none left, 3 expired.
 */
final class CircleFeedRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CircleFeedRoutes() {
    }

    static void install(StubServer s) {
        s.on("UserRedpacket/Check", CircleFeedRoutes::check);
        s.on("UserRedpacket/Snatch", CircleFeedRoutes::snatch);
        s.on("UserRedpacket/List", CircleFeedRoutes::list);
        s.on("CommunityIndex/GetBraraTiaGuideCommunityIndex", CircleFeedRoutes::guideIndex);
        s.on("CommunityIndex/GetBraraTiaGuideCommunityPostList", CircleFeedRoutes::guidePosts);
        s.on("CommunityIndex/SetCommunityPostStatus", CircleFeedRoutes::postStatus);
        s.on("CommunityIndex/SetCommunityReport", CircleFeedRoutes::report);
        s.on("CommunityIndex/GetCommunityUserShare", CircleFeedRoutes::postShare);
    }

    private static JsonObject data(Req q) {
        try {
            return JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The guide circle of a thesis group (data: GroupUserList = the thesis user ids of a student and
     * the teachers, or of a teacher and the students): the circle a member of the group owns.
     */
    private static JsonObject guideCircle(Store s, JsonObject d) {
        for (JsonElement id : Store.arr(d, "GroupUserList")) {
            JsonObject c = s.first("circles", "UserId", id.getAsString());
            if (c != null) return c;
        }
        return null;
    }

    /**
     * Whether the user may publish of a kind the config sets as Type ("0" every member, "1" the
     * owner only, "2" the owner and the teachers).
     */
    private static boolean may(JsonObject config, String type, boolean owner, JsonObject account) {
        switch (str(config, type)) {
            case "0":
                return true;
            case "2":
                return owner || "teacher".equals(str(account, "Type"));
            default:
                return owner;
        }
    }

    /** The guide circle, me in it and what I may do there. */
    static MockResponse guideIndex(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject circle = d == null ? null : guideCircle(s, d);
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "指导圈不存在");
        boolean owner = str(circle, "UserId").equals(str(me, "UserId"));
        JsonObject config = s.first("circle_configs", "CommunityId", str(circle, "Id"));
        if (config == null) config = new JsonObject();
        config.remove("id");
        config.addProperty("CommunityId", str(circle, "Id"));
        config.addProperty("CanPublish", may(config, "PublishType", owner, me));
        config.addProperty("CanAsk", may(config, "AskType", owner, me));
        config.addProperty("CanPublishGood", may(config, "PublishGoodType", owner, me));
        config.addProperty("CanPublishService", may(config, "PublishServiceType", owner, me));
        config.addProperty("CanPublishRedPacket", may(config, "PublishRedPacketType", owner, me));
        JsonObject community = circle.deepCopy();
        community.remove("id");
        community.addProperty("UserCount", String.valueOf(CircleMemberRoutes.memberCount(s, circle)));
        community.addProperty("IsJoin", true);
        JsonObject user = CommunityRoutes.user(me);
        // my role in the circle: "1" the owner, "2" a teacher of the group, else the role kept in
        // my join ("2" admin, "3" guest, "0" a member); the member list it opens is of this circle
        String joined = CircleMemberRoutes.role(s, circle, str(me, "Id"));
        user.addProperty("UserType", owner ? "1" : "teacher".equals(str(me, "Type")) ? "2" : joined == null ? "0" : joined);
        user.addProperty("CommunityId", str(circle, "Id"));
        JsonObject index = new JsonObject();
        // CircleIndexBean names these three in lower case
        index.add("community", community);
        index.add("user", user);
        index.add("communityConfig", config);
        return Reply.circleOk(index);
    }

    /**
     * A page of the guide circle's posts: data = CirclePostListDao (CommunityId, PageIndex,
     * PageSize; ViewType "0" all, "1" the owner's, "2" featured, "3" questions, "4" unanswered
     * questions, "5" with files; SortType "1" last reply first, "2" newest first, else pinned first
     * and then newest).
     */
    static MockResponse guidePosts(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        JsonObject named = s.first("circles", "Id", str(d, "CommunityId"));
        JsonObject circle = named != null ? named : guideCircle(s, d);
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "指导圈不存在");
        String owner = str(circle, "UserId");
        String view = str(d, "ViewType");
        List<JsonObject> posts = s.find("posts", p -> {
            if (!str(p, "CommunityId").equals(str(circle, "Id")) || !PublishRoutes.listed(p)) return false;
            switch (view) {
                case "1": return str(p, "UserId").equals(owner);
                case "2": return "1".equals(str(p, "IsEssence"));
                case "3": return !str(p, "ToUserId").isEmpty();
                case "4": return !str(p, "ToUserId").isEmpty() && !p.has("PostReply");
                case "5": return Store.arr(p, "FileList").size() > 0;
                default: return true;
            }
        });
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject p) -> str(p, "CreateTime")).reversed();
        if ("1".equals(str(d, "SortType"))) {
            posts.sort(Comparator.comparing((JsonObject p) -> lastReply(s, p)).reversed());
        } else if ("2".equals(str(d, "SortType"))) {
            posts.sort(newest);
        } else {
            posts.sort(Comparator.comparing((JsonObject p) -> !"1".equals(str(p, "IsTop"))).thenComparing(newest));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : Store.page(posts, num(d, "PageIndex"), num(d, "PageSize"))) rows.add(PostRoutes.feedPost(s, p, me));
        return Reply.circlePage(rows, posts.size());
    }

    /** The time of a post's last comment, or of the post when it has none. */
    private static String lastReply(Store s, JsonObject post) {
        String last = str(post, "CreateTime");
        for (JsonObject c : s.where("comments", "PostId", str(post, "Id"))) {
            if (str(c, "CreateTime").compareTo(last) > 0) last = str(c, "CreateTime");
        }
        return last;
    }

    /**
     * Whether the user manages the circle: its owner, an admin, or a teacher (guideIndex answers a
     * teacher of the group as the guide circle's manager).
     */
    private static boolean manages(Store s, JsonObject circle, JsonObject account) {
        String role = circle == null ? null : CircleMemberRoutes.role(s, circle, str(account, "Id"));
        return "1".equals(role) || "2".equals(role) || (circle != null && "teacher".equals(str(account, "Type")));
    }

    /** The writer of a post or a manager of its circle may delete it. */
    static boolean mayDelete(Store s, JsonObject post, JsonObject account) {
        return CommunityRoutes.circleUserId(str(post, "UserId")).equals(str(account, "Id"))
                || manages(s, s.first("circles", "Id", str(post, "CommunityId")), account);
    }

    /** Takes a post out with its comments, likes and favourites; its circle counts one less. */
    static void removePost(Store s, JsonObject post) {
        String id = str(post, "Id");
        s.remove("posts", o -> str(o, "Id").equals(id));
        s.remove("comments", o -> str(o, "PostId").equals(id));
        s.remove("praises", o -> "0".equals(str(o, "RefType")) && str(o, "RefId").equals(id));
        s.remove("collections", o -> str(o, "PostId").equals(id));
        JsonObject count = new JsonObject();
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        count.addProperty("ArticleCount", String.valueOf(Math.max(0, num(circle, "ArticleCount") - 1)));
        s.update("circles", o -> str(o, "Id").equals(str(post, "CommunityId")), count);
    }

    /**
     * A post's menu: data = OperatorCirclePostDao (CommunityId, UserId = the writer's circle user
     * id, PostId, SetType). SetType 0 pins or unpins (one pinned post a circle) and 1 features or
     * unfeatures it (managers), 2 deletes it (its writer or a manager), 3 keeps it among my
     * favourites or drops it, 4 blacklists its writer in the circle (managers; not the owner).
     */
    static MockResponse postStatus(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject post = d == null ? null : s.first("posts", "Id", str(d, "PostId"));
        if (post == null) return Reply.circle(false, PostRoutes.POST_NOT_FOUND, "该帖子已被删除", null);
        String id = str(post, "Id");
        String circleId = str(post, "CommunityId");
        JsonObject circle = s.first("circles", "Id", circleId);
        String type = str(d, "SetType");
        if (("0".equals(type) || "1".equals(type) || "4".equals(type)) && !manages(s, circle, me)) {
            return Reply.circleFail(CircleAdminRoutes.NOT_OWNER, "没有权限");
        }
        JsonObject changes = new JsonObject();
        switch (type) {
            case "0":
            case "1": {
                String field = "0".equals(type) ? "IsTop" : "IsEssence";
                boolean on = !"1".equals(str(post, field));
                if (on && "0".equals(type)) {
                    JsonObject off = new JsonObject();
                    off.addProperty("IsTop", "0");
                    s.update("posts", o -> str(o, "CommunityId").equals(circleId), off);
                }
                changes.addProperty(field, on ? "1" : "0");
                s.update("posts", o -> str(o, "Id").equals(id), changes);
                return Reply.circle(Reply.OK, on ? "设置成功" : "已取消", "");
            }
            case "2":
                if (!mayDelete(s, post, me)) return Reply.circleFail(Reply.REFUSED, "只能删除自己的帖子");
                removePost(s, post);
                return Reply.circle(Reply.OK, "删除成功", "");
            case "3": {
                java.util.function.Predicate<JsonObject> mine = o -> str(o, "UserId").equals(str(me, "Id")) && str(o, "PostId").equals(id);
                if (s.remove("collections", mine) > 0) return Reply.circle(Reply.OK, "已取消收藏", "");
                changes.addProperty("UserId", str(me, "Id"));
                changes.addProperty("PostId", id);
                s.add("collections", changes);
                return Reply.circle(Reply.OK, "收藏成功", "");
            }
            case "4": {
                String writer = CommunityRoutes.circleUserId(str(post, "UserId"));
                java.util.function.Predicate<JsonObject> join = o -> str(o, "CommunityId").equals(circleId) && str(o, "UserId").equals(writer);
                changes.addProperty("Blacklisted", true);
                changes.addProperty("UserType", "0");
                if (s.update("circle_joins", join, changes) == 0) return Reply.circleFail(Reply.REFUSED, "不能拉黑该用户");
                return Reply.circle(Reply.OK, "已拉黑", "");
            }
            default:
                return Reply.circleFail(Reply.REFUSED, "参数错误");
        }
    }

    /**
     * A report of a post (RefType "0") or a circle ("2"): data = ReportPostDao (RefId, TypeName =
     * the reasons chosen), kept as reports (RefType, RefId, TypeName, UserId = the reporter's circle
     * user id, CreateTime).
     */
    static MockResponse report(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || str(d, "TypeName").trim().isEmpty()) return Reply.circleFail(Reply.REFUSED, "请选择举报原因");
        boolean ofCircle = "2".equals(str(d, "RefType"));
        String id = str(d, "RefId");
        if ((ofCircle ? DiscoveryRoutes.circle(s, id) : s.first("posts", "Id", id)) == null) {
            return Reply.circleFail(Reply.REFUSED, "举报的内容不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("RefType", ofCircle ? "2" : "0");
        r.addProperty("RefId", id);
        r.addProperty("TypeName", str(d, "TypeName"));
        r.addProperty("UserId", str(me, "Id"));
        r.addProperty("CreateTime", LocalDateTime.now().format(TIME));
        s.add("reports", r);
        return Reply.circle(Reply.OK, "举报成功", "");
    }

    /** What a share of a post carries: data = PostShareTypeDao (CommunityId, UserId, PostId). */
    static MockResponse postShare(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject post = d == null ? null : s.first("posts", "Id", str(d, "PostId"));
        if (post == null) return Reply.circle(false, PostRoutes.POST_NOT_FOUND, "该帖子已被删除", null);
        JsonObject circle = DiscoveryRoutes.circle(s, str(post, "CommunityId"));
        String text = str(post, "Title").isEmpty() ? str(post, "Content") : str(post, "Title");
        String url = q.here("https://share.app-host.example/CommunityPost/" + str(post, "Id"));
        JsonObject share = new JsonObject();
        share.addProperty("Title", str(post, "UserName") + "在「" + str(circle, "Title") + "」的主题");
        share.addProperty("Content", text);
        share.addProperty("MsgContent", text + " " + url);
        share.addProperty("Url", url);
        share.addProperty("CommunityTitle", str(circle, "Title"));
        share.addProperty("CommunityLogoUrl", str(circle, "LogoUrl"));
        return Reply.circleOk(share);
    }

    /** The red packet named by data = IdDao (Id = post id), or null. */
    private static JsonObject packet(Store s, Req q) {
        try {
            return s.first("red_packets", "Id", str(JsonParser.parseString(q.p("data")).getAsJsonObject(), "Id"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject mine(Store s, JsonObject packet, JsonObject account) {
        for (JsonObject share : s.where("red_packet_shares", "PostId", str(packet, "Id"))) {
            if (str(share, "UserId").equals(str(account, "UserId"))) return share;
        }
        return null;
    }

    private static JsonObject status(int state, JsonObject share) {
        JsonObject o = new JsonObject();
        o.addProperty("State", state);
        o.addProperty("Amount", share == null ? 0 : Double.parseDouble(str(share, "Amount")));
        return o;
    }

    private static int state(Store s, JsonObject packet, JsonObject account) {
        if (mine(s, packet, account) != null) return 1;
        JsonObject order = str(packet, "OrderNo").isEmpty() ? null : s.first("orders", "OrderNo", str(packet, "OrderNo"));
        if (order != null && num(order, "Status") == 0) return -1;
        if (!str(packet, "ExpireTime").isEmpty()
                && LocalDateTime.parse(str(packet, "ExpireTime"), TIME).isBefore(LocalDateTime.now())) return 3;
        return s.where("red_packet_shares", "PostId", str(packet, "Id")).size() >= num(packet, "Count") ? 2 : 0;
    }

    private static BigDecimal taken(Store s, JsonObject packet) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject share : s.where("red_packet_shares", "PostId", str(packet, "Id"))) {
            sum = sum.add(new BigDecimal(str(share, "Amount")));
        }
        return sum;
    }

    static MockResponse check(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject packet = packet(s, q);
        if (packet == null) return Reply.circleFail(Reply.REFUSED, "红包不存在");
        return Reply.circleOk(status(state(s, packet, account), mine(s, packet, account)));
    }

    static MockResponse snatch(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject packet = packet(s, q);
        if (packet == null) return Reply.circleFail(Reply.REFUSED, "红包不存在");
        synchronized (s) {
            int state = state(s, packet, account);
            if (state != 0) return Reply.circleOk(status(state, mine(s, packet, account)));
            long left = num(packet, "Count") - s.where("red_packet_shares", "PostId", str(packet, "Id")).size();
            BigDecimal rest = new BigDecimal(str(packet, "Amount")).subtract(taken(s, packet));
            BigDecimal amount = left == 1 ? rest : rest.divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN);
            JsonObject share = new JsonObject();
            share.addProperty("PostId", str(packet, "Id"));
            share.addProperty("UserId", str(account, "UserId"));
            share.addProperty("UserName", str(account, "Name"));
            share.addProperty("Logo", str(account, "Logo"));
            share.addProperty("Amount", amount.toPlainString());
            share.addProperty("CreateTime", LocalDateTime.now().format(TIME));
            s.add("red_packet_shares", share);
            bill(s, account, str(packet, "Title") + " 红包", amount, str(share, "CreateTime"));
            return Reply.circleOk(status(1, share));
        }
    }

    /** Money in (Type 1) to the user's wallet bill; its TotalAmount is the balance after it. */
    private static void bill(Store s, JsonObject account, String subject, BigDecimal amount, String time) {
        List<JsonObject> bills = s.where("wallet_bills", "UserId", str(account, "UserId"));
        bills.sort(Comparator.comparing((JsonObject b) -> str(b, "CreateTime")));
        BigDecimal balance = bills.isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(bills.get(bills.size() - 1), "TotalAmount"));
        JsonObject b = new JsonObject();
        b.addProperty("UserId", str(account, "UserId"));
        b.addProperty("Type", "1");
        b.addProperty("Status", "1");
        b.addProperty("StatusName", "已到账");
        b.addProperty("Subject", subject);
        b.addProperty("Amount", amount.toPlainString());
        b.addProperty("ActualAmount", amount.toPlainString());
        b.addProperty("TotalAmount", balance.add(amount).toPlainString());
        b.addProperty("CreateTime", time);
        s.add("wallet_bills", b);
    }

    /** Who took a share, the largest marked (IsMax), and what is left. */
    static MockResponse list(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject packet = packet(s, q);
        if (packet == null) return Reply.circleFail(Reply.REFUSED, "红包不存在");
        List<JsonObject> shares = s.where("red_packet_shares", "PostId", str(packet, "Id"));
        BigDecimal max = BigDecimal.ZERO;
        for (JsonObject share : shares) max = max.max(new BigDecimal(str(share, "Amount")));
        JsonArray rows = new JsonArray();
        for (JsonObject share : shares) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", str(share, "id"));
            row.addProperty("UserId", str(share, "UserId"));
            row.addProperty("UserName", str(share, "UserName"));
            row.addProperty("Logo", str(share, "Logo"));
            row.addProperty("Amount", Double.parseDouble(str(share, "Amount")));
            row.addProperty("CreateTime", str(share, "CreateTime"));
            row.addProperty("IsMax", shares.size() > 1 && new BigDecimal(str(share, "Amount")).compareTo(max) == 0 ? 1 : 0);
            rows.add(row);
        }
        JsonObject mine = mine(s, packet, account);
        JsonObject sender = new JsonObject();
        sender.addProperty("UserId", str(packet, "UserId"));
        sender.addProperty("UserNickname", str(packet, "UserName"));
        JsonObject d = new JsonObject();
        d.addProperty("Id", str(packet, "Id"));
        d.addProperty("Title", str(packet, "Title"));
        d.addProperty("RedPacketType", str(packet, "RedPacketType"));
        d.addProperty("Price", Double.parseDouble(str(packet, "Amount")));
        d.addProperty("StockNumber", num(packet, "Count"));
        d.addProperty("RemainCount", num(packet, "Count") - shares.size());
        d.addProperty("RemainAmount", new BigDecimal(str(packet, "Amount")).subtract(taken(s, packet)).doubleValue());
        d.addProperty("UserRedPacketAmount", mine == null ? 0 : Double.parseDouble(str(mine, "Amount")));
        d.add("User", sender);
        d.add("List", rows);
        return Reply.circleOk(d);
    }
}

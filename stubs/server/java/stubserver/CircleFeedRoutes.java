/*
 * Stand-in server part (not the real backend): the circle feed (part R2) — the guide circle of a
 * thesis group with its config and its posts (renrolin RetrofitRequest.Circle getCommunityIndex,
 * getCommunityPostList: CommunityIndex/GetBraraTiaGuideCommunityIndex, ...PostList) and the red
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
 * ExpireTime "yyyy-MM-dd HH:mm:ss").</li>
 * <li>red_packet_shares: one share taken (PostId, UserId = the taker's thesis user id, UserName,
 * Logo, Amount, CreateTime). The sum still in the packet is split evenly over the shares still in
 * it, to the cent; the last share takes what is left.</li>
 * </ul>
 * The state the app reads: 0 can be grabbed, 1 grabbed by me (Amount = my share), 2 none left,
 * 3 expired.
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
        s.on("CommunityIndex/SetCommunityPostStatus", CircleFeedRoutes::setStatus);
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
                return owner || "2".equals(str(account, "UserType"));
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
        community.addProperty("IsJoin", true);
        JsonObject user = CommunityRoutes.user(me);
        // my role in the circle: "1" the owner, "2" a teacher of the group, "0" a member
        user.addProperty("UserType", owner ? "1" : "2".equals(str(me, "UserType")) ? "2" : "0");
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
            if (!str(p, "CommunityId").equals(str(circle, "Id"))) return false;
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
        for (JsonObject p : Store.page(posts, num(d, "PageIndex"), num(d, "PageSize"))) rows.add(R3Routes.feedPost(s, p, me));
        return Reply.circlePage(rows, posts.size());
    }

    /**
     * A post's state from the feed's menu: data = OperatorCirclePostDao (PostId, SetType). Only the
     * pin is kept here (SetType "0", by the circle's owner): the post goes on top in place of the
     * one pinned before, or off top again.
     */
    static MockResponse setStatus(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject post = d == null ? null : s.first("posts", "Id", str(d, "PostId"));
        if (post == null) return Reply.circleFail(Reply.REFUSED, "该帖子已被删除");
        if (!"0".equals(str(d, "SetType"))) return Reply.circleFail(Reply.REFUSED, "暂不支持该操作");
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        if (circle == null || !str(circle, "UserId").equals(str(me, "UserId"))) return Reply.circleFail(Reply.REFUSED, "无权操作");
        JsonObject top = new JsonObject();
        top.addProperty("IsTop", "0");
        s.update("posts", p -> str(p, "CommunityId").equals(str(post, "CommunityId")), top);
        top.addProperty("IsTop", "1".equals(str(post, "IsTop")) ? "0" : "1");
        s.update("posts", p -> str(p, "Id").equals(str(post, "Id")), top);
        return Reply.circleOk("");
    }

    /** The time of a post's last comment, or of the post when it has none. */
    private static String lastReply(Store s, JsonObject post) {
        String last = str(post, "CreateTime");
        for (JsonObject c : s.where("comments", "PostId", str(post, "Id"))) {
            if (str(c, "CreateTime").compareTo(last) > 0) last = str(c, "CreateTime");
        }
        return last;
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
            return Reply.circleOk(status(1, share));
        }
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

/*
 * Stand-in server part (not the real backend): the circle settings page, members and
 * blacklist, the users I invited and who rewarded a post, for renrolin RetrofitRequest.Circle
 * getCircleSetting, setIsAcceptSubject, setIsAcceptMessageSubject, getCircleMember, getAtMember,
 * setMemberStatus, getRewardList and RetrofitRequest.User getInvitedList; whom to ask
 * (getSelectMember), leaving a circle (quitCircle) and rewarding a post or a comment
 * (getPostRewardDetail, getCommentRewardDetail, getPostRewardOrder).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.flag;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * A circle's members are its owner (the thesis user in the circle's UserId, community account
 * CommunityRoutes.circleUserId of it) and its circle_joins (see DiscoveryRoutes), which here
 * also keep the member's role (UserType "2" admin, "3" guest, else a member) and Blacklisted.
 * Kinds added here:
 * <ul>
 * <li>circle_bans: who was removed without the right to join again (CommunityId, UserId).</li>
 * <li>post_rewards: a reward of a post or a comment (PostId, CommentId, UserId = the giver's
 * community account, Amount, CreateTime).</li>
 * <li>app_invites: who joined the app on whose invitation (InviterId, UserId, both community
 * accounts, CreateTime).</li>
 * </ul>
 * A member's name and avatar come from its community account, or from the thesis student or
 * teacher before its first entry to the circle module.
 */
final class CircleMemberRoutes {

    private CircleMemberRoutes() {
    }

    static void install(StubServer s) {
        s.on("Community/GetCommunityMore", CircleMemberRoutes::settings);
        s.on("Community/SetCommunityUserSetting", (q, st) -> accept(q, st, "IsAcceptDynamic"));
        s.on("Community/SetCommunityUserAcceptMessage", (q, st) -> accept(q, st, "IsAcceptMessage"));
        s.on("CommunityIndex/GetBraraTiaGuideCommunityUserList", CircleMemberRoutes::guideMembers);
        s.on("Community/GetCommunityUsers", CircleMemberRoutes::atMembers);
        s.on("CommunityPost/GetCommunityToAskUsers", CircleMemberRoutes::askable);
        s.on("Community/SetCommunityUserStatus", CircleMemberRoutes::status);
        s.on("CommunityIndex/SetCommunityQuit", CircleMemberRoutes::quit);
        s.on("User/GetUserInviteUserList", CircleMemberRoutes::invited);
        s.on("CommunityPost/GetCommunityPostRewardList", CircleMemberRoutes::rewards);
        s.on("CommunityPost/GetCommunityPostRewardDetail", (q, st) -> rewardDetail(q, st, false));
        s.on("CommunityPost/GetCommunityCommentRewardDetail", (q, st) -> rewardDetail(q, st, true));
        s.on("CommunityPost/SetCommunityReward", CircleMemberRoutes::reward);
    }

    private static JsonObject data(Req q) {
        try {
            return JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The circle's owner as a community account id. */
    private static String ownerId(JsonObject circle) {
        return CommunityRoutes.circleUserId(str(circle, "UserId"));
    }

    private static Predicate<JsonObject> join(String circleId, String userId) {
        return o -> str(o, "CommunityId").equals(circleId) && str(o, "UserId").equals(userId);
    }

    /** "1" owner, "2" admin, "3" guest, "0" member; null when not in the circle. */
    static String role(Store s, JsonObject circle, String userId) {
        if (ownerId(circle).equals(userId)) return "1";
        List<JsonObject> j = s.find("circle_joins", join(str(circle, "Id"), userId));
        if (j.isEmpty()) return null;
        String type = str(j.get(0), "UserType");
        return "2".equals(type) || "3".equals(type) ? type : "0";
    }

    private static final String[] ROLE_NAMES = {"成员", "圈主", "管理员", "嘉宾"};

    /** A member as the app's UserBean reads it. */
    static JsonObject member(Store s, String userId, String circleId, String role) {
        JsonObject account = s.first("community_users", "Id", userId);
        JsonObject u = new JsonObject();
        u.addProperty("Id", userId);
        if (account != null) {
            u.addProperty("UserId", str(account, "UserId"));
            u.addProperty("UserNickname", str(account, "Name"));
            u.addProperty("Logo", str(account, "Logo"));
        } else {
            String thesisId = CommunityRoutes.thesisUserId(userId);
            JsonObject person = s.first("students", "user_id", thesisId);
            if (person == null) person = s.first("teachers", "user_id", thesisId);
            u.addProperty("UserId", thesisId);
            u.addProperty("UserNickname", person == null ? "" : str(person, "name"));
            u.addProperty("Logo", person == null ? "" : str(person, "avatar"));
        }
        JsonObject card = s.find("circle_cards", join(circleId, userId)).stream().findFirst().orElse(null);
        if (card != null && !str(card, "Logo").isEmpty()) u.addProperty("Logo", str(card, "Logo"));
        if (card != null) u.addProperty("Sign", str(card, "UserSign"));
        if (card != null && !str(card, "UserNickname").isEmpty()) u.addProperty("UserNickname", str(card, "UserNickname"));
        u.addProperty("CommunityId", circleId);
        if (role != null) {
            u.addProperty("UserType", role);
            u.addProperty("UserTypeName", ROLE_NAMES[Integer.parseInt(role)]);
        }
        return u;
    }

    /** The settings page of a circle for one of its members: communityId. */
    static MockResponse settings(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject circle = s.first("circles", "Id", q.p("communityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        String circleId = str(circle, "Id");
        String me = str(account, "Id");
        String role = role(s, circle, me);
        if (role == null) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        circle.remove("id");
        JsonObject config = s.first("circle_configs", "CommunityId", circleId);
        if (config == null) {
            config = new JsonObject();
            config.addProperty("CommunityId", circleId);
        }
        config.remove("id");
        // A member of a paid circle who paid and was not refunded may ask for the money back.
        config.addProperty("CanApplyFund", !"1".equals(role) && !s.find("circle_payments",
                o -> join(circleId, me).test(o) && num(o, "Fee") > 0 && !flag(o, "Refunded")).isEmpty());
        JsonObject userConfig = new JsonObject();
        userConfig.addProperty("CommunityId", circleId);
        userConfig.addProperty("UserId", me);
        userConfig.addProperty("IsAcceptDynamic", "1");
        userConfig.addProperty("IsAcceptMessage", 1);
        userConfig.addProperty("AskPaytype", "0");
        userConfig.addProperty("ExpireDateName", "永久");
        JsonObject mine = s.find("circle_user_configs", join(circleId, me)).stream().findFirst().orElse(null);
        if (mine != null) {
            for (String f : mine.keySet()) {
                if (!"id".equals(f) && !mine.get(f).isJsonNull()) userConfig.add(f, mine.get(f));
            }
        }
        JsonArray users = new JsonArray();
        for (String id : memberIds(s, circle, false)) users.add(member(s, id, circleId, role(s, circle, id)));
        circle.addProperty("UserCount", String.valueOf(users.size()));
        JsonObject r = new JsonObject();
        r.add("community", circle);
        r.add("communityConfig", config);
        r.add("user", member(s, me, circleId, role));
        r.add("userConfig", userConfig);
        r.add("userList", users);
        return Reply.circleOk(r);
    }

    /**
     * How many members a circle has, as its settings page lists them (Community/GetCommunityMore):
     * the owner and the joined members, the blacklisted left out. The guide circle's index and the
     * discovery lists count a circle's UserCount so, not as the seed's fixed number.
     */
    static int memberCount(Store s, JsonObject circle) {
        return memberIds(s, circle, false).size();
    }

    /** The owner first, then the joined members in join order; blacklisted ones only when asked. */
    private static List<String> memberIds(Store s, JsonObject circle, boolean blacklisted) {
        List<String> ids = new ArrayList<>();
        if (!blacklisted) ids.add(ownerId(circle));
        for (JsonObject j : s.where("circle_joins", "CommunityId", str(circle, "Id"))) {
            if (flag(j, "Blacklisted") == blacklisted) ids.add(str(j, "UserId"));
        }
        return ids;
    }

    /** A user's own receiving switch in a circle: data = AcceptSubjectDao (CommunityId, flag). */
    static MockResponse accept(Req q, Store s, String field) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject circle = d == null ? null : s.first("circles", "Id", str(d, "CommunityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        String me = str(account, "Id");
        if (role(s, circle, me) == null) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        Predicate<JsonObject> mine = join(str(circle, "Id"), me);
        if (s.find("circle_user_configs", mine).isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("CommunityId", str(circle, "Id"));
            c.addProperty("UserId", me);
            s.add("circle_user_configs", c);
        }
        JsonObject changes = new JsonObject();
        if ("IsAcceptMessage".equals(field)) {
            changes.addProperty(field, num(d, field));
        } else {
            changes.addProperty(field, String.valueOf(num(d, field)));
        }
        s.update("circle_user_configs", mine, changes);
        return Reply.circleOk("");
    }

    /** The groups of a circle's member list: owner and admins, guests, members, blacklist ("2"). */
    private static JsonArray groups(Store s, JsonObject circle, boolean withBlacklist) {
        String circleId = str(circle, "Id");
        List<JsonObject> managers = new ArrayList<>();
        List<JsonObject> guests = new ArrayList<>();
        List<JsonObject> members = new ArrayList<>();
        for (String id : memberIds(s, circle, false)) {
            String role = role(s, circle, id);
            JsonObject u = member(s, id, circleId, role);
            ("3".equals(role) ? guests : "0".equals(role) ? members : managers).add(u);
        }
        JsonArray r = new JsonArray();
        r.add(group("1", "圈主和管理员", managers));
        if (!guests.isEmpty()) r.add(group("3", "嘉宾", guests));
        r.add(group("0", "成员", members));
        if (withBlacklist) {
            List<JsonObject> black = new ArrayList<>();
            for (String id : memberIds(s, circle, true)) black.add(member(s, id, circleId, role(s, circle, id)));
            r.add(group("2", "黑名单", black));
        }
        return r;
    }

    private static JsonObject group(String id, String name, List<JsonObject> users) {
        JsonObject g = new JsonObject();
        g.addProperty("Id", id);
        g.addProperty("Name", name);
        g.addProperty("UserCount", String.valueOf(users.size()));
        g.add("users", Reply.GSON.toJsonTree(users));
        return g;
    }

    /**
     * The members of a thesis group's guidance circle: data = {DatabaseId, GroupUserList (thesis
     * user ids)}; the circle is the one a teacher of the group owns.
     */
    static MockResponse guideMembers(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonArray group = d == null || !d.has("GroupUserList") || !d.get("GroupUserList").isJsonArray()
                ? new JsonArray() : d.getAsJsonArray("GroupUserList");
        for (JsonObject circle : s.all("circles")) {
            for (int i = 0; i < group.size(); i++) {
                if (group.get(i).getAsString().equals(str(circle, "UserId"))
                        && s.first("teachers", "user_id", str(circle, "UserId")) != null) {
                    return Reply.circleOk(groups(s, circle, true));
                }
            }
        }
        return Reply.circleOk(new JsonArray());
    }

    /** Whom a post may mention: communityId; "@all" (group "-1") first. */
    static MockResponse atMembers(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject circle = s.first("circles", "Id", q.p("communityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        JsonArray r = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("Id", "-1");
        all.addProperty("UserNickname", "全体成员");
        List<JsonObject> allList = new ArrayList<>();
        allList.add(all);
        r.add(group("-1", "@全体成员", allList));
        r.addAll(groups(s, circle, false));
        return Reply.circleOk(r);
    }

    /**
     * Whom I may ask in a circle (communityId): its members by group as the member list shows
     * them, without me and those who take no questions (IsAcceptAsk "0"), each with the price of
     * a question (AskPaytype "0" free, "1" AskPayfee yuan).
     */
    static MockResponse askable(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject circle = s.first("circles", "Id", q.p("communityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        String me = str(account, "Id");
        if (role(s, circle, me) == null) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        JsonArray groups = groups(s, circle, false);
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            JsonArray users = new JsonArray();
            for (JsonElement e : group.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "Id").equals(me)) continue;
                JsonObject c = s.find("circle_user_configs", join(str(circle, "Id"), str(u, "Id"))).stream().findFirst().orElse(null);
                if ("0".equals(str(c, "IsAcceptAsk"))) continue;
                boolean paid = "1".equals(str(c, "AskPaytype"));
                u.addProperty("AskPaytype", paid ? "1" : "0");
                u.addProperty("AskPayfee", paid ? str(c, "AskPayfee") : "0");
                users.add(u);
            }
            group.add("users", users);
            group.addProperty("UserCount", String.valueOf(users.size()));
        }
        return Reply.circleOk(groups);
    }

    /** A member leaves a circle (communityId); its owner cannot (he may dismiss it). */
    static MockResponse quit(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityId")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject circle = DiscoveryRoutes.circle(s, q.p("communityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        String role = role(s, circle, str(account, "Id"));
        if (role == null) return Reply.circleFail(Reply.REFUSED, "你不是该圈子成员");
        if ("1".equals(role)) return Reply.circleFail(Reply.REFUSED, "圈主不能退出圈子");
        s.remove("circle_joins", join(str(circle, "Id"), str(account, "Id")));
        return Reply.circle(Reply.OK, "已退出圈子", "");
    }

    /**
     * A member's role or place: data = UserDao (UserId, CommunityId, SetType). SetType 0 makes or
     * unmakes an admin and 1 a guest (the owner only); 2 puts on or takes off the blacklist; 3
     * removes the member, 4 removes and bars joining again (owner or admin; not the owner, nor an
     * admin unless by the owner).
     */
    static MockResponse status(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject circle = d == null ? null : s.first("circles", "Id", str(d, "CommunityId"));
        if (circle == null) return Reply.circleFail(Reply.REFUSED, "圈子不存在");
        String circleId = str(circle, "Id");
        String mine = role(s, circle, str(account, "Id"));
        String userId = str(d, "UserId");
        String theirs = role(s, circle, userId);
        String type = str(d, "SetType");
        if (theirs == null) return Reply.circleFail(Reply.REFUSED, "该用户不是圈子成员");
        boolean owner = "1".equals(mine);
        boolean manager = owner || "2".equals(mine);
        if ("1".equals(theirs)) return Reply.circleFail(CircleAdminRoutes.NOT_OWNER, "不能操作圈主");
        if (("0".equals(type) || "1".equals(type)) ? !owner : !manager || ("2".equals(theirs) && !owner)) {
            return Reply.circleFail(CircleAdminRoutes.NOT_OWNER, "没有权限");
        }
        Predicate<JsonObject> j = join(circleId, userId);
        JsonObject changes = new JsonObject();
        switch (type) {
            case "0":
            case "1": {
                String to = "0".equals(type) ? "2" : "3";
                changes.addProperty("UserType", to.equals(theirs) ? "0" : to);
                break;
            }
            case "2":
                changes.addProperty("Blacklisted", !flag(s.find("circle_joins", j).get(0), "Blacklisted"));
                changes.addProperty("UserType", "0");
                break;
            case "4":
                JsonObject ban = new JsonObject();
                ban.addProperty("CommunityId", circleId);
                ban.addProperty("UserId", userId);
                s.add("circle_bans", ban);
                // fall through: removed as well
            case "3":
                s.remove("circle_joins", j);
                return Reply.circleOk("");
            default:
                return Reply.circleFail(Reply.REFUSED, "参数错误");
        }
        s.update("circle_joins", j, changes);
        return Reply.circleOk("");
    }

    /** The users who joined on my invitation, newest first. */
    static MockResponse invited(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject i : s.where("app_invites", "InviterId", str(account, "Id"))) {
            String userId = str(i, "UserId");
            JsonObject r = new JsonObject();
            r.addProperty("Id", str(i, "id"));
            r.add("User", member(s, userId, "", null));
            r.addProperty("CommunityCount", String.valueOf(s.all("circles").stream()
                    .filter(c -> ownerId(c).equals(userId)).count()));
            r.addProperty("CreateTime", str(i, "CreateTime"));
            rows.add(0, r);
        }
        return Reply.circleOk(rows);
    }

    /** One page of the rewards of a post (or of one comment): data = RewardListDao. */
    static MockResponse rewards(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        JsonObject post = s.first("posts", "Id", str(d, "PostId"));
        if (post == null) return Reply.circleFail(Reply.REFUSED, "帖子不存在");
        String commentId = str(d, "CommentId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.where("post_rewards", "PostId", str(post, "Id"))) {
            if (!commentId.equals(str(r, "CommentId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("Id", str(r, "id"));
            row.add("User", member(s, str(r, "UserId"), str(post, "CommunityId"), null));
            row.addProperty("Amount", str(r, "Amount"));
            row.addProperty("CreateTime", str(r, "CreateTime"));
            rows.add(row);
        }
        long size = num(d, "PageSize") > 0 ? num(d, "PageSize") : 10;
        return Reply.circlePage(Store.page(rows, Math.max(1, num(d, "PageIndex")), size), rows.size());
    }

    /**
     * Whom a reward goes to (the writer) and who rewarded already, each once: data = PostIdDao
     * (PostId; CommentId for a comment's rewards).
     */
    static MockResponse rewardDetail(Req q, Store s, boolean ofComment) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        JsonObject post = d == null ? null : s.first("posts", "Id", str(d, "PostId"));
        if (post == null) return Reply.circle(false, PostRoutes.POST_NOT_FOUND, "该帖子已被删除", null);
        String commentId = ofComment ? str(d, "CommentId") : "";
        JsonObject comment = ofComment ? s.byId("comments", commentId) : null;
        if (ofComment && (comment == null || !str(comment, "PostId").equals(str(post, "Id")))) {
            return Reply.circleFail(Reply.REFUSED, "评论已被删除");
        }
        String circleId = str(post, "CommunityId");
        JsonObject circle = s.first("circles", "Id", circleId);
        String writer = CommunityRoutes.circleUserId(str(ofComment ? comment : post, "UserId"));
        JsonArray rewarders = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject r : s.where("post_rewards", "PostId", str(post, "Id"))) {
            if (!commentId.equals(str(r, "CommentId")) || seen.contains(str(r, "UserId"))) continue;
            seen.add(str(r, "UserId"));
            rewarders.add(member(s, str(r, "UserId"), circleId, null));
        }
        JsonObject detail = new JsonObject();
        detail.add("User", member(s, writer, circleId, circle == null ? null : role(s, circle, writer)));
        detail.add("Data", rewarders);
        return Reply.circleOk(detail);
    }

    /**
     * A reward of a post (RefType "0") or a comment ("1"): data = ReportPostDao (RefId, Amount).
     * Nobody rewards himself; the answer is an order that stays unpaid
     * (DiscoveryRoutes.unpaidOrder), so the reward is not listed.
     */
    static MockResponse reward(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject account = CommunityRoutes.session(s, q);
        if (account == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        boolean ofComment = "1".equals(str(d, "RefType"));
        JsonObject target = ofComment ? s.byId("comments", str(d, "RefId")) : s.first("posts", "Id", str(d, "RefId"));
        JsonObject post = target == null ? null : ofComment ? s.first("posts", "Id", str(target, "PostId")) : target;
        if (post == null) return Reply.circleFail(Reply.REFUSED, "内容已被删除");
        double amount;
        try {
            amount = Double.parseDouble(str(d, "Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return Reply.circleFail(Reply.REFUSED, "请输入赞赏金额");
        if (CommunityRoutes.circleUserId(str(target, "UserId")).equals(str(account, "Id"))) {
            return Reply.circleFail(Reply.REFUSED, "不能赞赏自己");
        }
        return Reply.circleOk(DiscoveryRoutes.unpaidOrder(s, account, str(post, "CommunityId"),
                ofComment ? "comment_reward" : "post_reward", str(d, "RefId"), str(d, "Amount")));
    }
}

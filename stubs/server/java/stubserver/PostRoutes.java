/*
 * Stand-in server part (not the real backend): the post detail and the picture viewer — a post
 * with its comments (RetrofitRequest.Circle.getPostIndex), its comment pages
 * (getPostCommentList), commenting and replying (sendComment), deleting a comment (deleteComment,
 * deleteCommentInCircle), likes (setLikes) and the pictures a post carries, fetched whole by the
 * viewer's save (RetrofitRequest.FileDownload.downloadFile); who liked a post (getPraiseList) and
 * paying to look at or listen to an answer (getReplyPayOrder).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.str;

/**
 * Kinds kept here:
 * <ul>
 * <li>posts / comments (shared kinds): a post's page is the post with its writer (User) and its
 * comments (CommentList, PostId = the post's Id) in time order.</li>
 * <li>pictures: a post's picture (Name, Data = its bytes in Base64), served at
 * files/picture?name=NAME.</li>
 * <li>comments: a top comment has no FatherId; a reply has FatherId = its top comment's id and
 * ToUserId / ToUserName = the writer it answers. IsPrivate, IsAnonymous "1" / "0".</li>
 * <li>posts that ask a member (ToUserId / ToUserName = the asked thesis user) carry the answer,
 * once given, as PostReply (Id, Title, CreateTime, UserId, UserName, ReplyType 0 text / 1 voice,
 * VoiceName = the voice's record in pictures, VoiceUrl = where it is served).</li>
 * <li>praises: one like (RefType "0" a post, "1" a comment; RefId; UserId = the circle account's
 * Id); a second like of the same thing takes it back.</li>
 * </ul>
 */
final class PostRoutes {

    private PostRoutes() {
    }

    /** The circle's answer for a post that does not exist (the app shows the message and leaves). */
    static final int POST_NOT_FOUND = 4403;

    static void install(StubServer server) {
        server.on("CommunityPost/GetCommunityPostIndex", PostRoutes::postIndex);
        server.on("CommunityPost/GetCommunityPostCommentList", PostRoutes::commentPage);
        server.on("CommunityIndex/SetCommunityComment", PostRoutes::comment);
        server.on("CommunityPost/DeleteComment", (q, s) -> deleteComment(q, s, false));
        server.on("CommunityPost/DeleteCommunityIndexComment", (q, s) -> deleteComment(q, s, true));
        server.on("CommunityIndex/SetCommunityPraise", PostRoutes::praise);
        server.on("CommunityPost/GetCommunityPostPraiseList", PostRoutes::praiseList);
        server.on("CommunityPost/GetCommunityAskPost", PostRoutes::askPost);
        server.on("CommunityIndex/ReplayAskCommunity", PostRoutes::answer);
        server.on("CommunityIndex/SetCommunityListen", PostRoutes::listen);
        server.on("files/picture", (q, s) -> {
            JsonObject picture = s.first("pictures", "Name", q.p("name"));
            if (picture == null) return Reply.notFound(q.path + "?name=" + q.p("name"));
            return new MockResponse()
                    .setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Base64.getDecoder().decode(str(picture, "Data"))));
        });
    }

    static MockResponse postIndex(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityPostId")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject post = s.first("posts", "Id", q.p("communityPostId"));
        if (post == null) return Reply.circle(false, POST_NOT_FOUND, "该帖子已被删除", null);
        JsonObject bean = post.deepCopy();
        bean.remove("id");
        bean.add("User", writer(post));
        asked(s, bean);
        text(bean);
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        bean.addProperty("CommunityTitle", circle == null ? "" : str(circle, "Title"));
        bean.addProperty("IsCollection", collected(s, str(post, "Id"), CommunityRoutes.session(s, q)));
        bean.addProperty("IsHaveFileAuthory", PublishRoutes.filesOpen(s, post, me));
        // my role in the post's circle, which the page takes as mine: "1" owner, "2" manager
        String role = circle == null ? null : CircleMemberRoutes.role(s, circle, str(me, "Id"));
        bean.addProperty("CurrentUserType", role == null ? "0" : role);
        JsonArray comments = new JsonArray();
        List<JsonObject> rows = s.where("comments", "PostId", str(post, "Id"));
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")));
        for (JsonObject c : rows) {
            JsonObject comment = c.deepCopy();
            comment.remove("id");
            comment.addProperty("Id", String.valueOf(Store.num(c, "id")));
            comment.add("User", commentWriter(c));
            text(comment);
            comments.add(comment);
        }
        bean.add("CommentList", comments);
        bean.addProperty("ReplyCount", String.valueOf(rows.size()));
        return Reply.circleOk(bean);
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static JsonObject data(Req q) {
        try {
            return JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A comment as the app's CommentBean reads it (Id = the record's id). */
    static JsonObject commentBean(Store s, JsonObject c, JsonObject me) {
        JsonObject comment = c.deepCopy();
        comment.remove("id");
        comment.addProperty("Id", String.valueOf(Store.num(c, "id")));
        comment.add("User", commentWriter(c));
        if (!str(c, "ToUserId").isEmpty()) {
            JsonObject to = new JsonObject();
            to.addProperty("Id", CommunityRoutes.circleUserId(str(c, "ToUserId")));
            to.addProperty("UserId", CommunityRoutes.thesisUserId(str(c, "ToUserId")));
            to.addProperty("Name", str(c, "ToUserName"));
            to.addProperty("UserNickname", str(c, "ToUserName"));
            comment.add("ToUser", to);
        }
        comment.addProperty("IsPraise", praised(s, "1", str(comment, "Id"), me));
        text(comment);
        return comment;
    }

    private static boolean praised(Store s, String refType, String refId, JsonObject me) {
        return me != null && !s.find("praises", o -> str(o, "RefType").equals(refType)
                && str(o, "RefId").equals(refId) && str(o, "UserId").equals(str(me, "Id"))).isEmpty();
    }

    /** Whether the post is among my favourites (collections). */
    private static boolean collected(Store s, String postId, JsonObject me) {
        return me != null && !s.find("collections", o -> str(o, "PostId").equals(postId) && str(o, "UserId").equals(str(me, "Id"))).isEmpty();
    }

    private static List<JsonObject> commentsOf(Store s, String postId) {
        List<JsonObject> rows = s.where("comments", "PostId", postId);
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")));
        return rows;
    }

    /**
     * A post as the circle's list shows it: the writer, the circle's title, whether I liked it,
     * and all its comments in time order (replies carry ToUser).
     */
    static JsonObject feedPost(Store s, JsonObject post, JsonObject me) {
        JsonObject bean = post.deepCopy();
        bean.remove("id");
        bean.add("User", writer(post));
        asked(s, bean);
        text(bean);
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        bean.addProperty("CommunityTitle", circle == null ? "" : str(circle, "Title"));
        bean.addProperty("IsPraise", praised(s, "0", str(post, "Id"), me));
        bean.addProperty("IsCollection", collected(s, str(post, "Id"), me));
        JsonObject config = s.first("circle_configs", "CommunityId", str(post, "CommunityId"));
        if (!bean.has("IsAllowShare")) bean.addProperty("IsAllowShare", config == null ? "1" : str(config, "IsAllowShare"));
        bean.addProperty("IsHaveFileAuthory", PublishRoutes.filesOpen(s, post, me));
        JsonArray comments = new JsonArray();
        List<JsonObject> rows = commentsOf(s, str(post, "Id"));
        for (JsonObject c : rows) comments.add(commentBean(s, c, me));
        bean.add("CommentList", comments);
        bean.addProperty("ReplyCount", String.valueOf(rows.size()));
        return bean;
    }

    /**
     * One page of a post's top comments, each with its replies: data = PostCommentDao (PostId,
     * PageIndex, PageSize, SortType "1" = newest first, else oldest first).
     */
    static MockResponse commentPage(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        List<JsonObject> all = commentsOf(s, str(d, "PostId"));
        List<JsonObject> tops = new ArrayList<>();
        for (JsonObject c : all) if (str(c, "FatherId").isEmpty()) tops.add(c);
        if ("1".equals(str(d, "SortType"))) Collections.reverse(tops);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject top : Store.page(tops, Store.num(d, "PageIndex"), Store.num(d, "PageSize"))) {
            JsonObject row = new JsonObject();
            row.add("Comment", commentBean(s, top, me));
            JsonArray replies = new JsonArray();
            for (JsonObject c : all) {
                if (str(c, "FatherId").equals(String.valueOf(Store.num(top, "id")))) replies.add(commentBean(s, c, me));
            }
            row.add("CommentList", replies);
            rows.add(row);
        }
        return Reply.circlePage(rows, tops.size());
    }

    /**
     * A comment on a post (CommentId "0") or a reply to a comment: data = CommentDao (PostId,
     * CommentId, Title, IsPrivate, IsAnonymous); an "image" part is kept as the reply picture.
     */
    static MockResponse comment(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        JsonObject post = s.first("posts", "Id", str(d, "PostId"));
        if (post == null) return Reply.circle(false, POST_NOT_FOUND, "该帖子已被删除", null);
        if (str(d, "Title").trim().isEmpty() && !q.files.containsKey("image")) return Reply.circleFail(Reply.REFUSED, "请输入评论内容");
        JsonObject c = new JsonObject();
        c.addProperty("PostId", str(post, "Id"));
        c.addProperty("UserId", str(me, "UserId"));
        c.addProperty("UserName", str(me, "Name"));
        c.addProperty("Content", str(d, "Title"));
        c.addProperty("CreateTime", LocalDateTime.now().format(TIME));
        c.addProperty("IsPrivate", "1".equals(str(d, "IsPrivate")) ? "1" : "0");
        c.addProperty("IsAnonymous", "1".equals(str(d, "IsAnonymous")) ? "1" : "0");
        String to = str(d, "CommentId");
        if (!to.isEmpty() && !"0".equals(to)) {
            JsonObject answered = s.byId("comments", to);
            if (answered == null || !str(answered, "PostId").equals(str(post, "Id"))) return Reply.circleFail(Reply.REFUSED, "评论已被删除");
            String father = str(answered, "FatherId");
            c.addProperty("FatherId", father.isEmpty() ? to : father);
            c.addProperty("ToUserId", str(answered, "UserId"));
            c.addProperty("ToUserName", str(answered, "UserName"));
        }
        if (q.files.containsKey("image")) {
            JsonObject picture = new JsonObject();
            String name = "comment-" + System.nanoTime() + ".png";
            picture.addProperty("Name", name);
            picture.addProperty("Data", Base64.getEncoder().encodeToString(q.files.get("image")));
            s.add("pictures", picture);
            c.addProperty("ReplyImage", q.here("http://files.example/files/picture?name=" + name));
        }
        JsonObject saved = s.add("comments", c);
        JsonObject count = new JsonObject();
        count.addProperty("CommentCount", String.valueOf(commentsOf(s, str(post, "Id")).size()));
        s.update("posts", o -> str(o, "Id").equals(str(post, "Id")), count);
        return Reply.circleOk(commentBean(s, saved, me));
    }

    /**
     * Deletes a comment with its replies; only its writer or the circle's owner or a manager may.
     * In the circle's list (inCircle) the answer is the post as the list then shows it.
     */
    static MockResponse deleteComment(Req q, Store s, boolean inCircle) {
        if (!CommunityRoutes.signed(q, "token", "communityCommentId")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject c = s.byId("comments", q.p("communityCommentId"));
        if (c == null) return Reply.circleFail(Reply.REFUSED, "评论已被删除");
        JsonObject post = s.first("posts", "Id", str(c, "PostId"));
        JsonObject circle = post == null ? null : s.first("circles", "Id", str(post, "CommunityId"));
        boolean mine = str(c, "UserId").equals(str(me, "UserId"));
        String role = circle == null ? null : CircleMemberRoutes.role(s, circle, str(me, "Id"));
        boolean manages = "1".equals(role) || "2".equals(role);
        if (!mine && !manages) return Reply.circleFail(Reply.REFUSED, "只能删除自己的评论");
        String id = String.valueOf(Store.num(c, "id"));
        s.remove("comments", o -> String.valueOf(Store.num(o, "id")).equals(id) || str(o, "FatherId").equals(id));
        if (post == null) return Reply.circleOk(inCircle ? null : "");
        JsonObject count = new JsonObject();
        count.addProperty("CommentCount", String.valueOf(commentsOf(s, str(post, "Id")).size()));
        s.update("posts", o -> str(o, "Id").equals(str(post, "Id")), count);
        return inCircle ? Reply.circleOk(feedPost(s, s.first("posts", "Id", str(post, "Id")), me)) : Reply.circleOk("删除成功");
    }

    /**
     * ToUser (the asked member) and PostReply (the answer) as the app reads them; a post is open
     * to comments (IsComment "1") and, when its record names no kind, a topic (Type "0",
     * Category "1") or, asked of a member, a question (Type "1", Category "2"), as the app
     * publishes them.
     */
    static void asked(Store s, JsonObject bean) {
        if (!bean.has("IsComment")) bean.addProperty("IsComment", "1");
        boolean question = !str(bean, "ToUserId").isEmpty();
        if (!bean.has("Type")) bean.addProperty("Type", question ? "1" : "0");
        if (!bean.has("Category")) bean.addProperty("Category", question ? "2" : "1");
        if (!str(bean, "ToUserId").isEmpty()) {
            JsonObject to = new JsonObject();
            to.addProperty("Id", CommunityRoutes.circleUserId(str(bean, "ToUserId")));
            to.addProperty("UserId", CommunityRoutes.thesisUserId(str(bean, "ToUserId")));
            to.addProperty("Name", str(bean, "ToUserName"));
            to.addProperty("UserNickname", str(bean, "ToUserName"));
            bean.add("ToUser", to);
        }
        if (bean.has("PostReply")) {
            JsonObject reply = Store.obj(bean, "PostReply").deepCopy();
            reply.add("User", writer(reply));
            if (!str(reply, "VoiceName").isEmpty()) {
                JsonObject voice = new JsonObject();
                voice.addProperty("FileName", str(reply, "VoiceName"));
                voice.addProperty("FileUrl", str(reply, "VoiceUrl"));
                reply.add("VideoFile", voice);
            }
            bean.add("PostReply", reply);
        }
    }

    /**
     * A question for me to answer (communityPostId). One already answered comes back with code
     * 4000 (the app then opens the post itself); one asked of somebody else is refused.
     */
    static MockResponse askPost(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token", "communityPostId")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject post = s.first("posts", "Id", q.p("communityPostId"));
        if (post == null) return Reply.circle(false, POST_NOT_FOUND, "该帖子已被删除", null);
        if (post.has("PostReply")) return Reply.circle(false, Reply.REFUSED, "问题已回答", feedPost(s, post, me));
        if (!CommunityRoutes.thesisUserId(str(post, "ToUserId")).equals(str(me, "UserId"))) return Reply.circleFail(Reply.REFUSED, "这个问题不是问你的");
        return Reply.circleOk(feedPost(s, post, me));
    }

    /** The answer to a question asked of me: data = ReplayDao (PostId, Title); a "voice" part. */
    static MockResponse answer(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        JsonObject post = s.first("posts", "Id", str(d, "PostId"));
        if (post == null) return Reply.circle(false, POST_NOT_FOUND, "该帖子已被删除", null);
        if (!CommunityRoutes.thesisUserId(str(post, "ToUserId")).equals(str(me, "UserId"))) return Reply.circleFail(Reply.REFUSED, "这个问题不是问你的");
        if (post.has("PostReply")) return Reply.circleFail(Reply.REFUSED, "问题已回答");
        byte[] voice = q.files.get("voice");
        if (str(d, "Title").trim().isEmpty() && voice == null) return Reply.circleFail(Reply.REFUSED, "请输入回答内容");
        JsonObject reply = new JsonObject();
        reply.addProperty("Id", "r" + str(post, "Id"));
        reply.addProperty("FatherId", str(post, "Id"));
        reply.addProperty("Title", str(d, "Title"));
        reply.addProperty("CreateTime", LocalDateTime.now().format(TIME));
        reply.addProperty("UserId", str(me, "UserId"));
        reply.addProperty("UserName", str(me, "Name"));
        reply.addProperty("ReplyType", voice == null ? 0 : 1);
        if (voice != null) {
            JsonObject file = new JsonObject();
            file.addProperty("Name", "answer-" + str(post, "Id") + "-" + q.fileNames.get("voice"));
            file.addProperty("Data", Base64.getEncoder().encodeToString(voice));
            s.add("pictures", file);
            reply.addProperty("VoiceName", str(file, "Name"));
            reply.addProperty("VoiceUrl", q.here("http://files.example/files/picture?name=" + str(file, "Name")));
        }
        JsonObject changes = new JsonObject();
        changes.add("PostReply", reply);
        s.update("posts", o -> str(o, "Id").equals(str(post, "Id")), changes);
        JsonObject bean = s.first("posts", "Id", str(post, "Id"));
        asked(s, bean);
        return Reply.circleOk(Store.obj(bean, "PostReply"));
    }

    /**
     * Paying to look at (RefType "1") or listen to ("0") an answer: data = ReportPostDao (RefId =
     * the answer's Id); the 1 yuan order stays unpaid (DiscoveryRoutes.unpaidOrder).
     */
    static MockResponse listen(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        String replyId = d == null ? "" : str(d, "RefId");
        List<JsonObject> asked = s.find("posts", p -> !replyId.isEmpty() && str(Store.obj(p, "PostReply"), "Id").equals(replyId));
        if (asked.isEmpty()) return Reply.circleFail(Reply.REFUSED, "回答不存在");
        String use = "1".equals(str(d, "RefType")) ? "look" : "listen";
        return Reply.circleOk(DiscoveryRoutes.unpaidOrder(s, me, str(asked.get(0), "CommunityId"), use, replyId, "1"));
    }

    /** Likes a post (RefType "0") or a comment ("1"), or takes the like back: data = SetLikesDao. */
    static MockResponse praise(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null) return Reply.circleFail(Reply.REFUSED, "参数错误");
        String type = "1".equals(str(d, "RefType")) ? "1" : "0";
        String ref = str(d, "RefId");
        JsonObject target = "1".equals(type) ? s.byId("comments", ref) : s.first("posts", "Id", ref);
        if (target == null) return Reply.circleFail(Reply.REFUSED, "内容已被删除");
        boolean had = praised(s, type, ref, me);
        if (had) {
            s.remove("praises", o -> str(o, "RefType").equals(type) && str(o, "RefId").equals(ref) && str(o, "UserId").equals(str(me, "Id")));
        } else {
            JsonObject like = new JsonObject();
            like.addProperty("RefType", type);
            like.addProperty("RefId", ref);
            like.addProperty("UserId", str(me, "Id"));
            like.addProperty("CreateTime", LocalDateTime.now().format(TIME));
            s.add("praises", like);
        }
        JsonObject count = new JsonObject();
        count.addProperty("PraiseCount", String.valueOf(Math.max(0, Store.num(target, "PraiseCount") + (had ? -1 : 1))));
        if ("1".equals(type)) s.updateById("comments", ref, count);
        else s.update("posts", o -> str(o, "Id").equals(ref), count);
        return Reply.circleOk(had ? "取消点赞" : "点赞成功");
    }

    /** Who liked a post (data = its Id), newest first. */
    static MockResponse praiseList(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject post = s.first("posts", "Id", q.p("data"));
        if (post == null) return Reply.circle(false, POST_NOT_FOUND, "该帖子已被删除", null);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject like : s.find("praises", o -> "0".equals(str(o, "RefType")) && str(o, "RefId").equals(str(post, "Id")))) {
            JsonObject row = new JsonObject();
            row.addProperty("Id", String.valueOf(Store.num(like, "id")));
            row.add("User", CircleMemberRoutes.member(s, str(like, "UserId"), str(post, "CommunityId"), null));
            row.addProperty("CreateTime", str(like, "CreateTime"));
            rows.add(0, row);
        }
        return Reply.circlePage(rows, rows.size());
    }

    /** The app reads a post's or comment's text as Title; the shared records keep it as Content. */
    private static void text(JsonObject o) {
        if (!o.has("Title") && o.has("Content")) o.addProperty("Title", str(o, "Content"));
    }

    /** A comment's writer: the app tells its own comments by the circle user id in UserId. */
    private static JsonObject commentWriter(JsonObject comment) {
        JsonObject user = writer(comment);
        user.addProperty("UserId", CommunityRoutes.circleUserId(str(comment, "UserId")));
        return user;
    }

    /** The writer of a post or comment as the app's UserBean reads it (named in the circle by his name). */
    private static JsonObject writer(JsonObject record) {
        JsonObject user = new JsonObject();
        user.addProperty("Id", CommunityRoutes.circleUserId(str(record, "UserId")));
        user.addProperty("UserId", CommunityRoutes.thesisUserId(str(record, "UserId")));
        user.addProperty("Name", str(record, "UserName"));
        user.addProperty("UserNickname", str(record, "UserName"));
        return user;
    }
}

/*
 * Stand-in server part (not the real backend): the files of part R3 (post detail and picture
 * viewer) — a post with its comments (RetrofitRequest.Circle.getPostIndex) and the pictures a post
 * carries, fetched whole by the viewer's save (RetrofitRequest.FileDownload.downloadFile).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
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
 * </ul>
 */
final class R3Routes {

    private R3Routes() {
    }

    /** The circle's answer for a post that does not exist (the app shows the message and leaves). */
    static final int POST_NOT_FOUND = 4403;

    static void install(StubServer server) {
        server.on("CommunityPost/GetCommunityPostIndex", R3Routes::postIndex);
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
        if (CommunityRoutes.session(s, q) == null) return CommunityRoutes.signedOut();
        JsonObject post = s.first("posts", "Id", q.p("communityPostId"));
        if (post == null) return Reply.circle(false, POST_NOT_FOUND, "该帖子已被删除", null);
        JsonObject bean = post.deepCopy();
        bean.remove("id");
        bean.add("User", writer(post));
        text(bean);
        JsonObject circle = s.first("circles", "Id", str(post, "CommunityId"));
        bean.addProperty("CommunityTitle", circle == null ? "" : str(circle, "Title"));
        JsonArray comments = new JsonArray();
        List<JsonObject> rows = s.where("comments", "PostId", str(post, "Id"));
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateTime")));
        for (JsonObject c : rows) {
            JsonObject comment = c.deepCopy();
            comment.remove("id");
            comment.addProperty("Id", String.valueOf(Store.num(c, "id")));
            comment.add("User", writer(c));
            text(comment);
            comments.add(comment);
        }
        bean.add("CommentList", comments);
        bean.addProperty("ReplyCount", String.valueOf(rows.size()));
        return Reply.circleOk(bean);
    }

    /** The app reads a post's or comment's text as Title; the shared records keep it as Content. */
    private static void text(JsonObject o) {
        if (!o.has("Title") && o.has("Content")) o.addProperty("Title", str(o, "Content"));
    }

    /** The writer of a post or comment as the app's UserBean reads it. */
    private static JsonObject writer(JsonObject record) {
        JsonObject user = new JsonObject();
        user.addProperty("Id", "c" + str(record, "UserId"));
        user.addProperty("UserId", str(record, "UserId"));
        user.addProperty("Name", str(record, "UserName"));
        return user;
    }
}

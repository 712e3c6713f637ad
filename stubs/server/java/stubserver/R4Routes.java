/*
 * Stand-in server part (not the real backend): part R4, publishing posts and labels
 * (renrolin RetrofitRequest.Circle postCommunity / editCirclePost / getLabel / searchLabel).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
 * Type, ToUserId, Category, Classify, ImageList = the pictures sent, FileList = the files sent,
 * FileAuthory = the user types the files are shown to, CreateTime). Kind kept
 * here: tags (Id, CommunityId, Name, UseTimes), a circle's labels; none seeded, so lists start
 * empty.
 */
final class R4Routes {

    private R4Routes() {
    }

    static void install(StubServer s) {
        s.on("CommunityPost/Add", R4Routes::add);
        s.on("CommunityPost/Edit", R4Routes::edit);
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
        // the files sent as "file" parts are kept under their names, shown as FileAuthory says
        JsonArray files = new JsonArray();
        for (String key : new ArrayList<>(q.files.keySet())) {
            if (!key.equals("file") && !key.startsWith("file#")) continue;
            JsonObject f = R7Routes.keep(q, s, key);
            String name = q.fileNames.get(key);
            f.addProperty("FileName", name);
            f.addProperty("FileType", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            files.add(f);
        }
        r.add("FileList", files);
        r.add("FileAuthory", Store.arr(JsonParser.parseString(q.p("data")).getAsJsonObject(), "FileAuthory"));
        r.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.addProperty("PraiseCount", "0");
        r.addProperty("CommentCount", "0");
        // answered as the feed lists it, so the feed can show it in place of its cached row
        return Reply.circleOk(R3Routes.feedPost(s, s.add("posts", r), account));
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
        String role = circle != null && str(circle, "UserId").equals(mine) ? "1" : "2".equals(str(me, "UserType")) ? "2" : "0";
        for (JsonElement rule : rules) {
            if (role.equals(str(rule.getAsJsonObject(), "UserType"))) return rule.getAsJsonObject().get("Visible").getAsBoolean();
        }
        return false;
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

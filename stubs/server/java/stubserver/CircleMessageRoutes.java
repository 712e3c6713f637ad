/*
 * Stand-in server part (not the real backend): the circle module's messages (renrolin
 * RetrofitRequest.Chat: conversation list, removing chats and notices, read marks, offline
 * notices; aggreReuqest / refusedQuest on join requests) and the chat uploads
 * (RetrofitRequest.FileFactory.uploadMultiFile / uploadVoiceFile).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.flag;
import static stubserver.Store.str;

/**
 * Kinds used here: circle_messages (the circle chats the websocket Hub relays: from_user_id /
 * to_user_id are community user Ids, message_id the app's id, read, removed_by = the users who
 * removed it from their side); circle_notices (the notices of a community user: Id, to_user_id,
 * from_user_id, user_name, avatar, first_level "1" system notices or "0" about me, second_level the
 * kind of "about me" (0 reply, 1 question, 2 @, 3 praise, 4 reward), type, content = the ChatContent
 * JSON the app shows (Code "10003" a request to join the circle Data.CommunityId by Data.UserId),
 * create_time, read, removed); circle_refusals (join requests refused: CommunityId, UserId, Content,
 * IsNotAccept); uploads (FileName, FileUrl, FileSize of each uploaded file; its bytes served as
 * MessageRoutes keeps them).
 */
final class CircleMessageRoutes {

    private static final int PAGE = 10;

    private CircleMessageRoutes() {
    }

    static void install(StubServer s) {
        s.on("messager/GetListMessages", CircleMessageRoutes::listMessages);
        s.on("messager/DeleteListMessages", CircleMessageRoutes::deleteListMessages);
        s.on("Messager/Remove", CircleMessageRoutes::readChat);
        s.on("messager/RemoveChat", CircleMessageRoutes::removeChat);
        s.on("messager/RemoveChatById", CircleMessageRoutes::removeChatById);
        s.on("messager/SetReadById", CircleMessageRoutes::setReadById);
        s.on("messager/RemoveSystemMessageById", CircleMessageRoutes::removeNotice);
        s.on("messager/RemoveAboutMeById", CircleMessageRoutes::removeNotice);
        s.on("messager/GetAppMessages", CircleMessageRoutes::appMessages);
        s.on("Community/AgreeUserJoinCommunity", CircleMessageRoutes::agreeJoin);
        s.on("Community/RejectUserJoinCommunity", CircleMessageRoutes::rejectJoin);
        s.on("UploadFile/UploadMultiFile", CircleMessageRoutes::uploadImages);
        s.on("UploadFile/UploadSingleFile", CircleMessageRoutes::uploadFile);
    }

    /** The community account of the session token sent in the given field, or null. */
    private static JsonObject me(Store s, Req q, String field) {
        return q.has(field) ? s.first("community_users", "Token", q.p(field)) : null;
    }

    private static boolean removedBy(JsonObject o, String user) {
        JsonArray by = Store.arr(o, "removed_by");
        for (JsonElement e : by) {
            if (user.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static void removeFor(Store s, String user, java.util.function.Predicate<JsonObject> which) {
        for (JsonObject m : s.find("circle_messages", which)) {
            if (removedBy(m, user)) continue;
            JsonArray by = Store.arr(m, "removed_by").deepCopy();
            by.add(user);
            JsonObject change = new JsonObject();
            change.add("removed_by", by);
            String id = str(m, "id");
            s.update("circle_messages", o -> id.equals(str(o, "id")), change);
        }
    }

    /** My circle chats still on my side, newest last. */
    private static List<JsonObject> myChats(Store s, String me) {
        return s.find("circle_messages", o -> "circle".equals(str(o, "realm")) && "2".equals(str(o, "first_level"))
                && (me.equals(str(o, "from_user_id")) || me.equals(str(o, "to_user_id"))) && !removedBy(o, me));
    }

    private static boolean between(JsonObject m, String a, String b) {
        String from = str(m, "from_user_id"), to = str(m, "to_user_id");
        return (from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a));
    }

    private static String name(Store s, String user, String fallback) {
        JsonObject u = s.first("community_users", "Id", user);
        return u == null || str(u, "Name").isEmpty() ? fallback : str(u, "Name");
    }

    private static String logo(Store s, String user, String fallback) {
        JsonObject u = s.first("community_users", "Id", user);
        return u == null ? fallback : str(u, "Logo");
    }

    /** userToken, pageIndex (from 1): my conversations, one row per user, newest first. */
    static MockResponse listMessages(Req q, Store s) {
        JsonObject me = me(s, q, "userToken");
        if (me == null) return CommunityRoutes.signedOut();
        String my = str(me, "Id");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (JsonObject m : myChats(s, my)) {
            String other = my.equals(str(m, "from_user_id")) ? str(m, "to_user_id") : str(m, "from_user_id");
            JsonObject prev = last.get(other);
            if (prev == null || str(prev, "create_time").compareTo(str(m, "create_time")) <= 0) last.put(other, m);
            if (my.equals(str(m, "to_user_id")) && !flag(m, "read")) unread.merge(other, 1, Integer::sum);
            else unread.putIfAbsent(other, 0);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : last.entrySet()) {
            JsonObject m = e.getValue();
            String from = str(m, "from_user_id"), to = str(m, "to_user_id");
            JsonObject r = new JsonObject();
            r.addProperty("id", str(m, "message_id"));
            r.addProperty("type", str(m, "type"));
            r.addProperty("from_user_id", from);
            r.addProperty("from_user_name", name(s, from, str(m, "user_name")));
            r.addProperty("from_user_avatar", logo(s, from, str(m, "avatar")));
            r.addProperty("to_user_id", to);
            r.addProperty("to_user_name", name(s, to, str(m, "to_user_name")));
            r.addProperty("to_user_avatar", logo(s, to, str(m, "to_avatar")));
            r.addProperty("last_message_content", str(m, "content"));
            r.addProperty("last_update_time", str(m, "create_time"));
            r.addProperty("unread_count", unread.get(e.getKey()));
            rows.add(r);
        }
        rows.sort((a, b) -> str(b, "last_update_time").compareTo(str(a, "last_update_time")));
        long page = Math.max(1, q.n("pageIndex"));
        return Reply.circleOk(Store.page(rows, page, PAGE));
    }

    /** fromUserToken, toUserId: the conversation with toUserId leaves my side. */
    static MockResponse deleteListMessages(Req q, Store s) {
        JsonObject me = me(s, q, "fromUserToken");
        if (me == null) return CommunityRoutes.signedOut();
        String my = str(me, "Id");
        removeFor(s, my, m -> "circle".equals(str(m, "realm")) && between(m, my, q.p("toUserId")));
        return Reply.circleOk("");
    }

    /** userToken, fromUserId: what fromUserId sent me is read (the chat was opened). */
    static MockResponse readChat(Req q, Store s) {
        JsonObject me = me(s, q, "userToken");
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject read = new JsonObject();
        read.addProperty("read", true);
        s.update("circle_messages", m -> "circle".equals(str(m, "realm")) && str(m, "to_user_id").equals(str(me, "Id"))
                && str(m, "from_user_id").equals(q.p("fromUserId")), read);
        return Reply.circleOk(null);
    }

    /** currentToken, fromUserId (me), toUserId: the whole chat leaves my side. */
    static MockResponse removeChat(Req q, Store s) {
        JsonObject me = me(s, q, "currentToken");
        if (me == null) return CommunityRoutes.signedOut();
        String my = str(me, "Id");
        removeFor(s, my, m -> "circle".equals(str(m, "realm")) && between(m, my, q.p("toUserId")));
        return Reply.circleOk("");
    }

    /** currentToken, fromUserId, toUserId, id: one message of the chat leaves my side. */
    static MockResponse removeChatById(Req q, Store s) {
        JsonObject me = me(s, q, "currentToken");
        if (me == null) return CommunityRoutes.signedOut();
        String my = str(me, "Id");
        List<JsonObject> found = s.find("circle_messages", m -> "circle".equals(str(m, "realm")) && str(m, "message_id").equals(q.p("id"))
                && between(m, q.p("fromUserId"), q.p("toUserId")) && (str(m, "from_user_id").equals(my) || str(m, "to_user_id").equals(my)));
        if (found.isEmpty()) return Reply.circleFail(Reply.REFUSED, "消息不存在");
        String id = str(found.get(0), "id");
        removeFor(s, my, o -> id.equals(str(o, "id")));
        return Reply.circleOk("");
    }

    /** Id: notices (one id, or several joined by commas) are read. */
    static MockResponse setReadById(Req q, Store s) {
        List<String> ids = java.util.Arrays.asList(q.p("Id").split(","));
        JsonObject read = new JsonObject();
        read.addProperty("read", true);
        int n = s.update("circle_notices", o -> ids.contains(str(o, "Id")), read);
        return n == 0 ? Reply.circleFail(Reply.REFUSED, "消息不存在") : Reply.circleOk(null);
    }

    /** userToken, id: one of my notices is removed. */
    static MockResponse removeNotice(Req q, Store s) {
        JsonObject me = me(s, q, "userToken");
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject gone = new JsonObject();
        gone.addProperty("removed", true);
        int n = s.update("circle_notices", o -> str(o, "Id").equals(q.p("id")) && str(o, "to_user_id").equals(str(me, "Id")), gone);
        return n == 0 ? Reply.circleFail(Reply.REFUSED, "消息不存在") : Reply.circleOk(null);
    }

    /**
     * userToken, lastMsgTime ("yyyy-MM-dd HH:mm:ss", empty = all), milliseconds: my notices newer
     * than lastMsgTime, split into read_list and unread_list.
     */
    static MockResponse appMessages(Req q, Store s) {
        JsonObject me = me(s, q, "userToken");
        if (me == null) return CommunityRoutes.signedOut();
        String since = q.p("lastMsgTime");
        JsonArray read = new JsonArray();
        JsonArray unread = new JsonArray();
        for (JsonObject n : s.find("circle_notices", o -> str(o, "to_user_id").equals(str(me, "Id")) && !flag(o, "removed")
                && (since.isEmpty() || str(o, "create_time").compareTo(since) > 0))) {
            JsonObject a = new JsonObject();
            a.addProperty("id", str(n, "Id"));
            a.addProperty("from_user_id", str(n, "from_user_id"));
            a.addProperty("to_user_id", str(n, "to_user_id"));
            a.addProperty("user_name", str(n, "user_name"));
            a.addProperty("avatar", str(n, "avatar"));
            a.addProperty("content", str(n, "content"));
            a.addProperty("type", str(n, "type"));
            a.addProperty("first_level", str(n, "first_level"));
            a.addProperty("second_level", str(n, "second_level"));
            a.addProperty("create_time", str(n, "create_time"));
            (flag(n, "read") ? read : unread).add(a);
        }
        JsonObject news = new JsonObject();
        news.add("read_list", read);
        news.add("unread_list", unread);
        return Reply.circleOk(news);
    }

    /** The circle data names, when it is the signed-in user's own circle; else null. */
    private static JsonObject ownCircle(Store s, JsonObject me, JsonObject data) {
        JsonObject c = s.first("circles", "Id", str(data, "CommunityId"));
        return c != null && str(c, "UserId").equals(str(me, "UserId")) ? c : null;
    }

    private static JsonObject data(Req q) {
        try {
            return JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** token, data {CommunityId, InviteUserId}: the owner lets the user into the circle. */
    static MockResponse agreeJoin(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || str(d, "InviteUserId").isEmpty()) return Reply.circleFail(Reply.REFUSED, "参数错误");
        if (ownCircle(s, me, d) == null) return Reply.circleFail(Reply.REFUSED, "只有圈主可以审核");
        String user = str(d, "InviteUserId"), circle = str(d, "CommunityId");
        if (s.find("circle_joins", o -> str(o, "UserId").equals(user) && str(o, "CommunityId").equals(circle)).isEmpty()) {
            long last = 0;
            for (JsonObject j : s.where("circle_joins", "UserId", user)) last = Math.max(last, Store.num(j, "SortNumber"));
            JsonObject j = new JsonObject();
            j.addProperty("UserId", user);
            j.addProperty("CommunityId", circle);
            j.addProperty("SortNumber", last + 1);
            j.addProperty("GroupId", "");
            s.add("circle_joins", j);
        }
        return Reply.circleOk("");
    }

    /** token, data {CommunityId, InviteUserId, Content, IsNotAccept}: the owner turns the user away. */
    static MockResponse rejectJoin(Req q, Store s) {
        if (!CommunityRoutes.signed(q, "token")) return CommunityRoutes.badSign();
        JsonObject me = CommunityRoutes.session(s, q);
        if (me == null) return CommunityRoutes.signedOut();
        JsonObject d = data(q);
        if (d == null || str(d, "InviteUserId").isEmpty()) return Reply.circleFail(Reply.REFUSED, "参数错误");
        if (ownCircle(s, me, d) == null) return Reply.circleFail(Reply.REFUSED, "只有圈主可以审核");
        JsonObject r = new JsonObject();
        r.addProperty("CommunityId", str(d, "CommunityId"));
        r.addProperty("UserId", str(d, "InviteUserId"));
        r.addProperty("Content", str(d, "Content"));
        r.addProperty("IsNotAccept", str(d, "IsNotAccept"));
        s.add("circle_refusals", r);
        return Reply.circleOk("");
    }

    static JsonObject keep(Req q, Store s, String key) {
        byte[] bytes = q.files.get(key);
        String name = System.nanoTime() + "-" + q.fileNames.get(key);
        JsonObject f = new JsonObject();
        f.addProperty("FileName", name);
        f.addProperty("FileUrl", MessageRoutes.address(q, "upload/" + name));
        f.addProperty("FileSize", bytes.length);
        MessageRoutes.keepBytes(s, s.add("uploads", f.deepCopy()), "upload/" + name, bytes);
        return f;
    }

    /** token, one or more "image" parts: each image kept, with its size in pixels. */
    static MockResponse uploadImages(Req q, Store s) throws Exception {
        if (me(s, q, "token") == null) return CommunityRoutes.signedOut();
        List<JsonObject> out = images(q, s);
        if (out.isEmpty()) return Reply.circleFail(Reply.REFUSED, "没有图片");
        return Reply.circleOk(out);
    }

    /** The request's "image" parts, each kept, with its size in pixels. */
    static List<JsonObject> images(Req q, Store s) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (String key : new ArrayList<>(q.files.keySet())) {
            if (!key.equals("image") && !key.startsWith("image#")) continue;
            JsonObject f = keep(q, s, key);
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(q.files.get(key)));
            f.addProperty("ImageWidth", img == null ? 0 : img.getWidth());
            f.addProperty("ImageHeight", img == null ? 0 : img.getHeight());
            out.add(f);
        }
        return out;
    }

    /** token part and one file part (a voice recording): the file kept. */
    static MockResponse uploadFile(Req q, Store s) {
        if (me(s, q, "token") == null) return CommunityRoutes.signedOut();
        if (q.files.isEmpty()) return Reply.circleFail(Reply.REFUSED, "没有文件");
        return Reply.circleOk(keep(q, s, q.files.keySet().iterator().next()));
    }
}

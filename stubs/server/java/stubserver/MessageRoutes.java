/*
 * Stand-in server part (not the real backend): the thesis API endpoints of notices, chat and chat
 * reports (NetApi.Shesis getSystemMessages, removeSystem, setSystemRead, setSystemAllRead,
 * GetNoticeThesisMessages, GetThesisMessageDetail, getChatMessages, removeChat / removeAllChat,
 * setReadByToUserId, addChatReport, getTargetId) and the uploads of chat pictures, attachments and
 * voice (getUploadController / getHelpUploadController, then sendFile to the address it gives;
 * UploadAudio), each served back at the address answered.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static stubserver.Store.arr;
import static stubserver.Store.str;

/**
 * Kinds read here: system_notices (a user's system notices: user_id, title, content, create_time,
 * is_new "true"/"false", config), thesis_letters (the same fields, the thesis letters of a user),
 * chats (chat messages as the app sends them, also kept by Hub: id yyyyMMddHHmmssSSS, from_user_id,
 * to_user_id, user_name, avatar, to_user_name, to_avatar, content, type 0 text / 1 voice / 2
 * picture, first_level 2, second_level, create_time "yyyy-MM-dd HH:mm:ss", status
 * unread / read, removed_by = the user ids that deleted it from their side); written here:
 * chat_reports (login_id, to_user_id, content, file_ids), upload_tokens (token, category, user_id)
 * and uploads (category, user_id, name, ext, size; path = where it is served, bytes = its content in
 * Base64; the circle module's uploads and the seeded release's package too).
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void install(StubServer s) {
        s.on("Notice/GetSystemMessages", MessageRoutes::systemMessages);
        s.on("Notice/Remove", MessageRoutes::removeNotice);
        s.on("Notice/SetRead", MessageRoutes::setRead);
        s.on("Notice/SetSystemAllRead", MessageRoutes::setAllRead);
        s.on("Notice/GetThesisMessages", MessageRoutes::thesisLetters);
        s.on("Notice/GetThesisMessageDetail", MessageRoutes::thesisLetter);
        s.on("Notice/GetChatMessages", MessageRoutes::chatMessages);
        s.on("Notice/RemoveChat", MessageRoutes::removeChat);
        s.on("Notice/SetReadByToUserId", MessageRoutes::setChatRead);
        s.on("Mine/AddChatReport", MessageRoutes::addChatReport);
        s.on("Exchange/GetTargetInfo", MessageRoutes::targetInfo);
        s.on("common/uploadController/createToken/*", MessageRoutes::uploadToken);
        s.on("common/upload/*", MessageRoutes::upload);
        s.on("file/UploadAudio", MessageRoutes::uploadAudio);
        s.on("uploads/*", MessageRoutes::served);
        s.on("upload/*", MessageRoutes::served);
    }

    private static String userId(JsonObject account) {
        return str(account, "user_id");
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).reversed());
        return rows;
    }

    // ---- system notices ----

    /** SystemListVo: unread_count, total and one page of the user's notices, newest first. */
    private static MockResponse systemMessages(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        List<JsonObject> rows = newestFirst(s.where("system_notices", "user_id", userId(a)));
        int unread = 0;
        for (JsonObject r : rows) {
            if ("true".equals(str(r, "is_new"))) unread++;
            r.remove("user_id");
        }
        long size = q.has("pageSize") ? q.n("pageSize") : 10;
        long index = q.has("pageIndex") ? q.n("pageIndex") : 1;
        JsonObject vo = new JsonObject();
        vo.addProperty("unread_count", unread);
        vo.addProperty("total", rows.size());
        vo.add("list", Reply.GSON.toJsonTree(Store.page(rows, index, size)));
        return Reply.ok(vo);
    }

    /** The user's own notice of messageId, or null. */
    private static JsonObject ownNotice(Store s, JsonObject a, String kind, String messageId) {
        JsonObject n = s.byId(kind, messageId);
        return n != null && str(n, "user_id").equals(userId(a)) ? n : null;
    }

    private static MockResponse removeNotice(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        if (ownNotice(s, a, "system_notices", q.p("messageId")) == null) return Reply.fail("消息不存在");
        s.remove("system_notices", o -> str(o, "id").equals(q.p("messageId")));
        return Reply.ok();
    }

    private static MockResponse setRead(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        String kind = ownNotice(s, a, "system_notices", q.p("messageId")) != null ? "system_notices"
                : ownNotice(s, a, "thesis_letters", q.p("messageId")) != null ? "thesis_letters" : null;
        if (kind == null) return Reply.fail("消息不存在");
        s.updateById(kind, q.p("messageId"), StartRoutes.field("is_new", "false"));
        return Reply.ok();
    }

    private static MockResponse setAllRead(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        s.update("system_notices", o -> str(o, "user_id").equals(userId(a)), StartRoutes.field("is_new", "false"));
        return Reply.ok();
    }

    // ---- thesis letters ----

    private static MockResponse thesisLetters(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        List<JsonObject> rows = newestFirst(s.where("thesis_letters", "user_id", userId(a)));
        for (JsonObject r : rows) r.remove("user_id");
        return Reply.list(rows);
    }

    /** The letter's text; reading it marks it read. */
    private static MockResponse thesisLetter(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        JsonObject n = ownNotice(s, a, "thesis_letters", q.p("messageId"));
        if (n == null) return Reply.fail("消息不存在");
        s.updateById("thesis_letters", q.p("messageId"), StartRoutes.field("is_new", "false"));
        return Reply.ok(str(n, "content"));
    }

    // ---- chat ----

    private static boolean removedBy(JsonObject chat, String userId) {
        JsonArray r = arr(chat, "removed_by");
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).getAsString().equals(userId)) return true;
        }
        return false;
    }

    /**
     * ActionData rows the user sent or received after lastMsgTime (all when empty), oldest first,
     * leaving out those the user deleted.
     */
    private static MockResponse chatMessages(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        String me = userId(a);
        String after = q.p("lastMsgTime");
        List<JsonObject> rows = s.find("chats", o -> (str(o, "from_user_id").equals(me) || str(o, "to_user_id").equals(me))
                && !removedBy(o, me) && str(o, "create_time").compareTo(after) > 0);
        rows.sort(Comparator.comparing(o -> str(o, "create_time")));
        for (JsonObject r : rows) r.remove("removed_by");
        return Reply.list(rows);
    }

    /**
     * Deletes, on currentUserId's side only, the message chatId or, without one, every message
     * between fromUserId and toUserId.
     */
    private static MockResponse removeChat(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        String me = userId(a);
        if (!me.equals(q.p("currentUserId"))) return Reply.fail("无权删除");
        String from = q.p("fromUserId");
        String to = q.p("toUserId");
        boolean one = q.has("chatId");
        List<JsonObject> hit = s.find("chats", o -> one ? str(o, "id").equals(q.p("chatId"))
                : (str(o, "from_user_id").equals(from) && str(o, "to_user_id").equals(to))
                || (str(o, "from_user_id").equals(to) && str(o, "to_user_id").equals(from)));
        hit.removeIf(o -> !str(o, "from_user_id").equals(me) && !str(o, "to_user_id").equals(me));
        if (hit.isEmpty() && one) return Reply.fail("消息不存在");
        for (JsonObject o : hit) {
            JsonArray r = arr(o, "removed_by");
            JsonArray by = new JsonArray();
            by.addAll(r);
            by.add(me);
            JsonObject f = new JsonObject();
            f.add("removed_by", by);
            s.updateById("chats", str(o, "id"), f);
        }
        return Reply.ok();
    }

    /** fromUserId (the reader) has read what toUserId sent him. */
    private static MockResponse setChatRead(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        String reader = q.p("fromUserId");
        String sender = q.p("toUserId");
        s.update("chats", o -> str(o, "from_user_id").equals(sender) && str(o, "to_user_id").equals(reader),
                StartRoutes.field("status", "read"));
        return Reply.ok();
    }

    private static MockResponse addChatReport(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        if (q.p("content").trim().isEmpty()) return Reply.fail("请填写举报内容");
        JsonObject r = new JsonObject();
        r.addProperty("login_id", str(a, "id"));
        r.addProperty("to_user_id", q.p("toUserId"));
        r.addProperty("content", q.p("content"));
        r.addProperty("file_ids", q.p("fileIds"));
        s.add("chat_reports", r);
        return Reply.ok();
    }

    /** TargetInfo of a chat partner (userId): type student / teacher and that student or teacher id. */
    private static MockResponse targetInfo(Req q, Store s) {
        JsonObject a = StartRoutes.account(s, q);
        if (a == null) return StartRoutes.signedOut();
        JsonObject u = s.first("users", "user_id", q.p("userId"));
        if (u == null) return Reply.fail("用户不存在");
        String type = str(u, "type");
        JsonObject vo = new JsonObject();
        vo.addProperty("type", type);
        vo.addProperty("id", str(u, "teacher".equals(type) ? "teacher_id" : "student_id"));
        return Reply.ok(vo);
    }

    // ---- uploads ----

    /**
     * createToken/{image|file}/{user type or "sys"}[/{userId}]: a one-use token and the address the
     * file then goes to (UpFileData url, data).
     */
    private static MockResponse uploadToken(Req q, Store s) {
        String[] seg = q.path.substring(q.path.toLowerCase().indexOf("createtoken/") + 12).split("/");
        String category = seg[0].toLowerCase();
        if (!category.equals("image") && !category.equals("file")) return Reply.fail("不支持的上传类型");
        if (seg.length > 2 && s.first("users", "user_id", seg[2]) == null) return Reply.fail("用户不存在");
        JsonObject t = new JsonObject();
        t.addProperty("token", UUID.randomUUID().toString());
        t.addProperty("category", category);
        t.addProperty("user_id", seg.length > 2 ? seg[2] : "");
        s.add("upload_tokens", t);
        JsonObject vo = new JsonObject();
        vo.addProperty("url", "https://upload.example/common/upload/" + category);
        vo.addProperty("data", str(t, "token"));
        return Reply.ok(vo);
    }

    /** The upload service's envelope: status 0 and the stored file's fields in data, else status 1 and msg. */
    private static MockResponse uploaded(int status, String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("error", status);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return Reply.json(o);
    }

    /** Keeps the multipart part named key; null when there is none. */
    private static JsonObject keep(Req q, Store s, String category, String key, String userId) {
        byte[] bytes = q.files.get(key);
        if (bytes == null) return null;
        String name = q.fileNames.get(key);
        JsonObject f = new JsonObject();
        f.addProperty("category", category);
        f.addProperty("user_id", userId);
        f.addProperty("name", name);
        f.addProperty("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        f.addProperty("size", bytes.length);
        JsonObject kept = s.add("uploads", f);
        return keepBytes(s, kept, "uploads/" + str(kept, "id") + "/" + name, bytes);
    }

    /** Keeps an upload's bytes to serve at path (uploads/..., upload/...); returns the upload with its path. */
    static JsonObject keepBytes(Store s, JsonObject upload, String path, byte[] bytes) {
        JsonObject f = new JsonObject();
        f.addProperty("path", path);
        f.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
        s.updateById("uploads", str(upload, "id"), f);
        upload.addProperty("path", path);
        return upload;
    }

    /** The address of a kept upload: its path, each segment percent-encoded (names may hold spaces or Chinese). */
    static String address(Req q, String path) {
        StringBuilder b = new StringBuilder();
        for (String seg : path.split("/")) {
            b.append(b.length() > 0 ? "/" : "").append(URLEncoder.encode(seg, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return q.here("https://upload.example/" + b);
    }

    /** The kept upload behind an address answered for it (or its path); null when there is none. */
    static JsonObject kept(Store s, String address) {
        String path = address.replaceFirst("^\\w+://[^/]*/", "").replaceFirst("[?#].*$", "");
        return s.first("uploads", "path", URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8));
    }

    /** A kept upload's bytes, at the path of the address it was answered with. */
    private static MockResponse served(Req q, Store s) {
        JsonObject f = kept(s, q.path);
        if (f == null) return Reply.notFound(q.path);
        String type = URLConnection.guessContentTypeFromName(str(f, "path"));
        return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                .setBody(new Buffer().write(Base64.getDecoder().decode(str(f, "bytes"))));
    }

    /** upload/{image|file} with the token as "data": the picture (part "image") or attachment (part "file"). */
    private static MockResponse upload(Req q, Store s) throws Exception {
        String category = q.path.substring(q.path.lastIndexOf('/') + 1).toLowerCase();
        JsonObject t = s.first("upload_tokens", "token", q.p("data"));
        if (t == null || !str(t, "category").equals(category)) return uploaded(1, "上传凭证无效", null);
        s.remove("upload_tokens", o -> str(o, "token").equals(q.p("data")));
        JsonObject f = keep(q, s, category, category, str(t, "user_id"));
        if (f == null) return uploaded(1, "请选择文件", null);
        String id = str(f, "id");
        String url = address(q, str(f, "path"));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject d = new JsonObject();
        if (category.equals("image")) {
            java.awt.image.BufferedImage img = ImageIO.read(new ByteArrayInputStream(q.files.get("image")));
            d.addProperty("image_id", id);
            d.addProperty("image_url", url);
            d.addProperty("image_name", str(f, "name"));
            d.addProperty("image_raw_name", str(f, "name"));
            d.addProperty("image_ext", str(f, "ext"));
            d.addProperty("image_size", str(f, "size"));
            d.addProperty("image_width", img == null ? 0 : img.getWidth());
            d.addProperty("image_height", img == null ? 0 : img.getHeight());
            d.addProperty("upload_time", time);
            d.addProperty("user_id", str(t, "user_id"));
        } else {
            d.addProperty("file_id", Integer.parseInt(id));
            d.addProperty("file_name", str(f, "name"));
            d.addProperty("file_raw_name", str(f, "name"));
            d.addProperty("file_ext", str(f, "ext"));
            // in KB, a bare number: FindFileActivity reads it as one and adds the unit
            d.addProperty("file_size", String.format(java.util.Locale.ROOT, "%.2f", Store.num(f, "size") / 1024.0));
            d.addProperty("file_url", url);
            d.addProperty("file_dir", "uploads/" + id);
            d.addProperty("file_relative", "uploads/" + id + "/" + str(f, "name"));
        }
        return uploaded(0, "", d);
    }

    /** A voice message's recording (part "file"): VoiceFileUp (Name, Url, Size, ...). */
    private static MockResponse uploadAudio(Req q, Store s) {
        JsonObject f = keep(q, s, "audio", "file", "");
        if (f == null) return uploaded(1, "请选择文件", null);
        JsonObject d = new JsonObject();
        d.addProperty("Type", str(f, "ext"));
        d.addProperty("Name", str(f, "name"));
        d.addProperty("Path", "uploads/" + str(f, "id") + "/" + str(f, "name"));
        d.addProperty("Size", str(f, "size"));
        d.addProperty("Url", address(q, str(f, "path")));
        return uploaded(0, "", d);
    }
}

/*
 * Stand-in server part (not the real backend): the circle module's session and infrastructure
 * endpoints (renrolin RetrofitRequest.User LoginFromBraraTiaGroup / getUserData, Chat.checkToken,
 * Circle.getStatement, User.getBlog).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.str;

/**
 * Kind kept here: community_users (the circle module's accounts, made on the first log-in from
 * the thesis app): Id (circle user id, see circleUserId), UserId (thesis user id), Name, Logo,
 * Sex, UserType (the app reads it as the user's role in a circle, 1 owner / 2 manager: the
 * account has none, "0", and a log-in answers his highest, see loginResult), Type (the thesis role sent at the first log-in, "teacher" or "student"),
 * Openid, Token (the session; a new log-in replaces it, so an older token is then refused with
 * Code 999). The service-terms and blog addresses are pages records (paths
 * Help/ServiceStatement, Help/Blog), answered as addresses on this stand-in.
 */
final class CommunityRoutes {

    /** Session taken over or ended: the app asks the user to log in again. */
    static final int SESSION_ENDED = 999;
    /** Signature of a signed request does not match its fields. */
    static final int BAD_SIGN = 4001;

    /**
     * A circle user id is a number, as the app keeps it (it puts one unquoted into SQL): the
     * thesis user id plus this. Thesis user ids stay below it.
     */
    static final long CIRCLE_USERS = 900000;

    private CommunityRoutes() {
    }

    /** The circle user id of a thesis user; a circle user id (or none) is returned as it is. */
    static String circleUserId(String userId) {
        long n = number(userId);
        return n > 0 && n < CIRCLE_USERS ? String.valueOf(n + CIRCLE_USERS) : userId;
    }

    /** The thesis user id of a circle user; a thesis user id (or none) is returned as it is. */
    static String thesisUserId(String userId) {
        long n = number(userId);
        return n >= CIRCLE_USERS ? String.valueOf(n - CIRCLE_USERS) : userId;
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static void install(StubServer s) {
        s.on("User/LoginFromBraraTiaGroup", CommunityRoutes::loginFromGroup);
        s.on("User/Login", CommunityRoutes::login);
        s.on("messager/CheckToken", CommunityRoutes::checkToken);
        s.on("Community/GetServiceUrl", CommunityRoutes::serviceUrl);
        s.on("User/GetBlogUrl", CommunityRoutes::blogUrl);
    }

    /**
     * The sign the app sends in the "sign" header: Base64 of SHA-256 over the signed fields sorted
     * by name ("a=1&b=2"), then "&timestamp=..&random=.." (headers timestamp and random). Each
     * endpoint signs its own set of fields; a name starting with "?" is signed only when the app
     * sends it non-empty.
     */
    static boolean signed(Req q, String... fields) {
        Map<String, String> sorted = new TreeMap<>();
        for (String f : fields) {
            boolean optional = f.startsWith("?");
            String name = optional ? f.substring(1) : f;
            if (optional && !q.has(name)) continue;
            sorted.put(name, q.p(name));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        String tail = "timestamp=" + q.header("timestamp") + "&random=" + q.header("random");
        String text = sb.length() == 0 ? tail : sb + "&" + tail;
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d).equals(q.header("sign"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static MockResponse badSign() {
        return Reply.circleFail(BAD_SIGN, "签名错误");
    }

    /** The community account of a live session token, or null. */
    static JsonObject session(Store s, Req q) {
        return q.has("token") ? s.first("community_users", "Token", q.p("token")) : null;
    }

    static MockResponse signedOut() {
        return Reply.circle(true, SESSION_ENDED, "登录已失效，请重新登录", null);
    }

    /** The account as the app's UserBean reads it (no session field nor thesis role). */
    static JsonObject user(JsonObject account) {
        JsonObject u = account.deepCopy();
        u.remove("Token");
        u.remove("Type");
        u.remove("id");
        return u;
    }

    /**
     * The session and its user, whose UserType the feed's rows read as his role in the circle shown:
     * his highest one, 1 when he owns a circle, 2 when he manages one, else the account's 0.
     */
    static JsonObject loginResult(Store s, JsonObject account) {
        JsonObject r = new JsonObject();
        r.addProperty("Token", str(account, "Token"));
        JsonObject u = user(account);
        String id = str(account, "Id");
        if (!s.where("circles", "UserId", str(account, "UserId")).isEmpty()) {
            u.addProperty("UserType", "1");
        } else if (!s.find("circle_joins", o -> id.equals(str(o, "UserId")) && "2".equals(str(o, "UserType"))).isEmpty()) {
            u.addProperty("UserType", "2");
        }
        r.add("User", u);
        return r;
    }

    /** First entry from the thesis app: finds or makes the circle account of the thesis user. */
    static MockResponse loginFromGroup(Req q, Store s) {
        if (!signed(q)) return badSign();  // no field is signed, only the time and nonce
        JsonObject d;
        try {
            d = JsonParser.parseString(q.p("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.circleFail(Reply.REFUSED, "参数错误");
        }
        String thesisUserId = str(d, "UserId");
        if (thesisUserId.isEmpty()) return Reply.circleFail(Reply.REFUSED, "参数错误");
        JsonObject account = s.first("community_users", "UserId", thesisUserId);
        if (account == null) {
            JsonObject a = new JsonObject();
            a.addProperty("Id", circleUserId(thesisUserId));
            a.addProperty("UserId", thesisUserId);
            a.addProperty("Name", str(d, "Name"));
            a.addProperty("Logo", str(d, "Avatar"));
            a.addProperty("Sex", str(d, "Sex"));
            a.addProperty("UserType", "0");
            a.addProperty("Type", "teacher".equals(str(d, "Type")) ? "teacher" : "student");
            a.addProperty("Openid", UUID.randomUUID().toString().replace("-", ""));
            a.addProperty("Token", "");
            account = s.add("community_users", a);
        }
        return Reply.circleOk(loginResult(s, account));
    }

    /** Log-in by Openid: name and avatar are refreshed and a new session replaces the old one. */
    static MockResponse login(Req q, Store s) {
        if (!signed(q, "openid", "deviceToken", "?avatar", "name", "platform")) return badSign();
        JsonObject account = q.has("openid") ? s.first("community_users", "Openid", q.p("openid")) : null;
        if (account == null) return Reply.circleFail(Reply.REFUSED, "用户不存在");
        JsonObject changes = new JsonObject();
        if (q.has("name")) changes.addProperty("Name", q.p("name"));
        if (q.has("avatar")) changes.addProperty("Logo", q.p("avatar"));
        changes.addProperty("Token", UUID.randomUUID().toString());
        s.update("community_users", o -> str(o, "Openid").equals(q.p("openid")), changes);
        return Reply.circleOk(loginResult(s, s.first("community_users", "Openid", q.p("openid"))));
    }

    /** Whether the token is still the user's session (Code 200) or was replaced or ended (999). */
    static MockResponse checkToken(Req q, Store s) {
        JsonObject account = session(s, q);
        if (account == null || !str(account, "Id").equals(q.p("UserId"))) return signedOut();
        return Reply.circleOk("");
    }

    static MockResponse serviceUrl(Req q, Store s) {
        if (!signed(q, "token")) return badSign();
        return pageUrl(q, s, "Help/ServiceStatement");
    }

    static MockResponse blogUrl(Req q, Store s) {
        if (!signed(q, "token", "version")) return badSign();
        return pageUrl(q, s, "Help/Blog");
    }

    /** A signed-in user gets the address of the stand-in's page. */
    static MockResponse pageUrl(Req q, Store s, String path) {
        if (session(s, q) == null) return Reply.circleFail(SESSION_ENDED, "登录已失效，请重新登录");
        if (s.first("pages", "path", path) == null) return Reply.circleFail(Reply.REFUSED, "页面不存在");
        return Reply.circleOk(q.here("https://help.app-host.example/" + path));
    }
}

/*
 * Stand-in server part (not the real backend): the push/chat websockets of the thesis app
 * (AppConfig.WSSEVER: ShakeHands/List, ShakeHands/Chat) and the circle module's chat socket
 * (ShakeHands/chat?fromUserToken=...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Keeps the open sockets by user and relays each sent message (an ActionData JSON object with
 * from_user_id / to_user_id / id) to its addressee: to the addressee's chat socket open with the
 * sender when there is one, else to the addressee's list sockets. The sender's socket gets the
 * message back as the acknowledgement the chat screens wait for (same id). Every relayed thesis
 * message is kept in the store as kind "chats", as MessageRoutes reads it (its own id, status
 * unread, removed_by none), a circle one as "circle_messages" (read = false).
 * A list socket opened for a user with a new deviceToken tells that user's other list sockets
 * {"code":1003,"deviceToken":old} (signed in elsewhere), which MainActivity answers by logging out.
 */
public class Hub {

    /** One open socket: realm "thesis" (user ids of the thesis app) or "circle" (circle users). */
    static final class Peer {
        String realm;
        String user;
        String with;      // the other user of a chat socket; null for a list socket
        String device;
    }

    private final Store store;
    private final Map<WebSocket, Peer> open = new ConcurrentHashMap<>();

    Hub(Store store) {
        this.store = store;
        // A reset is a restart: the sockets of screens left open before it (a test's MainActivity of
        // another user) get nothing more, else they would file a later test's messages as theirs.
        store.onReset(() -> {
            for (WebSocket ws : open.keySet()) ws.close(1001, "server reset");
            open.clear();
        });
    }

    boolean accepts(Req q) {
        return "websocket".equalsIgnoreCase(q.header("Upgrade")) && q.path.toLowerCase().startsWith("shakehands/");
    }

    MockResponse upgrade(Req q) {
        final Peer me = new Peer();
        if (q.has("fromUserToken")) {
            me.realm = "circle";
            // The circle session (community_users Token, see CommunityRoutes); the user is its Id.
            JsonObject u = store.first("community_users", "Token", q.p("fromUserToken"));
            if (u == null) return Reply.fail(999, "token invalid").setResponseCode(401);
            me.user = Store.str(u, "Id");
            me.with = q.p("toUserId");
        } else {
            me.realm = "thesis";
            boolean list = q.path.toLowerCase().endsWith("/list");
            me.user = list ? q.p("userId") : q.p("fromUserId");
            me.with = list ? null : q.p("toUserId");
            me.device = q.p("deviceToken");
            if (store.first("users", "user_id", me.user) == null) return Reply.fail(Reply.REFUSED, "unknown user").setResponseCode(403);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (me.with == null && !me.device.isEmpty()) {
                    for (Map.Entry<WebSocket, Peer> e : open.entrySet()) {
                        Peer p = e.getValue();
                        if (p.realm.equals(me.realm) && p.user.equals(me.user) && p.with == null
                                && !p.device.isEmpty() && !p.device.equals(me.device)) {
                            JsonObject kick = new JsonObject();
                            kick.addProperty("code", 1003);
                            kick.addProperty("msg", "account signed in on another device");
                            kick.addProperty("deviceToken", p.device);
                            e.getKey().send(kick.toString());
                        }
                    }
                }
                open.put(ws, me);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                relay(ws, me, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                open.remove(ws);
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                open.remove(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                open.remove(ws);
            }
        });
    }

    private void relay(WebSocket from, Peer me, String text) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException bad) {
            return;
        }
        if (!e.isJsonObject()) return;
        JsonObject msg = e.getAsJsonObject();
        if (Store.str(msg, "from_user_id").isEmpty()) msg.addProperty("from_user_id", me.user);
        if (Store.str(msg, "to_user_id").isEmpty() && me.with != null) msg.addProperty("to_user_id", me.with);
        if (Store.str(msg, "create_time").isEmpty()) {
            msg.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        msg.remove("from_user_token");
        String sender = Store.str(msg, "from_user_id");
        String to = Store.str(msg, "to_user_id");
        JsonObject kept = msg.deepCopy();
        if ("circle".equals(me.realm)) {
            kept.addProperty("realm", me.realm);
            kept.addProperty("message_id", Store.str(msg, "id"));
            kept.remove("id");
            kept.addProperty("read", false);
        } else {
            kept.addProperty("status", "unread");
            kept.add("removed_by", new JsonArray());
        }
        store.add("circle".equals(me.realm) ? "circle_messages" : "chats", kept);
        String out = msg.toString();
        from.send(out);
        boolean toChat = false;
        for (Map.Entry<WebSocket, Peer> c : open.entrySet()) {
            Peer p = c.getValue();
            if (p.realm.equals(me.realm) && p.user.equals(to) && sender.equals(p.with)) {
                c.getKey().send(out);
                toChat = true;
            }
        }
        if (toChat) return;
        for (Map.Entry<WebSocket, Peer> c : open.entrySet()) {
            Peer p = c.getValue();
            if (p.realm.equals(me.realm) && p.user.equals(to) && p.with == null) c.getKey().send(out);
        }
    }
}

/*
 * Stand-in server part (not the real backend): the red packets of the circle feed (part R2) for
 * renrolin RetrofitRequest.Circle checkRedPacketsStatus, grabRedPackets and
 * getRedPacketsReceiveDetails (UserRedpacket/Check, Snatch, List).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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

/*
 * Stand-in server part (not the real backend): the answer envelopes the app's parsers read.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Envelopes:
 * <ul>
 * <li>thesis API, read by fastjson into net.entity.Response and its ResponseVo / ResponseList:
 * {"Code":200,"Message":"","Data":...}. Code 200 is what Response.isSuccess takes for success;
 * a refusal carries its own Code (4406 = bind a school account first, 4404 = record to be made
 * first, ...) and the Message the app shows. Data is the object (ResponseVo) or the array
 * (ResponseList); fastjson keeps it as JSON text in Response.data. Lists add "Total" (all
 * matching records, before paging) and "count" (the rows sent). "Value" only where an endpoint
 * answers yes/no (App/CheckVersion: true = the app is up to date).</li>
 * <li>circle module (Retrofit + Gson, renrolin.net.base BaseData / ListBaseData /
 * BaseTotalData), field names in the module's own PascalCase:
 * {"Success":true,"Code":200,"Msg":"","Data":...}, a page of a longer list being
 * Data = {"Total":n,"Data":[...]}. Success says the request was handled; the app then reads Code
 * (messager/CheckToken answers Success with Code 999 when the session was taken over). A refusal
 * is Success false with its Code and the Msg the app shows.</li>
 * <li>help and agreement pages: plain HTML.</li>
 * </ul>
 */
public final class Reply {

    public static final int OK = 200;
    /** A refusal with a message to show (wrong password, unknown record, ...). */
    public static final int REFUSED = 4000;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Reply() {
    }

    public static MockResponse json(JsonElement body) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    // ---- thesis API ----

    public static MockResponse thesis(int code, String message, Object data, Boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message == null ? "" : message);
        if (data != null) o.add("Data", GSON.toJsonTree(data));
        if (value != null) o.addProperty("Value", value);
        return json(o);
    }

    /** Success carrying one object (ResponseVo) or nothing (Response). */
    public static MockResponse ok(Object data) {
        return thesis(OK, "", data, null);
    }

    public static MockResponse ok() {
        return thesis(OK, "", null, null);
    }

    /** Success carrying a whole list (ResponseList). */
    public static MockResponse list(List<?> rows) {
        return list(rows, rows.size());
    }

    /** Success carrying one page of a list of total rows (ResponseList). */
    public static MockResponse list(List<?> rows, long total) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", OK);
        o.addProperty("Message", "");
        o.add("Data", GSON.toJsonTree(rows));
        o.addProperty("Total", total);
        o.addProperty("count", rows.size());
        return json(o);
    }

    public static MockResponse fail(int code, String message) {
        return thesis(code, message, null, null);
    }

    public static MockResponse fail(String message) {
        return fail(REFUSED, message);
    }

    // ---- circle module ----

    public static MockResponse circle(int code, String msg, Object data) {
        return circle(code == OK, code, msg, data);
    }

    public static MockResponse circle(boolean success, int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Code", code);
        o.addProperty("Msg", msg == null ? "" : msg);
        if (data != null) o.add("Data", GSON.toJsonTree(data));
        return json(o);
    }

    /** Success carrying an object (BaseData) or a whole list (ListBaseData). */
    public static MockResponse circleOk(Object data) {
        return circle(OK, "", data);
    }

    /** Success carrying one page of total rows (BaseData of BaseTotalData). */
    public static MockResponse circlePage(List<?> rows, long total) {
        JsonObject page = new JsonObject();
        page.addProperty("Total", total);
        page.add("Data", GSON.toJsonTree(rows));
        return circle(OK, "", page);
    }

    public static MockResponse circleFail(int code, String msg) {
        return circle(code, msg, null);
    }

    // ---- pages ----

    public static MockResponse page(String title, String body) {
        return new MockResponse()
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                        + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(body) + "</p></body></html>");
    }

    public static MockResponse notFound(String what) {
        return thesis(404, "no such address on the stand-in server: " + what, null, null).setResponseCode(404);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Stand-in server part (not the real backend): one request as the routes see it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Method, path (no leading slash, no query) and the parameters of one request, gathered from the
 * query string and the body (form, multipart or a JSON object). Uploaded files of a multipart
 * body are kept by field name. Parameter names are matched without regard to case, as the
 * app's servers do ("loginId" and "LoginId" are one parameter).
 */
public class Req {

    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    private final RecordedRequest raw;

    public Req(RecordedRequest r) {
        raw = r;
        method = r.getMethod();
        String target = r.getPath() == null ? "/" : r.getPath();
        int q = target.indexOf('?');
        String p = q < 0 ? target : target.substring(0, q);
        while (p.startsWith("/")) p = p.substring(1);
        path = p;
        if (q >= 0) form(target.substring(q + 1));
        byte[] body = r.getBody().readByteArray();
        String type = header("Content-Type").toLowerCase();
        if (body.length == 0) return;
        if (type.contains("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        } else if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    params.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void form(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                params.put(k, v);
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so file parts come back byte for byte.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            String file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                // Several files under one name (e.g. "image") are kept as name, name#2, name#3...
                String key = name;
                for (int n = 2; files.containsKey(key); n++) key = name + "#" + n;
                files.put(key, bytes);
                fileNames.put(key, new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A parameter ("" when absent). */
    public String p(String name) {
        String v = params.get(name);
        if (v == null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
        }
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return !p(name).isEmpty();
    }

    /** A parameter as a number (0 when absent or not a number). */
    public long n(String name) {
        try {
            return Long.parseLong(p(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The parameters as a JSON object (each value a string). */
    public JsonObject json() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /**
     * A URL of the seed on an *.example host moved to this stand-in (path kept), the way the app's
     * AppConfig.local moves its own addresses; for URLs the app opens as they come (web pages).
     */
    public String here(String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\w+)://[^/?#]*\\.example(:\\d+)?").matcher(url);
        if (!m.find() || header("Host").isEmpty()) return url;
        return (m.group(1).startsWith("ws") ? "ws" : "http") + "://" + header("Host") + url.substring(m.end());
    }

    public String header(String name) {
        String v = raw.getHeader(name);
        return v == null ? "" : v;
    }
}

/*
 * Stand-in server part (not the real backend): the record store the stand-in answers from.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Records are JSON objects kept by kind ("users", "schools", "teachers", "news", ...), seeded from stubs/server/seed.json. Every
 * record has a numeric "id", given on add when it has none. Reads hand out copies, so a caller
 * changes the store only through add/update/remove.
 */
public class Store {

    private final Path seed;
    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private final List<Runnable> onReset = new ArrayList<>();

    public Store(Path seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** Drops every change and loads the seed file again. */
    public synchronized void reset() throws IOException {
        kinds.clear();
        try (Reader in = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : root.entrySet()) {
                if (!kind.getValue().isJsonArray()) continue;
                for (JsonElement e : kind.getValue().getAsJsonArray()) add(kind.getKey(), e.getAsJsonObject());
            }
        }
        for (Runnable r : onReset) r.run();
    }

    /** Runs r after every reset (Hub closes the sockets opened before it). */
    void onReset(Runnable r) {
        onReset.add(r);
    }

    private List<JsonObject> kind(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Copies of the records of a kind that the filter accepts (null = all), in store order. */
    public synchronized List<JsonObject> find(String kind, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : kind(kind)) if (filter == null || filter.test(o)) out.add(o.deepCopy());
        return out;
    }

    public List<JsonObject> all(String kind) {
        return find(kind, null);
    }

    /** Copies of the records whose field, read as text, equals value (case-sensitive). */
    public List<JsonObject> where(String kind, String field, Object value) {
        String v = String.valueOf(value);
        return find(kind, o -> v.equals(str(o, field)));
    }

    /** A copy of the first record whose field equals value, or null. */
    public JsonObject first(String kind, String field, Object value) {
        List<JsonObject> l = where(kind, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public JsonObject byId(String kind, Object id) {
        return first(kind, "id", id);
    }

    /** Adds a copy of the record, giving it the next free id when it has none; returns that copy. */
    public synchronized JsonObject add(String kind, JsonObject record) {
        JsonObject o = record.deepCopy();
        if (!o.has("id") || o.get("id").isJsonNull()) {
            long max = 0;
            for (JsonObject r : kind(kind)) max = Math.max(max, num(r, "id"));
            o.addProperty("id", max + 1);
        }
        kind(kind).add(o);
        return o.deepCopy();
    }

    /** Sets the given fields on every record the filter accepts; returns how many changed. */
    public synchronized int update(String kind, Predicate<JsonObject> filter, JsonObject fields) {
        int n = 0;
        for (JsonObject o : kind(kind)) {
            if (!filter.test(o)) continue;
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) o.add(f.getKey(), f.getValue().deepCopy());
            n++;
        }
        return n;
    }

    public int updateById(String kind, Object id, JsonObject fields) {
        String v = String.valueOf(id);
        return update(kind, o -> v.equals(str(o, "id")), fields);
    }

    /** Removes the records the filter accepts; returns how many went. */
    public synchronized int remove(String kind, Predicate<JsonObject> filter) {
        int before = kind(kind).size();
        kind(kind).removeIf(filter);
        return before - kind(kind).size();
    }

    // ---- reading fields ----

    /** A field as text ("" when absent or null; objects and arrays as JSON). */
    public static String str(JsonObject o, String field) {
        if (o == null) return "";
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a number (0 when absent or not a number). */
    public static long num(JsonObject o, String field) {
        try {
            return Long.parseLong(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean flag(JsonObject o, String field) {
        return "true".equalsIgnoreCase(str(o, field)) || "1".equals(str(o, field));
    }

    public static JsonObject obj(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public static JsonArray arr(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Page of a list: pageIndex from 1 (values below 1 count as 1); size <= 0 = the whole list. */
    public static <T> List<T> page(List<T> list, long pageIndex, long size) {
        if (size <= 0) return list;
        long from = (Math.max(pageIndex, 1) - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }
}

/*
 * Stand-in server part (not the real backend): campus news, tutors' notices, who read a news item,
 * and the stage timetable (NetApi.Shesis GetNewsvList, GetNewsDetail, GetNewHitRecordList,
 * GetListByStudent, GetTeacherNewsDetail, getTopNewList, paperGetEachStagePeriod).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds: news (school news: school_id, title, content, publish_time, publisher, content_type,
 * news_content_url, files), teacher_news (a tutor's notices to his students: teacher_id, title,
 * content, publish_time, files, top = pinned: shown to the student at the start until he opens it), news_hits (written here: who opened which item: kind news or
 * teacher_news, news_id, user id, time) and stages (the periods, with remark and sub-stages "list").
 */
final class NewsRoutes {

    private NewsRoutes() {
    }

    static void install(StubServer s) {
        s.on("News/GetNewList", NewsRoutes::newsList);
        s.on("News/GetNewDetail", (q, st) -> detail(q, st, "news"));
        s.on("News/GetNewHitRecordList", NewsRoutes::hitRecords);
        s.on("NewsFromTeacher/GetListByStudent", NewsRoutes::teacherNewsList);
        s.on("NewsFromTeacher/GetDetail", (q, st) -> detail(q, st, "teacher_news"));
        s.on("NewsFromTeacher/GetTopNewList", NewsRoutes::pinnedTeacherNews);
        s.on("Paper/GetEachStagePeriod", NewsRoutes::stagePeriods);
    }

    /** The school's news, newest first, one page (NoticeVo rows). */
    private static MockResponse newsList(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        return page(q, s, "news", s.where("news", "school_id", str(u, "school_id")), u);
    }

    /** The notices of the signed-in student's tutors, newest first, one page. */
    private static MockResponse teacherNewsList(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject st = s.byId("students", str(u, "student_id"));
        if (st == null) return Reply.fail("只有学生可以查看导师通知");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : s.all("teacher_news")) {
            String t = str(n, "teacher_id");
            if (t.equals(str(st, "teacher_id")) || t.equals(str(st, "second_guide_teacher_id"))) rows.add(n);
        }
        return page(q, s, "teacher_news", rows, u);
    }

    /** The pinned notices of the student's tutors he has not opened yet, newest first (a teacher gets none). */
    private static MockResponse pinnedTeacherNews(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject st = s.byId("students", str(u, "student_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : s.all("teacher_news")) {
            String t = str(n, "teacher_id");
            boolean mine = st != null && (t.equals(str(st, "teacher_id")) || t.equals(str(st, "second_guide_teacher_id")));
            if (mine && Store.flag(n, "top") && hits(s, "teacher_news", n, str(u, "id")).isEmpty()) rows.add(n);
        }
        return page(q, s, "teacher_news", rows, u);
    }

    private static MockResponse page(Req q, Store s, String kind, List<JsonObject> items, JsonObject u) {
        items.sort(Comparator.comparing((JsonObject n) -> str(n, "publish_time")).reversed());
        int index = q.has("pageIndex") ? Integer.parseInt(q.p("pageIndex")) : 1;
        int size = q.has("pageSize") ? Integer.parseInt(q.p("pageSize")) : 10;
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            JsonObject n = items.get(i);
            JsonObject r = new JsonObject();
            r.addProperty("id", num(n, "id"));
            r.addProperty("title", str(n, "title"));
            r.addProperty("create_time", time(str(n, "publish_time")));
            r.addProperty("publisher", publisher(s, kind, n));
            r.addProperty("is_read", !hits(s, kind, n, str(u, "id")).isEmpty());
            r.addProperty("hits", String.valueOf(hits(s, kind, n, null).size()));
            r.addProperty("receive_num", String.valueOf(readers(s, kind, n)));
            r.addProperty("content_type", str(n, "content_type"));
            r.addProperty("news_content_url", str(n, "news_content_url"));
            rows.add(r);
        }
        return Reply.list(rows, items.size());
    }

    /** NewsDetails of one item; opening it counts as a read by the account. */
    private static MockResponse detail(Req q, Store s, String kind) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject n = s.byId(kind, q.p("newsId"));
        if (n == null) return Reply.fail("该消息已被删除");
        JsonObject hit = new JsonObject();
        hit.addProperty("kind", kind);
        hit.addProperty("news_id", num(n, "id"));
        hit.addProperty("user", str(u, "id"));
        hit.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.add("news_hits", hit);
        JsonObject news = new JsonObject();
        news.addProperty("title", str(n, "title"));
        news.addProperty("create_time", time(str(n, "publish_time")));
        news.addProperty("content", str(n, "content"));
        news.addProperty("publisher", publisher(s, kind, n));
        news.addProperty("hits", String.valueOf(hits(s, kind, n, null).size()));
        news.addProperty("receive_num", String.valueOf(readers(s, kind, n)));
        news.addProperty("content_type", str(n, "content_type"));
        news.addProperty("news_content_url", str(n, "news_content_url"));
        JsonObject o = new JsonObject();
        o.add("news", news);
        JsonArray files = Store.arr(n, "files");
        // a seeded *.example address answered as this stand-in's, which serves the file as an upload
        for (JsonElement f : files) f.getAsJsonObject().addProperty("url", q.here(str(f.getAsJsonObject(), "url")));
        o.add("file", files);
        return Reply.ok(o);
    }

    /** Who opened a news item (NewsAccessRecordBean), latest first, one page. */
    private static MockResponse hitRecords(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject n = s.byId("news", q.p("newsId"));
        if (n == null) return Reply.fail("该消息已被删除");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : hits(s, "news", n, null)) {
            JsonObject reader = s.byId("users", str(h, "user"));
            boolean teacher = StartRoutes.isTeacher(reader);
            JsonObject person = teacher ? s.byId("teachers", str(reader, "teacher_id")) : s.byId("students", str(reader, "student_id"));
            JsonObject r = new JsonObject();
            r.addProperty("user_name", str(person, "name"));
            r.addProperty("user_avatar", str(person, "avatar"));
            r.addProperty("user_typeName", teacher ? "教师" : "学生");
            r.addProperty("hit_time", str(h, "time"));
            r.addProperty("code_num", str(person, "number"));
            r.addProperty("sex", str(person, "sex"));
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "hit_time")).reversed());
        int index = q.has("pageIndex") ? Integer.parseInt(q.p("pageIndex")) : 1;
        int size = q.has("pageSize") ? Integer.parseInt(q.p("pageSize")) : 10;
        return Reply.list(new ArrayList<>(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size))), rows.size());
    }

    /** StageTimeVo rows: each stage's period, remark and sub-stages, in stage order. */
    private static MockResponse stagePeriods(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        if (q.has("studentId") && s.byId("students", q.p("studentId")) == null) return Reply.fail("学生不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : s.all("stages")) {
            JsonObject r = new JsonObject();
            for (String f : new String[]{"name", "begin_time", "end_time", "remark"}) r.addProperty(f, str(g, f));
            r.add("list", g.has("list") ? g.get("list") : new JsonArray());
            rows.add(r);
        }
        return Reply.list(rows);
    }

    private static List<JsonObject> hits(Store s, String kind, JsonObject n, String user) {
        String id = str(n, "id");
        return s.find("news_hits", h -> kind.equals(str(h, "kind")) && id.equals(str(h, "news_id"))
                && (user == null || user.equals(str(h, "user"))));
    }

    /** How many people have read the item (已阅: each reader once, however often he opened it). */
    private static long readers(Store s, String kind, JsonObject n) {
        return hits(s, kind, n, null).stream().map(h -> str(h, "user")).distinct().count();
    }

    private static String publisher(Store s, String kind, JsonObject n) {
        if (!"teacher_news".equals(kind)) return str(n, "publisher");
        return str(s.byId("teachers", str(n, "teacher_id")), "name");
    }

    /** "yyyy-MM-dd HH:mm" as the app's JSON reader takes dates: with seconds. */
    private static String time(String t) {
        return t.length() == 16 ? t + ":00" : t;
    }
}

/*
 * Stand-in server part (not the real backend): thesis API endpoints of the app's start and log-in
 * (NetApi.Shesis login, checkIfBinded, GetUserGroup, autoUpdate, getPrivacyUpdateInfo,
 * setPrivacyUpdateClose, getColumns, getNews, getStudentDetailHome, getStudents), and the
 * account look-ups the other routes share.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.flag;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * Kinds read here: users (log-in accounts: cellphone, password or password_md5, type
 * student/teacher, student_id / teacher_id, school_id, bound), schools, students, teachers,
 * topics, news, columns (home tiles by role), stages (thesis stages shown on the student home),
 * apps (released versions; Appurl = the package, kept in uploads), privacy (policy
 * updates, closed_by = login ids that closed it).
 */
final class StartRoutes {

    private StartRoutes() {
    }

    static void install(StubServer s) {
        s.on("login/login", StartRoutes::login);
        s.on("bind/CheckIfBinded", StartRoutes::checkIfBinded);
        s.on("index/GetUserGroup", StartRoutes::userGroup);
        s.on("App/CheckVersion", StartRoutes::checkVersion);
        s.on("index/GetPrivacyUpdateInfo", StartRoutes::privacyInfo);
        s.on("index/SetPrivacyUpdateClose", StartRoutes::privacyClose);
        s.on("index/GetColumns", StartRoutes::columns);
        s.on("index/GetNews", StartRoutes::news);
        s.on("index/GetStudentDetail", StartRoutes::studentDetail);
        s.on("index/GetStudents", StartRoutes::students);
    }

    // ---- shared look-ups ----

    /** The account of the request's loginId, or null. */
    static JsonObject account(Store s, Req q) {
        return q.has("loginId") ? s.byId("users", q.p("loginId")) : null;
    }

    static boolean isTeacher(JsonObject account) {
        return "teacher".equals(str(account, "type"));
    }

    /** MD5 (hex) of the account's password, as the app sends passwords (MD5.Md5). */
    static String passwordMd5(JsonObject account) {
        return account.has("password_md5") ? str(account, "password_md5") : md5(str(account, "password"));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static MockResponse signedOut() {
        return Reply.fail("登录已失效，请重新登录");
    }

    static JsonObject field(String name, Object value) {
        JsonObject o = new JsonObject();
        o.add(name, Reply.GSON.toJsonTree(value));
        return o;
    }

    /** TeacherInfoVo of a teacher record (null when there is none). */
    static JsonObject teacherInfo(JsonObject t) {
        if (t == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("teacher_id", num(t, "id"));
        o.addProperty("user_id", num(t, "user_id"));
        o.addProperty("name", str(t, "name"));
        o.addProperty("profess", str(t, "title"));
        o.addProperty("pic", str(t, "avatar"));
        o.addProperty("sex", str(t, "sex"));
        o.addProperty("email", str(t, "email"));
        o.addProperty("cellphone", str(t, "cellphone"));
        return o;
    }

    // ---- log-in ----

    /** LoginVO of an account: the person's record goes in "student" or "teacher". */
    static JsonObject loginVo(Store s, JsonObject u) {
        JsonObject school = s.byId("schools", str(u, "school_id"));
        JsonObject vo = new JsonObject();
        vo.addProperty("token", str(u, "token"));
        vo.addProperty("login_id", num(u, "id"));
        vo.addProperty("user_id", num(u, "user_id"));
        vo.addProperty("type", str(u, "type"));
        vo.addProperty("Openid", str(u, "Openid"));
        vo.addProperty("school_domain", str(school, "domain"));
        vo.addProperty("database_id", str(school, "database_id"));
        if (isTeacher(u)) {
            JsonObject t = s.byId("teachers", str(u, "teacher_id"));
            if (t != null) vo.add("teacher", t);
        } else {
            JsonObject st = s.byId("students", str(u, "student_id"));
            if (st != null) {
                JsonObject p = new JsonObject();
                p.addProperty("id", num(st, "id"));
                p.addProperty("name", str(st, "name"));
                p.addProperty("cellphone", str(u, "cellphone"));
                p.addProperty("sex", str(st, "sex"));
                p.addProperty("email", str(st, "email"));
                p.addProperty("avatar", str(st, "avatar"));
                p.addProperty("className", str(st, "class_name"));
                vo.add("student", p);
            }
        }
        return vo;
    }

    private static MockResponse login(Req q, Store s) {
        String account = q.p("cellphone").trim();
        if (account.isEmpty() || !q.has("password")) return Reply.fail("请输入用户名/手机号码和密码");
        JsonObject u = null;
        for (JsonObject c : s.all("users")) {
            if (account.equals(str(c, "cellphone")) || account.equals(str(c, "account"))) {
                u = c;
                break;
            }
        }
        if (u == null) return Reply.fail("账号不存在");
        if (!passwordMd5(u).equalsIgnoreCase(q.p("password").trim())) return Reply.fail("账号或密码错误");
        JsonObject seen = new JsonObject();
        seen.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        seen.addProperty("clientId", q.p("clientId"));
        seen.addProperty("device", q.p("device"));
        seen.addProperty("last_login", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.updateById("users", num(u, "id"), seen);
        u = s.byId("users", num(u, "id"));
        if (!flag(u, "bound")) return Reply.thesis(4406, "请先绑定学校账号", loginVo(s, u), null);
        return Reply.ok(loginVo(s, u));
    }

    private static MockResponse checkIfBinded(Req q, Store s) {
        JsonObject u = account(s, q);
        if (u == null) return signedOut();
        if (!flag(u, "bound")) return Reply.fail(4406, "请先绑定学校账号");
        return Reply.ok();
    }

    // ---- start ----

    /** The people whose posts the guide circle shows: the student and tutors, or the teacher and students. */
    private static MockResponse userGroup(Req q, Store s) {
        JsonObject u = account(s, q);
        if (u == null) return signedOut();
        List<Long> users = new ArrayList<>();
        if (q.n("studentId") != 0) {
            JsonObject st = s.byId("students", q.p("studentId"));
            if (st == null) return Reply.fail("学生不存在");
            users.add(num(st, "user_id"));
            for (String f : new String[]{"teacher_id", "second_guide_teacher_id"}) {
                JsonObject t = s.byId("teachers", num(st, f));
                if (t != null) users.add(num(t, "user_id"));
            }
        } else {
            JsonObject t = s.byId("teachers", q.p("teacherId"));
            if (t == null) return Reply.fail("教师不存在");
            users.add(num(t, "user_id"));
            for (JsonObject st : myStudents(s, num(t, "id"))) users.add(num(st, "user_id"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("databaseId", str(s.byId("schools", str(u, "school_id")), "database_id"));
        o.add("userList", Reply.GSON.toJsonTree(users));
        return Reply.ok(o);
    }

    /** Value = the version sent is the newest released for the device; Data = the newest. */
    private static MockResponse checkVersion(Req q, Store s) {
        String device = q.has("device") ? q.p("device") : "android";
        JsonObject newest = null;
        for (JsonObject a : s.where("apps", "device", device)) {
            if (newest == null || compareVersions(str(a, "Appversion"), str(newest, "Appversion")) > 0) newest = a;
        }
        if (newest == null) return Reply.thesis(Reply.OK, "", null, true);
        boolean upToDate = compareVersions(q.p("version"), str(newest, "Appversion")) >= 0;
        newest.addProperty("Appurl", q.here(str(newest, "Appurl")));
        return Reply.thesis(Reply.OK, upToDate ? "" : "有新版本", newest, upToDate);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? digits(x[i]) : 0, r = i < y.length ? digits(y[i]) : 0;
            if (p != r) return p < r ? -1 : 1;
        }
        return 0;
    }

    private static long digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 18 ? d.substring(0, 18) : d);
    }

    /** The newest policy update this login has not closed; no Data when there is none. */
    private static MockResponse privacyInfo(Req q, Store s) {
        if (account(s, q) == null) return signedOut();
        String login = q.p("loginId");
        JsonObject open = null;
        for (JsonObject p : s.all("privacy")) {
            boolean closed = false;
            for (JsonElement e : Store.arr(p, "closed_by")) closed |= login.equals(e.getAsString());
            if (!closed) open = p;
        }
        if (open == null) return Reply.ok();
        open.remove("closed_by");
        open.addProperty("Url", q.here(str(open, "Url")));
        return Reply.ok(open);
    }

    private static MockResponse privacyClose(Req q, Store s) {
        if (account(s, q) == null) return signedOut();
        JsonObject p = s.first("privacy", "Id", q.p("id"));
        if (p == null) return Reply.fail("隐私政策不存在");
        JsonArray closed = Store.arr(p, "closed_by");
        closed.add(q.p("loginId"));
        s.update("privacy", r -> q.p("id").equals(str(r, "Id")), field("closed_by", closed));
        return Reply.ok();
    }

    // ---- home ----

    private static JsonObject can(boolean value, String whyNot) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value ? "true" : "false");
        o.addProperty("msg", value ? "" : whyNot);
        return o;
    }

    /** Home tiles of the account's role (at most count), and what the account may do now. */
    private static MockResponse columns(Req q, Store s) {
        JsonObject u = account(s, q);
        if (u == null) return signedOut();
        List<JsonObject> tiles = new ArrayList<>();
        for (JsonObject c : s.where("columns", "role", str(u, "type"))) {
            JsonObject t = new JsonObject();
            t.addProperty("name", str(c, "name"));
            t.addProperty("code", str(c, "code"));
            t.addProperty("count", num(c, "count"));
            t.addProperty("icon_url", str(c, "icon_url"));
            tiles.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("list", Reply.GSON.toJsonTree(q.n("count") > 0 ? Store.page(tiles, 1, q.n("count")) : tiles));
        if (isTeacher(u)) {
            JsonObject t = s.byId("teachers", str(u, "teacher_id"));
            o.add("can_issue_title", can(!"false".equals(str(t, "can_issue_title")), "当前不在出题时间内"));
        } else {
            JsonObject st = s.byId("students", str(u, "student_id"));
            o.add("can_select_tutor", can(num(st, "teacher_id") == 0, "你已确定导师"));
            o.add("can_select_title", can(num(st, "topic_id") == 0, "你已确定课题"));
        }
        return Reply.ok(o);
    }

    /** News of the account's school, newest first. */
    private static MockResponse news(Req q, Store s) {
        JsonObject u = account(s, q);
        if (u == null) return signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : s.where("news", "school_id", str(u, "school_id"))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", num(n, "id"));
            r.addProperty("title", str(n, "title"));
            r.addProperty("publish_time", str(n, "publish_time"));
            r.addProperty("publisher", str(n, "publisher"));
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "publish_time")).reversed());
        return Reply.list(rows);
    }

    /** StudentHome: tutors, current stage, and the stages by group ("tasks") with the student's progress. */
    private static MockResponse studentDetail(Req q, Store s) {
        if (account(s, q) == null) return signedOut();
        JsonObject st = s.byId("students", q.p("studentId"));
        if (st == null) return Reply.fail("学生不存在");
        JsonObject o = new JsonObject();
        o.addProperty("tasks", tasks(s, st));
        o.addProperty("teacher_id", num(st, "teacher_id"));
        o.add("teacher_info", teacherInfo(s.byId("teachers", num(st, "teacher_id"))));
        o.addProperty("second_guide_teacher_id", num(st, "second_guide_teacher_id"));
        o.add("second_guide_teacher_info", teacherInfo(s.byId("teachers", num(st, "second_guide_teacher_id"))));
        o.addProperty("current_code", str(st, "current_code"));
        for (String f : new String[]{"can_check_paper", "can_check_score", "can_issue_title"}) {
            o.add(f, st.has(f) ? obj(st, f) : can(true, ""));
        }
        return Reply.ok(o);
    }

    /**
     * The stages by group, as JSON text, with the student's progress in each (as kept in his
     * stage_status, else by the stage's dates against today). Group "1" is the row
     * "当前阶段": the student's current stage (current_code), the one row of that group the home acts on.
     */
    static String tasks(Store s, JsonObject st) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject groups = new JsonObject();
        JsonObject current = new JsonObject();
        groups.add("1", new JsonArray());
        groups.getAsJsonArray("1").add(current);
        current.addProperty("name", "当前阶段");
        current.addProperty("value", str(st, "status_name"));
        for (JsonObject g : s.all("stages")) {
            boolean begun = today.compareTo(str(g, "begin_time")) >= 0;
            boolean ended = !str(g, "end_time").isEmpty() && today.compareTo(str(g, "end_time")) > 0;
            JsonObject p = new JsonObject();
            for (String f : new String[]{"code", "name", "icon", "color", "begin_time", "end_time"}) p.addProperty(f, str(g, f));
            String value = str(obj(st, "stage_status"), str(g, "code"));
            p.addProperty("value", !value.isEmpty() ? value : ended ? "已结束" : begun ? "进行中" : "未开始");
            p.addProperty("is_begin", begun ? "true" : "false");
            p.addProperty("is_end", ended ? "true" : "false");
            p.add("can_enter", can(begun, "该阶段尚未开始"));
            if (str(g, "code").equals(str(st, "current_code"))) {
                for (String f : p.keySet()) if (!f.equals("name")) current.add(f, p.get(f));
                current.addProperty("value", str(g, "name"));
            }
            String key = str(g, "group");
            if (!groups.has(key)) groups.add(key, new JsonArray());
            groups.getAsJsonArray(key).add(p);
        }
        return groups.toString();
    }

    /** The teacher's students (first or second tutor). */
    static List<JsonObject> myStudents(Store s, long teacherId) {
        return s.find("students", st -> num(st, "teacher_id") == teacherId || num(st, "second_guide_teacher_id") == teacherId);
    }

    /** StudentInfo: the teacher's students, filtered by status when one is sent. */
    private static MockResponse students(Req q, Store s) {
        JsonObject u = account(s, q);
        if (u == null) return signedOut();
        if (!isTeacher(u)) return Reply.fail("只有教师可以查看学生");
        long teacherId = num(u, "teacher_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : myStudents(s, teacherId)) {
            if (q.has("status") && !q.p("status").equals(str(st, "status"))) continue;
            JsonObject r = new JsonObject();
            for (String f : new String[]{"id", "user_id", "avatar", "name", "sex", "number", "profession", "profession_name",
                    "class_name", "grade", "review_type_name", "status_name", "status_value", "status_icon"}) {
                if (st.has(f)) r.add(f, st.get(f));
            }
            JsonObject topic = s.byId("topics", num(st, "topic_id"));
            r.addProperty("title", topic != null ? str(topic, "title") : str(st, "title"));
            r.addProperty("is_diversify", flag(st, "is_diversify"));
            r.addProperty("is_second_student", num(st, "teacher_id") != teacherId ? 1 : 0);
            rows.add(r);
        }
        JsonObject list = new JsonObject();
        list.add("student_list", Reply.GSON.toJsonTree(rows));
        list.addProperty("total_count", rows.size());
        JsonObject sort = new JsonObject();
        sort.addProperty("enable_task_book", flag(s.byId("schools", str(u, "school_id")), "enable_task_book") ? "true" : "false");
        JsonObject o = new JsonObject();
        o.add("student_info", list);
        o.add("sort_info", sort);
        return Reply.ok(o);
    }
}

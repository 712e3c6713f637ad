/*
 * Stand-in server part (not the real backend): the thesis API endpoints of topic authoring and
 * topic/tutor selection (part S3): NetApi.Shesis GetPaperTitleCount, GetPaperTitleList,
 * deleteTitle, GetPaperTitleDetail, GetPaperTitleType, GetPaperTitleProfession, GetMaxTitleLength,
 * SubmitPaperTitlePaperTitle, GetSecondTeacherList, adminList, getDepList, GetTeacherDetail,
 * getDiversifyTitle.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds read here: topics (a teacher's thesis topics: teacher_id, title, type, direction,
 * description, max_count, second_guide_teacher_id, opinion, status release = waiting for review /
 * accept (or published) / refuse / draft), teachers, topic_limits (per school: min and max topics a
 * teacher publishes, title_length), topic_types, professions (college_id, name), departments
 * (dep_id, dep_name), admins (administrators: dep_id, dep_name, profession_name, user_name,
 * role_name, user_mobile, user_email), diversify_titles (topics students proposed: id, student_id,
 * paper_title, create_time, file).
 */
final class SubjectRoutes {

    private SubjectRoutes() {
    }

    static void install(StubServer s) {
        s.on("PaperTitle/GetCount", SubjectRoutes::titleCount);
        s.on("PaperTitle/GetList", SubjectRoutes::titleList);
        s.on("paperTitle/delete", SubjectRoutes::deleteTitle);
        s.on("PaperTitle/GetDetail", SubjectRoutes::titleDetail);
        s.on("PaperTitle/GetTitleType", SubjectRoutes::titleTypes);
        s.on("PaperTitle/GetProfession", SubjectRoutes::professions);
        s.on("PaperTitle/GetMaxTitleLength", SubjectRoutes::maxTitleLength);
        s.on("PaperTitle/SubmitPaperTitle", SubjectRoutes::submitTitle);
        s.on("PaperTitle/GetSecondTeacherList", SubjectRoutes::secondTeachers);
        s.on("index/AdminList", SubjectRoutes::admins);
        s.on("index/GetDepList", SubjectRoutes::departments);
        s.on("pair/GetTeacherDetail", SubjectRoutes::teacherDetail);
        s.on("pair/GetDiversifyTitleDetail", SubjectRoutes::diversifyTitle);
    }

    /** The topic status a list asks for: "accept" also takes the seed's "published". */
    private static boolean hasStatus(JsonObject topic, String status) {
        String st = str(topic, "status");
        return status.equals(st) || ("accept".equals(status) && "published".equals(st));
    }

    private static List<JsonObject> topicsOf(Store s, String teacherId, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.all("topics")) {
            boolean mine = teacherId.equals(str(t, "teacher_id")) || teacherId.equals(str(t, "second_guide_teacher_id"));
            if (mine && hasStatus(t, status)) out.add(t);
        }
        return out;
    }

    private static JsonObject limits(Store s, JsonObject account) {
        JsonObject l = s.first("topic_limits", "school_id", str(account, "school_id"));
        return l == null ? new JsonObject() : l;
    }

    /**
     * TitleCount: how many of the teacher's topics wait, passed or were refused, and the limits,
     * per college (the app sums the colleges); the stand-in has one college per school.
     */
    private static MockResponse titleCount(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        String teacherId = q.p("teacherId");
        JsonObject l = limits(s, u);
        JsonObject college = new JsonObject();
        college.addProperty("id", num(u, "school_id"));
        college.addProperty("name", str(s.byId("schools", str(u, "school_id")), "name"));
        JsonObject c = new JsonObject();
        c.add("college", college);
        c.addProperty("waiting_count", topicsOf(s, teacherId, "release").size());
        c.addProperty("accepted_count", topicsOf(s, teacherId, "accept").size());
        c.addProperty("refused_count", topicsOf(s, teacherId, "refuse").size());
        c.addProperty("min_title_count", num(l, "min_title_count"));
        c.addProperty("max_title_count", num(l, "max_title_count"));
        JsonArray list = new JsonArray();
        list.add(c);
        JsonObject o = new JsonObject();
        o.add("list", list);
        JsonObject canEdit = new JsonObject();
        canEdit.addProperty("value", "true");
        canEdit.addProperty("msg", "");
        o.add("can_edit", canEdit);
        return Reply.ok(o);
    }

    private static String teacherName(Store s, Object id) {
        return str(s.byId("teachers", id), "name");
    }

    /** AddSubjectVo rows: one page of the teacher's topics of one status. */
    private static MockResponse titleList(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : topicsOf(s, q.p("teacherId"), q.p("status"))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", str(t, "id"));
            r.addProperty("title", str(t, "title"));
            r.addProperty("status", str(t, "status"));
            r.addProperty("second_guide_teacher_id", num(t, "second_guide_teacher_id"));
            r.addProperty("second_guide_teacher_name", teacherName(s, num(t, "second_guide_teacher_id")));
            rows.add(r);
        }
        return Reply.list(Store.page(rows, q.n("pageIndex"), q.n("pageSize")), rows.size());
    }

    /** Deletes a topic of the requesting teacher; a second tutor's or an unknown topic is refused. */
    private static MockResponse deleteTitle(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject t = s.byId("topics", q.p("paperTitleId"));
        if (t == null) return Reply.fail("论题不存在");
        if (!str(u, "teacher_id").equals(str(t, "teacher_id"))) return Reply.fail("没有删除权限");
        s.remove("topics", o -> str(o, "id").equals(str(t, "id")));
        return Reply.ok();
    }

    private static JsonObject option(String name, String value, boolean check) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        o.addProperty("check", check);
        return o;
    }

    private static JsonArray typeOptions(Store s, String checked) {
        JsonArray a = new JsonArray();
        for (JsonObject t : s.all("topic_types")) {
            a.add(option(str(t, "name"), str(t, "value"), str(t, "name").equals(checked) || str(t, "value").equals(checked)));
        }
        return a;
    }

    private static JsonArray professionOptions(Store s, String collegeId, String checked) {
        JsonArray a = new JsonArray();
        for (JsonObject p : s.all("professions")) {
            if (!collegeId.isEmpty() && !collegeId.equals(str(p, "college_id"))) continue;
            a.add(option(str(p, "name"), str(p, "id"), str(p, "id").equals(checked)));
        }
        return a;
    }

    /** TitleVo: a topic to edit (an empty paper_title for a new one) with the type and profession choices. */
    private static MockResponse titleDetail(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject t = q.has("titleId") ? s.byId("topics", q.p("titleId")) : null;
        JsonObject o = new JsonObject();
        o.add("type_list", typeOptions(s, t == null ? "" : str(t, "type")));
        o.addProperty("show_button", "true");
        o.add("profession_list", professionOptions(s, t == null ? "" : str(t, "college_id"), t == null ? "" : str(t, "profession_id")));
        JsonObject p = new JsonObject();
        if (t != null) {
            p.addProperty("id", num(t, "id"));
            p.addProperty("teacher_id", num(t, "teacher_id"));
            p.addProperty("teacher_name", teacherName(s, num(t, "teacher_id")));
            p.addProperty("name", str(t, "title"));
            p.addProperty("type", str(t, "type"));
            p.addProperty("type_value", str(t, "type"));
            p.addProperty("direction", str(t, "direction"));
            p.addProperty("description", str(t, "description"));
            p.addProperty("second_guide_teacher_show", 1);
            p.addProperty("second_guide_teacher_id", num(t, "second_guide_teacher_id"));
            p.addProperty("second_guide_teacher_name", teacherName(s, num(t, "second_guide_teacher_id")));
            p.addProperty("max_choose_count", str(t, "max_count"));
            p.addProperty("opinion", str(t, "opinion"));
        } else {
            p.addProperty("second_guide_teacher_show", 1);
        }
        o.add("paper_title", p);
        return Reply.ok(o);
    }

    private static MockResponse titleTypes(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (com.google.gson.JsonElement e : typeOptions(s, "")) rows.add(e.getAsJsonObject());
        return Reply.list(rows);
    }

    /** CollegeVo: the professions of a college. */
    private static MockResponse professions(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject o = new JsonObject();
        o.addProperty("college_id", q.n("collegeId"));
        o.addProperty("grade_id", q.n("gradeId"));
        o.add("profession_list", professionOptions(s, q.p("collegeId"), ""));
        return Reply.ok(o);
    }

    private static MockResponse maxTitleLength(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        return Reply.ok(str(limits(s, u), "title_length"));
    }

    /**
     * Saves a topic (new when paperTitleId is empty or 0): as a draft, or sent for review. A topic
     * without a title is refused, and so is one more topic for review than the school's maximum.
     */
    private static MockResponse submitTitle(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        String title = q.p("title").trim();
        if (title.isEmpty()) return Reply.fail("请填写论文题目");
        boolean draft = "1".equals(q.p("isDraft")); // "0" sends the topic for review
        String teacherId = q.p("teacherId");
        JsonObject old = q.n("paperTitleId") > 0 ? s.byId("topics", q.p("paperTitleId")) : null;
        if (!draft) {
            long max = num(limits(s, u), "max_title_count");
            int sent = topicsOf(s, teacherId, "release").size() + topicsOf(s, teacherId, "accept").size();
            boolean alreadySent = old != null && (hasStatus(old, "release") || hasStatus(old, "accept"));
            if (max > 0 && !alreadySent && sent >= max) return Reply.fail("最多可发布" + max + "个论题");
        }
        JsonObject t = new JsonObject();
        t.addProperty("teacher_id", Long.parseLong(teacherId));
        t.addProperty("school_id", str(u, "school_id"));
        t.addProperty("title", title);
        t.addProperty("type", q.p("type"));
        t.addProperty("direction", q.p("direction"));
        t.addProperty("college_id", q.p("collegeId"));
        t.addProperty("profession_id", q.p("professionId"));
        t.addProperty("description", q.p("description"));
        t.addProperty("max_count", q.n("maxCount"));
        t.addProperty("second_guide_teacher_id", q.n("secondGuideTeacherId"));
        t.addProperty("status", draft ? "draft" : "release");
        if (old != null) {
            s.updateById("topics", str(old, "id"), t);
            return Reply.ok(str(old, "id"));
        }
        return Reply.ok(str(s.add("topics", t), "id"));
    }

    /** TeacherVo rows: the school's other teachers (by name when given), one page. */
    private static MockResponse secondTeachers(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        String name = q.p("teacherName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : s.where("teachers", "school_id", str(u, "school_id"))) {
            if (str(t, "id").equals(q.p("teacherId"))) continue;
            if (!name.isEmpty() && !str(t, "name").contains(name)) continue;
            rows.add(t);
        }
        return Reply.list(Store.page(rows, q.n("pageIndex"), q.n("pageSize")), rows.size());
    }

    /** ManagerVo rows: the administrators of a department (all when depId is empty), by name. */
    private static MockResponse admins(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        String dep = q.p("depId");
        String name = q.p("name");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : s.all("admins")) {
            if (!dep.isEmpty() && !dep.equals(str(a, "dep_id"))) continue;
            if (!name.isEmpty() && !str(a, "user_name").contains(name)) continue;
            rows.add(a);
        }
        return Reply.list(rows);
    }

    private static MockResponse departments(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        return Reply.list(s.all("departments"));
    }

    /** TeacherBackVo: one teacher's profile and whether the student may still choose him. */
    private static MockResponse teacherDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject t = s.byId("teachers", q.p("teacherId"));
        if (t == null) return Reply.fail("导师不存在");
        JsonObject o = new JsonObject();
        o.addProperty("can_choose", str(t, "can_choose"));
        o.add("teacher", t);
        return Reply.ok(o);
    }

    /** DiversifyVo: a topic a student proposed. */
    private static MockResponse diversifyTitle(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject d = s.byId("diversify_titles", q.p("titleId"));
        if (d == null) return Reply.fail("论题不存在");
        return Reply.ok(d);
    }
}

/*
 * Stand-in server part (not the real backend): the thesis API endpoints of topic authoring and
 * topic/tutor selection: NetApi.Shesis GetPaperTitleCount, GetPaperTitleList,
 * deleteTitle, GetPaperTitleDetail, GetPaperTitleType, GetPaperTitleProfession, GetMaxTitleLength,
 * SubmitPaperTitlePaperTitle, GetSecondTeacherList, adminList, getDepList, GetTeacherDetail,
 * getDiversifyTitle, the pair/* endpoints of choosing, answering and searching (GetMyStudents,
 * GetRefusedStudents, GetStudentNames among them).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds read here: topics (a teacher's thesis topics: teacher_id, title, type, direction,
 * description, max_count, second_guide_teacher_id, opinion, status release = waiting for review /
 * accept (or published) / refuse / draft, create_time = when it was published), teachers,
 * topic_limits (per school: min and max topics a teacher publishes, title_length in UTF-8 bytes, as
 * the title editor counts), topic_types, professions (college_id, name), departments
 * (dep_id, dep_name), admins (administrators: dep_id, dep_name, profession_name, user_name,
 * role_name, user_mobile, user_email), diversify_titles (topics students proposed: id, student_id,
 * paper_title, create_time, file; with teacher_id and status each is a pick of that teacher),
 * conceptions (a student's thesis idea: student_id, topic, target, conception, expected_outcome),
 * pair_limits (per school: max_select_count, how many tutors or topics a student picks in one round),
 * tutor_choices and title_choices (a student's picks: student_id, teacher_id or title_id, status
 * wait / accept / refuse; the id is the join id the teacher answers with), students (an accepted
 * pick makes the student the teacher's, with the topic picked).
 */
final class SubjectRoutes {

    private SubjectRoutes() {
    }

    /** The kinds of a student's picks, in the order of the join id's last digit. */
    private static final String[] PICKS = {"tutor_choices", "title_choices", "diversify_titles"};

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
        s.on("pair/GetThesisConception", SubjectRoutes::conception);
        s.on("pair/SaveThesisConception", SubjectRoutes::saveConception);
        s.on("pair/GetTeacherInfoDicList", SubjectRoutes::teacherFilters);
        s.on("pair/GetTeachers", SubjectRoutes::teachers);
        s.on("pair/SaveChooseTeachers", SubjectRoutes::chooseTeachers);
        s.on("pair/GetTitles", SubjectRoutes::titles);
        s.on("pair/SaveChooseTitles", SubjectRoutes::chooseTitles);
        s.on("pair/GetTitleDetail", SubjectRoutes::topicDetail);
        s.on("pair/getTeacherNames", SubjectRoutes::teacherNames);
        s.on("pair/GetTitleNames", SubjectRoutes::topicNames);
        s.on("pair/GetApplyingStudents", SubjectRoutes::applyingStudents);
        s.on("pair/GetMyStudentNumber", SubjectRoutes::myStudentNumber);
        s.on("pair/SavePair", SubjectRoutes::savePair);
        s.on("pair/GetMyStudents", (q, st) -> answered(q, st, "accept"));
        s.on("pair/GetRefusedStudents", (q, st) -> answered(q, st, "refuse"));
        s.on("pair/GetStudentNames", SubjectRoutes::studentNames);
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
            JsonObject o = option(str(p, "name"), str(p, "id"), ("," + checked + ",").contains("," + str(p, "id") + ","));
            o.addProperty("id", num(p, "id"));
            a.add(o);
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
        o.add("profession_list", professionOptions(s, "", t == null ? "" : str(t, "profession_id")));
        JsonObject p = new JsonObject();
        JsonObject college = option(str(s.byId("schools", str(u, "school_id")), "name"), str(u, "school_id"), true);
        college.addProperty("id", num(u, "school_id"));
        JsonArray colleges = new JsonArray();
        colleges.add(college);
        p.add("college", colleges);
        JsonObject grade = new JsonObject();
        grade.addProperty("id", 1);
        grade.addProperty("name", "2022");
        p.add("grade", grade);
        if (t != null) {
            p.addProperty("id", num(t, "id"));
            p.addProperty("teacher_id", num(t, "teacher_id"));
            p.addProperty("teacher_name", teacherName(s, num(t, "teacher_id")));
            p.addProperty("name", str(t, "title"));
            JsonObject type = s.first("topic_types", "name", str(t, "type"));
            if (type == null) type = s.first("topic_types", "value", str(t, "type"));
            p.addProperty("type", type == null ? str(t, "type") : str(type, "name"));
            p.addProperty("type_value", type == null ? str(t, "type") : str(type, "value"));
            p.addProperty("direction", str(t, "direction"));
            p.addProperty("description", str(t, "description"));
            p.addProperty("second_guide_teacher_show", 1);
            p.addProperty("second_guide_teacher_id", num(t, "second_guide_teacher_id"));
            p.addProperty("second_guide_teacher_name", teacherName(s, num(t, "second_guide_teacher_id")));
            p.addProperty("max_choose_count", str(t, "max_count"));
            p.addProperty("opinion", str(t, "opinion"));
            JsonArray chosen = new JsonArray();
            for (com.google.gson.JsonElement e : professionOptions(s, "", str(t, "profession_id"))) {
                if (e.getAsJsonObject().get("check").getAsBoolean()) chosen.add(e);
            }
            p.add("profession", chosen);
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
        if (!draft) t.addProperty("create_time", TaskAndReportRoutes.now());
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
    // ---- students choose tutors and topics, teachers answer ----

    private static JsonObject yes() {
        JsonObject o = new JsonObject();
        o.addProperty("value", "true");
        o.addProperty("msg", "");
        return o;
    }

    private static boolean paired(Store s, String studentId) {
        return !s.find("tutor_choices", c -> studentId.equals(str(c, "student_id")) && "accept".equals(str(c, "status"))).isEmpty()
                || !s.find("title_choices", c -> studentId.equals(str(c, "student_id")) && "accept".equals(str(c, "status"))).isEmpty()
                || num(s.byId("students", studentId), "teacher_id") > 0 && "accept".equals(str(s.byId("students", studentId), "status"));
    }

    private static long maxSelect(Store s, JsonObject account) {
        JsonObject l = s.first("pair_limits", "school_id", str(account, "school_id"));
        return l == null ? 3 : num(l, "max_select_count");
    }

    /** ConceptionVo: the student's thesis idea (conception_id 0 when none is saved yet). */
    private static MockResponse conception(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject c = s.first("conceptions", "student_id", q.p("studentId"));
        JsonObject o = new JsonObject();
        o.addProperty("conception_id", c == null ? 0 : num(c, "id"));
        o.addProperty("topic", str(c, "topic"));
        o.addProperty("target", str(c, "target"));
        o.addProperty("conception", str(c, "conception"));
        o.addProperty("expected_outcome", str(c, "expected_outcome"));
        o.add("can_edit", yes());
        return Reply.ok(o);
    }

    /** Saves the student's thesis idea; one without a topic is refused. */
    private static MockResponse saveConception(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        if (q.p("topic").trim().isEmpty()) return Reply.fail("请填写论文题目");
        JsonObject c = new JsonObject();
        c.addProperty("student_id", q.p("studentId"));
        c.addProperty("topic", q.p("topic"));
        c.addProperty("target", q.p("target"));
        c.addProperty("conception", q.p("conception"));
        c.addProperty("expected_outcome", q.p("expectedOutcome"));
        JsonObject old = s.first("conceptions", "student_id", q.p("studentId"));
        if (old != null) {
            s.updateById("conceptions", str(old, "id"), c);
            return Reply.ok(str(old, "id"));
        }
        return Reply.ok(str(s.add("conceptions", c), "id"));
    }

    private static JsonObject dict(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Dict_Name", name);
        o.addProperty("Dict_Value", value);
        return o;
    }

    /** TeacherFiltrateBean: the titles, sexes and styles the tutor list can be filtered by. */
    private static MockResponse teacherFilters(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonArray titles = new JsonArray();
        titles.add(dict("", "全部"));
        List<String> seen = new ArrayList<>();
        for (JsonObject t : s.where("teachers", "school_id", str(u, "school_id"))) {
            if (seen.contains(str(t, "title"))) continue;
            seen.add(str(t, "title"));
            titles.add(dict(str(t, "title"), str(t, "title")));
        }
        JsonArray sexes = new JsonArray();
        sexes.add(dict("", "全部"));
        sexes.add(dict("man", "男"));
        sexes.add(dict("woman", "女"));
        JsonArray types = new JsonArray();
        types.add(dict("", "全部"));
        JsonObject o = new JsonObject();
        o.add("teacher_title", titles);
        o.add("teacher_sex", sexes);
        o.add("teacher_type", types);
        return Reply.ok(o);
    }

    /** SelectTeacherVo: one page of the school's tutors (filtered, sorted) and the student's submitted picks. */
    private static MockResponse teachers(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        String studentId = q.p("studentId");
        List<String> picked = new ArrayList<>();
        JsonArray selected = new JsonArray();
        for (JsonObject c : s.where("tutor_choices", "student_id", studentId)) {
            if ("refuse".equals(str(c, "status"))) continue;
            JsonObject t = s.byId("teachers", str(c, "teacher_id"));
            if (t == null) continue;
            picked.add(str(t, "id"));
            t.addProperty("status", str(c, "status"));
            selected.add(t);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : s.where("teachers", "school_id", str(u, "school_id"))) {
            if (picked.contains(str(t, "id"))) continue;
            if (q.has("keyword") && !str(t, "name").contains(q.p("keyword"))) continue;
            if (q.has("teacherTitle") && !q.p("teacherTitle").equals(str(t, "title"))) continue;
            if (q.has("teacherSex") && !q.p("teacherSex").equals(str(t, "sex"))) continue;
            rows.add(t);
        }
        String order = q.p("orderField");
        if ("number".equals(order)) rows.sort((a, b) -> Long.compare(num(b, "max_student_count") - num(b, "current_student_count"), num(a, "max_student_count") - num(a, "current_student_count")));
        else if ("title".equals(order) || "name".equals(order)) rows.sort((a, b) -> str(a, order).compareTo(str(b, order)));
        else rows.sort((a, b) -> str(a, "number").compareTo(str(b, "number")));
        JsonObject o = new JsonObject();
        o.add("teachers", Reply.GSON.toJsonTree(Store.page(rows, q.n("pageIndex"), q.n("pageSize"))));
        o.add("selected_teachers", selected);
        o.addProperty("total", rows.size());
        o.addProperty("max_select_count", maxSelect(s, u));
        o.addProperty("is_paired", String.valueOf(paired(s, studentId)));
        o.add("can_edit", yes());
        return Reply.ok(o);
    }

    /** A comma-joined list of ids as texts. */
    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : joined.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    /**
     * Submits the student's tutor picks for this round. Refused: a paired student, a round already
     * submitted, no pick, more picks than allowed, a tutor with no place left.
     */
    private static MockResponse chooseTeachers(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        String studentId = q.p("studentId");
        if (paired(s, studentId)) return Reply.fail("已配对成功，不能再选择");
        if (!s.find("tutor_choices", c -> studentId.equals(str(c, "student_id")) && "wait".equals(str(c, "status"))).isEmpty()) {
            return Reply.fail("本轮已提交");
        }
        List<String> picks = ids(q.p("teacherIds"));
        if (picks.isEmpty()) return Reply.fail("请选择导师");
        if (picks.size() > maxSelect(s, u)) return Reply.fail("最多选择" + maxSelect(s, u) + "位导师");
        for (String id : picks) {
            JsonObject t = s.byId("teachers", id);
            if (t == null || !"true".equals(str(t, "can_choose")) || num(t, "current_student_count") >= num(t, "max_student_count")) {
                return Reply.fail((t == null ? "" : str(t, "name")) + "导师的配对人数已达到上限");
            }
        }
        for (String id : picks) {
            JsonObject c = new JsonObject();
            c.addProperty("student_id", studentId);
            c.addProperty("teacher_id", id);
            c.addProperty("status", "wait");
            s.add("tutor_choices", c);
            JsonObject t = s.byId("teachers", id);
            JsonObject more = new JsonObject();
            more.addProperty("select_student_count", num(t, "select_student_count") + 1);
            s.updateById("teachers", id, more);
        }
        return Reply.ok();
    }

    /** SubjectVo of a published topic. */
    private static JsonObject subject(Store s, JsonObject t) {
        JsonObject teacher = s.byId("teachers", str(t, "teacher_id"));
        JsonObject second = s.byId("teachers", str(t, "second_guide_teacher_id"));
        JsonObject o = new JsonObject();
        o.addProperty("title_id", num(t, "id"));
        o.addProperty("title", str(t, "title"));
        o.addProperty("create_time", str(t, "create_time"));
        o.addProperty("status", str(t, "status"));
        o.addProperty("teacher_id", num(t, "teacher_id"));
        o.addProperty("teacher_name", str(teacher, "name"));
        o.addProperty("sex", str(teacher, "sex"));
        o.addProperty("teacher_style", str(teacher, "teacher_style"));
        o.addProperty("teacher_class", str(teacher, "title"));
        o.addProperty("second_guide_teacher_id", num(t, "second_guide_teacher_id"));
        o.addProperty("second_guide_teacher_name", str(second, "name"));
        o.addProperty("second_guide_teacher_sex", str(second, "sex"));
        o.addProperty("second_guide_teacher_class", str(second, "title"));
        o.addProperty("max_count", num(t, "max_count"));
        o.addProperty("selected_count", num(t, "select_count"));
        o.addProperty("max_choose_count", num(t, "max_count"));
        o.addProperty("can_choose", String.valueOf(num(t, "select_count") < num(t, "max_count")));
        return o;
    }

    private static List<JsonObject> published(Store s, JsonObject account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s.where("topics", "school_id", str(account, "school_id"))) {
            if (hasStatus(t, "accept")) out.add(t);
        }
        return out;
    }

    /** SelectSubjectVo: one page of the school's published topics and the student's submitted picks. */
    private static MockResponse titles(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        String studentId = q.p("studentId");
        List<String> picked = new ArrayList<>();
        JsonArray selected = new JsonArray();
        for (JsonObject c : s.where("title_choices", "student_id", studentId)) {
            if ("refuse".equals(str(c, "status"))) continue;
            JsonObject t = s.byId("topics", str(c, "title_id"));
            if (t == null) continue;
            picked.add(str(t, "id"));
            JsonObject r = subject(s, t);
            r.addProperty("status", str(c, "status"));
            selected.add(r);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : published(s, u)) {
            if (picked.contains(str(t, "id"))) continue;
            if (q.has("keyword") && !str(t, "title").contains(q.p("keyword"))) continue;
            // The filter's 职称 and 性别 are the topic's tutor's, as the tutor list has them.
            JsonObject tutor = s.byId("teachers", str(t, "teacher_id"));
            if (q.has("teacherTitle") && !q.p("teacherTitle").equals(str(tutor, "title"))) continue;
            if (q.has("teacherSex") && !q.p("teacherSex").equals(str(tutor, "sex"))) continue;
            rows.add(subject(s, t));
        }
        JsonObject o = new JsonObject();
        o.add("titles", Reply.GSON.toJsonTree(Store.page(rows, q.n("pageIndex"), q.n("pageSize"))));
        o.add("selected_titles", selected);
        o.addProperty("total", rows.size());
        o.addProperty("max_select_count", maxSelect(s, u));
        o.addProperty("is_paired", String.valueOf(paired(s, studentId)));
        o.add("can_edit", yes());
        return Reply.ok(o);
    }

    /** Submits the student's topic picks; refused like the tutor picks, and for a full topic. */
    private static MockResponse chooseTitles(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        String studentId = q.p("studentId");
        if (paired(s, studentId)) return Reply.fail("已配对成功，不能再选择");
        if (!s.find("title_choices", c -> studentId.equals(str(c, "student_id")) && "wait".equals(str(c, "status"))).isEmpty()) {
            return Reply.fail("本轮已提交");
        }
        List<String> picks = ids(q.p("titleIds"));
        if (picks.isEmpty()) return Reply.fail("请选择论题");
        if (picks.size() > maxSelect(s, u)) return Reply.fail("最多选择" + maxSelect(s, u) + "个论题");
        for (String id : picks) {
            JsonObject t = s.byId("topics", id);
            if (t == null || num(t, "select_count") >= num(t, "max_count")) return Reply.fail("该论题的被选人数已达到上限");
        }
        for (String id : picks) {
            JsonObject c = new JsonObject();
            c.addProperty("student_id", studentId);
            c.addProperty("title_id", id);
            c.addProperty("teacher_id", str(s.byId("topics", id), "teacher_id"));
            c.addProperty("status", "wait");
            s.add("title_choices", c);
        }
        return Reply.ok();
    }

    /** SubjectDetailsVo: one published topic with its tutors. */
    private static MockResponse topicDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject t = s.byId("topics", q.p("titleId"));
        if (t == null) return Reply.fail("论题不存在");
        JsonObject teacher = s.byId("teachers", str(t, "teacher_id"));
        JsonObject second = s.byId("teachers", str(t, "second_guide_teacher_id"));
        JsonObject d = new JsonObject();
        d.addProperty("title_id", num(t, "id"));
        d.addProperty("title", str(t, "title"));
        d.addProperty("teacher_id", num(t, "teacher_id"));
        d.addProperty("teacher_name", str(teacher, "name"));
        d.addProperty("teacher_title", str(teacher, "title"));
        d.addProperty("teacher_class", str(teacher, "title"));
        d.addProperty("teacher_style", str(teacher, "teacher_style"));
        d.addProperty("teacher_sex", str(teacher, "sex"));
        d.addProperty("intro", str(t, "description"));
        d.addProperty("direction", str(t, "direction"));
        d.addProperty("second_guide_teacher_id", num(t, "second_guide_teacher_id"));
        d.addProperty("second_guide_teacher_name", str(second, "name"));
        d.addProperty("second_guide_teacher_sex", str(second, "sex"));
        d.addProperty("second_guide_teacher_class", str(second, "title"));
        d.addProperty("selected_count", num(t, "select_count"));
        d.addProperty("choose_number", num(t, "select_count"));
        d.addProperty("max_number", num(t, "max_count"));
        d.addProperty("max_choose_count", num(t, "max_count"));
        JsonObject o = new JsonObject();
        o.addProperty("can_choose", String.valueOf(num(t, "select_count") < num(t, "max_count")));
        o.add("paper_title", d);
        return Reply.ok(o);
    }

    /** SearchTeacherVo rows: tutors whose name holds the keyword. */
    private static MockResponse teacherNames(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : s.where("teachers", "school_id", str(u, "school_id"))) {
            if (!str(t, "name").contains(q.p("keyword"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", str(t, "id"));
            r.addProperty("name", str(t, "name"));
            r.addProperty("title", str(t, "title"));
            r.addProperty("area", str(t, "research_area"));
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /** SearchTeacherVo rows: published topics whose title holds the keyword. */
    private static MockResponse topicNames(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : published(s, u)) {
            if (!str(t, "title").contains(q.p("keyword"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", str(t, "id"));
            r.addProperty("title_id", str(t, "id"));
            r.addProperty("name", str(t, "title"));
            r.addProperty("title", str(t, "title"));
            r.addProperty("title_Type", str(t, "type"));
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /**
     * MatchVo of one pick of the teacher (a tutor pick, a pick of one of his topics or a topic the
     * student proposed); its join_id is the pick's id times ten, plus the kind's place in PICKS.
     */
    private static JsonObject match(Store s, JsonObject c, String kind) {
        JsonObject st = s.byId("students", str(c, "student_id"));
        boolean diversify = "diversify_titles".equals(kind);
        JsonObject t = "title_choices".equals(kind) ? s.byId("topics", str(c, "title_id")) : diversify ? c : null;
        JsonObject r = new JsonObject();
        r.addProperty("join_id", num(c, "id") * 10 + Arrays.asList(PICKS).indexOf(kind));
        r.addProperty("title_id", diversify ? num(c, "id") : num(c, "title_id"));
        r.addProperty("student_id", str(c, "student_id"));
        r.addProperty("student_name", str(st, "name"));
        r.addProperty("sex", str(st, "sex"));
        r.addProperty("title", str(t, diversify ? "paper_title" : "title"));
        r.addProperty("dep_id", 1);
        r.addProperty("dep_name", str(st, "profession_name"));
        r.addProperty("profession", str(st, "profession_name"));
        r.addProperty("class_name", str(st, "class_name"));
        r.addProperty("avatar", str(st, "avatar"));
        r.addProperty("is_diversify", diversify);
        r.addProperty("title_type", diversify ? "diversify" : "title_choices".equals(kind) ? "title" : "teacher");
        String time = str(c, "create_time").isEmpty() ? "2026-03-01 09:00:00" : str(c, "create_time");
        r.addProperty("create_time", time.length() == 16 ? time + ":00" : time);
        return r;
    }

    private static List<JsonObject> applying(Store s, String teacherId) {
        List<JsonObject> rows = new ArrayList<>();
        for (String kind : PICKS) {
            for (JsonObject c : s.where(kind, "teacher_id", teacherId)) {
                if ("wait".equals(str(c, "status"))) rows.add(match(s, c, kind));
            }
        }
        return rows;
    }

    private static long accepted(Store s, String teacherId) {
        long n = 0;
        for (String kind : PICKS) {
            n += s.find(kind, c -> teacherId.equals(str(c, "teacher_id")) && "accept".equals(str(c, "status"))).size();
        }
        return n;
    }

    /** MatchGuideVo: the students waiting for the teacher's answer and his places. */
    private static MockResponse applyingStudents(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        String teacherId = q.p("teacherId");
        JsonObject t = s.byId("teachers", teacherId);
        List<JsonObject> rows = applying(s, teacherId);
        if (q.has("keyword")) rows.removeIf(r -> !str(r, "student_name").contains(q.p("keyword")));
        long max = num(t, "max_student_count");
        long taken = num(t, "current_student_count") + accepted(s, teacherId);
        JsonObject dep = new JsonObject();
        dep.addProperty("id", 1);
        dep.addProperty("name", "计算机学院");
        JsonObject guide = new JsonObject();
        guide.add("dep", dep);
        guide.addProperty("max_guide_count", max);
        guide.addProperty("accepted_guide_count", taken);
        guide.addProperty("remain_guide_count", Math.max(0, max - taken));
        JsonArray guides = new JsonArray();
        guides.add(guide);
        JsonObject students = new JsonObject();
        students.addProperty("total_count", rows.size());
        students.addProperty("accepted_count", accepted(s, teacherId));
        students.addProperty("refuse_count", 0);
        students.add("list", Reply.GSON.toJsonTree(Store.page(rows, q.n("pageIndex"), q.n("pageSize"))));
        JsonObject o = new JsonObject();
        o.add("guide_list", guides);
        o.addProperty("max_guide_count", max);
        o.addProperty("accepted_guide_count", taken);
        o.addProperty("remind_guide_count", Math.max(0, max - taken));
        o.add("student", students);
        return Reply.ok(o);
    }

    /** The teacher's picks of one status (accept / refuse) as MatchVo rows. */
    private static List<JsonObject> picks(Store s, String teacherId, String status) {
        List<JsonObject> rows = new ArrayList<>();
        for (String kind : PICKS) {
            for (JsonObject c : s.where(kind, "teacher_id", teacherId)) {
                if (status.equals(str(c, "status"))) rows.add(match(s, c, kind));
            }
        }
        return rows;
    }

    /** MatchListVo: the students the teacher accepted or refused; "key" finds them by name or student number. */
    private static MockResponse answered(Req q, Store s, String status) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = picks(s, q.p("teacherId"), status);
        String key = q.p("key");
        rows.removeIf(r -> !str(r, "student_name").contains(key)
                && !str(s.byId("students", str(r, "student_id")), "number").contains(key));
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("list", Reply.GSON.toJsonTree(rows));
        return Reply.ok(o);
    }

    /** SearchTeacherVo rows: the students waiting for the teacher's answer whose name holds the keyword. */
    private static MockResponse studentNames(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : applying(s, q.p("teacherId"))) {
            if (!str(m, "student_name").contains(q.p("keyword"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", str(m, "student_id"));
            r.addProperty("name", str(m, "student_name"));
            r.addProperty("class_name", str(m, "class_name"));
            r.addProperty("join_id", str(m, "join_id"));
            r.addProperty("title", str(m, "title"));
            r.addProperty("title_Type", str(m, "title_type"));
            r.addProperty("title_id", str(m, "title_id"));
            r.addProperty("dep_id", num(m, "dep_id"));
            r.addProperty("dep_name", str(m, "dep_name"));
            rows.add(r);
        }
        return Reply.list(rows);
    }

    private static MockResponse myStudentNumber(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        return Reply.ok(String.valueOf(accepted(s, q.p("teacherId"))));
    }

    /**
     * The teacher's answer to picks: data = "joinId^1" (accept) or "joinId^0" (refuse), several
     * joined by commas. Accepting is refused when the teacher has no place left; an accepted
     * student becomes the teacher's (with the topic picked) and his other waiting picks are dropped.
     */
    private static MockResponse savePair(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        String teacherId = q.p("teacherId");
        JsonObject t = s.byId("teachers", teacherId);
        for (String item : ids(q.p("data"))) {
            String[] parts = item.split("\\^");
            long join = parts.length > 0 ? parseLong(parts[0]) : 0;
            boolean agree = parts.length > 1 && "1".equals(parts[1]);
            int place = (int) (join % 10);
            JsonObject c = place >= 0 && place < PICKS.length ? s.byId(PICKS[place], join / 10) : null;
            if (c == null || !teacherId.equals(str(c, "teacher_id"))) return Reply.fail("该学生的申请不存在");
            String kind = PICKS[place];
            if (agree && num(t, "current_student_count") + accepted(s, teacherId) >= num(t, "max_student_count")) {
                return Reply.fail("可指导人数已满");
            }
            JsonObject st = new JsonObject();
            st.addProperty("status", agree ? "accept" : "refuse");
            s.updateById(kind, str(c, "id"), st);
            if (agree) {
                JsonObject mine = new JsonObject();
                mine.addProperty("teacher_id", num(t, "id"));
                mine.addProperty("status", "accept");
                mine.addProperty("status_name", "选题");
                mine.addProperty("status_value", "已配对");
                if ("title_choices".equals(kind)) {
                    JsonObject topic = s.byId("topics", str(c, "title_id"));
                    mine.addProperty("topic_id", num(topic, "id"));
                    s.updateById("topics", num(topic, "id"), StartRoutes.field("select_count", num(topic, "select_count") + 1));
                } else if ("diversify_titles".equals(kind)) {
                    mine.addProperty("title", str(c, "paper_title"));
                    mine.addProperty("is_diversify", true);
                }
                s.updateById("students", str(c, "student_id"), mine);
                JsonObject dropped = new JsonObject();
                dropped.addProperty("status", "refuse");
                String studentId = str(c, "student_id");
                for (String k : PICKS) {
                    s.update(k, o -> studentId.equals(str(o, "student_id")) && "wait".equals(str(o, "status")), dropped);
                }
            }
        }
        return Reply.ok();
    }

    private static long parseLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

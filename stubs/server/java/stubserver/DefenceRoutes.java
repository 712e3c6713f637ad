/*
 * Stand-in server part (not the real backend): the thesis API endpoints of defence, grading,
 * review groups and special applications (part S6: NetApi.Shesis GetStudentScoreDetail,
 * getGroupList, getStudentGroupDetail, getTeacherGroupDetail, getTeachersByGroupId,
 * getStudentsByGroupId, getTeacherDetailPaperScore, GetdebateRecordings, getRecordingDetail,
 * GetPaperScoreElements, exceptionList).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.arr;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds read here: grades (a student's published grade: student_id, the MyGradeVo fields, modules),
 * review_groups (defence groups: name, date, time, place, remarks, is_anonymous, teacher_ids,
 * student_ids), paper_scores (grades a teacher gave: teacher_id, student_id, group_id),
 * debate_records (defence applications: debate_id, student_id, the DebateRecordVo fields),
 * score_elements (grading questions of a score item: item_id, index, title, description,
 * max_score), special_items (kinds of special application: code, name, icon); and the students
 * and teachers of StartRoutes.
 */
final class DefenceRoutes {

    private DefenceRoutes() {
    }

    static void install(StubServer s) {
        s.on("StudentScore/GetDetail", DefenceRoutes::studentScore);
        s.on("PaperScore/GetGroupList", DefenceRoutes::groupList);
        s.on("PaperScore/GetStudentGroupDetail", DefenceRoutes::studentGroup);
        s.on("PaperScore/GetTeacherGroupDetail", DefenceRoutes::teacherGroup);
        s.on("PaperScore/GetTeachersByGroupId", DefenceRoutes::groupTeachers);
        s.on("PaperScore/GetStudentsByGroupId", DefenceRoutes::groupStudents);
        s.on("PaperScore/GetTeacherDetail", DefenceRoutes::teacherDetail);
        s.on("PaperScore/GetElements", DefenceRoutes::elements);
        s.on("debate/GetRecordings", DefenceRoutes::recordings);
        s.on("debate/GetRecordingDetail", DefenceRoutes::recordingDetail);
        s.on("index/ExceptionList", DefenceRoutes::exceptionList);
    }

    // ---- grades ----

    /** MyGradeVo of the student; refused while no grade is published. */
    private static MockResponse studentScore(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject g = s.first("grades", "student_id", q.p("studentId"));
        if (g == null) return Reply.fail("成绩尚未公布");
        g.remove("id");
        g.remove("student_id");
        return Reply.ok(g);
    }

    /** QuestionVo rows of a score item, in index order. */
    private static MockResponse elements(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = s.where("score_elements", "item_id", q.p("itemId"));
        rows.sort(Comparator.comparingDouble(o -> o.get("index").getAsDouble()));
        for (JsonObject r : rows) r.remove("item_id");
        return Reply.list(rows);
    }

    // ---- review groups ----

    private static boolean holds(JsonObject group, String field, String id) {
        for (JsonElement e : arr(group, field)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    /** ReviewGroupVo rows of the groups the teacher sits in. */
    private static MockResponse groupList(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : s.find("review_groups", o -> holds(o, "teacher_ids", q.p("teacherId")))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", str(g, "id"));
            for (String f : new String[]{"name", "date", "time", "place"}) r.addProperty(f, str(g, f));
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /** The group's name, date, time, place, remarks and head counts. */
    private static JsonObject groupDetail(JsonObject g) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(g, "id"));
        for (String f : new String[]{"name", "date", "time", "place", "remarks", "is_anonymous"}) r.addProperty(f, str(g, f));
        r.addProperty("teacher_count", String.valueOf(arr(g, "teacher_ids").size()));
        r.addProperty("student_count", String.valueOf(arr(g, "student_ids").size()));
        r.addProperty("show_teacher_count", String.valueOf(arr(g, "teacher_ids").size()));
        r.addProperty("show_student_count", String.valueOf(arr(g, "student_ids").size()));
        return r;
    }

    /** StudentReviewGroupMessage: the group the student defends in; refused while he is in none. */
    private static MockResponse studentGroup(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> groups = s.find("review_groups", o -> holds(o, "student_ids", q.p("studentId")));
        if (groups.isEmpty()) return Reply.fail("暂未分配答辩组");
        return Reply.ok(groupDetail(groups.get(0)));
    }

    /** ReviewGroupMessageVo of a group. */
    private static MockResponse teacherGroup(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject g = s.byId("review_groups", q.p("id"));
        if (g == null) return Reply.fail("答辩组不存在");
        return Reply.ok(groupDetail(g));
    }

    /** ReviewGroupTeacher rows of a group. */
    private static MockResponse groupTeachers(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject g = s.byId("review_groups", q.p("id"));
        if (g == null) return Reply.fail("答辩组不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : arr(g, "teacher_ids")) {
            JsonObject t = s.byId("teachers", id.getAsString());
            if (t != null) rows.add(teacherRow(t));
        }
        return Reply.list(rows);
    }

    private static JsonObject teacherRow(JsonObject t) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(t, "id"));
        r.addProperty("name", str(t, "name"));
        r.addProperty("num", str(t, "number"));
        r.addProperty("gender", str(t, "sex"));
        r.addProperty("avatar", str(t, "avatar"));
        return r;
    }

    /**
     * ReviewGroupStudent rows of a group; status "1" = the asking teacher (teacherId) has graded
     * the student, "0" = not yet.
     */
    private static MockResponse groupStudents(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject g = s.byId("review_groups", q.p("id"));
        if (g == null) return Reply.fail("答辩组不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : arr(g, "student_ids")) {
            JsonObject st = s.byId("students", id.getAsString());
            if (st == null) continue;
            boolean graded = !s.find("paper_scores", o -> str(o, "student_id").equals(str(st, "id"))
                    && str(o, "teacher_id").equals(q.p("teacherId"))).isEmpty();
            JsonObject r = new JsonObject();
            r.addProperty("id", str(st, "id"));
            r.addProperty("name", str(st, "name"));
            r.addProperty("num", str(st, "number"));
            r.addProperty("gender", str(st, "sex"));
            r.addProperty("avatar", str(st, "avatar"));
            r.addProperty("status", graded ? "1" : "0");
            r.addProperty("notice", "");
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /** ReviewGroupTeacherMessage of a teacher. */
    private static MockResponse teacherDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject t = s.byId("teachers", q.p("teacherId"));
        if (t == null) return Reply.fail("教师不存在");
        JsonObject r = teacherRow(t);
        r.addProperty("title", str(t, "title"));
        r.addProperty("department_name", str(t, "research_area"));
        return Reply.ok(r);
    }

    // ---- defence applications ----

    /** DebateRecordVo rows of a defence, newest first. */
    private static MockResponse recordings(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = s.where("debate_records", "debate_id", q.p("debateId"));
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).reversed());
        return Reply.list(rows);
    }

    private static MockResponse recordingDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject r = s.byId("debate_records", q.p("recordingId"));
        if (r == null) return Reply.fail("记录不存在");
        return Reply.ok(r);
    }

    // ---- special applications ----

    /** SpecialItem rows with the count of open items of each kind. */
    private static MockResponse exceptionList(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : s.all("special_items")) {
            JsonObject r = new JsonObject();
            r.addProperty("code", str(k, "code"));
            r.addProperty("name", str(k, "name"));
            r.addProperty("icon", str(k, "icon"));
            r.addProperty("count", String.valueOf(num(k, "count")));
            rows.add(r);
        }
        return Reply.list(rows);
    }
}

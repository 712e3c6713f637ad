/*
 * Stand-in server part (not the real backend): the thesis API endpoints of defence, grading,
 * review groups and special applications (NetApi.Shesis GetStudentScoreDetail,
 * getGroupList, getStudentGroupDetail, getTeacherGroupDetail, getTeachersByGroupId,
 * getStudentsByGroupId, getTeacherDetailPaperScore, GetdebateRecordings, getRecordingDetail,
 * GetPaperScoreElements, GetPaperScoreDetail, SubmitAssessment, getEditList,
 * getPaperScoreEditDetail, submitEditAssessment, getPaperScoreComment, submitModifyComment,
 * GetdebateDetail, SubmitdebateApplication, GetAnonymousStageList, GetAnonymousStudents,
 * GetAnonymousPaperScoreStudents, exceptionList, delayApplyApplyList, delayApplyDeleteApplication,
 * delayApplyStageList, delayApplyGetDetail, delayApplySubmitApplication,
 * delayApplyGetStudentApplyList, delayApplyGetTeacherDetail, delayApplyTeacherSubmit, and the
 * thesis title changes: GetModifyTitleInfoList, CheckApplyModifyTitleInfo, DeleteModifyTitleInfo,
 * getModifyTitleStageList, GetModifyTitleInfoDetail, ApplyModifyTitle, SubmitApplyModifyTitle).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.arr;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * Kinds read here: grades (a student's published grade: student_id, the MyGradeVo fields,
 * modules), review_groups (defence groups: name, date, time, place, remarks, is_anonymous,
 * teacher_ids, student_ids), paper_scores (grades a teacher gave: teacher_id, student_id, type,
 * group_id, total, comment, is_agree, item_scores, itemdata = its questions' scores as the app
 * sends them, "questionId^score,..."; an item without a kept score is the sum of its questions'),
 * score_items (what a grade of a type is made of: type teacher / teacher_group / ..., name,
 * proportion, children_count), debate_records
 * (defence applications: debate_id, student_id, the DebateRecordVo fields, file_id = the
 * attachment in uploads), score_elements
 * (grading questions of a score item: item_id, index, title, description, max_score),
 * score_revisions (requests to change a submitted grade: paper_score_id, total, itemdata, comment,
 * is_agree, reason, status wait / accept / refuse, opinion = the administrator's answer),
 * delay_applications (a student's delay requests: student_id, stage code,
 * reason, status wait / accept / modify (sent back), delay_time, opinion, create_time),
 * title_changes (requests to change the thesis title: student_id, title, title_en, modify_type =
 * the stages it touches as JSON, modify_reason, review_status draft / wait / accept / refuse,
 * opinion, create_time), special_items (kinds of special application: code, name, icon); and the
 * students and teachers of StartRoutes; debates (a student's defence: student_id, the Debate
 * fields, begin_time / end_time of the application period, file_id = the attachment last sent); the blind-review kinds of HomeRoutes
 * (anonymous_reviews: teacher_id, student_id, type, done; anonymous_scores: teacher_id,
 * student_id, done = set here once the teacher's grade of type anonymous_teacher is kept).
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
        s.on("PaperScore/GetDetail", DefenceRoutes::scoreDetail);
        s.on("PaperScore/SubmitAssessment", DefenceRoutes::submitAssessment);
        s.on("PaperScore/GetEditList", DefenceRoutes::editList);
        s.on("PaperScore/GetEditDetail", DefenceRoutes::editDetail);
        s.on("PaperScore/SubmitEditAssessment", DefenceRoutes::submitEdit);
        s.on("PaperScore/GetComment", DefenceRoutes::comment);
        s.on("PaperScore/SubmitModifyComment", DefenceRoutes::modifyComment);
        s.on("debate/GetRecordings", DefenceRoutes::recordings);
        s.on("debate/GetRecordingDetail", DefenceRoutes::recordingDetail);
        s.on("debate/GetDetail", DefenceRoutes::debateDetail);
        s.on("debate/SubmitApplication", DefenceRoutes::debateSubmit);
        s.on("index/GetAnonymousStageList", DefenceRoutes::anonymousStages);
        s.on("index/GetAnonymousStudents", DefenceRoutes::anonymousStudents);
        s.on("index/GetAnonymousPaperScoreStudents", DefenceRoutes::anonymousScoreStudents);
        s.on("index/ExceptionList", DefenceRoutes::exceptionList);
        s.on("DelayApply/StageList", DefenceRoutes::delayStages);
        s.on("DelayApply/GetDetail", DefenceRoutes::delayDetail);
        s.on("DelayApply/SubmitApplication", DefenceRoutes::delaySubmit);
        s.on("DelayApply/ApplyListNew", DefenceRoutes::delayMine);
        s.on("DelayApply/DeleteApplication", DefenceRoutes::delayDelete);
        s.on("DelayApply/GetStudentApplyList", DefenceRoutes::delayApplyList);
        s.on("DelayApply/GetTeacherDetail", DefenceRoutes::delayTeacherDetail);
        s.on("DelayApply/TeacherSubmit", DefenceRoutes::delayTeacherSubmit);
        s.on("index/GetModifyTitleInfoList", DefenceRoutes::titleChanges);
        s.on("index/CheckApplyModifyTitleInfo", DefenceRoutes::titleChangeCheck);
        s.on("index/DeleteModifyTitleInfo", DefenceRoutes::titleChangeDelete);
        s.on("index/GetModifyTitleStageList", DefenceRoutes::titleChangeStages);
        s.on("index/GetModifyTitleInfoDetail", DefenceRoutes::titleChangeDetail);
        s.on("index/ApplyModifyTitle", DefenceRoutes::titleChangeApply);
        s.on("index/SubmitApplyModifyTitle", DefenceRoutes::titleChangeAudit);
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

    /** QuestionVo rows of a score item, in index order, with the scores the grade paperScoreId gave them. */
    private static MockResponse elements(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = s.where("score_elements", "item_id", q.p("itemId"));
        rows.sort(Comparator.comparingDouble(o -> o.get("index").getAsDouble()));
        Map<String, String> given = questionScores(s.byId("paper_scores", q.p("paperScoreId")));
        for (JsonObject r : rows) {
            r.remove("item_id");
            if (given.containsKey(str(r, "id"))) r.addProperty("current_score", Double.parseDouble(given.get(str(r, "id"))));
        }
        return Reply.list(rows);
    }

    /** A grade's scores of the grading questions, by question id, from its itemdata. */
    private static Map<String, String> questionScores(JsonObject given) {
        Map<String, String> scores = new LinkedHashMap<>();
        for (String pair : str(given, "itemdata").split(",")) {
            String[] p = pair.split("\\^");
            if (p.length == 2) scores.put(p[0].trim(), p[1].trim());
        }
        return scores;
    }

    /** A grade's score of an item: as kept, else the sum of its questions' scores; "" when it has none. */
    private static String itemScore(Store s, JsonObject given, String itemId) {
        if (obj(given, "item_scores").has(itemId)) return str(obj(given, "item_scores"), itemId);
        BigDecimal sum = null;
        for (Map.Entry<String, String> e : questionScores(given).entrySet()) {
            if (!itemId.equals(str(s.byId("score_elements", e.getKey()), "item_id"))) continue;
            sum = (sum == null ? BigDecimal.ZERO : sum).add(new BigDecimal(e.getValue()));
        }
        return sum == null ? "" : sum.stripTrailingZeros().toPlainString();
    }

    /** The grade this teacher gave this student for this type of grading, or null. */
    private static JsonObject givenScore(Store s, String teacherId, String studentId, String type) {
        List<JsonObject> l = s.find("paper_scores", o -> str(o, "teacher_id").equals(teacherId)
                && str(o, "student_id").equals(studentId) && str(o, "type").equals(type));
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * GradeResultVo: the score items of the type, the student's thesis (its current file as
     * PaperRoutes answers it) and the grade this teacher gave (total 0 while none, its level from the
     * total); can_modify = no grade submitted yet.
     */
    private static MockResponse scoreDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject vo = gradeVo(q, s);
        return vo == null ? Reply.fail("学生不存在") : Reply.ok(vo);
    }

    private static JsonObject gradeVo(Req q, Store s) {
        JsonObject st = s.byId("students", q.p("studentId"));
        if (st == null) return null;
        String type = q.p("type");
        JsonObject given = givenScore(s, q.p("teacherId"), q.p("studentId"), type);
        JsonObject ps = new JsonObject();
        ps.addProperty("id", given == null ? 0 : num(given, "id"));
        ps.addProperty("student_name", str(st, "name"));
        ps.addProperty("profession_name", str(st, "profession_name"));
        JsonObject grade = s.first("grades", "student_id", str(st, "id"));
        ps.addProperty("title", grade != null ? str(grade, "paper_title") : str(st, "title"));
        ps.addProperty("total_score", given == null ? 0 : Double.parseDouble(str(given, "total")));
        ps.addProperty("comment", given == null ? "" : str(given, "comment"));
        ps.addProperty("is_agree", given == null ? "" : str(given, "is_agree"));
        ps.addProperty("level", given == null ? "" : level(Double.parseDouble(str(given, "total"))));
        ps.add("file", PaperRoutes.paperFile(q, s, num(st, "id")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject i : s.where("score_items", "type", type)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", num(i, "id"));
            r.addProperty("name", str(i, "name"));
            r.addProperty("proportion", str(i, "proportion"));
            r.addProperty("children_count", num(i, "children_count"));
            r.addProperty("score", given == null ? "" : itemScore(s, given, str(i, "id")));
            items.add(r);
        }
        JsonObject vo = new JsonObject();
        vo.add("items", Reply.GSON.toJsonTree(items));
        vo.add("paper_score", ps);
        vo.addProperty("can_modify", String.valueOf(given == null));
        vo.addProperty("is_show_agree", String.valueOf(!"teacher_group".equals(type)));
        vo.addProperty("show_edit_button", String.valueOf(given != null));
        return vo;
    }

    /** A total's level, in the app's own bands (AscertainResultActivity). */
    private static String level(double total) {
        return total >= 90 ? "优秀" : total >= 80 ? "良好" : total >= 70 ? "中等" : total >= 60 ? "及格" : "不及格";
    }

    /**
     * GradeResultVo of a submitted grade as its revision form, open unless a revision request of
     * it waits, with the administrator's answer to the last request; refused while there is no grade.
     */
    private static MockResponse editDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject given = givenScore(s, q.p("teacherId"), q.p("studentId"), q.p("type"));
        if (given == null) return Reply.fail("尚未评分，无需修改");
        JsonObject vo = gradeVo(q, s);
        if (vo == null) return Reply.fail("学生不存在");
        JsonObject last = null;
        for (JsonObject r : s.where("score_revisions", "paper_score_id", str(given, "id"))) last = r;
        vo.addProperty("can_modify", String.valueOf(last == null || !"wait".equals(str(last, "status"))));
        if (last != null) {
            JsonObject review = new JsonObject();
            review.addProperty("status", str(last, "status"));
            review.addProperty("content", str(last, "opinion"));
            vo.add("review", review);
            vo.getAsJsonObject("paper_score").addProperty("reason", str(last, "reason"));
        }
        return Reply.ok(vo);
    }

    /**
     * A request to change a submitted grade, kept for the administrator: needs the grade, a total
     * between 0 and 100 and a reason; one waiting request per grade.
     */
    private static MockResponse submitEdit(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject given = givenScore(s, q.p("teacherId"), q.p("studentId"), q.p("type"));
        if (given == null) return Reply.fail("尚未评分，无需修改");
        double total;
        try {
            total = Double.parseDouble(q.p("totalScore").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("请完成评分");
        }
        if (total < 0 || total > 100) return Reply.fail("总分应在0~100之间");
        if (q.p("reason").trim().isEmpty()) return Reply.fail("请填写修改原因");
        String id = str(given, "id");
        if (!s.find("score_revisions", o -> str(o, "paper_score_id").equals(id) && "wait".equals(str(o, "status"))).isEmpty()) {
            return Reply.fail("已有待审核的修改申请");
        }
        JsonObject r = new JsonObject();
        r.addProperty("paper_score_id", id);
        r.addProperty("total", q.p("totalScore").trim());
        r.addProperty("itemdata", q.p("itemdata"));
        r.addProperty("comment", q.p("comment"));
        r.addProperty("is_agree", q.p("isAgree"));
        r.addProperty("reason", q.p("reason").trim());
        r.addProperty("status", "wait");
        s.add("score_revisions", r);
        return Reply.ok();
    }

    /**
     * Keeps a teacher's grade of a student. Refused without a total between 0 and 100, without a
     * comment where the type asks one (all but group grading), and when the grade was submitted
     * before (a change goes through a revision request).
     */
    private static MockResponse submitAssessment(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        String type = q.p("type");
        double total;
        try {
            total = Double.parseDouble(q.p("totalScore").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("请完成评分");
        }
        if (total < 0 || total > 100) return Reply.fail("总分应在0~100之间");
        if (!"teacher_group".equals(type) && q.p("comment").trim().isEmpty()) return Reply.fail("请填写综合评语");
        if (givenScore(s, q.p("teacherId"), q.p("studentId"), type) != null) {
            return Reply.fail("评分已提交，如需修改请提交修改申请");
        }
        JsonObject r = new JsonObject();
        r.addProperty("teacher_id", q.p("teacherId"));
        r.addProperty("student_id", q.p("studentId"));
        r.addProperty("type", type);
        r.addProperty("group_id", q.p("reviewId"));
        r.addProperty("total", q.p("totalScore").trim());
        r.addProperty("comment", q.p("comment"));
        r.addProperty("is_agree", q.p("isAgree"));
        r.addProperty("itemdata", q.p("itemdata"));
        s.add("paper_scores", r);
        if ("anonymous_teacher".equals(type)) {
            // The blind grading handed to this teacher is done.
            s.update("anonymous_scores", o -> str(o, "teacher_id").equals(q.p("teacherId"))
                    && str(o, "student_id").equals(q.p("studentId")), StartRoutes.field("done", true));
        }
        return Reply.ok();
    }

    /** The grade (with its comment) this teacher gave the student as his tutor or reviewer, or null. */
    private static JsonObject commentedScore(Store s, String teacherId, String studentId) {
        List<JsonObject> l = s.find("paper_scores", o -> str(o, "teacher_id").equals(teacherId)
                && str(o, "student_id").equals(studentId) && !"teacher_group".equals(str(o, "type")));
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * ResultChange rows: what of a given grade can be revised (1 the overall comment of the
     * tutor's or reviewer's grade, 2 the scores of the grade of the type asked); each is closed
     * while the teacher has not given that grade.
     */
    private static MockResponse editList(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject[] grades = {commentedScore(s, q.p("teacherId"), q.p("studentId")),
                givenScore(s, q.p("teacherId"), q.p("studentId"), q.p("type"))};
        List<JsonObject> rows = new ArrayList<>();
        String[] names = {"修改综合评语", "修改评分"};
        for (int i = 0; i < names.length; i++) {
            JsonObject given = grades[i];
            JsonObject r = new JsonObject();
            r.addProperty("id", i + 1);
            r.addProperty("name", names[i]);
            r.addProperty("icon", "");
            r.addProperty("status_name", given == null ? "未评分" : "");
            JsonObject can = new JsonObject();
            can.addProperty("value", String.valueOf(given != null));
            can.addProperty("msg", given == null ? "尚未评分，无需修改" : "");
            r.add("can_enter", can);
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /** CommentVo of the teacher's grade of the student. */
    private static MockResponse comment(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject given = commentedScore(s, q.p("teacherId"), q.p("studentId"));
        if (given == null) return Reply.fail("尚未评分，无需修改");
        JsonObject r = new JsonObject();
        r.addProperty("id", str(given, "id"));
        r.addProperty("comment", str(given, "comment"));
        r.addProperty("is_agree", str(given, "is_agree"));
        return Reply.ok(r);
    }

    /** A new overall comment for a grade; 5 to 500 characters, as the editor says. */
    private static MockResponse modifyComment(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject given = s.byId("paper_scores", q.p("id"));
        if (given == null) return Reply.fail("评分不存在");
        String comment = q.p("comment").trim();
        if (comment.length() < 5 || comment.length() > 500) return Reply.fail("评语应为5~500字");
        JsonObject fields = new JsonObject();
        fields.addProperty("comment", comment);
        s.updateById("paper_scores", q.p("id"), fields);
        return Reply.ok();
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
        // whether the lists of the group's teachers / students may be opened
        r.addProperty("show_teacher_count", g.has("show_teacher_count") ? str(g, "show_teacher_count") : "true");
        r.addProperty("show_student_count", g.has("show_student_count") ? str(g, "show_student_count") : "true");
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
            boolean graded = givenScore(s, q.p("teacherId"), str(st, "id"), "teacher_group") != null;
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
        r.add("file", TaskAndReportRoutes.attachment(q, s, str(r, "file_id")));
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

    // ---- delay applications ----

    /** StageVo rows of the thesis stages (the ones of StartRoutes' stages kind) a delay can be asked for. */
    private static MockResponse delayStages(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        JsonObject all = new JsonObject();
        all.addProperty("code", "");
        all.addProperty("name", "全部");
        rows.add(all);
        for (JsonObject st : s.all("stages")) {
            JsonObject r = new JsonObject();
            r.addProperty("code", str(st, "code"));
            r.addProperty("name", str(st, "name"));
            JsonObject can = new JsonObject();
            can.addProperty("value", "true");
            can.addProperty("msg", "");
            r.add("can_choose", can);
            rows.add(r);
        }
        return Reply.list(rows);
    }

    private static String stageName(Store s, String code) {
        JsonObject st = s.first("stages", "code", code);
        return st == null ? "" : str(st, "name");
    }

    /** AdjournmentStudent of one application; can_modify while it waits for the teacher. */
    private static MockResponse delayDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject a = s.byId("delay_applications", q.p("id"));
        if (a == null) return Reply.fail("申请不存在");
        JsonObject r = new JsonObject();
        r.addProperty("id", str(a, "id"));
        r.addProperty("stage_name", stageName(s, str(a, "stage")));
        r.addProperty("reason", str(a, "reason"));
        r.addProperty("can_modify", String.valueOf("wait".equals(str(a, "status"))));
        return Reply.ok(r);
    }

    /**
     * A new application (id 0) or a change of a waiting one. Refused without a stage or a reason
     * of 5 to 50 characters, and while the student has another one waiting for the same stage.
     */
    private static MockResponse delaySubmit(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        String stage = q.p("stage"), reason = q.p("reason").trim(), id = q.p("id");
        if (s.first("stages", "code", stage) == null) return Reply.fail("请选择申请延期阶段");
        if (reason.length() < 5 || reason.length() > 50) return Reply.fail("申请理由应为5~50字");
        JsonObject fields = new JsonObject();
        fields.addProperty("stage", stage);
        fields.addProperty("reason", reason);
        if (!"0".equals(id) && !id.isEmpty()) {
            JsonObject a = s.byId("delay_applications", id);
            if (a == null) return Reply.fail("申请不存在");
            if (!"wait".equals(str(a, "status"))) return Reply.fail("申请已审核，不能修改");
            s.updateById("delay_applications", id, fields);
            return Reply.ok();
        }
        boolean waiting = !s.find("delay_applications", o -> str(o, "student_id").equals(q.p("studentId"))
                && str(o, "stage").equals(stage) && "wait".equals(str(o, "status"))).isEmpty();
        if (waiting) return Reply.fail("该阶段已有待审核的延期申请");
        fields.addProperty("student_id", q.p("studentId"));
        fields.addProperty("status", "wait");
        fields.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        s.add("delay_applications", fields);
        return Reply.ok();
    }

    private static final String[][] DELAY_STATUS = {{"wait", "待审核"}, {"accept", "已同意"}, {"modify", "已驳回"}};

    private static String statusName(String status) {
        for (String[] st : DELAY_STATUS) if (st[0].equals(status)) return st[1];
        return "";
    }

    private static JsonObject codeName(String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject studentVo(JsonObject st) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "sex", "avatar", "number", "class_name", "grade", "profession_name"}) {
            if (st.has(f)) o.add(f, st.get(f));
        }
        return o;
    }

    /** AdjournmentTeacher rows: the applications of the teacher's students, by stage (reportType) or name (keyword). */
    private static MockResponse delayApplyList(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : s.all("delay_applications")) {
            JsonObject st = s.byId("students", str(a, "student_id"));
            if (st == null || !str(st, "teacher_id").equals(q.p("teacherId"))) continue;
            if (q.has("reportType") && !q.p("reportType").isEmpty() && !q.p("reportType").equals(str(a, "stage"))) continue;
            if (q.has("keyword") && !str(st, "name").contains(q.p("keyword"))) continue;
            JsonObject review = new JsonObject();
            review.addProperty("create_time", str(a, "create_time"));
            review.add("stage", codeName(str(a, "stage"), stageName(s, str(a, "stage"))));
            review.add("status", codeName(str(a, "status"), statusName(str(a, "status"))));
            JsonObject r = new JsonObject();
            r.addProperty("id", str(a, "id"));
            r.add("review", review);
            r.add("student", studentVo(st));
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(obj(o, "review"), "create_time")).reversed());
        return Reply.list(Store.page(rows, Math.max(1, q.n("pageIndex")), 10), rows.size());
    }

    /** AdjournmentTeacherVo of one application; can_modify while it waits. */
    private static MockResponse delayTeacherDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject a = s.byId("delay_applications", q.p("id"));
        if (a == null) return Reply.fail("申请不存在");
        JsonObject st = s.byId("students", str(a, "student_id"));
        JsonObject stage = s.first("stages", "code", str(a, "stage"));
        long count = s.where("delay_applications", "student_id", str(a, "student_id")).size();
        JsonObject r = new JsonObject();
        r.addProperty("id", str(a, "id"));
        if (st != null) r.add("student", studentVo(st));
        r.addProperty("delay_count", String.valueOf(count));
        r.addProperty("stage_name", stageName(s, str(a, "stage")));
        r.addProperty("reason", str(a, "reason"));
        r.addProperty("delay_time", str(a, "delay_time"));
        r.addProperty("notice", "");
        r.addProperty("can_modify", String.valueOf("wait".equals(str(a, "status"))));
        JsonObject deadline = new JsonObject();
        deadline.addProperty("begin_time", stage == null ? "" : str(stage, "begin_time"));
        deadline.addProperty("end_time", stage == null ? "" : str(stage, "end_time"));
        r.add("school_deadline", deadline);
        if (!"wait".equals(str(a, "status"))) {
            JsonObject review = new JsonObject();
            review.addProperty("status", str(a, "status"));
            review.addProperty("status_name", statusName(str(a, "status")));
            review.addProperty("opinion", str(a, "opinion"));
            review.addProperty("applied_count", String.valueOf(count));
            r.add("review", review);
        }
        return Reply.ok(r);
    }

    /**
     * The teacher's answer: accept with the new date (not past the stage's end), or send back
     * (modify) with an opinion. An answered application is refused.
     */
    private static MockResponse delayTeacherSubmit(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject a = s.byId("delay_applications", q.p("id"));
        if (a == null) return Reply.fail("申请不存在");
        if (!"wait".equals(str(a, "status"))) return Reply.fail("申请已审核");
        String status = q.p("reviewStatus");
        JsonObject fields = new JsonObject();
        if ("accept".equals(status)) {
            String time = q.p("delayTime").trim();
            if (time.isEmpty()) return Reply.fail("请选择延期时间");
            JsonObject stage = s.first("stages", "code", str(a, "stage"));
            if (stage != null && time.compareTo(str(stage, "end_time")) > 0) return Reply.fail("延期时间不能晚于学校截止时间");
            fields.addProperty("delay_time", time);
        } else if ("modify".equals(status)) {
            if (q.p("reviewOpinion").trim().isEmpty()) return Reply.fail("请填写审核意见");
        } else {
            return Reply.fail("请选择审核结果");
        }
        fields.addProperty("status", status);
        fields.addProperty("opinion", q.p("reviewOpinion"));
        s.updateById("delay_applications", q.p("id"), fields);
        return Reply.ok();
    }

    // ---- thesis title changes ----

    private static final String[][] TITLE_STATUS = {{"draft", "草稿"}, {"wait", "待审核"}, {"accept", "已通过"}, {"refuse", "已驳回"}};

    private static String titleStatusName(String status) {
        for (String[] st : TITLE_STATUS) if (st[0].equals(status)) return st[1];
        return "";
    }

    /** TitleChange of a record: deletable and editable while a draft or waiting. */
    private static JsonObject titleChange(Store s, JsonObject c) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"id", "title", "title_en", "modify_reason", "modify_type", "create_time"}) r.addProperty(f, str(c, f));
        String status = str(c, "review_status");
        r.addProperty("review_status", status);
        r.addProperty("review_status_name", titleStatusName(status));
        StringBuilder names = new StringBuilder();
        try {
            for (JsonElement e : com.google.gson.JsonParser.parseString(str(c, "modify_type")).getAsJsonArray()) {
                if (names.length() > 0) names.append("、");
                String code = str(e.getAsJsonObject(), "code");
                names.append("all".equals(code) ? "全部阶段" : stageName(s, code));
            }
        } catch (RuntimeException e) {
            // no stages named
        }
        r.addProperty("modify_type_name", names.toString());
        boolean open = "draft".equals(status) || "wait".equals(status);
        r.addProperty("can_delete", open);
        JsonObject can = new JsonObject();
        can.addProperty("value", String.valueOf(open));
        can.addProperty("msg", open ? "" : "申请已审核，不能修改");
        r.add("can_edit", can);
        r.addProperty("show_title_en", true);
        JsonObject st = s.byId("students", str(c, "student_id"));
        if (!open) {
            JsonObject review = new JsonObject();
            JsonObject t = st == null ? null : s.byId("teachers", str(st, "teacher_id"));
            review.addProperty("teacher_name", str(t, "name"));
            review.addProperty("review_status", status);
            review.addProperty("review_status_name", titleStatusName(status));
            review.addProperty("review_opinion", str(c, "opinion"));
            review.addProperty("review_time", str(c, "review_time"));
            r.add("review_content", review);
        }
        if (st != null) {
            JsonObject p = new JsonObject();
            p.addProperty("id", str(st, "id"));
            p.addProperty("name", str(st, "name"));
            p.addProperty("student_num", str(st, "number"));
            p.addProperty("sex", str(st, "sex"));
            p.addProperty("avatar", str(st, "avatar"));
            p.addProperty("profession_name", str(st, "profession_name"));
            r.add("student", p);
        }
        return r;
    }

    /** A student's requests (studentId other than 0), or those of the teacher's students. */
    private static MockResponse titleChanges(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        boolean ofStudent = !"0".equals(q.p("studentId")) && !q.p("studentId").isEmpty();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("title_changes")) {
            JsonObject st = s.byId("students", str(c, "student_id"));
            if (ofStudent ? !str(c, "student_id").equals(q.p("studentId"))
                    : st == null || !str(st, "teacher_id").equals(q.p("teacherId")) || "draft".equals(str(c, "review_status"))) continue;
            if (!q.p("name").isEmpty() && (st == null || !str(st, "name").contains(q.p("name")))) continue;
            rows.add(titleChange(s, c));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).reversed());
        return Reply.list(Store.page(rows, Math.max(1, q.n("pageIndex")), 10), rows.size());
    }

    private static boolean hasOpenTitleChange(Store s, String studentId) {
        return !s.find("title_changes", o -> str(o, "student_id").equals(studentId)
                && ("draft".equals(str(o, "review_status")) || "wait".equals(str(o, "review_status")))).isEmpty();
    }

    /** A new request may be made while the student has none open; says whether an English title is asked. */
    private static MockResponse titleChangeCheck(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        if (hasOpenTitleChange(s, q.p("studentId"))) return Reply.fail("已有未审核的题目变更申请，请勿重复申请");
        JsonObject o = new JsonObject();
        o.addProperty("show_title_en", true);
        return Reply.ok(o);
    }

    private static MockResponse titleChangeDelete(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject c = s.byId("title_changes", q.p("id"));
        if (c == null) return Reply.fail("申请不存在");
        if (!"draft".equals(str(c, "review_status")) && !"wait".equals(str(c, "review_status"))) return Reply.fail("申请已审核，不能删除");
        s.remove("title_changes", o -> str(o, "id").equals(q.p("id")));
        return Reply.ok();
    }

    /** StageVo rows of the stages a title change can touch, each with the title it now carries. */
    private static MockResponse titleChangeStages(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject grade = s.first("grades", "student_id", q.p("studentId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : s.all("stages")) {
            JsonObject r = new JsonObject();
            r.addProperty("code", str(st, "code"));
            r.addProperty("name", str(st, "name"));
            r.addProperty("title", grade == null ? "" : str(grade, "paper_title"));
            r.addProperty("select", false);
            rows.add(r);
        }
        return Reply.list(rows);
    }

    private static MockResponse titleChangeDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject c = s.byId("title_changes", q.p("id"));
        if (c == null) return Reply.fail("申请不存在");
        return Reply.ok(titleChange(s, c));
    }

    /**
     * Saves a request (isDraft 1 = as a draft) or sends it for review; a sent one needs the new
     * title, the stages and the reason. Only a draft or a waiting request can be changed.
     */
    private static MockResponse titleChangeApply(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        boolean draft = "1".equals(q.p("isDraft"));
        if (!draft) {
            if (q.p("newTitle").trim().isEmpty()) return Reply.fail("请填写修改后的论文题目");
            if (q.p("modify_type").replace("[]", "").trim().isEmpty()) return Reply.fail("请选择申请阶段");
            if (q.p("modify_reason").trim().isEmpty()) return Reply.fail("请填写申请理由");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("title", q.p("newTitle").trim());
        fields.addProperty("title_en", q.p("newTitleEn").trim());
        fields.addProperty("modify_type", q.p("modify_type"));
        fields.addProperty("modify_reason", q.p("modify_reason").trim());
        fields.addProperty("review_status", draft ? "draft" : "wait");
        String id = q.p("id");
        if (!id.isEmpty() && !"0".equals(id)) {
            JsonObject c = s.byId("title_changes", id);
            if (c == null) return Reply.fail("申请不存在");
            if (!"draft".equals(str(c, "review_status")) && !"wait".equals(str(c, "review_status"))) return Reply.fail("申请已审核，不能修改");
            s.updateById("title_changes", id, fields);
            return Reply.ok();
        }
        if (hasOpenTitleChange(s, q.p("studentId"))) return Reply.fail("已有未审核的题目变更申请，请勿重复申请");
        fields.addProperty("student_id", q.p("studentId"));
        fields.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        s.add("title_changes", fields);
        return Reply.ok();
    }

    /** The teacher's audit of a waiting request: accept (the new title may be corrected) or refuse with an opinion. */
    private static MockResponse titleChangeAudit(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject c = s.byId("title_changes", q.p("id"));
        if (c == null) return Reply.fail("申请不存在");
        if (!"wait".equals(str(c, "review_status"))) return Reply.fail("申请已审核");
        String status = q.p("status");
        if (!"accept".equals(status) && !"refuse".equals(status)) return Reply.fail("请选择审核结果");
        if ("refuse".equals(status) && q.p("opinion").trim().isEmpty()) return Reply.fail("请填写审核意见");
        JsonObject fields = new JsonObject();
        fields.addProperty("review_status", status);
        fields.addProperty("opinion", q.p("opinion"));
        fields.addProperty("review_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        if (!q.p("newTitle").trim().isEmpty()) fields.addProperty("title", q.p("newTitle").trim());
        if (!q.p("newTitleEn").trim().isEmpty()) fields.addProperty("title_en", q.p("newTitleEn").trim());
        s.updateById("title_changes", q.p("id"), fields);
        return Reply.ok();
    }

    // ---- a student's own delay applications ----

    /** AdjournmentStuentVo: the student's applications (of a stage, or all), and whether he may make another. */
    private static MockResponse delayMine(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        boolean waiting = false;
        for (JsonObject a : s.where("delay_applications", "student_id", q.p("studentId"))) {
            if ("wait".equals(str(a, "status"))) waiting = true;
            if (!q.p("stage").isEmpty() && !q.p("stage").equals(str(a, "stage"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", str(a, "id"));
            r.addProperty("create_time", str(a, "create_time"));
            r.add("stage", codeName(str(a, "stage"), stageName(s, str(a, "stage"))));
            r.add("status", codeName(str(a, "status"), statusName(str(a, "status"))));
            rows.add(r);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).reversed());
        JsonObject vo = new JsonObject();
        vo.addProperty("can_apply", true);
        vo.addProperty("notice", waiting ? "有延期申请正在等待导师审核" : "");
        vo.add("data", Reply.GSON.toJsonTree(Store.page(rows, Math.max(1, q.n("pageIndex")), 10)));
        return Reply.ok(vo);
    }

    /** Withdraws an application that is still waiting. */
    private static MockResponse delayDelete(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject a = s.byId("delay_applications", q.p("id"));
        if (a == null) return Reply.fail("申请不存在");
        if (!"wait".equals(str(a, "status"))) return Reply.fail("申请已审核，不能删除");
        s.remove("delay_applications", o -> str(o, "id").equals(q.p("id")));
        return Reply.ok();
    }

    // ---- the defence application ----

    private static boolean inPeriod(JsonObject d) {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return now.compareTo(str(d, "begin_time")) >= 0 && now.compareTo(str(d, "end_time")) <= 0;
    }

    /** DebateVo: the student's defence application form; it may be sent while its period runs. */
    private static MockResponse debateDetail(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject d = s.first("debates", "student_id", q.p("studentId"));
        if (d == null) return Reply.fail("答辩申请尚未开始");
        JsonObject debate = d.deepCopy();
        debate.remove("student_id");
        debate.add("file", TaskAndReportRoutes.attachment(q, s, str(d, "file_id")));
        boolean open = inPeriod(d);
        JsonObject can = new JsonObject();
        can.addProperty("value", String.valueOf(open));
        can.addProperty("msg", open ? "" : "不在答辩申请时间内");
        debate.add("can_edit", can);
        JsonObject vo = new JsonObject();
        vo.add("debate", debate);
        vo.addProperty("show_button", String.valueOf(open));
        return Reply.ok(vo);
    }

    /** Sends the application: kept as a new record of the defence, waiting for review. */
    private static MockResponse debateSubmit(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject d = s.byId("debates", q.p("debateId"));
        if (d == null || !str(d, "student_id").equals(q.p("studentId"))) return Reply.fail("答辩申请不存在");
        if (!inPeriod(d)) return Reply.fail("不在答辩申请时间内");
        // Keywords and report are asked for only where the form shows them (the defence's is_showall).
        boolean showAll = Store.flag(d, "is_showall");
        if (showAll && q.p("subject").trim().isEmpty()) return Reply.fail("请填写主题词");
        if (showAll && q.p("reportContent").trim().isEmpty()) return Reply.fail("请填写答辩报告");
        JsonObject fields = new JsonObject();
        fields.addProperty("subject", q.p("subject").trim());
        fields.addProperty("report_content", q.p("reportContent").trim());
        fields.addProperty("is_late", q.p("islate"));
        fields.addProperty("remarks", q.p("remarks"));
        fields.addProperty("file_id", "0".equals(q.p("fileId")) ? "" : q.p("fileId"));
        s.updateById("debates", str(d, "id"), fields);
        JsonObject r = new JsonObject();
        r.addProperty("debate_id", str(d, "id"));
        r.addProperty("student_id", q.p("studentId"));
        r.addProperty("title", q.p("title"));
        r.addProperty("subject", q.p("subject").trim());
        r.addProperty("report_content", q.p("reportContent").trim());
        r.addProperty("is_late", q.p("islate"));
        r.addProperty("remark", q.p("remarks"));
        r.addProperty("file_id", str(fields, "file_id"));
        r.addProperty("status", "待审核");
        r.addProperty("review_content", "");
        r.addProperty("is_showall", showAll);
        r.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        s.add("debate_records", r);
        return Reply.ok();
    }

    // ---- blind review ----

    /** Kinds of blind review: as kept (HomeRoutes counts them so), the stage code the app switches on, the stage its list asks for. */
    private static final String[][] REPORTS = {{"begin_report", "begin", "begin", "开题报告"}, {"middle_report", "middle", "middle", "中期检查"},
            {"paper_report", "report", "paper", "论文"}};

    /** AnonymousVo rows: the reports handed to the teacher for blind review, by kind, with how many wait. */
    private static MockResponse anonymousStages(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (String[] k : REPORTS) {
            int open = 0;
            for (JsonObject r : s.where("anonymous_reviews", "teacher_id", q.p("teacherId"))) {
                if (k[0].equals(str(r, "type")) && !Store.flag(r, "done")) open++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", k[1]);
            o.addProperty("title", k[3]);
            o.addProperty("count", open);
            o.addProperty("remark", "");
            rows.add(o);
        }
        return Reply.list(rows);
    }

    /**
     * AnonymousStudentsVo of a blind review or grading record: no name is handed out; its status in
     * words (the list shows it as it comes), done named by what the teacher did.
     */
    private static JsonObject anonymousStudent(Store s, JsonObject r, String did) {
        JsonObject st = s.byId("students", str(r, "student_id"));
        JsonObject grade = s.first("grades", "student_id", str(r, "student_id"));
        JsonObject o = new JsonObject();
        o.addProperty("id", num(r, "id"));
        o.addProperty("student_id", str(r, "student_id"));
        o.addProperty("name", "匿名");
        o.addProperty("sex", str(st, "sex"));
        o.addProperty("class_name", "");
        o.addProperty("title", grade == null ? "" : str(grade, "paper_title"));
        o.addProperty("status", (Store.flag(r, "done") ? "已" : "未") + did);
        o.addProperty("report_status", Store.flag(r, "done") ? "已评阅" : "未评阅");
        o.addProperty("paper_is_over", String.valueOf(Store.flag(r, "done")));
        o.addProperty("create_time", str(r, "create_time"));
        return o;
    }

    private static MockResponse anonymousStudents(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        String type = "";
        for (String[] k : REPORTS) if (k[2].equals(q.p("stage"))) type = k[0];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.where("anonymous_reviews", "teacher_id", q.p("teacherId"))) {
            if (q.p("stage").isEmpty() || type.equals(str(r, "type"))) rows.add(anonymousStudent(s, r, "评阅"));
        }
        return Reply.list(rows);
    }

    private static MockResponse anonymousScoreStudents(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.where("anonymous_scores", "teacher_id", q.p("teacherId"))) rows.add(anonymousStudent(s, r, "评分"));
        return Reply.list(rows);
    }
}

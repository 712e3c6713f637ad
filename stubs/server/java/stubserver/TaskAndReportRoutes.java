/*
 * Stand-in server part (not the real backend): thesis API endpoints of the task book and its
 * schedule (NetApi.Shesis getTaskData, getEditDetail, createTask, SaveTaskBook and the older
 * per-field saves, send, recevice, getSchedules, saveSchedule, deleteSchedule), and of the opening
 * report (openReprtDetial, createReprtDetial, saveBeginReport, submitBeginReport, saveOpinion,
 * BeginReportRejectReport, SaveBeginTitle) and the mid-term report (getMiddleReportDetail, saveMiddleReport,
 * submitMiddleReport, saveMiddleOpinion, MiddleReportRejectReport, MiddleReportTitle), with the submissions' records and
 * the teachers' reviews of them (getOpenDetailByRecordId, getMiddleDetailByRecordId,
 * updateOpenOpinion, updateMiddleOpinion).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * Kinds read here: tasks (one task book per student: student_id, teacher_id, status draft / sent /
 * received, paper_title, default_title, values = module parameter name -> text), task_modules (the
 * fields of a task book: text, type, is_required, min_length, max_length, placeholder,
 * interface_parameter_name, value_list, default_content), schedules (task_id, start_date,
 * end_date, content, remark), stages (code 1 gives the task book's period), students, topics,
 * begin_reports (one opening report per student: student_id, teacher_id, status draft / submitted /
 * returned / accepted, paper_title, values, file_id = its attachment in uploads, opinion = the
 * teacher's {status, content}) and begin_report_modules (its fields, as task_modules);
 * middle_reports and middle_report_modules likewise for the mid-term report; report_records (each
 * submission: kind, report_id, paper_title, values, file_id, create_time) and report_reviews (a
 * teacher's review of a record: record_id, teacher_id, status, content, method 0 text / 1 voice /
 * 2 both, file_id = his attachment in uploads, create_time).
 */
final class TaskAndReportRoutes {

    /** Schedule rows a task book may hold (sent to the app as OtherData.MaxCount). */
    static final int MAX_SCHEDULES = 10;

    /** Parameters of SaveTaskBook that are not the field's value. */
    private static final Set<String> TASK_KEYS = new HashSet<>(Arrays.asList("loginId", "studentId", "taskId", "teacherId"));

    private TaskAndReportRoutes() {
    }

    static void install(StubServer s) {
        s.on("task/getdetail", TaskAndReportRoutes::detail);
        s.on("Task/GetEditDetail", TaskAndReportRoutes::detail);
        s.on("Task/SaveDefault", TaskAndReportRoutes::saveDefault);
        s.on("Task/SaveTaskBook", TaskAndReportRoutes::saveTaskBook);
        s.on("Task/CalculateContentHeightIsPass", (q, st) -> Reply.ok());
        s.on("Task/SaveTitle", (q, st) -> saveField(q, st, "title"));
        for (String p : new String[]{"titleSource", "purpose", "basicRequirements", "majorProblem", "expectedResults", "references", "taskContent"}) {
            s.on("Task/" + SAVE_PATHS.get(p), (q, st) -> saveField(q, st, p));
        }
        s.on("Task/send", TaskAndReportRoutes::send);
        s.on("task/Recevice", TaskAndReportRoutes::receive);
        s.on("Task/GetSchedules", TaskAndReportRoutes::schedules);
        s.on("Task/SaveSchedule", TaskAndReportRoutes::saveSchedule);
        s.on("Task/DeleteSchedule", TaskAndReportRoutes::deleteSchedule);
        s.on("beginReport/GetDetail", (q, st) -> reportDetail(BEGIN, q, st));
        s.on("beginReport/SaveDefault", (q, st) -> reportDefault(BEGIN, q, st));
        s.on("beginReport/SaveBeginReport", (q, st) -> saveReport(BEGIN, q, st));
        s.on("beginReport/SubmitBeginReport", (q, st) -> submitReport(BEGIN, q, st));
        s.on("beginReport/SaveOpinion", (q, st) -> reportOpinion(BEGIN, q, st));
        s.on("MiddleReport/GetDetail", (q, st) -> reportDetail(MIDDLE, q, st));
        s.on("MiddleReport/SaveMiddleReport", (q, st) -> saveReport(MIDDLE, q, st));
        s.on("MiddleReport/SubmitMiddleReport", (q, st) -> submitReport(MIDDLE, q, st));
        s.on("MiddleReport/SaveOpinion", (q, st) -> reportOpinion(MIDDLE, q, st));
        s.on("BeginReport/RejectReport", (q, st) -> rejectReport(BEGIN, q, st));
        s.on("MiddleReport/RejectReport", (q, st) -> rejectReport(MIDDLE, q, st));
        s.on("beginReport/SaveTitle", (q, st) -> saveReportTitle(BEGIN, q, st));
        s.on("MiddleReport/SaveTitle", (q, st) -> saveReportTitle(MIDDLE, q, st));
        s.on("BeginReport/GetDetailByRecordId", (q, st) -> recordDetail(BEGIN, q, st));
        s.on("MiddleReport/GetDetailByRecordId", (q, st) -> recordDetail(MIDDLE, q, st));
        s.on("BeginReport/UpdateReviewOpinion", (q, st) -> updateReview(BEGIN, q, st));
        s.on("MiddleReport/UpdateReviewOpinion", (q, st) -> updateReview(MIDDLE, q, st));
    }

    private static final java.util.Map<String, String> SAVE_PATHS = new java.util.HashMap<>();

    static {
        SAVE_PATHS.put("titleSource", "SaveTitleSource");
        SAVE_PATHS.put("purpose", "SavePurposes");
        SAVE_PATHS.put("basicRequirements", "SaveRequirements");
        SAVE_PATHS.put("majorProblem", "SaveMajorProblems");
        SAVE_PATHS.put("expectedResults", "SaveExpectedResult");
        SAVE_PATHS.put("references", "SaveReferences");
        SAVE_PATHS.put("taskContent", "SaveWorkContent");
    }

    // ---- who asks about whom ----

    /** The student a request is about: the signed-in student himself, or a teacher's student. */
    private static JsonObject student(Store s, JsonObject account, Req q) {
        if (StartRoutes.isTeacher(account)) {
            JsonObject st = s.byId("students", q.p("studentId"));
            return st != null && num(st, "teacher_id") == num(account, "teacher_id") ? st : null;
        }
        return s.byId("students", str(account, "student_id"));
    }

    /** The task of the request's taskId, if it belongs to the account (the student or his teacher). */
    private static JsonObject ownTask(Store s, JsonObject account, Req q) {
        JsonObject t = s.byId("tasks", q.p("taskId"));
        if (t == null) return null;
        if (StartRoutes.isTeacher(account)) return num(t, "teacher_id") == num(account, "teacher_id") ? t : null;
        return num(t, "student_id") == num(account, "student_id") ? t : null;
    }

    // ---- task book ----

    private static MockResponse detail(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = student(s, account, q);
        if (st == null) return Reply.fail("该学生不是您指导的学生");
        JsonObject t = s.first("tasks", "student_id", num(st, "id"));
        if (t == null) return Reply.fail(4404, "任务书尚未创建");
        return Reply.ok(taskVo(s, t, st, StartRoutes.isTeacher(account)));
    }

    /** TaskVo: the task with its fields (modules) filled in and what the asker may do with it. */
    static JsonObject taskVo(Store s, JsonObject t, JsonObject st, boolean teacher) {
        String status = str(t, "status");
        boolean draft = "draft".equals(status);
        JsonObject vo = new JsonObject();
        vo.addProperty("id", num(t, "id"));
        vo.addProperty("student_id", num(st, "id"));
        vo.addProperty("student_name", str(st, "name"));
        vo.addProperty("profession_name", str(st, "profession_name"));
        vo.addProperty("paper_title", str(t, "paper_title"));
        vo.addProperty("default_title", str(t, "default_title"));
        vo.addProperty("is_diversity", "false");
        JsonObject stage = s.first("stages", "code", "1");
        vo.addProperty("begin_time", str(stage, "begin_time"));
        vo.addProperty("end_time", str(stage, "end_time"));
        vo.addProperty("any_schedules", !s.where("schedules", "task_id", num(t, "id")).isEmpty());
        vo.addProperty("can_edit_title", String.valueOf(teacher && draft));
        JsonObject canEdit = new JsonObject();
        canEdit.addProperty("value", String.valueOf(teacher && draft));
        canEdit.addProperty("msg", teacher && !draft ? "任务书已下达" : "");
        vo.add("can_edit", canEdit);
        vo.addProperty("show_button", String.valueOf(teacher ? draft : "sent".equals(status)));
        vo.addProperty("show_edit_button", String.valueOf(teacher && !draft));
        if (!teacher && draft) vo.addProperty("notice_msg", "指导教师尚未下达任务书");
        JsonObject values = obj(t, "values");
        JsonArray modules = new JsonArray();
        for (JsonObject m : s.all("task_modules")) {
            String name = str(m, "interface_parameter_name");
            m.addProperty("value", values != null && values.has(name) ? str(values, name) : str(m, "default_content"));
            modules.add(m);
        }
        vo.add("modules", modules);
        return vo;
    }

    /** Creates the student's task book (a draft with the topic's title) when he has none. */
    private static MockResponse saveDefault(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = student(s, account, q);
        if (st == null) return Reply.fail("该学生不是您指导的学生");
        if (s.first("tasks", "student_id", num(st, "id")) != null) return Reply.ok();
        if (num(st, "teacher_id") == 0) return Reply.fail("尚未确定指导教师");
        JsonObject topic = s.byId("topics", str(st, "topic_id"));
        JsonObject t = new JsonObject();
        t.addProperty("student_id", num(st, "id"));
        t.addProperty("teacher_id", num(st, "teacher_id"));
        t.addProperty("status", "draft");
        t.addProperty("paper_title", topic == null ? "" : str(topic, "title"));
        t.addProperty("default_title", topic == null ? "" : str(topic, "source"));
        t.add("values", new JsonObject());
        s.add("tasks", t);
        return Reply.ok();
    }

    /** Only the student's teacher writes the task book, and not after the student accepted it. */
    private static MockResponse editable(Store s, JsonObject account, JsonObject t) {
        if (!StartRoutes.isTeacher(account)) return Reply.fail("任务书由指导教师填写");
        if (t == null) return Reply.fail("任务书不存在");
        if ("received".equals(str(t, "status"))) return Reply.fail("学生已接受任务书，不能再修改");
        return null;
    }

    private static MockResponse saveTaskBook(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject t = ownTask(s, account, q);
        MockResponse refused = editable(s, account, t);
        if (refused != null) return refused;
        for (String name : q.params.keySet()) {
            if (TASK_KEYS.contains(name)) continue;
            JsonObject m = s.first("task_modules", "interface_parameter_name", name);
            if (m == null) return Reply.fail("未知的任务书字段：" + name);
            return setValue(s, t, m, name, q.p(name));
        }
        return Reply.fail("没有要保存的内容");
    }

    /** The older one-field saves (Task/SavePurposes ...), and the title. */
    private static MockResponse saveField(Req q, Store s, String param) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject t = ownTask(s, account, q);
        MockResponse refused = editable(s, account, t);
        if (refused != null) return refused;
        String value = q.p(param).trim();
        if ("title".equals(param)) {
            if (value.length() < 2 || value.length() > 200) return Reply.fail("请输入论文题目，2~200字");
            s.updateById("tasks", num(t, "id"), StartRoutes.field("paper_title", value));
            return Reply.ok();
        }
        JsonObject m = s.first("task_modules", "interface_parameter_name", param);
        return setValue(s, t, m, param, value);
    }

    private static MockResponse setValue(Store s, JsonObject t, JsonObject m, String name, String value) {
        if (m != null && num(m, "max_length") > 0 && value.length() > num(m, "max_length")) {
            return Reply.fail(str(m, "text") + "不能超过" + num(m, "max_length") + "字");
        }
        JsonObject values = obj(t, "values");
        if (values == null) values = new JsonObject();
        values.addProperty(name, value);
        s.updateById("tasks", num(t, "id"), StartRoutes.field("values", values));
        return Reply.ok();
    }

    /** The teacher hands the task book to the student: every required field and a schedule first. */
    private static MockResponse send(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject t = ownTask(s, account, q);
        if (!StartRoutes.isTeacher(account) || t == null) return Reply.fail("只有指导教师可以下达任务书");
        if (!"draft".equals(str(t, "status"))) return Reply.fail("任务书已下达");
        JsonObject values = obj(t, "values");
        for (JsonObject m : s.all("task_modules")) {
            String name = str(m, "interface_parameter_name");
            String v = values != null && values.has(name) ? str(values, name).trim() : "";
            if ("true".equals(str(m, "is_required")) && v.isEmpty()) return Reply.fail("请填写" + str(m, "text"));
        }
        if (s.where("schedules", "task_id", num(t, "id")).isEmpty()) return Reply.fail("请填写毕业论文(设计)进度安排");
        s.updateById("tasks", num(t, "id"), StartRoutes.field("status", "sent"));
        return Reply.ok();
    }

    /** The student accepts the task book his teacher handed him. */
    private static MockResponse receive(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject t = ownTask(s, account, q);
        if (StartRoutes.isTeacher(account) || t == null) return Reply.fail("只有学生本人可以接受任务书");
        String status = str(t, "status");
        if ("draft".equals(status)) return Reply.fail("指导教师尚未下达任务书");
        if ("received".equals(status)) return Reply.fail("已接受过任务书");
        s.updateById("tasks", num(t, "id"), StartRoutes.field("status", "received"));
        return Reply.ok();
    }

    // ---- schedule ----

    private static MockResponse schedules(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject t = ownTask(s, account, q);
        if (t == null) return Reply.fail("任务书不存在");
        List<JsonObject> rows = new ArrayList<>(s.where("schedules", "task_id", num(t, "id")));
        rows.sort((a, b) -> str(a, "start_date").compareTo(str(b, "start_date")));
        JsonObject o = new JsonObject();
        o.addProperty("Code", Reply.OK);
        o.addProperty("Message", "");
        o.add("Data", Reply.GSON.toJsonTree(rows));
        o.addProperty("Total", rows.size());
        o.addProperty("count", rows.size());
        JsonObject other = new JsonObject();
        other.addProperty("MaxCount", MAX_SCHEDULES);
        other.addProperty("ErrorMessage", "进度安排最多" + MAX_SCHEDULES + "条");
        o.addProperty("OtherData", other.toString());
        return Reply.json(o);
    }

    private static MockResponse saveSchedule(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject t = ownTask(s, account, q);
        MockResponse refused = editable(s, account, t);
        if (refused != null) return refused;
        String start = q.p("start_date").trim(), end = q.p("end_date").trim(), content = q.p("content").trim();
        if (start.isEmpty() || end.isEmpty()) return Reply.fail("请选择开始和结束时间");
        if (end.compareTo(start) < 0) return Reply.fail("结束时间不能小于开始时间");
        if (content.isEmpty()) return Reply.fail("请填写工作内容");
        JsonObject row = new JsonObject();
        row.addProperty("task_id", num(t, "id"));
        row.addProperty("start_date", start);
        row.addProperty("end_date", end);
        row.addProperty("content", content);
        row.addProperty("remark", q.p("remark"));
        if (q.has("scheduleId") && !q.p("scheduleId").isEmpty()) {
            JsonObject old = s.byId("schedules", q.p("scheduleId"));
            if (old == null || num(old, "task_id") != num(t, "id")) return Reply.fail("进度安排不存在");
            s.updateById("schedules", num(old, "id"), row);
        } else {
            if (s.where("schedules", "task_id", num(t, "id")).size() >= MAX_SCHEDULES) {
                return Reply.fail("进度安排最多" + MAX_SCHEDULES + "条");
            }
            s.add("schedules", row);
        }
        return Reply.ok();
    }

    private static MockResponse deleteSchedule(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        Set<Long> ids = new HashSet<>();
        for (String id : q.p("scheduleIds").split(",")) {
            if (!id.trim().isEmpty()) ids.add(Long.parseLong(id.trim()));
        }
        if (ids.isEmpty()) return Reply.fail("请选择要删除的进度安排");
        for (long id : ids) {
            JsonObject row = s.byId("schedules", id);
            JsonObject t = row == null ? null : s.byId("tasks", num(row, "task_id"));
            if (t == null || !StartRoutes.isTeacher(account) || num(t, "teacher_id") != num(account, "teacher_id")) {
                return Reply.fail("进度安排不存在");
            }
            MockResponse refused = editable(s, account, t);
            if (refused != null) return refused;
        }
        s.remove("schedules", r -> ids.contains(num(r, "id")));
        return Reply.ok();
    }

    // ---- opening and mid-term reports ----

    /** What differs between the opening report and the mid-term report. */
    static final class ReportKind {
        final String reports, modules, stageCode, name, infoKey, idKey;
        /** Whether GetDetail makes the report when there is none (else 4404 and SaveDefault). */
        final boolean madeOnRead;

        ReportKind(String reports, String modules, String stageCode, String name, String infoKey, String idKey, boolean madeOnRead) {
            this.reports = reports;
            this.modules = modules;
            this.stageCode = stageCode;
            this.name = name;
            this.infoKey = infoKey;
            this.idKey = idKey;
            this.madeOnRead = madeOnRead;
        }
    }

    static final ReportKind BEGIN = new ReportKind("begin_reports", "begin_report_modules", "2", "开题报告", "begin_report_info", "begin_report_id", false);
    static final ReportKind MIDDLE = new ReportKind("middle_reports", "middle_report_modules", "3", "中期报告", "middle_report_info", "report_id", true);


    /** Names the app shows for the teacher's verdict. */
    private static String verdict(String status) {
        if ("accepted".equals(status)) return "已评阅";
        if ("returned".equals(status)) return "待修改";
        return "submitted".equals(status) ? "待评阅" : "";
    }

    private static MockResponse reportDetail(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = student(s, account, q);
        if (st == null) return Reply.fail("该学生不是您指导的学生");
        JsonObject r = s.first(k.reports, "student_id", num(st, "id"));
        if (r == null && k.madeOnRead) r = newReport(k, s, st);
        if (r == null) return Reply.fail(4404, k.name + "尚未创建");
        boolean teacher = StartRoutes.isTeacher(account);
        String status = str(r, "status");
        boolean writable = "draft".equals(status) || "returned".equals(status);
        JsonObject info = new JsonObject();
        info.addProperty(k.idKey, num(r, "id"));
        info.addProperty("student_id", num(st, "id"));
        info.addProperty("student_name", str(st, "name"));
        info.addProperty("profession_name", str(st, "profession_name"));
        info.addProperty("paper_title", str(r, "paper_title"));
        info.addProperty("can_edit_title", "false");
        info.addProperty("report_status_name", writable ? "未提交" : "已提交");
        JsonObject stage = s.first("stages", "code", k.stageCode);
        info.addProperty("begin_time", str(stage, "begin_time"));
        info.addProperty("end_time", str(stage, "end_time"));
        JsonObject values = obj(r, "values");
        JsonArray modules = new JsonArray();
        for (JsonObject m : s.all(k.modules)) {
            String name = str(m, "interface_parameter_name");
            m.addProperty("value", values.has(name) ? str(values, name) : str(m, "default_content"));
            modules.add(m);
        }
        info.add("modules", modules);
        info.add("file", attachment(q, s, str(r, "file_id")));
        JsonObject vo = new JsonObject();
        vo.add(k.infoKey, info);
        JsonObject canEdit = new JsonObject();
        canEdit.addProperty("value", String.valueOf(teacher ? "submitted".equals(status) : writable));
        canEdit.addProperty("msg", teacher ? ("submitted".equals(status) ? "" : "学生尚未提交" + k.name)
                : (writable ? "" : k.name + "已提交"));
        vo.add("can_edit", canEdit);
        vo.addProperty("show_student_button", String.valueOf(!teacher && writable));
        vo.addProperty("show_teacher_button", String.valueOf(teacher && "submitted".equals(status)));
        vo.addProperty("show_reject_button", String.valueOf(teacher && "submitted".equals(status)));
        JsonObject opinion = obj(r, "opinion");
        JsonObject review = new JsonObject();
        review.addProperty("status", verdict(status));
        review.addProperty("content", str(opinion, "content"));
        vo.addProperty("teacher_reivew", review.toString());
        vo.addProperty("review_word_limit", "{\"min\":2,\"max\":500}");
        JsonArray reviews = reviewList(k, q, s, num(r, "id"));
        vo.add("review_list", reviews);
        // The current review: the newest submission (the first of review_list), once there is one.
        if (reviews.size() > 0) vo.add("review_info", reviews.get(0).deepCopy());
        return Reply.ok(vo);
    }

    private static JsonObject newReport(ReportKind k, Store s, JsonObject st) {
        JsonObject task = s.first("tasks", "student_id", num(st, "id"));
        JsonObject r = new JsonObject();
        r.addProperty("student_id", num(st, "id"));
        r.addProperty("teacher_id", num(st, "teacher_id"));
        r.addProperty("status", "draft");
        r.addProperty("paper_title", str(task, "paper_title"));
        r.add("values", new JsonObject());
        return s.add(k.reports, r);
    }

    private static MockResponse reportDefault(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = student(s, account, q);
        if (st == null) return Reply.fail("该学生不是您指导的学生");
        JsonObject r = s.first(k.reports, "student_id", num(st, "id"));
        if (r == null) r = newReport(k, s, st);
        return Reply.ok(StartRoutes.field("report_id", str(r, "id")));
    }

    /** The student's own report, while he may write it (a draft, or returned to him). */
    private static JsonObject writableReport(ReportKind k, Store s, JsonObject account, Req q) {
        JsonObject r = s.byId(k.reports, q.p("reportId"));
        if (r == null || StartRoutes.isTeacher(account) || num(r, "student_id") != num(account, "student_id")) return null;
        return r;
    }

    private static MockResponse saveReport(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject r = writableReport(k, s, account, q);
        if (r == null) return Reply.fail(k.name + "由学生本人填写");
        String status = str(r, "status");
        if (!"draft".equals(status) && !"returned".equals(status)) return Reply.fail(k.name + "已提交，不能再修改");
        if (q.has("fileId")) {
            String fileId = "0".equals(q.p("fileId")) ? "" : q.p("fileId");
            if (!fileId.isEmpty() && s.byId("uploads", fileId) == null) return Reply.fail("附件不存在");
            s.updateById(k.reports, num(r, "id"), StartRoutes.field("file_id", fileId));
            return Reply.ok();
        }
        for (String name : q.params.keySet()) {
            JsonObject m = s.first(k.modules, "interface_parameter_name", name);
            if (m == null) continue;
            String value = q.p(name);
            if (num(m, "max_length") > 0 && value.length() > num(m, "max_length")) {
                return Reply.fail(str(m, "text") + "不能超过" + num(m, "max_length") + "字");
            }
            JsonObject values = obj(r, "values");
            values.addProperty(name, value);
            s.updateById(k.reports, num(r, "id"), StartRoutes.field("values", values));
            return Reply.ok();
        }
        return Reply.fail("没有要保存的内容");
    }

    private static MockResponse submitReport(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject r = writableReport(k, s, account, q);
        if (r == null) return Reply.fail(k.name + "由学生本人提交");
        String status = str(r, "status");
        if (!"draft".equals(status) && !"returned".equals(status)) return Reply.fail(k.name + "已提交");
        JsonObject values = obj(r, "values");
        for (JsonObject m : s.all(k.modules)) {
            String name = str(m, "interface_parameter_name");
            if ("true".equals(str(m, "is_required")) && (!values.has(name) || str(values, name).trim().isEmpty())) {
                return Reply.fail("请填写" + str(m, "text"));
            }
        }
        JsonObject fields = StartRoutes.field("status", "submitted");
        if (!q.p("title").trim().isEmpty()) fields.addProperty("paper_title", q.p("title").trim());
        if (q.has("fileId")) fields.addProperty("file_id", q.p("fileId"));
        s.updateById(k.reports, num(r, "id"), fields);
        JsonObject record = new JsonObject();
        record.addProperty("kind", k.reports);
        record.addProperty("report_id", num(r, "id"));
        record.addProperty("paper_title", fields.has("paper_title") ? str(fields, "paper_title") : str(r, "paper_title"));
        record.add("values", values);
        record.addProperty("file_id", fields.has("file_id") ? str(fields, "file_id") : str(r, "file_id"));
        record.addProperty("create_time", now());
        s.add("report_records", record);
        return Reply.ok();
    }

    /** The student renames his thesis in the report he is writing. */
    private static MockResponse saveReportTitle(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject r = writableReport(k, s, account, q);
        if (r == null) return Reply.fail(k.name + "由学生本人填写");
        String status = str(r, "status");
        if (!"draft".equals(status) && !"returned".equals(status)) return Reply.fail(k.name + "已提交，不能再修改");
        String title = q.p("title").trim();
        if (title.length() < 2 || title.length() > 200) return Reply.fail("请输入论文题目，2~200字");
        s.updateById(k.reports, num(r, "id"), StartRoutes.field("paper_title", title));
        return Reply.ok();
    }

    /** The teacher's verdict on a submitted report: accept (the stage ends) or modify (back to the student). */
    private static MockResponse reportOpinion(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject r = s.byId(k.reports, q.p("reportId"));
        if (r == null || !StartRoutes.isTeacher(account) || num(r, "teacher_id") != num(account, "teacher_id")) {
            return Reply.fail("只有指导教师可以评阅" + k.name);
        }
        if (!"submitted".equals(str(r, "status"))) return Reply.fail("学生尚未提交" + k.name);
        String verdict = q.p("status"), content = q.p("content").trim();
        if (!"accept".equals(verdict) && !"modify".equals(verdict)) return Reply.fail("请选择评阅结果");
        if (content.length() < 2 || content.length() > 500) return Reply.fail("请输入意见，2~500字");
        JsonObject opinion = new JsonObject();
        opinion.addProperty("status", verdict);
        opinion.addProperty("content", content);
        JsonObject fields = StartRoutes.field("opinion", opinion);
        fields.addProperty("status", "accept".equals(verdict) ? "accepted" : "returned");
        s.updateById(k.reports, num(r, "id"), fields);
        addReview(k, s, r, account, verdict, content, q.p("method"), q.p("fileId"));
        return Reply.ok();
    }

    /** The teacher sends a submitted report back to the student with his reasons. */
    private static MockResponse rejectReport(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject r = s.byId(k.reports, q.p("reportId"));
        if (r == null || !StartRoutes.isTeacher(account) || num(r, "teacher_id") != num(account, "teacher_id")) {
            return Reply.fail("只有指导教师可以打回" + k.name);
        }
        if (!"submitted".equals(str(r, "status"))) return Reply.fail("学生尚未提交" + k.name);
        String content = q.p("content").trim();
        if (content.length() < 2 || content.length() > 500) return Reply.fail("请输入打回意见，2~500字");
        JsonObject opinion = new JsonObject();
        opinion.addProperty("status", "reject");
        opinion.addProperty("content", content);
        JsonObject fields = StartRoutes.field("opinion", opinion);
        fields.addProperty("status", "returned");
        s.updateById(k.reports, num(r, "id"), fields);
        addReview(k, s, r, account, "reject", content, "0", "");
        return Reply.ok();
    }

    // ---- records of submissions and their reviews ----

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /** The latest submission of the report, or null. */
    private static JsonObject latestRecord(ReportKind k, Store s, long reportId) {
        JsonObject last = null;
        for (JsonObject rec : s.find("report_records", o -> k.reports.equals(str(o, "kind")) && num(o, "report_id") == reportId)) {
            if (last == null || num(rec, "id") > num(last, "id")) last = rec;
        }
        return last;
    }

    private static void addReview(ReportKind k, Store s, JsonObject r, JsonObject teacher, String verdict, String content, String method, String fileId) {
        JsonObject rec = latestRecord(k, s, num(r, "id"));
        if (rec == null) return;
        JsonObject review = new JsonObject();
        review.addProperty("record_id", num(rec, "id"));
        review.addProperty("teacher_id", num(teacher, "teacher_id"));
        review.addProperty("status", verdict);
        review.addProperty("content", content);
        review.addProperty("method", method);
        review.addProperty("file_id", fileId);
        review.addProperty("create_time", now());
        s.add("report_reviews", review);
    }

    /** ReviewInfo rows: each submission, newest first, with the teachers' reviews of it. */
    private static JsonArray reviewList(ReportKind k, Req q, Store s, long reportId) {
        List<JsonObject> records = s.find("report_records", o -> k.reports.equals(str(o, "kind")) && num(o, "report_id") == reportId);
        records.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
        JsonArray out = new JsonArray();
        int n = records.size();
        for (JsonObject rec : records) {
            JsonObject info = new JsonObject();
            info.addProperty("create_time", str(rec, "create_time"));
            info.addProperty("title", k.name + "第" + (n--) + "次提交");
            JsonArray advises = new JsonArray();
            String status = "待评阅";
            for (JsonObject rv : s.where("report_reviews", "record_id", num(rec, "id"))) {
                JsonObject t = s.byId("teachers", num(rv, "teacher_id"));
                JsonObject a = new JsonObject();
                a.addProperty("review_id", num(rv, "id"));
                a.addProperty("record_id", num(rec, "id"));
                a.addProperty("teacher_id", num(rv, "teacher_id"));
                a.addProperty("teacher_name", str(t, "name"));
                a.addProperty("show_teacher_name", str(t, "name"));
                a.addProperty("method", str(rv, "method").isEmpty() ? "0" : str(rv, "method"));
                a.addProperty("create_time", str(rv, "create_time"));
                a.addProperty("content", str(rv, "content"));
                a.add("attachment", attachment(q, s, str(rv, "file_id")));
                String type = str(rv, "status");
                a.addProperty("review_type", "accept".equals(type) ? "同意" : "modify".equals(type) ? "修改" : "打回");
                a.addProperty("can_modify_review", true);
                advises.add(a);
                status = "accept".equals(str(rv, "status")) ? "已评阅" : "待修改";
            }
            info.addProperty("status", status);
            info.add("teacher_advises", advises);
            out.add(info);
        }
        return out;
    }

    /** The report as it was submitted in one record (its fields read-only). */
    private static MockResponse recordDetail(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject rec = s.byId("report_records", q.p("recordId"));
        JsonObject r = rec == null || !k.reports.equals(str(rec, "kind")) ? null : s.byId(k.reports, num(rec, "report_id"));
        boolean mine = r != null && (StartRoutes.isTeacher(account) ? num(r, "teacher_id") == num(account, "teacher_id")
                : num(r, "student_id") == num(account, "student_id"));
        if (!mine) return Reply.fail("提交记录不存在");
        JsonObject st = s.byId("students", num(r, "student_id"));
        JsonObject info = new JsonObject();
        info.addProperty(k.idKey, num(r, "id"));
        info.addProperty("student_id", num(st, "id"));
        info.addProperty("student_name", str(st, "name"));
        info.addProperty("profession_name", str(st, "profession_name"));
        info.addProperty("paper_title", str(rec, "paper_title"));
        info.addProperty("can_edit_title", "false");
        info.addProperty("report_status_name", "已提交");
        JsonObject values = obj(rec, "values");
        JsonArray modules = new JsonArray();
        for (JsonObject m : s.all(k.modules)) {
            String name = str(m, "interface_parameter_name");
            m.addProperty("value", values.has(name) ? str(values, name) : "");
            modules.add(m);
        }
        info.add("modules", modules);
        info.add("file", attachment(q, s, str(rec, "file_id")));
        return Reply.ok(info);
    }

    /** Attachment of an uploaded file (kind uploads) at the address its upload answered; null when there is none. */
    static JsonObject attachment(Req q, Store s, String fileId) {
        JsonObject f = fileId.isEmpty() ? null : s.byId("uploads", fileId);
        if (f == null) return null;
        JsonObject a = new JsonObject();
        a.addProperty("id", num(f, "id"));
        a.addProperty("name", str(f, "name"));
        a.addProperty("size", String.format(java.util.Locale.ROOT, "%.2fKB", num(f, "size") / 1024.0));
        a.addProperty("url", MessageRoutes.address(q, "uploads/" + num(f, "id") + "/" + str(f, "name")));
        return a;
    }

    /** The teacher corrects the text and the file of his own review. */
    private static MockResponse updateReview(ReportKind k, Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject rv = s.byId("report_reviews", q.p("reviewId"));
        if (rv == null || !StartRoutes.isTeacher(account) || num(rv, "teacher_id") != num(account, "teacher_id")) {
            return Reply.fail("只能修改自己的评阅意见");
        }
        String content = q.p("content").trim();
        if (content.length() < 2 || content.length() > 500) return Reply.fail("请输入意见，2~500字");
        JsonObject fields = StartRoutes.field("content", content);
        if (q.has("method")) fields.addProperty("method", q.p("method"));
        fields.addProperty("file_id", q.p("fileId"));
        s.updateById("report_reviews", num(rv, "id"), fields);
        return Reply.ok();
    }
}

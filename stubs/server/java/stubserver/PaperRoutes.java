/*
 * Stand-in server part (not the real backend): the thesis drafts of the thesis API (NetApi.Shesis
 * GetShesisDetail, GetShesisDetailByShesisId, savePaperInfo, SubmitPaperInfo, SaveWork, DeleteWork,
 * SaveShesisOpinion, PaperRejectReport, getPaperList, getDetailByRecordId, updateReviewOpinion) and
 * the plagiarism check (overlapCheckGetDetail, overlapCheckSubmit, overlapCheckIntro,
 * overlapCheckPatternDetail, overlapCheckGetPaperpassList, overlapCheckGetCheckDetail,
 * overlapCheckRepay, GetPaperCheckDetail, SubmitPaperCheckPaperCheck, GetPaperCheckRecordings), with
 * the office service's character count of an uploaded document (getTextAndCalc).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

/**
 * Kinds read here: papers (the drafts of a student's thesis, one record a draft: student_id,
 * teacher_id, sequence 1.., title, word_count, remark, attachment {id, name, size, url}, status
 * draft / submitted / returned (sent back) / accepted, opinion = the last verdict {status,
 * content, method}); the draft being written is the first one not accepted. paper_works (works
 * handed in with a draft: paper_id, name, remark, deadline, sequence), paper_records (each
 * submission of a draft: paper_id, title, word_count, remark, attachment, create_time) and
 * paper_reviews (a teacher's verdict on a submission: record_id, teacher_id, status accept /
 * modify / reject, content, method 0 text / 1 voice / 2 both, create_time); stage code 8 gives
 * the drafts' period. check_platforms (the plagiarism check services: type, platform = the value
 * PaperCheck/SubmitPaperCheck sends, name, remark, provider, price (shown), amount (charged),
 * free_count (free checks a student has), is_required, price_remark, banner, remarks and the
 * comparison fields report_trait, detail_url, capacity, check_mode, time_expenditure, language),
 * paper_checks (one paid check order of a student: student_id, title, author, word_count, status
 * 0 waiting / 1 checked / 2 checking / 3 unpaid / 4 paid, score, word_path, download_url, price,
 * file_url) and paper_check_recordings (a free check sent to the school's service: student_id,
 * platform = its name, create_time, conclusion, overlaped_percent, opinion, attachment).
 * A paid check is made unpaid; Repay only hands out a fresh prepaid order, and nothing here marks
 * it paid — that would be WeChat's answer, which the stand-in never gives.
 */
final class PaperRoutes {

    /** Stage of the drafts, and the opinion's length limit. */
    private static final String STAGE = "8";
    private static final int MAX_OPINION = 500;

    private PaperRoutes() {
    }

    static void install(StubServer s) {
        s.on("OverlapCheck/GetPaperpassList", PaperRoutes::checks);
        s.on("Paper/GetList", PaperRoutes::drafts);
        s.on("PaperCheck/GetRecordings", (q, st) -> Reply.list(st.where("paper_check_recordings", "student_id", q.n("studentId"))));
        s.on("OverlapCheck/GetCheckDetail", PaperRoutes::checkDetail);
        s.on("OverlapCheck/Repay", PaperRoutes::repay);
        s.on("paper/GetDetail", PaperRoutes::detail);
        s.on("Paper/GetDetailByPaperId", PaperRoutes::detail);
        s.on("paper/SavePaperInfo", PaperRoutes::saveInfo);
        s.on("paper/SubmitPaperInfo", PaperRoutes::submit);
        s.on("paper/SaveWork", PaperRoutes::saveWork);
        s.on("paper/DeleteWork", PaperRoutes::deleteWork);
        s.on("paper/SaveOpinion", PaperRoutes::opinion);
        s.on("Paper/RejectReport", PaperRoutes::reject);
        s.on("Paper/GetDetailByRecordId", PaperRoutes::recordDetail);
        s.on("Paper/UpdateReviewOpinion", PaperRoutes::updateReview);
        s.on("OverlapCheck/GetDetail", PaperRoutes::checkForm);
        s.on("OverlapCheck/PatternDetail", PaperRoutes::platform);
        s.on("OverlapCheck/Intro", PaperRoutes::comparison);
        s.on("OverlapCheck/Submit", PaperRoutes::order);
        s.on("PaperCheck/GetDetail", PaperRoutes::schoolCheckForm);
        s.on("PaperCheck/SubmitPaperCheck", PaperRoutes::schoolCheck);
        s.on("word/getTextAndCalc", PaperRoutes::textAndCalc);
    }

    // ---- whose thesis ----

    /** The student the request is about: the signed-in student himself, or one his tutor or blind reviewer asks about. */
    private static JsonObject student(Store s, JsonObject account, String studentId) {
        if (!StartRoutes.isTeacher(account)) return s.byId("students", str(account, "student_id"));
        JsonObject st = s.byId("students", studentId);
        return st != null && reviews(s, account, st) ? st : null;
    }

    private static boolean reviews(Store s, JsonObject teacher, JsonObject st) {
        long t = num(teacher, "teacher_id");
        return num(st, "teacher_id") == t || num(st, "second_guide_teacher_id") == t
                || !s.find("anonymous_reviews", r -> num(r, "teacher_id") == t && num(r, "student_id") == num(st, "id")
                && "paper_report".equals(str(r, "type"))).isEmpty();
    }

    /** The paper when it is the student's own or one of a student the teacher reviews. */
    private static JsonObject ownPaper(Store s, JsonObject account, Object paperId) {
        JsonObject p = s.byId("papers", paperId);
        return p == null || student(s, account, str(p, "student_id")) == null ? null : p;
    }

    private static List<JsonObject> papersOf(Store s, long studentId) {
        List<JsonObject> l = s.where("papers", "student_id", studentId);
        l.sort(Comparator.comparingLong(p -> num(p, "sequence")));
        return l;
    }

    private static boolean writable(JsonObject p) {
        return "draft".equals(str(p, "status")) || "returned".equals(str(p, "status"));
    }

    private static String draftName(JsonObject p, int total) {
        return total > 1 && num(p, "sequence") == total ? "终稿" : "第" + num(p, "sequence") + "稿";
    }

    // ---- drafts ----

    /** ShesisVo of the draft being written (paper/GetDetail) or of the paperId asked for. */
    private static MockResponse detail(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = student(s, account, q.p("studentId"));
        if (st == null) return Reply.fail("该学生不是您指导的学生");
        List<JsonObject> all = papersOf(s, num(st, "id"));
        JsonObject p = null;
        if (q.has("paperId")) {
            for (JsonObject o : all) if (str(o, "id").equals(q.p("paperId"))) p = o;
        } else {
            for (JsonObject o : all) if (p == null && !"accepted".equals(str(o, "status"))) p = o;
            if (p == null && !all.isEmpty()) p = all.get(all.size() - 1);
        }
        if (p == null) return Reply.fail("论文尚未开始");
        return Reply.ok(shesisVo(q, s, p, st, all.size(), StartRoutes.isTeacher(account)));
    }

    private static JsonObject shesisVo(Req q, Store s, JsonObject p, JsonObject st, int total, boolean teacher) {
        String status = str(p, "status");
        boolean submitted = "submitted".equals(status);
        JsonObject vo = new JsonObject();
        vo.add("paper_info", paperInfo(q, s, p, st, total, p, teacher));
        vo.addProperty("show_student_button", String.valueOf(!teacher && writable(p)));
        vo.addProperty("show_teacher_button", String.valueOf(teacher && submitted));
        vo.addProperty("show_reject_button", String.valueOf(teacher && submitted));
        vo.addProperty("need_anonymous_teacher", "false");
        vo.addProperty("review_word_limit", "{\"min\":2,\"max\":" + MAX_OPINION + "}");
        JsonObject can = new JsonObject();
        can.addProperty("value", String.valueOf(teacher ? submitted : writable(p)));
        can.addProperty("msg", teacher ? (submitted ? "" : "学生尚未提交论文")
                : writable(p) ? "" : submitted ? "论文已提交，等待导师评阅" : "论文已评阅通过");
        vo.add("can_edit", can);
        if (!"draft".equals(status)) {
            JsonObject review = new JsonObject();
            review.addProperty("status", verdict(status));
            review.addProperty("content", str(obj(p, "opinion"), "content"));
            vo.addProperty("teacher_reivew", review.toString());
        }
        JsonArray list = reviewList(s, p, total);
        if (list.size() > 0) {
            JsonObject last = list.get(0).getAsJsonObject().deepCopy();
            last.remove("teacher_advises");
            vo.add("review_info", last);
        }
        vo.add("review_list", list);
        return vo;
    }

    private static String verdict(String status) {
        if ("accepted".equals(status)) return "已评阅";
        if ("returned".equals(status)) return "待修改";
        return "submitted".equals(status) ? "待评阅" : "";
    }

    /** PaperInfo of a draft, with the text and file of source (the draft itself or one submission of it). */
    private static JsonObject paperInfo(Req q, Store s, JsonObject p, JsonObject st, int total, JsonObject source, boolean teacher) {
        JsonObject info = new JsonObject();
        info.addProperty("paper_id", num(p, "id"));
        info.addProperty("student_id", num(st, "id"));
        info.addProperty("student_name", str(st, "name"));
        info.addProperty("paper_title", str(source, "title"));
        info.addProperty("word_count", str(source, "word_count"));
        info.addProperty("remark", str(source, "remark"));
        if (source.has("attachment") && source.get("attachment").isJsonObject()) info.add("attachment", here(q, obj(source, "attachment")));
        JsonObject stage = s.first("stages", "code", STAGE);
        info.addProperty("begin_time", str(stage, "begin_time"));
        info.addProperty("end_time", str(stage, "end_time"));
        info.addProperty("current_count", num(p, "sequence"));
        info.addProperty("total_count", total);
        info.addProperty("is_diversity", "false");
        info.addProperty("need_anonymous_teacher", "0");
        if (!teacher) {
            String status = str(p, "status");
            info.addProperty("report_status_name", "draft".equals(status) ? "未提交" : "submitted".equals(status) ? "已提交"
                    : "returned".equals(status) ? "待修改" : "已通过");
        }
        List<JsonObject> works = s.where("paper_works", "paper_id", num(p, "id"));
        for (JsonObject w : works) w.remove("paper_id");
        info.add("word_list", Reply.GSON.toJsonTree(works));
        return info;
    }

    /** ReviewInfo rows: each submission of the draft, newest first, with the teachers' verdicts on it. */
    private static JsonArray reviewList(Store s, JsonObject p, int total) {
        List<JsonObject> records = s.where("paper_records", "paper_id", num(p, "id"));
        records.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
        JsonArray out = new JsonArray();
        int n = records.size();
        for (JsonObject rec : records) {
            JsonObject info = new JsonObject();
            info.addProperty("create_time", str(rec, "create_time"));
            info.addProperty("title", draftName(p, total) + "第" + (n--) + "次提交");
            String status = "待评阅";
            JsonArray advises = new JsonArray();
            for (JsonObject rv : s.where("paper_reviews", "record_id", num(rec, "id"))) {
                String name = str(s.byId("teachers", num(rv, "teacher_id")), "name");
                status = "accept".equals(str(rv, "status")) ? "已评阅" : "reject".equals(str(rv, "status")) ? "已打回" : "待修改";
                JsonObject a = new JsonObject();
                a.addProperty("review_id", num(rv, "id"));
                a.addProperty("record_id", num(rec, "id"));
                a.addProperty("teacher_id", num(rv, "teacher_id"));
                a.addProperty("teacher_name", name);
                a.addProperty("show_teacher_name", name);
                a.addProperty("method", str(rv, "method"));
                a.addProperty("create_time", str(rv, "create_time"));
                a.addProperty("content", str(rv, "content"));
                a.addProperty("review_type", status);
                a.addProperty("can_modify_review", true);
                advises.add(a);
            }
            if (advises.size() == 0) {
                // a round still waiting: the tutor's entry without a verdict, which carries the round's record to its details
                JsonObject a = new JsonObject();
                a.addProperty("record_id", num(rec, "id"));
                a.addProperty("teacher_id", num(p, "teacher_id"));
                a.addProperty("teacher_name", str(s.byId("teachers", num(p, "teacher_id")), "name"));
                a.addProperty("review_type", status);
                advises.add(a);
            }
            info.addProperty("status", status);
            info.add("teacher_advises", advises);
            out.add(info);
        }
        return out;
    }

    /** The student's own draft while he may write it, or the refusal to answer. */
    private static Object writableDraft(Store s, JsonObject account, String paperId) {
        if (StartRoutes.isTeacher(account)) return Reply.fail("论文由学生本人填写");
        JsonObject p = ownPaper(s, account, paperId);
        if (p == null) return Reply.fail("论文不存在");
        if (!writable(p)) return Reply.fail("论文已提交，不能再修改");
        return p;
    }

    /** The title, word count or remark of the draft being written. */
    private static MockResponse saveInfo(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        Object p = writableDraft(s, account, q.p("paperId"));
        if (p instanceof MockResponse) return (MockResponse) p;
        JsonObject fields = new JsonObject();
        if (q.params.containsKey("title")) {
            String title = q.p("title").trim();
            if (title.length() < 2 || title.length() > 200) return Reply.fail("请输入论文题目，2~200字");
            fields.addProperty("title", title);
        } else if (q.params.containsKey("wordcount")) {
            if (!q.p("wordcount").trim().matches("\\d+")) return Reply.fail("请输入正确的论文字数");
            fields.addProperty("word_count", q.p("wordcount").trim());
        } else if (q.params.containsKey("remark")) {
            if (q.p("remark").length() > MAX_OPINION) return Reply.fail("论文备注说明不能超过" + MAX_OPINION + "字");
            fields.addProperty("remark", q.p("remark"));
        } else {
            return Reply.fail("没有要保存的内容");
        }
        s.updateById("papers", str((JsonObject) p, "id"), fields);
        return Reply.ok();
    }

    /** Hands the draft to the tutor: its word count and paper file are asked; kept as a new submission. */
    private static MockResponse submit(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        Object o = writableDraft(s, account, q.p("paperId"));
        if (o instanceof MockResponse) return (MockResponse) o;
        JsonObject p = (JsonObject) o;
        String count = q.p("wordCount").trim();
        if (!count.matches("\\d+")) return Reply.fail("请输入论文字数");
        JsonObject fields = new JsonObject();
        fields.addProperty("word_count", count);
        fields.addProperty("remark", q.p("remark"));
        if (q.p("title").trim().length() >= 2) fields.addProperty("title", q.p("title").trim());
        if (q.has("filePath")) {
            JsonObject file = new JsonObject();
            file.addProperty("id", q.n("fileId"));
            file.addProperty("name", q.p("fileName"));
            file.addProperty("size", "null".equals(q.p("fileSize")) ? "" : q.p("fileSize") + "KB");
            file.addProperty("url", q.p("filePath"));
            fields.add("attachment", file);
        } else if (!p.has("attachment") || !p.get("attachment").isJsonObject()) {
            return Reply.fail("请上传论文附件");
        }
        fields.addProperty("status", "submitted");
        s.updateById("papers", str(p, "id"), fields);
        JsonObject handedIn = s.byId("papers", str(p, "id"));
        JsonObject rec = new JsonObject();
        rec.addProperty("paper_id", num(p, "id"));
        for (String f : new String[]{"title", "word_count", "remark", "attachment"}) if (handedIn.has(f)) rec.add(f, handedIn.get(f));
        rec.addProperty("create_time", TaskAndReportRoutes.now());
        s.add("paper_records", rec);
        return Reply.ok();
    }

    /** A work handed in with the draft: a new one (workId 0) or a change of one of its own. */
    private static MockResponse saveWork(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        Object o = writableDraft(s, account, q.p("paperId"));
        if (o instanceof MockResponse) return (MockResponse) o;
        long paperId = num((JsonObject) o, "id");
        String name = q.p("workName").trim();
        if (name.isEmpty()) return Reply.fail("请填写毕业作品名称");
        if (q.p("deadline").trim().isEmpty()) return Reply.fail("请选择交付时间");
        JsonObject w = new JsonObject();
        w.addProperty("name", name);
        w.addProperty("remark", q.p("workRemark").trim());
        w.addProperty("deadline", q.p("deadline").trim());
        if (q.n("workId") != 0) {
            JsonObject old = s.byId("paper_works", q.n("workId"));
            if (old == null || num(old, "paper_id") != paperId) return Reply.fail("毕业作品不存在");
            s.updateById("paper_works", q.n("workId"), w);
            return Reply.ok();
        }
        w.addProperty("paper_id", paperId);
        w.addProperty("sequence", String.valueOf(s.where("paper_works", "paper_id", paperId).size() + 1));
        s.add("paper_works", w);
        return Reply.ok();
    }

    private static MockResponse deleteWork(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject w = s.byId("paper_works", q.n("workId"));
        JsonObject p = w == null ? null : ownPaper(s, account, num(w, "paper_id"));
        if (p == null) return Reply.fail("毕业作品不存在");
        if ("accepted".equals(str(p, "status"))) return Reply.fail("论文已评阅通过，不能再修改");
        s.remove("paper_works", o -> num(o, "id") == num(w, "id"));
        return Reply.ok();
    }

    /** The submitted draft of a student the teacher reviews, or the refusal. */
    private static Object reviewedDraft(Store s, JsonObject account, String paperId) {
        JsonObject p = StartRoutes.isTeacher(account) ? ownPaper(s, account, paperId) : null;
        if (p == null) return Reply.fail("只有指导教师可以评阅论文");
        if (!"submitted".equals(str(p, "status"))) return Reply.fail("学生尚未提交论文");
        return p;
    }

    /** The text of an opinion sent as the comment editor's JSON ({"text":..., "voiceText":...}) or as plain text. */
    private static String text(String content) {
        try {
            JsonElement e = JsonParser.parseString(content);
            if (e.isJsonObject()) return str(e.getAsJsonObject(), "text").trim();
        } catch (RuntimeException e) {
            // plain text
        }
        return content.trim();
    }

    /** The teacher's verdict on a submitted draft: accept (the draft ends) or modify (back to the student). */
    private static MockResponse opinion(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        Object o = reviewedDraft(s, account, q.p("paperId"));
        if (o instanceof MockResponse) return (MockResponse) o;
        String verdict = q.p("status"), text = text(q.p("content"));
        if (!"accept".equals(verdict) && !"modify".equals(verdict)) return Reply.fail("请选择评阅结果");
        if ("modify".equals(verdict) && text.isEmpty()) return Reply.fail("请输入意见");
        if (text.length() > MAX_OPINION) return Reply.fail("意见不能超过" + MAX_OPINION + "字");
        return review(s, (JsonObject) o, account, verdict, q.p("content"), q.has("method") ? q.p("method") : "0");
    }

    /** The teacher sends a submitted draft back with his reasons. */
    private static MockResponse reject(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        Object o = reviewedDraft(s, account, q.p("reportId"));
        if (o instanceof MockResponse) return (MockResponse) o;
        String content = q.p("content").trim();
        if (content.length() < 2 || content.length() > MAX_OPINION) return Reply.fail("请输入打回意见，2~" + MAX_OPINION + "字");
        return review(s, (JsonObject) o, account, "reject", content, "0");
    }

    private static MockResponse review(Store s, JsonObject p, JsonObject teacher, String verdict, String content, String method) {
        JsonObject opinion = new JsonObject();
        opinion.addProperty("status", verdict);
        opinion.addProperty("content", content);
        opinion.addProperty("method", method);
        JsonObject fields = StartRoutes.field("opinion", opinion);
        fields.addProperty("status", "accept".equals(verdict) ? "accepted" : "returned");
        s.updateById("papers", str(p, "id"), fields);
        JsonObject last = null;
        for (JsonObject rec : s.where("paper_records", "paper_id", num(p, "id"))) {
            if (last == null || num(rec, "id") > num(last, "id")) last = rec;
        }
        if (last != null) {
            JsonObject rv = opinion.deepCopy();
            rv.addProperty("record_id", num(last, "id"));
            rv.addProperty("teacher_id", num(teacher, "teacher_id"));
            rv.addProperty("create_time", TaskAndReportRoutes.now());
            s.add("paper_reviews", rv);
        }
        return Reply.ok();
    }

    /** PaperInfo of a draft as it was handed in at one submission. */
    private static MockResponse recordDetail(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject rec = s.byId("paper_records", q.p("recordId"));
        JsonObject p = rec == null ? null : ownPaper(s, account, num(rec, "paper_id"));
        if (p == null) return Reply.fail("提交记录不存在");
        JsonObject st = s.byId("students", num(p, "student_id"));
        return Reply.ok(paperInfo(q, s, p, st, papersOf(s, num(st, "id")).size(), rec, StartRoutes.isTeacher(account)));
    }

    /** The teacher corrects his own verdict's words. */
    private static MockResponse updateReview(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject rv = s.byId("paper_reviews", q.p("reviewId"));
        if (rv == null || !StartRoutes.isTeacher(account) || num(rv, "teacher_id") != num(account, "teacher_id")) {
            return Reply.fail("只能修改自己的评阅意见");
        }
        String text = text(q.p("content"));
        if (text.length() > MAX_OPINION) return Reply.fail("意见不能超过" + MAX_OPINION + "字");
        JsonObject fields = StartRoutes.field("content", q.p("content"));
        fields.addProperty("method", q.p("method"));
        s.updateById("paper_reviews", num(rv, "id"), fields);
        return Reply.ok();
    }

    /** ShesisDrafVo rows: the drafts handed in at least once, of one student or of a teacher's students; an empty parameter does not filter. */
    private static MockResponse drafts(Req q, Store s) {
        String student = q.p("studentId"), teacher = q.p("teacherId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.find("papers", d -> (student.isEmpty() || "null".equals(student) || student.equals(str(d, "student_id")))
                && (teacher.isEmpty() || "null".equals(teacher) || teacher.equals(str(d, "teacher_id"))))) {
            int submissions = s.where("paper_records", "paper_id", num(p, "id")).size();
            if (submissions == 0) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", str(p, "id"));
            r.addProperty("student_id", str(p, "student_id"));
            r.addProperty("teacher_id", str(p, "teacher_id"));
            r.addProperty("name", draftName(p, papersOf(s, num(p, "student_id")).size()));
            r.addProperty("title", str(p, "title"));
            r.addProperty("submit_count", String.valueOf(submissions));
            rows.add(r);
        }
        return Reply.list(rows);
    }

    // ---- plagiarism check ----

    /** The student's thesis file to check: the newest draft handed in with one. */
    static JsonObject paperFile(Req q, Store s, long studentId) {
        JsonObject file = null;
        for (JsonObject p : papersOf(s, studentId)) {
            if (!"draft".equals(str(p, "status")) && p.has("attachment") && p.get("attachment").isJsonObject()) file = here(q, obj(p, "attachment"));
        }
        return file;
    }

    /** A kept file ({id, name, size, url}) as answered: a seeded *.example address moved to this stand-in, which serves it as an upload. */
    private static JsonObject here(Req q, JsonObject file) {
        file.addProperty("url", q.here(str(file, "url")));
        return file;
    }

    private static String currentTitle(Store s, long studentId) {
        String title = "";
        for (JsonObject p : papersOf(s, studentId)) if (!str(p, "title").isEmpty()) title = str(p, "title");
        return title;
    }

    /** Free checks of a platform the student has left. */
    private static long freeLeft(Store s, JsonObject platform, long studentId) {
        return Math.max(0, num(platform, "free_count") - s.find("paper_check_recordings",
                r -> num(r, "student_id") == studentId && str(r, "platform").equals(str(platform, "name"))).size());
    }

    /** PaperCheckVo1: the student, his thesis file and the check platforms (a free one open while checks are left and a draft was handed in). */
    private static MockResponse checkForm(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = StartRoutes.isTeacher(account) ? null : s.byId("students", str(account, "student_id"));
        if (st == null) return Reply.fail("只有学生可以提交论文检测");
        JsonObject file = paperFile(q, s, num(st, "id"));
        JsonObject vo = new JsonObject();
        vo.addProperty("student_name", str(st, "name"));
        vo.addProperty("profession", str(st, "profession_name"));
        vo.addProperty("paper_title", currentTitle(s, num(st, "id")));
        vo.addProperty("help_url", "");
        if (file != null) vo.add("file", file);
        JsonArray platforms = new JsonArray();
        for (JsonObject c : s.all("check_platforms")) {
            JsonObject r = new JsonObject();
            for (String f : new String[]{"type", "name", "remark", "provider", "price", "is_required"}) r.addProperty(f, str(c, f));
            boolean free = num(c, "free_count") > 0;
            long left = freeLeft(s, c, num(st, "id"));
            r.addProperty("free_count", free ? left : 0);
            r.addProperty("status", String.valueOf(!free || left > 0 && file != null));
            platforms.add(r);
        }
        vo.add("check_platforms", platforms);
        return Reply.ok(vo);
    }

    /** PlatfromVo of the platform of the given type. */
    private static MockResponse platform(Req q, Store s) {
        JsonObject c = s.first("check_platforms", "type", q.p("type"));
        if (c == null) return Reply.fail("检测平台不存在");
        JsonObject vo = new JsonObject();
        for (String f : new String[]{"price", "price_remark", "banner", "provider", "free_count", "is_required"}) vo.addProperty(f, str(c, f));
        vo.add("remark", Store.arr(c, "remarks"));
        return Reply.ok(vo);
    }

    /** PlatfromComparisonVo rows of every platform. */
    private static MockResponse comparison(Req q, Store s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.all("check_platforms")) {
            JsonObject r = new JsonObject();
            for (String f : new String[]{"name", "report_trait", "detail_url", "capacity", "check_mode", "time_expenditure", "language"}) {
                r.addProperty(f, str(c, f));
            }
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /** A paid check (paperpass): kept as an unpaid order, answered with its prepaid order. */
    private static MockResponse order(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = StartRoutes.isTeacher(account) ? null : s.byId("students", str(account, "student_id"));
        if (st == null) return Reply.fail("只有学生可以提交论文检测");
        JsonObject c = s.first("check_platforms", "type", q.p("type"));
        if (c == null || num(c, "free_count") > 0) return Reply.fail("请选择论文检测平台");
        String title = q.p("title").trim();
        if (title.length() < 2 || title.length() > 30) return Reply.fail("请输入论文题目，2~30字");
        if (q.p("fileUrl").trim().isEmpty()) return Reply.fail("请上传文件");
        int chars = chars(MessageRoutes.kept(s, q.p("fileUrl").trim()));
        JsonObject check = new JsonObject();
        check.addProperty("student_id", num(st, "id"));
        check.addProperty("title", title);
        check.addProperty("author", q.p("author"));
        check.addProperty("word_count", chars < 0 ? "" : chars + "");
        check.addProperty("status", "3");
        check.addProperty("score", "");
        check.addProperty("word_path", "");
        check.addProperty("download_url", "");
        check.addProperty("price", str(c, "amount"));
        check.addProperty("file_url", q.p("fileUrl").trim());
        return Reply.ok(orderVo(s.add("paper_checks", check)));
    }

    /**
     * The office service's answer (HttpRequestVo: code 200, data = a TextAndCalc as JSON text) with
     * the character count of the upload at fileUrl; code 500 and its message for a file it cannot read.
     */
    private static MockResponse textAndCalc(Req q, Store s) {
        JsonObject upload = MessageRoutes.kept(s, q.p("fileUrl"));
        int chars = chars(upload);
        JsonObject o = new JsonObject();
        o.addProperty("code", chars < 0 ? 500 : 200);
        o.addProperty("msg", upload == null ? "文件不存在" : chars < 0 ? "仅支持txt、docx格式的文档" : "");
        if (chars >= 0) {
            JsonObject d = new JsonObject();
            d.addProperty("char_count", chars);
            o.addProperty("data", d.toString());
        }
        return Reply.json(o);
    }

    /** The characters, white space left out, of a kept .txt (UTF-8) or .docx (its w:t runs); -1 for another file. */
    private static int chars(JsonObject upload) {
        if (upload == null) return -1;
        byte[] bytes = Base64.getDecoder().decode(str(upload, "bytes"));
        String name = str(upload, "name").toLowerCase();
        String text = null;
        try {
            if (name.endsWith(".txt")) text = new String(bytes, StandardCharsets.UTF_8);
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
            for (ZipEntry e; name.endsWith(".docx") && text == null && (e = zip.getNextEntry()) != null; ) {
                if (!e.getName().equals("word/document.xml")) continue;
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                NodeList runs = f.newDocumentBuilder().parse(new ByteArrayInputStream(zip.readAllBytes()))
                        .getElementsByTagNameNS("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t");
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < runs.getLength(); i++) b.append(runs.item(i).getTextContent());
                text = b.toString();
            }
        } catch (Exception e) {
            return -1;
        }
        return text == null ? -1 : (int) text.codePoints().filter(c -> !Character.isWhitespace(c)).count();
    }

    /** PaperCheckVo: the student's free school check (name, file, title, checks left). */
    private static MockResponse schoolCheckForm(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = StartRoutes.isTeacher(account) ? null : s.byId("students", str(account, "student_id"));
        JsonObject c = s.first("check_platforms", "platform", "school");
        if (st == null || c == null) return Reply.fail("只有学生可以提交论文检测");
        JsonObject file = paperFile(q, s, num(st, "id"));
        JsonObject info = new JsonObject();
        info.addProperty("remain_count", freeLeft(s, c, num(st, "id")));
        info.addProperty("name", str(st, "name"));
        info.addProperty("profession_name", str(st, "profession_name"));
        info.addProperty("paper_title", currentTitle(s, num(st, "id")));
        if (file != null) {
            info.addProperty("file_url", str(file, "url"));
            info.addProperty("file_name", str(file, "name"));
            info.addProperty("file_size", str(file, "size"));
            info.addProperty("file_id", str(file, "id"));
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("show_button", "1");
        vo.add("check_info", info);
        return Reply.ok(vo);
    }

    /** A free check by the school's service: kept as a recording waiting for its result. */
    private static MockResponse schoolCheck(Req q, Store s) {
        JsonObject account = StartRoutes.account(s, q);
        if (account == null) return StartRoutes.signedOut();
        JsonObject st = StartRoutes.isTeacher(account) ? null : s.byId("students", str(account, "student_id"));
        if (st == null) return Reply.fail("只有学生可以提交论文检测");
        JsonObject c = s.first("check_platforms", "platform", q.p("platform"));
        if (c == null) return Reply.fail("请选择论文检测平台");
        if (q.p("title").trim().isEmpty()) return Reply.fail("请输入论文题目");
        if (q.p("fileUrl").trim().isEmpty() && paperFile(q, s, num(st, "id")) == null) return Reply.fail("请上传文件");
        if (freeLeft(s, c, num(st, "id")) == 0) return Reply.fail("免费检测次数已经用完！");
        JsonObject r = new JsonObject();
        r.addProperty("student_id", num(st, "id"));
        r.addProperty("platform", str(c, "name"));
        r.addProperty("create_time", TaskAndReportRoutes.now());
        r.addProperty("conclusion", "检测中");
        r.addProperty("overlaped_percent", "");
        r.addProperty("opinion", "");
        s.add("paper_check_recordings", r);
        return Reply.ok();
    }

    private static MockResponse checks(Req q, Store s) {
        List<JsonObject> rows = s.where("paper_checks", "student_id", q.n("studentId"));
        return Reply.list(Store.page(rows, Math.max(1, q.n("pageIndex")), 10), rows.size());
    }

    private static MockResponse checkDetail(Req q, Store s) {
        JsonObject c = s.byId("paper_checks", q.n("id"));
        return c == null ? Reply.fail("检测记录不存在") : Reply.ok(c);
    }

    private static MockResponse repay(Req q, Store s) {
        JsonObject c = s.byId("paper_checks", q.n("id"));
        if (c == null) {
            return Reply.fail("检测记录不存在");
        }
        if (!"3".equals(str(c, "status"))) {
            return Reply.fail("该订单无需支付");
        }
        return Reply.ok(orderVo(c));
    }

    /** PaperCheckOrderVo of an unpaid check, with a fresh prepaid order. */
    private static JsonObject orderVo(JsonObject c) {
        JsonObject order = new JsonObject();
        order.addProperty("Order_code", "PC" + str(c, "id") + System.currentTimeMillis());
        order.addProperty("AppId", "wx-stand-in");
        order.addProperty("PartnerId", "stand-in");
        order.addProperty("PrepayId", "prepay-" + str(c, "id"));
        order.addProperty("Package", "Sign=WXPay");
        order.addProperty("NonceStr", Long.toHexString(System.nanoTime()));
        order.addProperty("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("Sign", "unsigned");
        JsonObject preorder = new JsonObject();
        preorder.add("data", order);
        JsonObject vo = new JsonObject();
        vo.addProperty("title", str(c, "title"));
        vo.addProperty("auther", str(c, "author"));
        vo.addProperty("total_discount_price", str(c, "price"));
        vo.addProperty("total_price", str(c, "price"));
        vo.addProperty("word_count", str(c, "word_count"));
        vo.addProperty("preorder", Reply.GSON.toJson(preorder));
        return vo;
    }
}

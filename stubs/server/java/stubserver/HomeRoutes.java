/*
 * Stand-in server part (not the real backend): the home tabs' remaining endpoints (NetApi.Shesis
 * getCourseTraining, GetAnonymousStudentCount, GetAnonymousPaperScoreStudentCount), which the
 * student and teacher home pages call in a chain before their thesis rows and student lists, and
 * the course advert both home pages show (getCourseAdvertise), and
 * a tutor's view of one student (getShesisDetials) with the reset of the student's PC password
 * (UpdatePCPassword).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.flag;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds read here (none needs seeding: an absent kind is empty): courses (training courses of a
 * school: school_id, entrance_type, title, url), anonymous_reviews (reports handed to a teacher for
 * blind review: teacher_id, type begin_report / middle_report / paper_report, done) and
 * anonymous_scores (theses handed to a teacher for blind grading: teacher_id, done), course_ads
 * (course adverts: school_id, empty for every school, banner, http_url, title, publish_time); students and
 * stages as the start reads them. Written: school_accounts (the student's PC log-in password).
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void install(StubServer s) {
        s.on("index/GetCourseTraining", HomeRoutes::courses);
        s.on("index/GetAnonymousStudentCount", HomeRoutes::anonymousReviewCount);
        s.on("index/GetAnonymousPaperScoreStudentCount", HomeRoutes::anonymousScoreCount);
        s.on("index/GetCourseAdvertise", HomeRoutes::courseAdvert);
        s.on("Student/GetDetail", HomeRoutes::studentOfTutor);
        s.on("student/UpdatePassword", HomeRoutes::resetPcPassword);
    }

    /** The student when the account is one of his tutors, else null. */
    private static JsonObject myStudent(Store s, JsonObject u, Req q) {
        if (!StartRoutes.isTeacher(u)) return null;
        long teacherId = num(u, "teacher_id");
        JsonObject st = s.byId("students", q.p("studentId"));
        return st != null && (num(st, "teacher_id") == teacherId || num(st, "second_guide_teacher_id") == teacherId) ? st : null;
    }

    /** StudentShesisDetialVo: who the student is and the stages by group with his progress. */
    private static MockResponse studentOfTutor(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject st = myStudent(s, u, q);
        if (st == null) return Reply.fail("该学生不是您指导的学生");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "user_id", "name", "sex", "avatar", "grade", "class_name", "current_code", "teacher_id"}) {
            o.addProperty(f, str(st, f));
        }
        o.addProperty("profession", str(st, "profession_name"));
        JsonObject account = s.first("users", "student_id", num(st, "id"));
        o.addProperty("mobile", st.has("mobile") ? str(st, "mobile") : str(account, "cellphone"));
        o.addProperty("is_second_student", num(st, "teacher_id") != num(u, "teacher_id") ? 1 : 0);
        o.addProperty("tasks", StartRoutes.tasks(s, st));
        return Reply.ok(o);
    }

    /** A tutor sets a new password on the student's PC (school) log-in, made when there is none. */
    private static MockResponse resetPcPassword(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject st = myStudent(s, u, q);
        if (st == null) return Reply.fail("该学生不是您指导的学生");
        String password = q.p("newPassword");
        if (password.length() < 6 || password.length() > 16) return Reply.fail("密码长度应为6-16位");
        JsonObject set = new JsonObject();
        set.addProperty("password", password);
        if (s.update("school_accounts", a -> num(a, "student_id") == num(st, "id"), set) == 0) {
            set.addProperty("school_id", num(st, "school_id"));
            set.addProperty("account", str(st, "number"));
            set.addProperty("student_id", num(st, "id"));
            s.add("school_accounts", set);
        }
        return Reply.ok();
    }

    /** The courses of the account's school. */
    private static MockResponse courses(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.where("courses", "school_id", str(u, "school_id"))) {
            JsonObject r = new JsonObject();
            r.addProperty("entrance_type", str(c, "entrance_type"));
            r.addProperty("title", str(c, "title"));
            r.addProperty("url", str(c, "url"));
            rows.add(r);
        }
        return Reply.list(rows);
    }

    /** AnonymousStudentVo: the teacher's blind reviews not done yet, in all and by report. */
    private static MockResponse anonymousReviewCount(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        int begin = 0, middle = 0, paper = 0;
        for (JsonObject r : s.where("anonymous_reviews", "teacher_id", q.p("teacherId"))) {
            if (flag(r, "done")) continue;
            String type = str(r, "type");
            if ("begin_report".equals(type)) begin++;
            else if ("middle_report".equals(type)) middle++;
            else if ("paper_report".equals(type)) paper++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_count", begin + middle + paper);
        o.addProperty("begin_report_count", begin);
        o.addProperty("middle_report_count", middle);
        o.addProperty("paper_report_count", paper);
        return Reply.ok(o);
    }

    /** The number of theses the teacher still has to grade blind, as text. */
    private static MockResponse anonymousScoreCount(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        long open = 0;
        for (JsonObject r : s.where("anonymous_scores", "teacher_id", q.p("teacherId"))) {
            if (!flag(r, "done")) open++;
        }
        return Reply.ok(String.valueOf(open));
    }

    /** AdvertiseBean: the newest course advert for the account's school; no Data when there is none. */
    private static MockResponse courseAdvert(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject newest = null;
        for (JsonObject a : s.find("course_ads", a -> str(a, "school_id").isEmpty() || str(a, "school_id").equals(str(u, "school_id")))) {
            if (newest == null || str(a, "publish_time").compareTo(str(newest, "publish_time")) > 0) newest = a;
        }
        if (newest == null) return Reply.ok();
        JsonObject o = new JsonObject();
        o.addProperty("banner", q.here(str(newest, "banner")));
        o.addProperty("http_url", q.here(str(newest, "http_url")));
        o.addProperty("title", str(newest, "title"));
        return Reply.ok(o);
    }
}

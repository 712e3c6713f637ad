/*
 * Stand-in server part (not the real backend): thesis API endpoints of the account screens:
 * the student's and the teacher's profile, school binding, registration and password reset by SMS code, password change,
 * reminder settings, phone hiding, feedback and help topics, log-out, unbinding and cancelling
 * the account.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.flag;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Kinds read here: users, provinces, schools (province_id), school_accounts (a school's own
 * log-ins: school_id, account, password, student_id or teacher_id), help_topics (top = on the
 * help page), feedback_types (name, value = the type sent back), help_services (a school's online
 * help: school_id, user_name, path, type). Kinds written: vcodes (the last code sent to a phone, by purpose),
 * feedback, settings (per user: voice/vibration), users (password_md5, bound, hide_phone), students
 * and teachers (the profile fields each edits: avatar, qq, mobile or cellphone, email; a teacher also
 * office, research_area, honor, result, pair_require, signature).
 */
final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void install(StubServer s) {
        s.on("bind/GetProvinces", AccountRoutes::provinces);
        s.on("bind/GetSchools", AccountRoutes::schools);
        s.on("bind/SchoolUser", AccountRoutes::bindSchoolUser);
        s.on("bind/Remove", AccountRoutes::unbind);
        s.on("login/SendVCode", (q, st) -> sendCode(q, st, "register"));
        s.on("login/CheckVCode", (q, st) -> checkCode(q, st, "register"));
        s.on("login/SendFindPasswordVCode", (q, st) -> sendCode(q, st, "find"));
        s.on("login/CheckFindPasswordVCode", (q, st) -> checkCode(q, st, "find"));
        s.on("login/CheckPasswordStrength", AccountRoutes::passwordStrength);
        s.on("login/Register", AccountRoutes::register);
        s.on("login/SetPassword", AccountRoutes::resetPassword);
        s.on("login/Logout", AccountRoutes::logout);
        s.on("login/LoginCancle", AccountRoutes::cancelAccount);
        s.on("Mine/CheckPassword", AccountRoutes::checkPassword);
        s.on("Mine/UpdatePassword", AccountRoutes::updatePassword);
        s.on("Mine/GetSetting", AccountRoutes::settings);
        s.on("Mine/UpdateSetting", AccountRoutes::updateSetting);
        s.on("Mine/GetHideInfo", AccountRoutes::hideInfo);
        s.on("Mine/UpdateHideInfo", AccountRoutes::updateHideInfo);
        s.on("Mine/FeedbackTypes", AccountRoutes::feedbackTypes);
        s.on("Mine/AddFeedback", AccountRoutes::addFeedback);
        s.on("Mine/GetSysHelpTopList", AccountRoutes::helpTop);
        s.on("Mine/GetSysHelpList", AccountRoutes::helpList);
        s.on("Mine/CheckHaveService", AccountRoutes::hasService);
        s.on("Mine/GetMincroWechatService", AccountRoutes::service);
        s.on("student/GetInfo", AccountRoutes::studentInfo);
        s.on("Mine/UpdateStudentInfo", AccountRoutes::updateStudentInfo);
        s.on("teacher/GetInfo", AccountRoutes::teacherInfo);
        s.on("Mine/UpdateTeacherInfo", AccountRoutes::updateTeacherInfo);
    }

    private static JsonObject user(Store s, String cellphone) {
        return s.first("users", "cellphone", cellphone.trim());
    }

    private static JsonObject fields(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    // ---- binding a school account ----

    private static MockResponse provinces(Req q, Store s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.all("provinces")) {
            JsonObject o = new JsonObject();
            o.addProperty("Province_Id", num(p, "id"));
            o.addProperty("Province_Name", str(p, "name"));
            rows.add(o);
        }
        return Reply.list(rows);
    }

    private static MockResponse schools(Req q, Store s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sc : s.where("schools", "province_id", q.n("provinceId"))) {
            if (q.has("schoolName") && !str(sc, "name").contains(q.p("schoolName"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", num(sc, "id"));
            o.addProperty("name", str(sc, "name"));
            rows.add(o);
        }
        return Reply.list(rows);
    }

    /** Binds the log-in to the person behind a school account; answers the new LoginVO. */
    private static MockResponse bindSchoolUser(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        if (q.n("schoolId") == 0) return Reply.fail("请选择学校");
        JsonObject found = null;
        for (JsonObject a : s.where("school_accounts", "school_id", q.n("schoolId"))) {
            if (str(a, "account").equals(q.p("account").trim())) found = a;
        }
        if (found == null || !str(found, "password").equals(q.p("password"))) return Reply.fail("学校账号或密码错误");
        JsonObject set = new JsonObject();
        set.addProperty("bound", true);
        set.addProperty("school_id", q.n("schoolId"));
        set.addProperty("account", str(found, "account"));
        if (num(found, "teacher_id") != 0) {
            set.addProperty("type", "teacher");
            set.addProperty("teacher_id", num(found, "teacher_id"));
        } else {
            set.addProperty("type", "student");
            set.addProperty("student_id", num(found, "student_id"));
        }
        s.updateById("users", num(u, "id"), set);
        return Reply.ok(StartRoutes.loginVo(s, s.byId("users", num(u, "id"))));
    }

    private static MockResponse unbind(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject set = new JsonObject();
        set.addProperty("bound", false);
        s.updateById("users", num(u, "id"), set);
        return Reply.ok();
    }

    // ---- SMS codes, registration, password reset ----

    private static MockResponse sendCode(Req q, Store s, String purpose) {
        String phone = q.p("cellphone").trim();
        if (!phone.matches("1\\d{10}")) return Reply.fail("请输入正确的手机号");
        boolean known = user(s, phone) != null;
        if ("register".equals(purpose) && known) return Reply.fail("该手机号已注册");
        if ("find".equals(purpose) && !known) return Reply.fail("该手机号未注册");
        s.remove("vcodes", c -> phone.equals(str(c, "cellphone")) && purpose.equals(str(c, "purpose")));
        s.add("vcodes", fields("cellphone", phone, "purpose", purpose, "code", String.format("%06d", RANDOM.nextInt(1000000))));
        return Reply.ok();
    }

    private static boolean codeMatches(Req q, Store s, String purpose) {
        for (JsonObject c : s.where("vcodes", "cellphone", q.p("cellphone").trim())) {
            if (purpose.equals(str(c, "purpose")) && str(c, "code").equals(q.p("vcode").trim())) return true;
        }
        return false;
    }

    private static MockResponse checkCode(Req q, Store s, String purpose) {
        return codeMatches(q, s, purpose) ? Reply.ok() : Reply.fail("验证码错误");
    }

    /** 6 to 16 characters with both letters and digits. */
    private static MockResponse passwordStrength(Req q, Store s) {
        String p = q.p("password");
        if (p.length() < 6 || p.length() > 16) return Reply.fail("密码长度应为6-16位");
        if (!p.matches(".*[A-Za-z].*") || !p.matches(".*\\d.*")) return Reply.fail("密码强度太弱，请同时使用字母和数字");
        return Reply.ok();
    }

    private static MockResponse register(Req q, Store s) {
        String phone = q.p("cellphone").trim();
        if (!codeMatches(q, s, "register")) return Reply.fail("验证码错误");
        if (user(s, phone) != null) return Reply.fail("该手机号已注册");
        JsonObject u = fields("cellphone", phone, "password_md5", q.p("password").trim().toLowerCase(), "type", "student");
        u.addProperty("user_id", 1000 + s.all("users").size() * 1000 + RANDOM.nextInt(1000));
        u.addProperty("school_id", 0);
        u.addProperty("bound", false);
        s.add("users", u);
        s.remove("vcodes", c -> phone.equals(str(c, "cellphone")));
        return Reply.ok();
    }

    private static MockResponse resetPassword(Req q, Store s) {
        String phone = q.p("cellphone").trim();
        JsonObject u = user(s, phone);
        if (u == null) return Reply.fail("该手机号未注册");
        if (!codeMatches(q, s, "find")) return Reply.fail("验证码错误");
        s.updateById("users", num(u, "id"), fields("password_md5", q.p("password").trim().toLowerCase()));
        s.remove("vcodes", c -> phone.equals(str(c, "cellphone")));
        return Reply.ok();
    }

    private static MockResponse logout(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        s.updateById("users", num(u, "id"), fields("token", "", "clientId", ""));
        return Reply.ok();
    }

    private static MockResponse cancelAccount(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        long id = num(u, "id");
        s.remove("users", c -> num(c, "id") == id);
        return Reply.ok();
    }

    // ---- signed-in account ----

    private static MockResponse checkPassword(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        return StartRoutes.passwordMd5(u).equalsIgnoreCase(q.p("oldPassword").trim()) ? Reply.ok() : Reply.fail("原密码错误");
    }

    private static MockResponse updatePassword(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        if (!q.has("newPassword")) return Reply.fail("请输入新密码");
        s.updateById("users", num(u, "id"), fields("password_md5", q.p("newPassword").trim().toLowerCase()));
        return Reply.ok();
    }

    /** The reminder switches of a user (RemindVo): one row per Type ("voice", "vibration"), val "1" = on. */
    private static MockResponse settings(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        List<JsonObject> rows = new ArrayList<>();
        for (String type : new String[]{"voice", "vibration"}) {
            JsonObject row = null;
            for (JsonObject r : s.where("settings", "login_id", num(u, "id"))) {
                if (type.equals(str(r, "Type"))) row = r;
            }
            if (row == null) row = fields("Type", type, "val", "1", "User_Id", q.p("userId"));
            row.remove("login_id");
            rows.add(row);
        }
        return Reply.list(rows);
    }

    private static MockResponse updateSetting(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        long id = num(u, "id");
        String type = q.p("type");
        s.remove("settings", r -> num(r, "login_id") == id && type.equals(str(r, "Type")));
        JsonObject row = fields("Type", type, "val", q.p("val"), "User_Id", q.p("userId"));
        row.addProperty("login_id", id);
        s.add("settings", row);
        return Reply.ok();
    }

    private static MockResponse hideInfo(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject o = fields("Type", "hide_phone", "val", flag(u, "hide_phone") ? "1" : "0");
        o.addProperty("User_Id", num(u, "user_id"));
        return Reply.ok(o);
    }

    private static MockResponse updateHideInfo(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject set = new JsonObject();
        set.addProperty("hide_phone", "1".equals(q.p("val")) || "true".equalsIgnoreCase(q.p("val")));
        s.updateById("users", num(u, "id"), set);
        return Reply.ok();
    }

    // ---- profile ----

    /** The student's login account (for the cellphone when the record has no mobile of its own). */
    private static JsonObject studentAccount(Store s, long studentId) {
        for (JsonObject u : s.where("users", "student_id", studentId)) {
            if (!StartRoutes.isTeacher(u)) return u;
        }
        return null;
    }

    /** StudentMessageVo: for the student himself or one of his tutors. */
    private static MockResponse studentInfo(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject st = s.byId("students", q.p("studentId"));
        if (st == null) return Reply.fail("学生不存在");
        boolean own = !StartRoutes.isTeacher(u) && num(u, "student_id") == num(st, "id");
        boolean tutor = StartRoutes.isTeacher(u) && (num(st, "teacher_id") == num(u, "teacher_id")
                || num(st, "second_guide_teacher_id") == num(u, "teacher_id"));
        if (!own && !tutor) return Reply.fail("无权查看该学生信息");
        JsonObject o = new JsonObject();
        for (String f : new String[]{"user_id", "number", "name", "avatar", "sex", "profession_name", "dep_name", "education",
                "political_party", "birthday", "school_enroll_date", "qq", "email", "emergent_name", "emergent_cellphone"}) {
            if (st.has(f)) o.add(f, st.get(f));
        }
        o.addProperty("grade_name", str(st, "class_name"));
        o.addProperty("mobile", st.has("mobile") ? str(st, "mobile") : str(studentAccount(s, num(st, "id")), "cellphone"));
        return Reply.ok(o);
    }

    /** Keeps the fields sent (the app leaves out empty ones): avatar, qq, cellphone, email. */
    private static MockResponse updateStudentInfo(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        if (StartRoutes.isTeacher(u) || num(u, "student_id") != q.n("studentId")) return Reply.fail("只能修改自己的信息");
        JsonObject set = new JsonObject();
        for (String[] f : new String[][]{{"avatar", "avatar"}, {"qq", "qq"}, {"cellphone", "mobile"}, {"email", "email"}}) {
            if (q.has(f[0])) set.addProperty(f[1], q.p(f[0]).trim());
        }
        s.updateById("students", q.n("studentId"), set);
        return Reply.ok();
    }

    /** TeacherDetails of the teacher with the given user id (the record's own field names). */
    private static MockResponse teacherInfo(Req q, Store s) {
        if (StartRoutes.account(s, q) == null) return StartRoutes.signedOut();
        JsonObject t = s.first("teachers", "user_id", q.p("userId"));
        if (t == null) return Reply.fail("教师不存在");
        return Reply.ok(t);
    }

    /** Keeps the fields the teacher sent (the app leaves out empty ones), under the record's names. */
    private static MockResponse updateTeacherInfo(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        if (!StartRoutes.isTeacher(u) || num(u, "teacher_id") != q.n("teacherId")) return Reply.fail("只能修改自己的信息");
        JsonObject set = new JsonObject();
        for (String[] f : new String[][]{{"avatar", "avatar"}, {"qq", "qq"}, {"pair_require", "pair_require"},
                {"cellphone", "cellphone"}, {"email", "email"}, {"office", "office"}, {"area", "research_area"},
                {"honor", "honor"}, {"outcome", "result"}, {"sign", "signature"}}) {
            if (q.has(f[0])) set.addProperty(f[1], q.p(f[0]).trim());
        }
        s.updateById("teachers", q.n("teacherId"), set);
        return Reply.ok();
    }

    // ---- feedback and help ----

    private static MockResponse feedbackTypes(Req q, Store s) {
        return Reply.list(s.all("feedback_types"));
    }

    private static MockResponse addFeedback(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        if (!q.has("content")) return Reply.fail("请输入反馈内容");
        JsonObject f = q.json();
        f.addProperty("login_id", num(u, "id"));
        s.add("feedback", f);
        return Reply.thesis(Reply.OK, "感谢您的反馈，我们会尽快处理", null, null);
    }

    /** The top topics, with the total of all topics (more than those listed = the page offers 更多). */
    private static MockResponse helpTop(Req q, Store s) {
        return Reply.list(s.where("help_topics", "top", true), s.all("help_topics").size());
    }

    private static MockResponse helpList(Req q, Store s) {
        List<JsonObject> all = s.all("help_topics");
        long size = q.n("pageSize") == 0 ? 10 : q.n("pageSize");
        return Reply.list(Store.page(all, q.n("pageIndex"), size), all.size());
    }

    /** The online help service (a WeChat mini program) of the user's school, or null. */
    private static JsonObject schoolService(Store s, JsonObject u) {
        return s.first("help_services", "school_id", str(u, "school_id"));
    }

    /** Data "1" when the user's school has an online help service, else "0". */
    private static MockResponse hasService(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        return Reply.ok(schoolService(s, u) == null ? "0" : "1");
    }

    /** The school's service as the app opens it: user_name (the mini program's id), path, type. */
    private static MockResponse service(Req q, Store s) {
        JsonObject u = StartRoutes.account(s, q);
        if (u == null) return StartRoutes.signedOut();
        JsonObject svc = schoolService(s, u);
        if (svc == null) return Reply.fail("暂无在线客服");
        JsonObject o = new JsonObject();
        o.addProperty("user_name", str(svc, "user_name"));
        o.addProperty("path", str(svc, "path"));
        o.addProperty("type", num(svc, "type"));
        return Reply.ok(o);
    }
}

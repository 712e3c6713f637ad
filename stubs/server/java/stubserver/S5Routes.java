/*
 * Stand-in server part (not the real backend): the plagiarism check endpoints of the thesis API
 * (NetApi.Shesis overlapCheckGetPaperpassList, overlapCheckGetCheckDetail, overlapCheckRepay,
 * GetPaperCheckRecordings) and the thesis draft list (getPaperList).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import static stubserver.Store.str;

/**
 * Kinds read here: paper_checks (one check order of a student: student_id, title, author,
 * word_count, status 0 waiting / 1 checked / 2 checking / 3 unpaid / 4 paid, score, word_path,
 * download_url, price), paper_check_recordings (student_id, ...) and paper_drafts (a student's
 * thesis under a teacher: student_id, teacher_id, name, title, submit_count).
 * Repay only hands out a fresh prepaid order for an unpaid check; nothing here marks it paid —
 * that would be WeChat's answer, which the stand-in never gives.
 */
final class S5Routes {

    private S5Routes() {
    }

    static void install(StubServer s) {
        s.on("OverlapCheck/GetPaperpassList", S5Routes::checks);
        s.on("Paper/GetList", S5Routes::drafts);
        s.on("PaperCheck/GetRecordings", (q, st) -> Reply.list(st.where("paper_check_recordings", "student_id", q.n("studentId"))));
        s.on("OverlapCheck/GetCheckDetail", S5Routes::checkDetail);
        s.on("OverlapCheck/Repay", S5Routes::repay);
    }

    private static MockResponse checks(Req q, Store st) {
        List<JsonObject> rows = st.where("paper_checks", "student_id", q.n("studentId"));
        return Reply.list(Store.page(rows, Math.max(1, q.n("pageIndex")), 10), rows.size());
    }

    /** A teacher's students' theses, or one student's; a parameter left empty does not filter. */
    private static MockResponse drafts(Req q, Store st) {
        String student = q.p("studentId"), teacher = q.p("teacherId");
        return Reply.list(st.find("paper_drafts", d -> (student == null || student.isEmpty() || "null".equals(student) || student.equals(str(d, "student_id")))
                && (teacher == null || teacher.isEmpty() || "null".equals(teacher) || teacher.equals(str(d, "teacher_id")))));
    }

    private static MockResponse checkDetail(Req q, Store st) {
        JsonObject c = st.byId("paper_checks", q.n("id"));
        return c == null ? Reply.fail("检测记录不存在") : Reply.ok(c);
    }

    private static MockResponse repay(Req q, Store st) {
        JsonObject c = st.byId("paper_checks", q.n("id"));
        if (c == null) {
            return Reply.fail("检测记录不存在");
        }
        if (!"3".equals(str(c, "status"))) {
            return Reply.fail("该订单无需支付");
        }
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
        vo.addProperty("cheaper_price", str(c, "price"));
        vo.addProperty("total_price", str(c, "price"));
        vo.addProperty("word_count", str(c, "word_count"));
        vo.addProperty("preorder", Reply.GSON.toJson(preorder));
        return Reply.ok(vo);
    }
}

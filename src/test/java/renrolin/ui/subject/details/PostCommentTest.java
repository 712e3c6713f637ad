/*
 * Robolectric tests that open a post's page and its answer screen against the stub server and
 * drive them the way a user would. Each test resets the store and signs a user in, then opens the
 * activity with an intent holding the post id. It waits for rows or text to appear, acts through
 * views and dialogs, and checks what the server store or the screen ends up with. The two static
 * helpers lay out the comment list and read the long-press menu, and the delete test uses them on
 * pages opened under two different accounts.
 */
package renrolin.ui.subject.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.TaskBookTest;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renrolin.service.VoiceService;
import renrolin.ui.circle.answer.AnswerActivity;
import renrolin.ui.widget.CommentOperatorDialog;
import stubserver.Store;
import stubserver.StubServer;

/**
 * A post's page (seed: post 1 of 陈建华 with the comment of 张晓明), opened by 张晓明: the post and
 * its comment are shown, and a comment written in the comment box (its bottom bar) is kept by the server and
 * shown under the post; 删除 is offered to a member on his own comment alone, to the circle's owner
 * on any. A question 陈建华 asked of 张晓明 is answered on the answer screen, which a refused
 * microphone leaves ready to record.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

    @Test
    public void aCommentWrittenInTheBoxIsKeptAndShown() throws IOException {
        StubServer server = StubServer.shared();
        // Reset first, so comments or posts added by an earlier test on the shared server don't
        // change the row counts or lookups below.
        server.store().reset();
        signIn("1001", "张晓明", "student");
        // Registers the binder of a Robolectric-built VoiceService for that component name, so a
        // bind from the page to VoiceService reaches this in-process service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
        // Both extras are "1", selecting the seeded post in circle 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra("post_id", "1").putExtra("circle_id", "1");
        SubjectDetailsActivity page = Robolectric.buildActivity(SubjectDetailsActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        // Waits for at least three rows; the count is then kept in rows so the check after sending
        // can expect exactly one more.
        TaskBookTest.waitUntil("the post and its comment", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        int rows = list.getAdapter().getItemCount();

        // Looked up inside normal_bottom_ll, so the comment box of the normal bottom bar is the
        // one clicked.
        View comment = page.findViewById(R.id.normal_bottom_ll).findViewById(R.id.comment_tv);
        // The click waits until the view is shown and has a visible rectangle, since a view not
        // yet on screen may not take the tap.
        TaskBookTest.waitUntil("the bottom bar's comment box on screen", () -> comment.isShown() && comment.getGlobalVisibleRect(new Rect()));
        TaskBookTest.click(comment);
        // The box is a DialogFragment tagged "comment"; its dialog holds the comment_et field and
        // the send_tv button.
        DialogFragment box = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) box.getDialog().findViewById(R.id.comment_et)).setText("好的，我这就按模板填写。");
        TaskBookTest.click(box.getDialog(), R.id.send_tv);

        // Exactly rows + 1, so one sent comment adds one row and not two.
        TaskBookTest.waitUntil("the new comment", () -> list.getAdapter().getItemCount() == rows + 1);
        // The server's first comment with this Content must carry the signed-in user's name, so
        // the comment was stored under its writer.
        assertEquals("张晓明", Store.str(server.store().first("comments", "Content", "好的，我这就按模板填写。"), "UserName"));
    }

    @Test
    public void deleteIsOfferedToAMemberOnHisOwnCommentAndToTheOwnerOnAny() throws IOException {
        StubServer server = StubServer.shared();
        server.store().reset();
        // A second comment on post 1 by user 2001, so the page shows comments by two different
        // writers.
        JsonObject other = new JsonObject();
        other.addProperty("PostId", "1");
        other.addProperty("UserId", "2001");
        other.addProperty("UserName", "陈建华");
        other.addProperty("Content", "模板在附件里。");
        other.addProperty("CreateTime", "2026-10-08 11:00:00");
        server.store().add("comments", other);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra("post_id", "1").putExtra("circle_id", "1");

        // Signed in before the activity is built, so the page reads this member's identity.
        signIn("1001", "张晓明", "student");
        RecyclerView list = Robolectric.buildActivity(SubjectDetailsActivity.class, intent).setup().get().findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the two comments", () -> comment(list, "陈建华") != null && comment(list, "张晓明") != null);
        // The member gets delete on his own comment and not on the other writer's.
        assertEquals(View.VISIBLE, deleteOffered(comment(list, "张晓明")));
        assertEquals(View.GONE, deleteOffered(comment(list, "陈建华")));

        // A new page is built after signing in as user 2001, the circle's owner, who gets delete
        // on the member's comment too.
        signIn("2001", "陈建华", "teacher");
        RecyclerView owners = Robolectric.buildActivity(SubjectDetailsActivity.class, intent).setup().get().findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the circle owner's page", () -> comment(owners, "张晓明") != null);
        assertEquals(View.VISIBLE, deleteOffered(comment(owners, "张晓明")));
    }

    /** The text of the shown comment by this writer, or null. */
    private static View comment(RecyclerView list, String writer) {
        // An exact 1080 by 4000 measure and layout makes the list bind rows into children, and
        // only those children are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_tv);
            View text = list.getChildAt(i).findViewById(R.id.expandable_text);
            // Matches when name_tv contains the writer, and returns the same row's
            // expandable_text; rows lacking either view are skipped.
            if (name != null && text != null && name.getText().toString().contains(writer)) return text;
        }
        return null;
    }

    /** Long-presses a comment and reads whether the menu it opens shows 删除. */
    private static int deleteOffered(View comment) {
        assertNotNull(comment);
        comment.performLongClick();
        // The long-press must open a CommentOperatorDialog that is showing; anything else fails
        // here and not on the visibility read.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentOperatorDialog && ShadowDialog.getLatestDialog().isShowing());
        int shown = ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).getVisibility();
        // Dismissed so the menu doesn't stay open over the list before the next long-press.
        ShadowDialog.getLatestDialog().dismiss();
        return shown;
    }

    @Test
    public void aQuestionAskedOfMeIsAnswered() throws IOException {
        StubServer server = StubServer.shared();
        server.store().reset();
        JsonObject question = new JsonObject();
        // A question post with id 9 in circle 1, asked by user 2001 of the signed-in member.
        question.addProperty("Id", "9");
        question.addProperty("CommunityId", "1");
        question.addProperty("UserId", "2001");
        question.addProperty("UserName", "陈建华");
        question.addProperty("Content", "开题报告写到哪一步了？");
        question.addProperty("CreateTime", "2026-10-12 19:00:00");
        question.addProperty("ToUserId", "901001");  // as the app keeps a question it asks: the circle user id
        question.addProperty("ToUserName", "张晓明");
        server.store().add("posts", question);
        signIn("1001", "张晓明", "student");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("post_id", "9");
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        // The answer screen is ready once name_tv shows the asker's name.
        TaskBookTest.waitUntil("the question", () -> "陈建华".equals(TaskBookTest.text(answer, R.id.name_tv)));

        // The text answer opens the same "comment" tagged box that the post page uses.
        TaskBookTest.click(answer, R.id.text_answer_ll);
        DialogFragment box = (DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) box.getDialog().findViewById(R.id.comment_et)).setText("文献综述已完成，正在写研究方案。");
        TaskBookTest.click(box.getDialog(), R.id.send_tv);

        // Sending finishes the screen, which must report RESULT_OK.
        TaskBookTest.waitUntil("the answer", answer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        // The answer is stored as a PostReply object on post 9: Title holds the typed text and
        // UserId is the account id 1001, not the circle user id the question was addressed to.
        JsonObject reply = Store.obj(server.store().first("posts", "Id", "9"), "PostReply");
        assertEquals("文献综述已完成，正在写研究方案。", Store.str(reply, "Title"));
        assertEquals("1001", Store.str(reply, "UserId"));
    }

    @Test
    public void aRefusedMicrophoneLeavesTheAnswerScreenReadyToRecord() throws IOException {
        StubServer server = StubServer.shared();
        server.store().reset();
        // Only the fields the answer screen needs to show the question.
        JsonObject question = new JsonObject();
        question.addProperty("Id", "9");
        question.addProperty("CommunityId", "1");
        question.addProperty("UserId", "2001");
        question.addProperty("UserName", "陈建华");
        question.addProperty("Content", "开题报告写到哪一步了？");
        question.addProperty("ToUserId", "901001");
        server.store().add("posts", question);
        signIn("1001", "张晓明", "student");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("post_id", "9");
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        TaskBookTest.waitUntil("the question", () -> "陈建华".equals(TaskBookTest.text(answer, R.id.name_tv)));

        // no microphone permission: the request's notice is refused with 取消
        TaskBookTest.click(answer, R.id.start_record_iv);
        // btn_cancle is clicked on the latest dialog, the permission notice.
        TaskBookTest.click(ShadowDialog.getLatestDialog(), R.id.btn_cancle);
        // After refusing, the start-record area stays visible and the recording area stays hidden.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.start_record_rl).getVisibility());
        assertEquals(View.GONE, answer.findViewById(R.id.record_voice_rl).getVisibility());
    }
}

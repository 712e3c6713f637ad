/*
 * Tests of the post page at two levels: the presenter alone, and the whole activity. For the
 * presenter, a dynamic proxy stands in for its view, and each callback other than showProgress or
 * dismissProgress is appended to calls as its name and first argument. The first entry is then the
 * result of the load. Activity tests add posts to the store, sign in, bind the voice player and
 * open the page. The open, drawn and text helpers wait until the first row shows the expected text
 * before anything is clicked or measured. The store is reset before every test.
 */
package renrolin.ui.subject.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.lifecycle;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.fragment.GuideCircleTest;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renrolin.config.Cache;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.FileBean;
import renrolin.ui.circle.FileListActivity;
import renrolin.ui.main.mine.WalletBillTest;
import stubserver.StubServer;

/**
 * A post's page as its presenter loads it for a signed-in member (seed: post 1 of 陈建华 in circle 1
 * with the comment of 张晓明): the post comes with its writer and comments; a post that is gone
 * is reported as not found, not as a failed load; 大 in the font menu enlarges the post's text; a
 * voice answer and a voice post show their voice, which plays; a post's file opens from its file block;
 * a commodity's page shows its order bar, not the normal post's bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {

    /**
     * Application context used to build intents and to read the token for the presenter.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The view callbacks the presenter made, as "name" or "name:first argument". */
    private final List<Object[]> calls = new ArrayList<>();

    /**
     * Runs before each test, so posts added by one test aren't seen by the next.
     */
    @Before
    public void resetServer() throws IOException {
        StubServer.shared().store().reset();
    }

    @Test
    public void aPostIsReadWithItsComments() {
        signIn("1001", "张晓明", "student");
        // The presenter reports only to the proxy view, so its results are read from calls.
        SubjectDetailsPresenter presenter = new SubjectDetailsPresenter(lifecycle(), view());
        // The third argument is false here and in the not-found call below.
        presenter.getPostIndex(Cache.getToken(context), "1", false);
        // calls holds no progress callbacks, so its first entry is the load's result.
        await(() -> !calls.isEmpty());
        assertEquals("onPostIndexResult", calls.get(0)[0]);
        CirclePostDetailsBean post = (CirclePostDetailsBean) calls.get(0)[1];
        assertEquals("开题报告模板已上传，请大家按模板填写。", post.getTitle());
        assertEquals("陈建华", post.getUser().getName());
        assertEquals(1, post.getCommentList().size());
        assertEquals("收到，谢谢老师。", post.getCommentList().get(0).getTitle());
        assertEquals("张晓明", post.getCommentList().get(0).getUser().getName());

        // Cleared so the second load's callback is again entry 0.
        calls.clear();
        // Id 99 isn't in the store, and the presenter must call onPostNotFound with its message
        // rather than a failure callback.
        presenter.getPostIndex(Cache.getToken(context), "99", false);
        await(() -> !calls.isEmpty());
        assertEquals("onPostNotFound", calls.get(0)[0]);
        assertEquals("该帖子已被删除", calls.get(0)[1]);
    }

    @Test
    public void theBigFontEnlargesThePostsText() {
        signIn("1001", "张晓明", "student");
        // Bound before opening the page, as in the other page tests.
        GuideCircleTest.bindVoicePlayer();
        Intent open = new Intent(context, SubjectDetailsActivity.class).putExtra("post_id", "1").putExtra("circle_id", "1");
        SubjectDetailsActivity page = Robolectric.buildActivity(SubjectDetailsActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        await(() -> text(list) != null && text(list).getText().toString().startsWith("开题报告模板"));
        // Text size in pixels before the font change.
        float before = text(list).getTextSize();

        // more_iv opens a DialogFragment tagged "fontSize", whose big_font_tv picks the large
        // size.
        click(page, R.id.more_iv);
        DialogFragment menu = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fontSize");
        click(menu.getDialog().findViewById(R.id.big_font_tv));
        // Waits for any change, then checks it grew and equals the fontHighlight dimension, within
        // half a pixel because getTextSize is a float and the dimension a whole pixel count.
        await(() -> text(list).getTextSize() != before);
        assertTrue(text(list).getTextSize() > before);
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.fontHighlight), text(list).getTextSize(), 0.5);
    }

    @Test
    public void aVoiceAnswerAndAVoicePostShowOnTheirPagesAndPlay() throws IOException {
        // Post 8 is a question by user 1001 to user 2001, carrying a reply with an empty Title and
        // a voice file.
        StubServer.shared().store().add("posts", JsonParser.parseString("{\"Id\":\"8\",\"CommunityId\":\"1\",\"UserId\":\"1001\","
                + "\"UserName\":\"张晓明\",\"Title\":\"开题答辩要准备多久？\",\"Content\":\"开题答辩要准备多久？\",\"ToUserId\":\"2001\","
                + "\"ToUserName\":\"陈建华\",\"CreateTime\":\"2026-10-12 09:00:00\",\"PostReply\":{\"Id\":\"r8\",\"Title\":\"\",\"UserId\":\"2001\","
                + "\"UserName\":\"陈建华\",\"ReplyType\":1,\"CreateTime\":\"2026-10-12 10:00:00\",\"VoiceName\":\"answer-8.amr\","
                + "\"VoiceUrl\":\"http://127.0.0.1:1/voice/8.amr\"}}").getAsJsonObject());
        // Post 7 has one voice entry of duration 12 and one attached document in FileList.
        StubServer.shared().store().add("posts", JsonParser.parseString("{\"Id\":\"7\",\"CommunityId\":\"1\",\"UserId\":\"2001\","
                + "\"UserName\":\"陈建华\",\"Title\":\"答辩注意事项\",\"Content\":\"答辩注意事项\",\"Category\":\"1\",\"Classify\":\"3\","
                + "\"CreateTime\":\"2026-10-12 09:00:00\",\"VideoList\":[{\"FileUrl\":\"http://127.0.0.1:1/voice/7.amr\",\"FileDuration\":12}],"
                + "\"FileList\":[{\"FileName\":\"答辩流程.doc\",\"FileSize\":\"2048\",\"FileType\":\".doc\",\"FileUrl\":\"http://127.0.0.1:1/7.doc\"}]}").getAsJsonObject());
        signIn("1001", "张晓明", "student");
        GuideCircleTest.bindVoicePlayer();
        // Row 0 of the answered question's page must show the answer's voice container.
        View answered = open("8", "开题答辩").getChildAt(0);
        assertEquals(View.VISIBLE, answered.findViewById(R.id.answer_voice_container_bl).getVisibility());

        // a voice post's voice plays from its page, the spinner turning until it sounds
        View voice = open("7", "答辩注意事项").getChildAt(0);
        // The duration 12 is shown as 00:12.
        assertEquals("00:12", ((TextView) voice.findViewById(R.id.voice_total_time_tv)).getText().toString());
        click(voice.findViewById(R.id.play_voice_status_fl));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.view_loading).getVisibility());

        // its file block lists its file, which opens from the list
        click(voice.findViewById(R.id.file_container_ll));
        // The intent the file block started is taken from the application and built into a
        // FileListActivity by hand.
        FileListActivity files = Robolectric.buildActivity(FileListActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Tapping the first file row must start an activity whose file_bean extra is the seeded
        // document.
        click(GuideCircleTest.laidOut(files.findViewById(R.id.recycler)).getChildAt(0));
        assertEquals("答辩流程.doc", ((FileBean) shadowOf(files).getNextStartedActivity().getSerializableExtra("file_bean")).getFileName());
    }

    @Test
    public void aCommodityPostsPageShowsItsOrderBarAndNotTheNormalOne() throws IOException {
        // Post 6 has a Price and a CurrentState, and its page shows the order bar.
        StubServer.shared().store().add("posts", JsonParser.parseString("{\"Id\":\"6\",\"CommunityId\":\"1\",\"UserId\":\"2001\","
                + "\"UserName\":\"陈建华\",\"Title\":\"九成新《论文写作指南》\",\"Content\":\"九成新《论文写作指南》\",\"Category\":\"4\","
                + "\"Price\":\"15\",\"CurrentState\":\"1\",\"CreateTime\":\"2026-10-12 09:00:00\"}").getAsJsonObject());
        signIn("1001", "张晓明", "student");
        GuideCircleTest.bindVoicePlayer();
        // The root view is used because the bottom bars lie outside the list.
        View page = open("6", "九成新").getRootView();
        assertTrue(page.findViewById(R.id.place_order_tv).isShown());
        // The normal bar's comment box and share button must not be shown on this page.
        assertFalse(page.findViewById(R.id.comment_tv).isShown());
        assertFalse(page.findViewById(R.id.share_iv).isShown());
    }

    @Test
    public void myOwnPostIsDeletedFromTheMenuOnItsPageByAFingersTaps() throws IOException {
        // the post page's menu offers 删除 (its only item) to the post's writer, 张晓明 for post 2
        signIn("1001", "张晓明", "student");
        GuideCircleTest.bindVoicePlayer();
        // drawn, not open, so the tap goes to rows the screen itself laid out.
        SubjectDetailsActivity page = drawn("2", "老师，文献综述");
        WalletBillTest.tap(((RecyclerView) page.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.operator_iv));
        GuideCircleTest.tapMenu(page, "删除");
        // button1 is the confirmation dialog's positive button.
        WalletBillTest.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        stubserver.Store store = StubServer.shared().store();
        // Done once post 2 is gone from the store.
        await(() -> store.where("posts", "Id", "2").isEmpty());
    }

    /** A post's page as the screen draws it (no list laid out by hand), its post's text shown. */
    private SubjectDetailsActivity drawn(String postId, String text) {
        Intent open = new Intent(context, SubjectDetailsActivity.class).putExtra("post_id", postId).putExtra("circle_id", "1");
        SubjectDetailsActivity page = Robolectric.buildActivity(SubjectDetailsActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        // Waits until the first row's expandable_text starts with the given text; no layout is
        // forced here.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.expandable_text) != null
                && ((TextView) list.getChildAt(0).findViewById(R.id.expandable_text)).getText().toString().startsWith(text));
        return page;
    }

    /** A post's page with its post's text shown, its list laid out. */
    private RecyclerView open(String postId, String text) {
        Intent open = new Intent(context, SubjectDetailsActivity.class).putExtra("post_id", postId).putExtra("circle_id", "1");
        SubjectDetailsActivity page = Robolectric.buildActivity(SubjectDetailsActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        await(() -> text(list) != null && text(list).getText().toString().startsWith(text));
        // Runs pending main-looper work before the list is laid out for the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return GuideCircleTest.laidOut(list);
    }

    /** The post's text in the page's first row, once laid out. */
    private static TextView text(RecyclerView list) {
        // Lays the list out on every call, so each read sees current rows; null while there are
        // none.
        GuideCircleTest.laidOut(list);
        return list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.expandable_text);
    }

    private SubjectDetailsContract.View view() {
        return (SubjectDetailsContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SubjectDetailsContract.View.class}, (proxy, method, args) -> {
                    // equals, hashCode and toString go to the test instance, so the proxy behaves
                    // as an ordinary object.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    String name = method.getName();
                    // Progress callbacks are skipped so the first recorded call is the result.
                    if (!name.equals("dismissProgress") && !name.equals("showProgress")) {
                        // Stores the method name and its first argument, or null when there are no
                        // arguments.
                        calls.add(new Object[]{name, args == null || args.length == 0 ? null : args[0]});
                    }
                    // Each callback returns null.
                    return null;
                });
    }
}

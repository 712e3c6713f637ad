package renrolin.ui.subject.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.TaskBookTest;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrolin.service.VoiceService;
import stubserver.Store;
import stubserver.StubServer;

/**
 * A post's page (seed: post 1 of 陈建华 with the comment of 张晓明), opened by 张晓明: the post and
 * its comment are shown, and a comment written in the comment box is kept by the server and
 * shown under the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

    @Test
    public void aCommentWrittenInTheBoxIsKeptAndShown() throws IOException {
        StubServer server = StubServer.shared();
        server.store().reset();
        new PostPageTest().signIn("1001", "张晓明", "student");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra("post_id", "1").putExtra("circle_id", "1");
        SubjectDetailsActivity page = Robolectric.buildActivity(SubjectDetailsActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the post and its comment", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        int rows = list.getAdapter().getItemCount();

        TaskBookTest.click(page, R.id.comment_tv);
        DialogFragment box = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("comment");
        ((EditText) box.getDialog().findViewById(R.id.comment_et)).setText("好的，我这就按模板填写。");
        TaskBookTest.click(box.getDialog(), R.id.send_tv);

        TaskBookTest.waitUntil("the new comment", () -> list.getAdapter().getItemCount() == rows + 1);
        assertEquals("张晓明", Store.str(server.store().first("comments", "Content", "好的，我这就按模板填写。"), "UserName"));
    }
}

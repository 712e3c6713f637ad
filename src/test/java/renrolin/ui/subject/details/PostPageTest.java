package renrolin.ui.subject.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.lifecycle;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.fragment.GuideCircleTest;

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

import renrolin.config.Cache;
import renrolin.net.bean.CirclePostDetailsBean;
import stubserver.StubServer;

/**
 * A post's page as its presenter loads it for a signed-in member (seed: post 1 of 陈建华 in circle 1
 * with the comment of 张晓明): the post comes with its writer and comments; a post that is gone
 * is reported as not found, not as a failed load; 大 in the font menu enlarges the post's text.
 */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The view callbacks the presenter made, as "name" or "name:first argument". */
    private final List<Object[]> calls = new ArrayList<>();

    @Before
    public void resetServer() throws IOException {
        StubServer.shared().store().reset();
    }

    @Test
    public void aPostIsReadWithItsComments() {
        signIn("1001", "张晓明", "student");
        SubjectDetailsPresenter presenter = new SubjectDetailsPresenter(lifecycle(), view());
        presenter.getPostIndex(Cache.getToken(context), "1", false);
        await(() -> !calls.isEmpty());
        assertEquals("onPostIndexResult", calls.get(0)[0]);
        CirclePostDetailsBean post = (CirclePostDetailsBean) calls.get(0)[1];
        assertEquals("开题报告模板已上传，请大家按模板填写。", post.getTitle());
        assertEquals("陈建华", post.getUser().getName());
        assertEquals(1, post.getCommentList().size());
        assertEquals("收到，谢谢老师。", post.getCommentList().get(0).getTitle());
        assertEquals("张晓明", post.getCommentList().get(0).getUser().getName());

        calls.clear();
        presenter.getPostIndex(Cache.getToken(context), "99", false);
        await(() -> !calls.isEmpty());
        assertEquals("onPostNotFound", calls.get(0)[0]);
        assertEquals("该帖子已被删除", calls.get(0)[1]);
    }

    @Test
    public void theBigFontEnlargesThePostsText() {
        signIn("1001", "张晓明", "student");
        GuideCircleTest.bindVoicePlayer();
        Intent open = new Intent(context, SubjectDetailsActivity.class).putExtra("post_id", "1").putExtra("circle_id", "1");
        SubjectDetailsActivity page = Robolectric.buildActivity(SubjectDetailsActivity.class, open).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        await(() -> text(list) != null && text(list).getText().toString().startsWith("开题报告模板"));
        float before = text(list).getTextSize();

        click(page, R.id.more_iv);
        DialogFragment menu = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("fontSize");
        click(menu.getDialog().findViewById(R.id.big_font_tv));
        await(() -> text(list).getTextSize() != before);
        assertTrue(text(list).getTextSize() > before);
        assertEquals(page.getResources().getDimensionPixelSize(R.dimen.fontHighlight), text(list).getTextSize(), 0.5);
    }

    /** The post's text in the page's first row, once laid out. */
    private static TextView text(RecyclerView list) {
        GuideCircleTest.laidOut(list);
        return list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.expandable_text);
    }

    private SubjectDetailsContract.View view() {
        return (SubjectDetailsContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SubjectDetailsContract.View.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    String name = method.getName();
                    if (!name.equals("dismissProgress") && !name.equals("showProgress")) {
                        calls.add(new Object[]{name, args == null || args.length == 0 ? null : args[0]});
                    }
                    return null;
                });
    }
}

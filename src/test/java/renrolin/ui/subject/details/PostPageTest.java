package renrolin.ui.subject.details;

import static org.junit.Assert.assertEquals;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.lifecycle;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrolin.config.Cache;
import renrolin.net.bean.CirclePostDetailsBean;
import stubserver.StubServer;

/**
 * A post's page as its presenter loads it for a signed-in member (seed: post 1 of 陈建华 in circle 1
 * with the comment of 张晓明): the post comes with its writer and comments; a post that is gone
 * is reported as not found, not as a failed load.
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

package renrolin.ui.subject.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.LoginBean;
import renrolin.net.modules.RetrofitRequest;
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

    /** As the thesis app's circle entry does: first entry by the thesis user, then log-in by Openid. */
    void signIn(String thesisUserId, String name, String type) {
        JSONObject thesisUser = new JSONObject();
        thesisUser.put("UserId", thesisUserId);
        thesisUser.put("Name", name);
        thesisUser.put("Avatar", "");
        thesisUser.put("Type", type);
        BaseData<LoginBean> first = call(sub -> RetrofitRequest.User.LoginFromBraraTiaGroup(lifecycle(), "mincro", thesisUser.toJSONString(), sub));
        assertTrue(first.getMsg(), first.isSuccess());
        String openid = first.getData().getUser().getOpenid();
        BaseData<LoginBean> login = call(sub -> RetrofitRequest.User.getUserData(lifecycle(), openid, "device-1", "", name, sub));
        assertTrue(login.getMsg(), login.isSuccess());
        Cache.setToken(context, login.getData().getToken());
        Cache.setUserInfo(context, login.getData().getUser());
    }

    private LifecycleTransformer lifecycle() {
        return RxLifecycle.bind(Observable.never());
    }

    private interface Request<T> {
        void send(BaseSubscriber<T> subscriber);
    }

    private <T> T call(Request<T> request) {
        AtomicReference<T> answer = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        request.send(new BaseSubscriber<T>() {
            @Override
            public void onStopProgress() {
            }

            @Override
            public void onFinish(T response) {
                answer.set(response);
            }

            @Override
            public void onNetworkError(Throwable e) {
                failure.set(e);
            }
        });
        await(() -> answer.get() != null || failure.get() != null);
        if (failure.get() != null) throw new AssertionError(failure.get());
        assertNotNull(answer.get());
        return answer.get();
    }

    private static void await(BooleanSupplier done) {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("no answer from the stand-in");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

package renrolin.ui.main.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.LoginBean;
import renrolin.net.modules.RetrofitRequest;

/** Signs a seeded thesis user into the circle module as its entry does, and waits on the stand-in. */
final class CircleSignIn {

    private CircleSignIn() {
    }

    /** First entry by the thesis user, then log-in by Openid; returns the circle user id. */
    static String signIn(Context context, String thesisUserId, String name, String type) {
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
        return login.getData().getUser().getId();
    }

    static LifecycleTransformer lifecycle() {
        return RxLifecycle.bind(Observable.never());
    }

    interface Request<T> {
        void send(BaseSubscriber<T> subscriber);
    }

    static <T> T call(Request<T> request) {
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
        return answer.get();
    }

    static void await(BooleanSupplier done) {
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

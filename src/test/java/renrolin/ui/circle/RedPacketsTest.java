package renrolin.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.braratia.shesis.R;
import com.google.gson.Gson;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.LoginBean;
import renrolin.net.bean.RedPacketsReceiveDetailsBean;
import renrolin.net.bean.RedPacketsStatusBean;
import renrolin.net.dao.IdDao;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.widget.GrabRedPacketsDialog;
import renrolin.ui.widget.SnatchRedPacketsDialog;
import stubserver.StubServer;

/**
 * Grabbing a red packet of the circle feed against the stand-in (seed: post 3, 10.00 in three
 * shares, one already taken by its sender; post 4 expired), as the feed does: check its state,
 * open the grab dialog, grab, show the share won, then the list of who took a share.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.shared();
    }

    @Before
    public void resetServer() throws IOException {
        server.store().reset();
    }

    @Test
    public void aStudentGrabsAShareAndSeesWhoElseDid() {
        signIn("1001", "张晓明", "student");
        assertEquals(0, state("3", false));

        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CirclePostDetailsBean post = new CirclePostDetailsBean();
        post.setId("3");
        post.setTitle("开题顺利");
        AtomicReference<RedPacketsStatusBean> grabbed = new AtomicReference<>();
        Dialog grab = new GrabRedPacketsDialog.Builder(feed).setPostDetailsBean(post)
                .setOnGrabClickListener(v -> grabbed.set(grab("3").getData())).create();
        grab.show();
        grab.findViewById(R.id.receive_tv).performClick();
        assertEquals(1, grabbed.get().getState());
        Dialog won = new SnatchRedPacketsDialog.Builder(feed).setPostDetailsBean(post)
                .setMoney(grabbed.get().getAmount()).create();
        assertEquals("3.33", ((TextView) won.findViewById(R.id.money_tv)).getText().toString());
        // A second grab by the same user changes nothing.
        assertEquals(1, state("3", true));

        RedPacketsReceiveDetailsBean details = details("3");
        assertEquals(2, details.getList().size());
        assertEquals(1, details.getRemainCount());
        assertEquals(3.34, details.getRemainAmount(), 0.001);
        assertEquals(3.33, details.getUserRedPacketAmount(), 0.001);
    }

    @Test
    public void theLastShareTakesTheRestAndLateOrExpiredGrabsGetNothing() {
        signIn("1001", "张晓明", "student");
        state("3", true);
        signIn("1002", "李华", "student");
        RedPacketsStatusBean last = grab("3").getData();
        assertEquals(3.34, last.getAmount(), 0.001);
        RedPacketsReceiveDetailsBean details = details("3");
        assertEquals(1, details.getList().get(2).getIsMax());
        assertEquals(0, details.getRemainCount());

        signIn("2001", "陈建华", "teacher");
        assertEquals(1, state("3", false));  // the sender took the first share
        signIn("1003", "王芳", "student");
        assertEquals(2, state("3", true));
        assertEquals(3, state("4", true));
        assertEquals(3, server.store().where("red_packet_shares", "PostId", "3").size());
    }

    /** The packet's state for the signed-in user, by checking or by grabbing. */
    private int state(String postId, boolean grab) {
        BaseData<RedPacketsStatusBean> answer = grab ? grab(postId) : call(sub -> RetrofitRequest.Circle
                .checkRedPacketsStatus(lifecycle(), Cache.getToken(context), gson.toJson(new IdDao(postId)), sub));
        assertTrue(answer.getMsg(), answer.isSuccess());
        return answer.getData().getState();
    }

    private BaseData<RedPacketsStatusBean> grab(String postId) {
        return call(sub -> RetrofitRequest.Circle.grabRedPackets(lifecycle(), Cache.getToken(context),
                gson.toJson(new IdDao(postId)), sub));
    }

    private RedPacketsReceiveDetailsBean details(String postId) {
        BaseData<RedPacketsReceiveDetailsBean> answer = call(sub -> RetrofitRequest.Circle.getRedPacketsReceiveDetails(
                lifecycle(), Cache.getToken(context), gson.toJson(new IdDao(postId)), sub));
        assertTrue(answer.getMsg(), answer.isSuccess());
        return answer.getData();
    }

    /** As the thesis app's circle entry does: first entry by the thesis user, then log-in by Openid. */
    private void signIn(String thesisUserId, String name, String type) {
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

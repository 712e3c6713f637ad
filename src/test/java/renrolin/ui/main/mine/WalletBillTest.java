/*
 * Robolectric test of the wallet bill, plus static helpers the circle tests import: signIn, call,
 * await, tap, click, text and lastToast. signIn makes two requests through the app's
 * RetrofitRequest layer and stores the returned token and user in Cache. call turns that
 * callback-based layer into a plain return by polling with await. await idles the main looper
 * between checks so that callbacks posted there can run. tap sends real touch events to the
 * window, while click only calls performClick.
 */
package renrolin.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.braratia.shesis.R;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.LoginBean;
import renrolin.net.modules.RetrofitRequest;
import stubserver.StubServer;

/**
 * The wallet bill (IncomeDetailsActivity) against the stand-in: each user sees only their own
 * entries, newest first, money in with a plus sign and money out with a minus sign.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletBillTest {

    @Before
    public void resetServer() throws IOException {
        // Only the store is reset; the server itself comes from shared() and stays up across
        // tests.
        StubServer.shared().store().reset();
    }

    @Test
    public void aTeacherSeesTheirOwnBillNewestFirst() {
        signIn("2001", "陈建华", "teacher");
        IncomeDetailsActivity page = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 1080×1920 creates the row holders that text looks up;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("开题顺利 红包", text(list, 0, R.id.tv_title));
        // Row 0 is the newest entry, money in shown with a plus and two decimals; row 1 is money
        // out, shown with a minus.
        assertEquals("+3.33", text(list, 0, R.id.Tv_GetMoney));
        assertEquals("-10.00", text(list, 1, R.id.Tv_GetMoney));

        // Signing in again replaces the cached token and user, so the second screen must load only
        // the student's single entry.
        signIn("1001", "张晓明", "student");
        IncomeDetailsActivity other = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        RecyclerView mine = other.findViewById(R.id.recycler);
        await(() -> mine.getAdapter().getItemCount() == 1);
    }

    /** The text of a view in a laid-out row of the list. */
    public static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // Fails with the row number when that row has no holder, for example before layout or once
        // scrolled away.
        assertNotNull("row " + row + " not laid out", holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * As the thesis app's circle entry does: first entry by the thesis user, then log-in by Openid;
     * returns the circle user id.
     */
    public static String signIn(String thesisUserId, String name, String type) {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject thesisUser = new JSONObject();
        thesisUser.put("UserId", thesisUserId);
        thesisUser.put("Name", name);
        thesisUser.put("Avatar", "");
        thesisUser.put("Type", type);
        // The first request sends the thesis user as a JSON string, and its answer carries the
        // Openid that the second request needs.
        BaseData<LoginBean> first = call(sub -> RetrofitRequest.User.LoginFromBraraTiaGroup(lifecycle(), "mincro", thesisUser.toJSONString(), sub));
        assertTrue(first.getMsg(), first.isSuccess());
        String openid = first.getData().getUser().getOpenid();
        BaseData<LoginBean> login = call(sub -> RetrofitRequest.User.getUserData(lifecycle(), openid, "device-1", "", name, sub));
        assertTrue(login.getMsg(), login.isSuccess());
        // Token and user are stored before returning, so screens opened afterwards act as this
        // user.
        Cache.setToken(context, login.getData().getToken());
        Cache.setUserInfo(context, login.getData().getUser());
        return login.getData().getUser().getId();
    }

    public static LifecycleTransformer lifecycle() {
        // Bound to an observable that never emits, so the lifecycle never ends a request early.
        return RxLifecycle.bind(Observable.never());
    }

    /**
     * Given a subscriber, a request starts its network call; call supplies that subscriber.
     */
    public interface Request<T> {
        void send(BaseSubscriber<T> subscriber);
    }

    /** Sends a request of the app's own net layer and waits for its answer. */
    public static <T> T call(Request<T> request) {
        // The outcomes are held in AtomicReferences because the callbacks may run on a thread
        // other than the polling loop.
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
        // A null answer counts as no answer yet; a network error is rethrown as an AssertionError
        // that carries it.
        await(() -> answer.get() != null || failure.get() != null);
        if (failure.get() != null) throw new AssertionError(failure.get());
        return answer.get();
    }

    public static void await(BooleanSupplier done) {
        // The check runs every 10 ms for up to 20000 ms, and the test fails after that.
        long until = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > until) throw new AssertionError("no answer from the stand-in");
            // Idling the main looper each round runs the callbacks posted there, which would
            // otherwise not run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        // Idling after the click lets any work the click posted run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap: the view must be drawn with a size, and the touch goes to the window at its
     * centre, so it reaches whatever a user would touch there.
     */
    public static void tap(View view) {
        // Idling first finishes pending layout before the view's visibility, size and position are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This is the centre in window coordinates; a view at (100, 400) of size 200×80 is tapped
        // at (200, 440).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down at the same point, which makes a short tap and
        // not a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // The events go to the root, not to the view, so whatever lies on top at that point
        // receives the touch.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // MotionEvent.obtain hands out pooled events, so both are recycled after dispatch.
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity page, int id) {
        click(page.findViewById(id));
    }

    /** The text of the latest toast (the app's toasts carry their own view), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when there is no toast or when it has no custom view; otherwise the text
        // comes from that view's butterknife.R.id.text child.
        if (toast == null || toast.getView() == null) return null;
        return ((TextView) toast.getView().findViewById(butterknife.R.id.text)).getText().toString();
    }
}

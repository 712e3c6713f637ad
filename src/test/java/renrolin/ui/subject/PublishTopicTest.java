package renrolin.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.braratia.shesis.R;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import renrolin.config.Cache;
import renrolin.net.base.BaseData;
import renrolin.net.base.BaseSubscriber;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.LoginBean;
import renrolin.net.modules.RetrofitRequest;
import renrolin.ui.label.LabelActivity;
import renrolin.ui.label.SearchLabelAdapter;
import renrolin.ui.subject.selectmember.SelectMemberActivity;
import stubserver.StubServer;

/**
 * Publishing a topic post in circle 1 against the stand-in: PublishSubjectActivity sends no
 * empty text; the text typed and sent with its complete button is stored in the circle; a label
 * picked from the circle's labels or found by a word goes into the text. A question asked of a
 * member who charges for it goes to WeChat with its unpaid order, which the payment report
 * (UpdateAskPost) takes only once the order is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicTest {

    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.shared();
    }

    @Before
    public void resetServer() throws IOException {
        server.store().reset();
    }

    @Test
    public void aTeacherPublishesATopicAndAnEmptyOneIsNotSent() {
        signIn("2001", "陈建华", "teacher");
        CircleBean circle = new CircleBean();
        circle.setId("1");
        Intent intent = new Intent(context, PublishSubjectActivity.class).putExtra("circle_bean", circle);
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class, intent).setup().get();
        int before = server.store().all("posts").size();

        screen.findViewById(R.id.complete_tv).performClick();
        assertEquals(before, server.store().all("posts").size());
        assertEquals("请输入内容", toastText());
        org.robolectric.shadows.ShadowToast.reset();
        // the tap handler takes no second tap until the main looper has run (ButterKnife debounce)
        shadowOf(Looper.getMainLooper()).idle();

        ((android.widget.EditText) screen.findViewById(R.id.editEmojicon)).setText("中期检查安排已发布");
        screen.findViewById(R.id.complete_tv).performClick();
        await(screen::isFinishing);
        JsonObject post = server.store().where("posts", "Title", "中期检查安排已发布").get(0);
        assertEquals("1", post.get("CommunityId").getAsString());
        assertEquals(Cache.getUserInfo(context).getId(), post.get("UserId").getAsString());
    }

    @Test
    public void aLabelIsPickedFromTheCirclesLabelsOrFoundByAWord() {
        signIn("2001", "陈建华", "teacher");
        Intent intent = new Intent(context, PublishSubjectActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"));
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class, intent).setup().get();
        screen.findViewById(R.id.label_fl).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, asked.intent).setup().get();
        RecyclerView list = labels.findViewById(R.id.recycler);
        // two titles, the circle's three labels, then the most used of every circle (机器学习, 开题报告, 文献综述)
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);

        ((EditText) labels.findViewById(R.id.search_et)).setText("文献");
        await(() -> list.getAdapter() instanceof SearchLabelAdapter);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        assertEquals("#文献综述#", ((EditText) screen.findViewById(R.id.editEmojicon)).getText().toString());
    }

    @Test
    public void aPaidQuestionGoesToPaymentAndStaysUnpaidUntilPaid() {
        JsonObject fee = new JsonObject();
        fee.addProperty("AskPaytype", "1");
        fee.addProperty("AskPayfee", "5");
        server.store().update("circle_user_configs", c -> c.get("UserId").getAsString().equals("902001"), fee);
        signIn("1001", "张晓明", "student");
        SelectMemberActivity members = Robolectric.buildActivity(SelectMemberActivity.class,
                new Intent(context, SelectMemberActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        RecyclerView list = members.findViewById(R.id.recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cost = list.getChildAt(i).findViewById(R.id.coast_tv);
            if (cost != null && "¥5/问题".contentEquals(cost.getText())) list.getChildAt(i).performClick();
        }
        Intent asked = shadowOf(members).getNextStartedActivity();
        PublishAskSubjectActivity screen = Robolectric.buildActivity(PublishAskSubjectActivity.class, asked).setup().get();
        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("文献综述要写多少篇？");
        screen.findViewById(R.id.complete_tv).performClick();
        // the order goes to WeChat, which this device lacks
        await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject post = server.store().where("posts", "Title", "文献综述要写多少篇？").get(0);
        JsonObject order = server.store().where("orders", "ProductId", post.get("Id").getAsString()).get(0);
        assertEquals("5", order.get("TotalAmount").getAsString());

        // a success reported without payment is refused and the order stays unpaid; once paid, it is taken
        EventBus.getDefault().postSticky(new PayResp());
        await(() -> screen.findViewById(R.id.complete_tv).isEnabled());
        assertEquals("0", server.store().first("orders", "Id", order.get("Id").getAsString()).get("Status").getAsString());
        JsonObject paid = new JsonObject();
        paid.addProperty("Status", "1");
        server.store().update("orders", o -> o.get("Id").equals(order.get("Id")), paid);
        EventBus.getDefault().postSticky(new PayResp());
        await(screen::isFinishing);
    }

    /** The text of the last toast (the screens show theirs in a custom view), or null. */
    private static String toastText() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text(t.getView());
    }

    private static String text(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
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

package com.braratia.shesis.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.LoginActivity;
import com.braratia.shesis.ui.MainActivity;
import com.braratia.shesis.ui.StartScreensTest;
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
 * The guide circle inside the thesis app, MainActivity's tab 发现: the seeded student 张晓明, whose
 * tutor 陈建华 owns circle 1, logs in and taps the tab, which enters the circle module and shows that
 * circle with its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCircleTest {

    @Test
    public void theTabShowsTheGuideCircleOfMyGroupWithItsPosts() throws IOException {
        StubServer server = StubServer.shared();
        server.store().reset();
        // the voice player the tab binds, as the device would hand it over
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
        LoginActivity login = StartScreensTest.logIn("2022010101", "student123");
        TaskBookTest.waitUntil("the log-in answer", login::isFinishing);
        MainActivity host = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        host.findViewById(R.id.find).performClick();
        TaskBookTest.waitUntil("the tab 发现", () -> host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof GuidanceFragment);
        GuidanceFragment guide = (GuidanceFragment) host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);

        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the guide circle's posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 2);
        assertEquals("毕业论文指导圈", TaskBookTest.text(host, R.id.title_tv));

        // liking the newest post, 张晓明's question (post 2)
        posts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1080, 6000);
        View row = posts.getChildAt(0);
        View like = row.findViewById(R.id.operation_like_ll);
        assertTrue(like.isShown());
        like.performClick();
        TaskBookTest.waitUntil("the like", () -> !server.store().where("praises", "RefId", "2").isEmpty());
        assertEquals("901001", Store.str(server.store().first("praises", "RefId", "2"), "UserId"));
    }
}

package com.braratia.shesis.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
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
 * The guide circle inside the thesis app (tab 1): signed in as the seeded student 张晓明, whose
 * tutor 陈建华 owns circle 1, the tab enters the circle module and shows that circle with its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCircleTest {

    @Test
    public void theTabShowsTheGuideCircleOfMyGroupWithItsPosts() throws IOException {
        StubServer server = StubServer.shared();
        server.store().reset();
        TaskBookTest.signIn("2022010101", "student123");
        // the voice player the tab binds, as the device would hand it over
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuidanceFragment guide = new GuidanceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();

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

package com.braratia.shesis.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import renrolin.net.bean.UserBean;
import renrolin.service.VoiceService;
import renrolin.ui.subject.PublishSubjectActivity;
import renrolin.ui.subject.SelectSubjectTypeActivity;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The guide circle inside the thesis app (tab 1): signed in as the seeded student 张晓明, whose
 * tutor 陈建华 owns circle 1, the tab enters the circle module and shows that circle with its posts;
 * his comment is his to delete there, and a topic he publishes from it is listed with him as writer.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCircleTest {

    @Test
    public void theTabShowsTheGuideCircleOfMyGroupWithItsPosts() throws IOException {
        StubServer server = StubServer.shared();
        GuidanceFragment guide = openGuide(server);
        AppCompatActivity host = (AppCompatActivity) guide.getActivity();
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        assertEquals("毕业论文指导圈", TaskBookTest.text(host, R.id.title_tv));

        // liking the newest post, 张晓明's question (post 2)
        View row = posts.getChildAt(0);
        View like = row.findViewById(R.id.operation_like_ll);
        assertTrue(like.isShown());
        like.performClick();
        TaskBookTest.waitUntil("the like", () -> !server.store().where("praises", "RefId", "2").isEmpty());
        assertEquals("901001", Store.str(server.store().first("praises", "RefId", "2"), "UserId"));

        // the member count opens the members of this circle
        TaskBookTest.click(host, R.id.user_count_11);
        UserBean me = (UserBean) shadowOf(host).getNextStartedActivityForResult().intent.getSerializableExtra("user_bean");
        assertEquals("1", me.getCommunityId());
    }

    @Test
    public void theWriterOfACommentDeletesItInTheFeed() throws IOException {
        StubServer server = StubServer.shared();
        GuidanceFragment guide = openGuide(server);
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        // post 1 (second, older) with 张晓明's comment
        posts.getChildAt(1).findViewById(R.id.comment_tv1).performLongClick();
        TaskBookTest.click(ShadowDialog.getLatestDialog(), R.id.delete_tv);
        TaskBookTest.waitUntil("the comment deleted", () -> server.store().where("comments", "PostId", "1").isEmpty());
    }

    @Test
    public void aTopicPublishedFromTheGuideCircleIsListedWithItsWriter() throws IOException {
        StubServer server = StubServer.shared();
        GuidanceFragment guide = openGuide(server);
        AppCompatActivity host = (AppCompatActivity) guide.getActivity();
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        int rows = posts.getAdapter().getItemCount();

        TaskBookTest.click(host, R.id.post_subject_iv);
        Intent next = shadowOf(host).getNextStartedActivity();
        SelectSubjectTypeActivity type = Robolectric.buildActivity(SelectSubjectTypeActivity.class, next).setup().get();
        TaskBookTest.click(type, R.id.topic_tv);
        PublishSubjectActivity publish = Robolectric.buildActivity(PublishSubjectActivity.class,
                shadowOf(type).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.editEmojicon)).setText("文献综述初稿已提交");
        TaskBookTest.click(publish, R.id.complete_tv);
        TaskBookTest.waitUntil("the post published", publish::isFinishing);

        TaskBookTest.waitUntil("the post listed", () -> posts.getAdapter().getItemCount() == rows + 1);
        lay(posts);
        assertEquals("张晓明", TaskBookTest.text(posts.getChildAt(0), R.id.publisher_name_tv));
    }

    /** Signed in as 张晓明, the tab's guide circle with its posts laid out. */
    private static GuidanceFragment openGuide(StubServer server) throws IOException {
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
        lay(posts);
        return guide;
    }

    private static void lay(RecyclerView posts) {
        posts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        posts.layout(0, 0, 1080, 6000);
    }
}

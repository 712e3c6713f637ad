package com.braratia.shesis.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.TaskBookTest;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renrolin.net.bean.CircleBean;
import renrolin.service.VoiceService;
import renrolin.ui.circle.details.CircleDetailsActivity;
import renrolin.ui.circle.details.PostContentAdapter;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The guide circle inside the thesis app (tab 1): signed in as the seeded student 张晓明, whose
 * tutor 陈建华 owns circle 1, the tab enters the circle module and shows that circle with its posts;
 * a voice post is listed there; the circle's own page lists the same posts, and its owner pins one
 * on top there while every row keeps its own post.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideCircleTest {

    private Store store;

    @Before
    public void resetServer() throws IOException {
        store = StubServer.shared().store();
        store.reset();
    }

    @Test
    public void theTabShowsTheGuideCircleOfMyGroupWithItsPosts() {
        GuidanceFragment guide = openGuide("2022010101", "student123", 2);
        assertEquals("毕业论文指导圈", TaskBookTest.text(guide.getActivity(), R.id.title_tv));

        // liking the newest post, 张晓明's question (post 2)
        View like = laidOut(guide.getView().findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.operation_like_ll);
        assertTrue(like.isShown());
        like.performClick();
        TaskBookTest.waitUntil("the like", () -> !store.where("praises", "RefId", "2").isEmpty());
        assertEquals("901001", Store.str(store.first("praises", "RefId", "2"), "UserId"));
    }

    @Test
    public void aVoicePostIsListedWithItsLength() {
        store.add("posts", JsonParser.parseString("{\"Id\":\"7\",\"CommunityId\":\"1\",\"UserId\":\"2001\",\"UserName\":\"陈建华\","
                + "\"Title\":\"答辩注意事项\",\"Content\":\"答辩注意事项\",\"Category\":\"1\",\"Classify\":\"3\",\"CreateTime\":\"2026-10-12 09:00:00\","
                + "\"VideoList\":[{\"FileUrl\":\"http://127.0.0.1:1/voice/7.amr\",\"FileDuration\":12}]}").getAsJsonObject());
        GuidanceFragment guide = openGuide("2022010101", "student123", 3);
        RecyclerView posts = laidOut(guide.getView().findViewById(R.id.recycler));
        shadowOf(Looper.getMainLooper()).idle();
        View row = laidOut(posts).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.publish_voice_container_rl).getVisibility());
        assertEquals("00:12", TaskBookTest.text(row, R.id.publish_voice_time_tv));
        assertEquals("点击播放", TaskBookTest.text(row, R.id.publish_voice_status_tv));
    }

    @Test
    public void theCirclePageListsItsPosts() {
        GuidanceFragment guide = openGuide("2022010101", "student123", 2);
        CircleDetailsActivity page = openCirclePage(guide);
        RecyclerView posts = page.findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the circle's posts", () -> posts.getAdapter().getItemCount() == 2);
        assertEquals("毕业论文指导圈", TaskBookTest.text(page, R.id.circle_title_tv));
        assertEquals("2", ((PostContentAdapter) posts.getAdapter()).getItemWithPosition(0).getId());
    }

    @Test
    public void aPostPinnedOnTopLeavesEveryRowItsOwnLike() {
        store.add("posts", JsonParser.parseString("{\"Id\":\"5\",\"CommunityId\":\"1\",\"UserId\":\"1001\",\"UserName\":\"张晓明\","
                + "\"Title\":\"开题报告初稿\",\"Content\":\"开题报告初稿\",\"CreateTime\":\"2026-10-09 09:00:00\"}").getAsJsonObject());
        GuidanceFragment guide = openGuide("13900000002", "teacher123", 3);
        CircleDetailsActivity page = openCirclePage(guide);
        RecyclerView posts = page.findViewById(R.id.recycler);
        PostContentAdapter adapter = (PostContentAdapter) posts.getAdapter();
        TaskBookTest.waitUntil("the circle's posts", () -> adapter.getItemCount() == 3);

        // the owner pins the oldest post (row 2): it goes on top, posts 2 and 5 move down a row
        laidOut(posts).getChildAt(2).findViewById(R.id.operator_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("postOperator");
        tapText(menu.getDialog().getWindow().getDecorView(), "置顶");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TaskBookTest.waitUntil("the pin", () -> "1".equals(adapter.getItemWithPosition(0).getId()));
        assertEquals("1", Store.str(store.first("posts", "Id", "1"), "IsTop"));

        // liking post 5, now in row 2, likes it alone
        laidOut(posts).getChildAt(2).findViewById(R.id.operation_like_ll).performClick();
        TaskBookTest.waitUntil("the like", () -> !store.where("praises", "RefId", "5").isEmpty());
        assertEquals("5", adapter.getItemWithPosition(2).getId());
        assertTrue(adapter.getItemWithPosition(2).isPraise());
        assertFalse(adapter.getItemWithPosition(1).isPraise());
    }

    /**
     * Signs in to the thesis app and opens its tab 1, the guide circle, with the voice player it
     * binds; waits for that many posts.
     */
    public static GuidanceFragment openGuide(String account, String password, int posts) {
        TaskBookTest.signIn(account, password);
        bindVoicePlayer();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuidanceFragment guide = new GuidanceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        RecyclerView list = guide.getView().findViewById(R.id.recycler);
        TaskBookTest.waitUntil("the guide circle's posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= posts);
        return guide;
    }

    /** The voice player the circle screens bind, as the device would hand it over. */
    public static void bindVoicePlayer() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class),
                Robolectric.setupService(VoiceService.class).onBind(null));
    }

    /** The circle's page as a post's circle title opens it (SubjectDetailsActivity). */
    private static CircleDetailsActivity openCirclePage(GuidanceFragment guide) {
        Intent open = new Intent(guide.getActivity(), CircleDetailsActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"));
        return Robolectric.buildActivity(CircleDetailsActivity.class, open).setup().get();
    }

    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Taps the clickable view around the text shown. */
    private static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) return p.performClick();
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

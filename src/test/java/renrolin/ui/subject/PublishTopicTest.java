/*
 * Tests PublishSubjectActivity, PublishVoiceSubjectActivity, PublishAskSubjectActivity and the
 * pickers they open, under Robolectric against the shared StubServer, whose store is reset before
 * each test and read back through where, first and all. Each test signs in with signIn or opens
 * the guide circle fragment with GuideCircleTest.openGuide, then builds a publisher for circle 1.
 * Each picker it starts is built from the started intent, and its result is handed back with
 * receiveResult. Feed checks read the guide fragment's PostContentAdapter, where a null post
 * status marks a post the server has accepted. named, find and reloaded are shared helpers for the
 * link panel, for a view lookup by type and for a pull-down reload. Tests that publish or pay wait
 * for the sticky EventBus events these produce, so that no answer reaches a later test.
 */
package renrolin.ui.subject;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renrolin.ui.main.mine.WalletBillTest.await;
import static renrolin.ui.main.mine.WalletBillTest.click;
import static renrolin.ui.main.mine.WalletBillTest.lastToast;
import static renrolin.ui.main.mine.WalletBillTest.signIn;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braratia.shesis.R;
import com.braratia.shesis.ui.fragment.GuidanceFragment;
import com.braratia.shesis.ui.fragment.GuideCircleTest;
import com.braratia.shesis.utils.PermissionsConstant;
import com.braratia.shesis.vo.FileVo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import renrolin.config.Cache;
import renrolin.net.bean.CircleBean;
import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.bean.UserBean;
import renrolin.ui.circle.details.PostContentAdapter;
import renrolin.ui.circle.member.CircleMemberActivity;
import renrolin.ui.label.LabelActivity;
import renrolin.ui.label.SearchLabelAdapter;
import renrolin.ui.photopicker.entity.Photo;
import renrolin.ui.subject.selectmember.SelectMemberActivity;
import renrolin.ui.widget.mention.MentionEditText;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Publishing a topic post in circle 1 against the stand-in: PublishSubjectActivity sends no
 * empty text; the text typed and sent with its complete button is stored in the circle; a label
 * picked from the circle's labels or found by a word goes into the text; a topic with a picture
 * and a file, published from the guide circle, shows both in its feed, a voice topic is listed
 * there while it is sent and with its voice once sent; a member picked under @ from the circle's
 * members, an emoji from the emoji panel and a link named in the link panel go into the stored
 * topic, and the link panel deletes its link. A question asked of a
 * member who charges for it goes to WeChat with its unpaid order, which the payment report
 * (UpdateAskPost) takes only once the order is paid; no feed lists it before, the guide circle's feed
 * then lists it with the member's name.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Store store;

    @Before
    public void resetServer() throws IOException {
        store = StubServer.shared().store();
        store.reset();
    }

    @Test
    public void aTeacherPublishesATopicAndAnEmptyOneIsNotSent() {
        GuidanceFragment guide = GuideCircleTest.openGuide("13900000002", "teacher123", 2);
        CircleBean circle = new CircleBean();
        circle.setId("1");
        Intent intent = new Intent(context, PublishSubjectActivity.class).putExtra("circle_bean", circle);
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class, intent).setup().get();
        // The count is taken first so that the empty submit can be shown to have added no post.
        int before = store.all("posts").size();

        click(screen, R.id.complete_tv);
        assertEquals(before, store.all("posts").size());
        assertEquals("请输入内容", lastToast());

        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("中期检查安排已发布");
        click(screen, R.id.complete_tv);
        // Publishing is asynchronous, so the store is polled until the post appears.
        await(() -> !store.where("posts", "Title", "中期检查安排已发布").isEmpty());
        JsonObject post = store.where("posts", "Title", "中期检查安排已发布").get(0);
        assertEquals("1", post.get("CommunityId").getAsString());
        // The post is stored under the cached signed-in user's id and circle 1.
        assertEquals(Cache.getUserInfo(context).getId(), post.get("UserId").getAsString());
        // its answer comes a second later, in this test: the feed shows the topic sent
        PostContentAdapter feed = (PostContentAdapter) ((RecyclerView) guide.getView().findViewById(R.id.recycler)).getAdapter();
        // The feed's top item becomes the new topic at once, and its status clears only when the
        // server's answer arrives.
        await(() -> "中期检查安排已发布".equals(feed.getItemWithPosition(0).getTitle()) && feed.getItemWithPosition(0).getPostStatus() == null);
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
        // Typing a word swaps the list to a SearchLabelAdapter holding only the matches: one here.
        await(() -> list.getAdapter() instanceof SearchLabelAdapter);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Laid out by hand so that a view holder exists for position 0 to be clicked.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The label page's result intent goes back to the publisher, which puts the label into the
        // text wrapped in # marks.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(labels).getResultIntent());
        assertEquals("#文献综述#", ((EditText) screen.findViewById(R.id.editEmojicon)).getText().toString());
    }

    @Test
    public void aMemberPickedUnderAtAnEmojiAndANamedLinkGoIntoTheStoredTopic() {
        signIn("2001", "陈建华", "teacher");
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class, new Intent(context,
                PublishSubjectActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        EditText text = screen.findViewById(R.id.editEmojicon);
        click(screen, R.id.at_fl);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        CircleMemberActivity members = Robolectric.buildActivity(CircleMemberActivity.class, asked.intent).setup().get();
        RecyclerView list = members.findViewById(R.id.recycler);
        // More than 3 items are awaited so that the member rows, and not just the first entries,
        // have loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        GuideCircleTest.laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_tv);
            // contentEquals is used because getText returns a CharSequence, and rows without a
            // name view are skipped.
            if (name != null && "张晓明".contentEquals(name.getText())) click(list.getChildAt(i));
        }
        assertTrue(members.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // A mention is inserted as @ and the name, followed by a space.
        assertEquals("@张晓明 ", text.getText().toString());

        // the emoji panel opens under the emoji button; its first emoji goes in at the cursor
        click(screen, R.id.emoticon_fl);
        // Advances the main looper 300 ms so that the delayed work showing the emoji panel runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        GridView emojis = find(screen.findViewById(R.id.keyboard_container_fl), GridView.class);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        String emoji = ((Emojicon) emojis.getItemAtPosition(0)).getEmoji();
        assertEquals("@张晓明 " + emoji, text.getText().toString());

        text.append(" https://www.example.com/guide");
        named(screen, "论文写作指南");
        click(screen, R.id.complete_tv);
        // The stored title encodes a mention as <@JSON@> and a named link as <%JSON%> with Check
        // true, kept in the order and spacing typed.
        String stored = "<@{\"Id\":\"901001\",\"Name\":\"张晓明\"}@> " + emoji
                + " <%{\"Name\":\"论文写作指南\",\"Url\":\"https://www.example.com/guide\",\"Check\":true}%>";
        await(() -> !store.where("posts", "Title", stored).isEmpty());
        // and its answer, a second later, comes back for the feeds (so no answer of this test reaches the next one)
        await(() -> EventBus.getDefault().getStickyEvent(CirclePostDetailsBean.class) != null);
        assertEquals(stored, EventBus.getDefault().getStickyEvent(CirclePostDetailsBean.class).getTitle());
    }

    @Test
    public void aMemberPickedTwiceAfterATypedAtIsStoredAsTwoMentions() {
        MentionEditText text = new MentionEditText(context);
        UserBean member = new UserBean("张晓明", "901001");
        text.insetAtMemberWithTag(member, false);
        // The same member inserted twice gives two mentions, not one, each followed by a space.
        text.insetAtMemberWithTag(member, false);
        String mention = "<@{\"Id\":\"901001\",\"Name\":\"张晓明\"}@>";
        assertEquals(mention + " " + mention + " ", text.getHandledString());
    }

    @Test
    public void aLargePicturePickedAsOriginalIsSentWithTheTopic() throws IOException {
        signIn("2001", "陈建华", "teacher");
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class, new Intent(context,
                PublishSubjectActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("答辩海报");
        // a photo of more than 200 KB, picked as 原图
        File picture = new File(context.getCacheDir(), "poster.png");
        BufferedImage photo = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        java.util.Random grain = new java.util.Random(1);
        // Random pixels from a seeded generator defeat PNG compression, so the 400x300 file
        // reliably exceeds 200 KB and is the same on every run.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) photo.setRGB(x, y, grain.nextInt());
        ImageIO.write(photo, "png", picture);
        assertTrue(picture.length() > 200 * 1024);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
        click(GuideCircleTest.laidOut(screen.findViewById(R.id.photo_recycler)).getChildAt(0));
        // The extra "original" set to true marks the photo as picked in its original size.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("original", true)
                .putExtra("SELECTED_PHOTOS", new Gson().toJson(Collections.singletonList(new Photo(1, picture.getPath(), 400, 300)))));
        click(screen, R.id.complete_tv);
        await(() -> EventBus.getDefault().getStickyEvent(CirclePostDetailsBean.class) != null);
        // Exactly one image is stored with the post, so the large original was uploaded and not
        // dropped.
        assertEquals(1, Store.arr(store.where("posts", "Title", "答辩海报").get(0), "ImageList").size());
    }

    @Test
    public void theLinkPanelDeletesItsLink() {
        signIn("2001", "陈建华", "teacher");
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class, new Intent(context,
                PublishSubjectActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        EditText text = screen.findViewById(R.id.editEmojicon);
        text.setText("开题参考 https://www.example.com/guide");
        named(screen, "论文写作指南");
        click(screen, R.id.website_analysis_ll);
        // The latest dialog is the confirmation opened by tapping the link panel.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除链接？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming removes the URL and leaves the text before it, trailing space included.
        assertEquals("开题参考 ", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms the panel has slid away (translationY above 0), whereas named finds it at 0
        // while it is shown.
        assertTrue(screen.findViewById(R.id.website_analysis_ll).getTranslationY() > 0);
    }

    @Test
    public void aLinkNotStartingWithHttpIsNotLoadedToBeNamed() {
        signIn("2001", "陈建华", "teacher");
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class, new Intent(context,
                PublishSubjectActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("开题参考 ftp://files.example.top/guide");
        // A link with a scheme other than http is never loaded, so the web view has no last loaded
        // URL.
        assertNull(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The page the editor's web view loads for the link reports its title, which names the link in the shown link panel. */
    private static void named(PublishSubjectActivity screen, String title) {
        WebView web = screen.findViewById(R.id.webView);
        // The editor loads the link it found in the text, and only this URL is expected.
        assertEquals("https://www.example.com/guide", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(title, ((TextView) screen.findViewById(R.id.website_analysis_tv)).getText().toString());
        // A translationY of 0 means the link panel is fully shown.
        assertEquals(0f, screen.findViewById(R.id.website_analysis_ll).getTranslationY(), 0f);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself is checked first, then its children in order; the first
        // match wins, and null means none was found.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aPaidPrivateQuestionGoesToPaymentAndStaysUnpaidUntilPaid() {
        JsonObject fee = new JsonObject();
        fee.addProperty("AskPaytype", "1");
        fee.addProperty("AskPayfee", "5");
        // Member 902001's config is set to charge a fee of 5 for a question, which is the price
        // the member list then shows.
        store.update("circle_user_configs", c -> c.get("UserId").getAsString().equals("902001"), fee);
        GuidanceFragment guide = GuideCircleTest.openGuide("2022010101", "student123", 2);
        SelectMemberActivity members = Robolectric.buildActivity(SelectMemberActivity.class,
                new Intent(context, SelectMemberActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        RecyclerView list = members.findViewById(R.id.recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cost = list.getChildAt(i).findViewById(R.id.coast_tv);
            // The member is picked by the price label on their row rather than by position.
            if (cost != null && "¥5/问题".contentEquals(cost.getText())) list.getChildAt(i).performClick();
        }
        Intent asked = shadowOf(members).getNextStartedActivity();
        ActivityController<PublishAskSubjectActivity> asking = Robolectric.buildActivity(PublishAskSubjectActivity.class, asked).setup();
        PublishAskSubjectActivity screen = asking.get();
        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("文献综述要写多少篇？");
        // asked privately: the type screen hands back 私密
        click(screen, R.id.ask_type_ll);
        Intent typing = shadowOf(screen).getNextStartedActivity();
        SelectAskTypeActivity type = Robolectric.buildActivity(SelectAskTypeActivity.class, typing).setup().get();
        click(type, R.id.private_ll);
        click(type, R.id.return_iv);
        // The type screen's result goes back to the asking screen, which then shows the private
        // ask type.
        shadowOf(screen).receiveResult(typing, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertEquals("私密", ((TextView) screen.findViewById(R.id.ask_type_tv)).getText().toString());
        screen.findViewById(R.id.complete_tv).performClick();
        // the order goes to WeChat, which this device lacks
        await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject post = store.where("posts", "Title", "文献综述要写多少篇？").get(0);
        JsonObject order = store.where("orders", "ProductId", post.get("Id").getAsString()).get(0);
        // The order for this post is stored with the fee as its total.
        assertEquals("5", order.get("TotalAmount").getAsString());
        // unpaid, it is listed in no feed
        assertFalse(reloaded(guide).contains("文献综述要写多少篇？"));

        // a success reported without payment is refused and the order stays unpaid; once paid, it is taken
        EventBus.getDefault().postSticky(new PayResp());
        await(() -> screen.findViewById(R.id.complete_tv).isEnabled());
        assertEquals("0", store.first("orders", "Id", order.get("Id").getAsString()).get("Status").getAsString());
        JsonObject paid = new JsonObject();
        paid.addProperty("Status", "1");
        // The order is marked paid directly in the store, so the second report is accepted and the
        // screen finishes.
        store.update("orders", o -> o.get("Id").equals(order.get("Id")), paid);
        EventBus.getDefault().postSticky(new PayResp());
        await(screen::isFinishing);
        asking.pause().stop().destroy();  // so it hears no later test's payment
        // the paid question heads the guide circle's feed, naming whom it asks
        View row = GuideCircleTest.laidOut(guide.getView().findViewById(R.id.recycler)).getChildAt(0);
        // The feed row names the member asked and marks the question as private.
        assertEquals("【向陈建华私密提问】", ((TextView) row.findViewById(R.id.ask_status_tv)).getText().toString());
        // and, paid, the stand-in lists it
        assertEquals("文献综述要写多少篇？", reloaded(guide).get(0));
    }

    /** The titles of the guide's feed reloaded from the stand-in, as a pull-down reloads it. */
    private static java.util.List<String> reloaded(GuidanceFragment guide) {
        PostContentAdapter feed = (PostContentAdapter) ((RecyclerView) guide.getView().findViewById(R.id.recycler)).getAdapter();
        // The current top item is remembered so that the wait ends only when the refresh has
        // replaced it with a newly loaded object.
        CirclePostDetailsBean shown = feed.getItemWithPosition(0);
        guide.onRefresh();
        await(() -> feed.getItemCount() > 0 && feed.getItemWithPosition(0) != shown);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < feed.getItemCount(); i++) titles.add(feed.getItemWithPosition(i).getTitle());
        return titles;
    }

    @Test
    public void aTopicWithAPictureAndAFileShowsThemInTheFeed() throws IOException {
        GuidanceFragment guide = GuideCircleTest.openGuide("13900000002", "teacher123", 2);
        // The guide's publish button opens the type chooser, whose topic choice opens the
        // publisher, so the circle reaches it through the app's own intents.
        click(guide.getView().findViewById(R.id.post_subject_iv));
        SelectSubjectTypeActivity types = Robolectric.buildActivity(SelectSubjectTypeActivity.class,
                shadowOf(guide.getActivity()).getNextStartedActivity()).setup().get();
        click(types, R.id.topic_tv);
        PublishSubjectActivity screen = Robolectric.buildActivity(PublishSubjectActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("开题报告模板与示例");

        // a picture from the photo picker, opened by the add tile of the picture row
        File picture = new File(context.getCacheDir(), "cover.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE_READ);
        click(GuideCircleTest.laidOut(screen.findViewById(R.id.photo_recycler)).getChildAt(0));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(
                "SELECTED_PHOTOS", new Gson().toJson(Collections.singletonList(new Photo(1, picture.getPath(), 40, 30)))));

        // a file from the file editor, which takes it from its file picker
        click(screen, R.id.file_fl);
        Intent editing = shadowOf(screen).getNextStartedActivity();
        EditFileActivity editor = Robolectric.buildActivity(EditFileActivity.class, editing).setup().get();
        // Tapping the first tile of the file editor's list opens its file picker, answered next
        // with one .doc file.
        click(GuideCircleTest.laidOut(editor.findViewById(R.id.recycler)).getChildAt(0));
        File doc = new File(context.getCacheDir(), "任务书.doc");
        Files.write(doc.toPath(), "任务书".getBytes(UTF_8));
        FileVo picked = new FileVo();
        picked.filePath = doc.getPath();
        picked.name = doc.getName();
        picked.fileType = ".doc";
        // The size is the file's length in bytes, narrowed to int as the FileVo field requires.
        picked.size = (int) doc.length();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("file_list", new Gson().toJson(Collections.singletonList(picked))));
        click(editor, R.id.return_iv);
        // The editor's return button finishes it with its result, which is handed back so that the
        // publisher counts one file.
        shadowOf(screen).receiveResult(editing, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("1个文件", ((TextView) screen.findViewById(R.id.files_num_tv)).getText().toString());

        click(screen, R.id.complete_tv);
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        PostContentAdapter feed = (PostContentAdapter) posts.getAdapter();
        await(() -> {
            CirclePostDetailsBean top = feed.getItemWithPosition(0);
            return "开题报告模板与示例".equals(top.getTitle()) && top.getPostStatus() == null;
        });
        // The new topic joins the posts already in the feed, making three items.
        assertEquals(3, feed.getItemCount());
        View row = GuideCircleTest.laidOut(posts).getChildAt(0);
        assertEquals("陈建华", ((TextView) row.findViewById(R.id.publisher_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.publish_images).getVisibility());
        assertEquals("1个文件", ((TextView) row.findViewById(R.id.file_number_tv)).getText().toString());
        JsonObject post = store.where("posts", "Title", "开题报告模板与示例").get(0);
        assertEquals(1, Store.arr(post, "ImageList").size());
        assertEquals("任务书.doc", Store.str(Store.arr(post, "FileList").get(0).getAsJsonObject(), "FileName"));
    }

    @Test
    public void aVoiceTopicIsListedInTheFeedAsItIsSentAndWithItsVoiceOnceSent() throws IOException {
        GuidanceFragment guide = GuideCircleTest.openGuide("13900000002", "teacher123", 2);
        PublishVoiceSubjectActivity screen = Robolectric.buildActivity(PublishVoiceSubjectActivity.class, new Intent(context,
                PublishVoiceSubjectActivity.class).putExtra("circle_bean", new CircleBean("1", "毕业论文指导圈"))).setup().get();
        ((EditText) screen.findViewById(R.id.editEmojicon)).setText("答辩流程讲解");
        // a recording of 12 s picked from the device's audio files
        File voice = new File(context.getCacheDir(), "讲解.amr");
        Files.write(voice.toPath(), new byte[64]);
        // Robolectric's retriever reads no real audio, so a duration of 12000 ms is registered for
        // this path; it later shows as 00:12.
        ShadowMediaMetadataRetriever.addMetadata(voice.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        click(screen, R.id.add_voice_ll);
        // The audio picker is answered with the file's Uri as the result data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voice)));
        click(screen, R.id.complete_tv);
        await(screen::isFinishing);
        RecyclerView posts = guide.getView().findViewById(R.id.recycler);
        PostContentAdapter feed = (PostContentAdapter) posts.getAdapter();
        // The topic is at the top of the feed as soon as the screen finishes, before its status
        // clears when the server answers.
        assertEquals("答辩流程讲解", feed.getItemWithPosition(0).getTitle());
        await(() -> "答辩流程讲解".equals(feed.getItemWithPosition(0).getTitle()) && feed.getItemWithPosition(0).getPostStatus() == null);
        View row = GuideCircleTest.laidOut(posts).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.publish_voice_container_rl).getVisibility());
        assertEquals("00:12", ((TextView) row.findViewById(R.id.publish_voice_time_tv)).getText().toString());
    }
}

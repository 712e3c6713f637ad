package com.braratia.shesis.ui;

import static com.braratia.shesis.ui.TaskBookTest.click;
import static com.braratia.shesis.ui.TaskBookTest.signIn;
import static com.braratia.shesis.ui.TaskBookTest.waitUntil;
import static renrolin.ui.main.mine.WalletBillTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.FragmentMessageListAdapter;
import com.braratia.shesis.utils.MediaPlayUtil;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import dbutils.modle.NowMessageList;
import renrolin.net.bean.FileBean;
import renrolin.ui.showpicture.ShowPictureActivity;
import renrolin.utils.dbutils.modle.ChatMessage;
import renrolin.utils.dbutils.modle.FilterTable;
import stubserver.StubServer;

/**
 * Chat with my tutor: the student's ChatActivity sends over its chat socket (the row turns
 * from sending to sent on the server's echo, and the tutor's socket gets it), and the tutor's reply
 * shows up in the open chat; in the message list, a chat's row shows its last message with the emoji
 * drawn and the unread count, and its picture opens the partner's page; a picture sent or received
 * shows as the picture, at its size, and opens in the picture viewer; voice messages play.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private WebSocket tutor;

	@After
	public void close() {
		if (tutor != null) tutor.close(1000, null);
		App.getInstance().getRequestQueue().cancelAll(request -> true);
	}

	@Test
	public void studentChatsWithHisTutor() throws Exception {
		StubServer server = StubServer.shared();
		server.store().reset();
		signIn("13800000001", "student123");
		List<JsonObject> tutorGot = new CopyOnWriteArrayList<>();
		tutor = new OkHttpClient().newWebSocket(new Request.Builder()
				.url("ws://127.0.0.1:" + server.port() + "/ShakeHands/Chat?fromUserId=2001&toUserId=1001").build(),
				new WebSocketListener() {
					@Override
					public void onMessage(WebSocket ws, String text) {
						tutorGot.add(JsonParser.parseString(text).getAsJsonObject());
					}
				});

		Intent intent = new Intent(App.getInstance(), ChatActivity.class).putExtra("from_userid", "1001")
				.putExtra("to_userid", "2001").putExtra("user_name", "陈建华");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		tap(chat.findViewById(R.id.text));
		((EditText) chat.findViewById(R.id.text)).setText("老师好，初稿已上传");
		waitUntil("the chat socket opens", () -> {
			click(chat, R.id.Button_Send);
			return chat.adapter.getCount() == 1;
		});
		ChatMessage sent = chat.adapter.getItem(0);
		waitUntil("the server's echo", () -> sent.getSendStatus() == 0);
		waitUntil("the tutor gets it", () -> tutorGot.size() == 1);
		assertEquals("老师好，初稿已上传", tutorGot.get(0).get("content").getAsString());
		assertEquals("1001", tutorGot.get(0).get("from_user_id").getAsString());

		tutor.send("{\"id\":\"20261217090000000\",\"from_user_id\":\"2001\",\"to_user_id\":\"1001\",\"type\":\"0\","
				+ "\"first_level\":\"2\",\"user_name\":\"陈建华\",\"content\":\"收到，周五组会讨论\"}");
		waitUntil("the reply shows", () -> chat.adapter.getCount() == 2);
		assertEquals("收到，周五组会讨论", chat.adapter.getItem(1).getContent());
		assertEquals(4, server.store().all("chats").size());

		// The sent box is empty and 发送 hidden: 语音, 表情 and 图片 keep their places, each opening its panel,
		// and a tap on the box closes the panel to write again.
		for (int[] toggle : new int[][]{{R.id.checkbox_Voice, R.id.Linear_Voice},
				{R.id.checkbox_Emogin, R.id.addFaceToolView}, {R.id.checkbox_Photo, R.id.Linear_Photo}}) {
			TaskBookTest.sleep(600);
			tap(chat.findViewById(toggle[0]));
			assertTrue(((CheckBox) chat.findViewById(toggle[0])).isChecked());
			assertTrue(chat.findViewById(toggle[1]).isShown());
		}
		// Closed by its own switch, the panel slides out of sight and the bar is its input row again, at the
		// bottom; opened again for the tap on the box.
		TaskBookTest.sleep(600);
		tap(chat.findViewById(R.id.checkbox_Photo));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		View bar = chat.findViewById(R.id.Linear_Bottom);
		assertFalse(bar.findViewById(R.id.Relative_TapeVoice).getGlobalVisibleRect(new Rect()));
		assertEquals(bar.findViewById(R.id.Relative_Voice).getHeight(), bar.getHeight());
		TaskBookTest.sleep(600);
		tap(chat.findViewById(R.id.checkbox_Photo));
		TaskBookTest.sleep(600);
		tap(chat.findViewById(R.id.text));
		assertTrue(chat.findViewById(R.id.text).isFocused());
		assertFalse(chat.findViewById(R.id.Relative_TapeVoice).isShown());
	}

	@Test
	public void messageListRowShowsTheLastMessageAndOpensThePartner() throws Exception {
		StubServer.shared().store().reset();
		signIn("13800000001", "student123");
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		NowMessageList last = new NowMessageList();
		last.setType("0");
		last.setContent("好的\uD83D\uDE04");
		last.setFrom_user_id("2001");
		last.setUser_id("2001");
		last.setUser_name("陈建华");
		last.setCreate_time("2026-12-17 09:00:00");
		FilterTable unread = new FilterTable();
		unread.setUser_id("2001");
		unread.setCount("150");
		FragmentMessageListAdapter adapter = new FragmentMessageListAdapter(host);
		adapter.setmFilterList(Collections.singletonList(unread));
		adapter.setDataList(Collections.singletonList(last));

		View row = adapter.getView(0, null, new FrameLayout(host));
		assertEquals("陈建华", ((TextView) row.findViewById(R.id.TextView_MesTitle)).getText().toString());
		assertEquals("99+", ((TextView) row.findViewById(R.id.Tv_MessageNum)).getText().toString());
		CharSequence content = ((TextView) row.findViewById(R.id.TextView_Content)).getText();
		assertEquals("好的[e]1f604[/e]", content.toString());
		assertEquals(1, ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length);

		TaskBookTest.sleep(600);
		row.findViewById(R.id.pic).performClick();
		waitUntil("the tutor's page opens", () -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
		Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(TeacherSelectActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("teacherId"));
	}

	@Test
	public void picturesShowAsPicturesOnBothSides() throws Exception {
		StubServer server = StubServer.shared();
		server.store().reset();
		signIn("13800000001", "student123");
		tutor = new OkHttpClient().newWebSocket(new Request.Builder()
				.url("ws://127.0.0.1:" + server.port() + "/ShakeHands/Chat?fromUserId=2001&toUserId=1001").build(),
				new WebSocketListener() {});
		Intent intent = new Intent(App.getInstance(), ChatActivity.class).putExtra("from_userid", "1001")
				.putExtra("to_userid", "2001").putExtra("user_name", "陈建华");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		File picture = new File(App.getInstance().getCacheDir(), "框架图.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		click(chat, R.id.Linear_SelectPhoto);
		ShadowActivity shadow = Shadows.shadowOf(chat);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra("photo_path", new ArrayList<>(Collections.singletonList(picture.getPath()))));
		waitUntil("the picture is sent", () -> chat.adapter.getCount() == 1 && chat.adapter.getItem(0).getSendStatus() == 0);
		String content = chat.adapter.getItem(0).getContent();
		String url = JsonParser.parseString(content).getAsJsonObject().get("image_url").getAsString();
		JsonObject frame = JsonParser.parseString("{\"id\":\"20261217090000000\",\"from_user_id\":\"2001\",\"to_user_id\":\"1001\","
				+ "\"type\":\"2\",\"first_level\":\"2\",\"user_name\":\"陈建华\"}").getAsJsonObject();
		frame.addProperty("content", content);
		tutor.send(frame.toString());
		ListView list = chat.findViewById(R.id.listView);
		waitUntil("both pictures show", () -> list.getChildCount() == list.getHeaderViewsCount() + 2);
		for (int[] side : new int[][]{{0, R.id.iv_From_Image, R.id.from_text}, {1, R.id.iv_To_Image, R.id.to_text}}) {
			View row = list.getChildAt(list.getHeaderViewsCount() + side[0]);
			View image = row.findViewById(side[1]);
			assertTrue(image.isShown());
			assertTrue(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains(url));
			assertFalse(row.findViewById(side[2]).isShown());
			// The 40x30 picture is drawn 150x112 dp (px at mdpi): the longer side 150 dp.
			assertEquals(150, image.getWidth());
			assertEquals(112, image.getHeight());
		}
		click(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.Re_To_Image));
		Intent opened = shadow.getNextStartedActivity();
		assertEquals(ShowPictureActivity.class.getName(), opened.getComponent().getClassName());
		// The viewer scales the picture by its own size, which it gets with the tap.
		FileBean bean = new Gson().fromJson(opened.getStringExtra("imgdatas"), FileBean[].class)[0];
		assertEquals(url, bean.getFileUrl());
		assertEquals(40, bean.getImageWidth());
		assertEquals(30, bean.getImageHeight());
		ShowPictureActivity viewer = Robolectric.buildActivity(ShowPictureActivity.class, opened).setup().get();
		SubsamplingScaleImageView photo = viewer.findViewById(R.id.img_photoview);
		// The viewer's picture view loads its picture as it draws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		waitUntil("the viewer shows the picture", () -> {
			photo.draw(canvas);
			return photo.isReady();
		});
		assertEquals(40, photo.getSWidth());
		// Fitted to the width (NaN for a picture handed without its size, drawn as nothing).
		assertEquals(photo.getWidth() / 40f, photo.getScale(), 0.01f);
	}

	/**
	 * My voice message (the recording, as the chat shows it before its upload) and the tutor's
	 * (received over the socket, at its address) play when tapped, one at a time: the tapped row's
	 * icon animates, and the row that played before stops and shows its still icon again, as does
	 * the row whose clip has played to its end.
	 */
	@Test
	public void voiceMessagesPlayOnBothSidesOneAtATime() throws Exception {
		StubServer server = StubServer.shared();
		server.store().reset();
		signIn("13800000001", "student123");
		tutor = new OkHttpClient().newWebSocket(new Request.Builder()
				.url("ws://127.0.0.1:" + server.port() + "/ShakeHands/Chat?fromUserId=2001&toUserId=1001").build(),
				new WebSocketListener() {});
		Intent intent = new Intent(App.getInstance(), ChatActivity.class).putExtra("from_userid", "1001")
				.putExtra("to_userid", "2001").putExtra("user_name", "陈建华");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		showWindow(chat);
		File recording = new File(chat.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "chat/mine.amr");
		recording.getParentFile().mkdirs();
		Files.write(recording.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
		ChatMessage mine = new ChatMessage();
		mine.isSelf = 1;
		mine.setType("1");
		mine.setContent("{\"duration\":\"2000\",\"url\":\"" + recording.getPath() + "\",\"name\":\"\"}");
		mine.setCreate_time("2026-12-17 08:59:00");
		chat.adapter.addObject(mine);
		String address = server.url() + "uploads/7/tutor.amr";
		JsonObject voice = new JsonObject();
		voice.addProperty("duration", "3000");
		voice.addProperty("url", address);
		JsonObject frame = JsonParser.parseString("{\"id\":\"20261217090000000\",\"from_user_id\":\"2001\",\"to_user_id\":\"1001\","
				+ "\"type\":\"1\",\"first_level\":\"2\",\"user_name\":\"陈建华\"}").getAsJsonObject();
		frame.addProperty("content", voice.toString());
		tutor.send(frame.toString());
		ListView list = chat.findViewById(R.id.listView);
		waitUntil("both voices show", () -> list.getChildCount() == list.getHeaderViewsCount() + 2);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(3000, 0));

		click(row(list, 0).findViewById(R.id.from));
		assertEquals(recording.getPath(), MediaPlayUtil.getInstance().getPath());
		assertVoice(row(list, 0), R.id.iv_voice_image_anim, R.id.iv_voice_image, true);

		click(row(list, 1).findViewById(R.id.to));
		assertEquals(address, MediaPlayUtil.getInstance().getPath());
		assertFalse(mine.isClickMe());
		assertVoice(row(list, 0), R.id.iv_voice_image_anim, R.id.iv_voice_image, false);
		assertVoice(row(list, 1), R.id.iv_voice_image_anim_Right, R.id.iv_voice_image_Right, true);
		assertPartnerFramesShow(row(list, 1));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(MediaPlayUtil.getInstance().getPath());
		assertVoice(row(list, 1), R.id.iv_voice_image_anim_Right, R.id.iv_voice_image_Right, false);
	}

	/**
	 * Robolectric leaves an activity's window hidden to the views (getWindowVisibility GONE), so a
	 * list's relayout hides the drawables of the rows it lays out again; a device's window is
	 * visible, which lets a playing row's animation go on through the relayout.
	 */
	public static void showWindow(Activity activity) {
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.getWindow().getDecorView().getWindowVisibility());
	}

	private static View row(ListView list, int index) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getHeaderViewsCount() + index);
	}

	/** The other's playing voice frames show apart from his still icon (tinted blue) and on his white bubble. */
	public static void assertPartnerFramesShow(View row) {
		ImageView animated = row.findViewById(R.id.iv_voice_image_anim_Right);
		int still = ((ImageView) row.findViewById(R.id.iv_voice_image_Right)).getImageTintList().getDefaultColor();
		AnimationDrawable frames = (AnimationDrawable) animated.getBackground();
		for (int i = 0; i < frames.getNumberOfFrames(); i++) {
			Bitmap frame = ((BitmapDrawable) frames.getFrame(i)).getBitmap();
			int shown = animated.getBackgroundTintList() != null ? animated.getBackgroundTintList().getDefaultColor()
					: frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
			assertEquals(0xFF, Color.alpha(shown));
			assertNotEquals(still, shown);
			assertNotEquals(Color.WHITE, shown);
		}
	}

	/** A voice row's icon: animating while its clip plays, else the still picture. */
	private static void assertVoice(View row, int anim, int still, boolean playing) {
		ImageView animated = row.findViewById(anim);
		assertEquals(playing, animated.isShown());
		assertEquals(!playing, row.findViewById(still).isShown());
		assertEquals(playing, ((AnimationDrawable) animated.getBackground()).isRunning());
	}
}

package com.braratia.shesis.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.braratia.shesis.App;
import com.braratia.shesis.vo.LoginVO;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import dbutils.modle.NowMessageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat message pushed to the signed-in user, handed by the push SDK to the manifest's
 * PushReceiver, is kept in the message store (shesis.db): the message and its conversation, once,
 * however often the same message is delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedChatStoreTest {

	private static final String ME = "10";

	@Test
	public void pushedChatMessageIsStoredOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LoginVO me = new LoginVO();
		me.user_id = Long.parseLong(ME);
		App.getInstance().setLoginVO(me);
		String action = "{\"id\":\"m-1\",\"from_user_id\":\"20\",\"to_user_id\":\"" + ME
				+ "\",\"user_name\":\"李老师\",\"content\":\"请周五前提交开题报告\",\"type\":\"0\","
				+ "\"first_level\":\"2\",\"create_time\":\"2026-03-02 09:30:00\"}";
		String payload = "{\"type\":\"chat\",\"data\":" + com.alibaba.fastjson.JSON.toJSONString(action) + "}";

		push(context, payload);
		push(context, payload);

		List<AllMessageList> messages = new AllMessageImpl(context).rawQuery(
				"select * from all_message_table where belong_user_id=?", new String[]{ME});
		assertEquals(1, messages.size());
		assertEquals("请周五前提交开题报告", messages.get(0).getContent());
		assertEquals("20", messages.get(0).getUser_id());
		List<NowMessageList> conversations = new NowMessageImpl(context).rawQuery(
				"select * from now_message_table where belong_user_id=?", new String[]{ME});
		assertEquals(1, conversations.size());
		assertEquals("李老师", conversations.get(0).getUser_name());
	}

	private static void push(Context context, String payload) throws InterruptedException {
		Intent intent = new Intent(context, PushReceiver.class).putExtra(GTIntentService.EXTRA_MESSAGE,
				new GTTransmitMessage("task-1", "m-1", payload.getBytes(StandardCharsets.UTF_8)));
		Robolectric.buildService(PushReceiver.class, intent).create().startCommand(0, 1);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

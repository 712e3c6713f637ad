package com.braratia.shesis.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.braratia.shesis.ui.ActionData;
import com.braratia.shesis.utils.InsertObjectTask;
import com.braratia.shesis.utils.ObjectChangeUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import dbutils.dao.impl.AllMessageImpl;
import dbutils.dao.impl.NowMessageImpl;
import dbutils.modle.AllMessageList;
import dbutils.modle.NowMessageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat message pushed to the signed-in user is kept in the message store (shesis.db) the way
 * the push receiver stores it: the message and its conversation, once, however often the same
 * message is delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class PushedChatStoreTest {

	private static final String ME = "10";

	@Test
	public void pushedChatMessageIsStoredOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActionData action = JSON.parseObject("{\"id\":\"m-1\",\"from_user_id\":\"20\",\"to_user_id\":\"" + ME
				+ "\",\"user_name\":\"李老师\",\"content\":\"请周五前提交开题报告\",\"type\":\"0\","
				+ "\"first_level\":\"2\",\"create_time\":\"2026-03-02 09:30:00\"}", ActionData.class);

		store(context, ObjectChangeUtils.getAllMessageList(action, false, ME));
		store(context, ObjectChangeUtils.getAllMessageList(action, false, ME));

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

	private static void store(Context context, AllMessageList message) throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		InsertObjectTask task = new InsertObjectTask(context, message, ME);
		task.setOnFinishListener(t -> done.set(true));
		task.execute("");
		for (int i = 0; i < 200 && !done.get(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.get());
	}
}

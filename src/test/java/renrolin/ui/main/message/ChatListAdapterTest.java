/*
 * Builds a ChatListAdapter over three self-sent text messages and inflates each row through
 * getView to check the resend button and the time header. The first message has send status -1,
 * and clicking its resend button must hand that same object to the listener. The second, 25
 * seconds later in the same minute, shows neither a resend button nor a header. The third, a
 * minute later, shows a header again.
 */
package renrolin.ui.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renrolin.ui.main.message.adapter.ChatListAdapter;
import renrolin.utils.dbutils.modle.ChatMessage;

/** The chat rows both chat screens share: send state, resend of a failed message, time headers. */
@RunWith(RobolectricTestRunner.class)
public class ChatListAdapterTest {

    /**
     * Each message is marked self-sent with type "0", and its signStr is built from its time, so
     * the three differ.
     */
    private static ChatMessage message(String time, int sendStatus) {
        ChatMessage m = new ChatMessage();
        m.isSelf = 1;
        m.setType("0");
        m.setContent("你好");
        m.setCreate_time(time);
        m.setSendStatus(sendStatus);
        m.signStr = "sign-" + time;
        return m;
    }

    @Test
    public void failedMessageOffersResendAndTimeHeaderFollowsTheMinute() {
        ChatListAdapter adapter = new ChatListAdapter(RuntimeEnvironment.getApplication());
        List<ChatMessage> resent = new ArrayList<>();
        // The listener only collects what it is given, so the test can check that exactly the
        // failed object came back.
        adapter.setOnReSendListener(resent::add);
        ChatMessage failed = message("2026-01-01 12:05:33", -1);
        ChatMessage sameMinute = message("2026-01-01 12:05:58", 0);
        ChatMessage later = message("2026-01-01 12:07:01", 0);
        adapter.setData(Arrays.asList(failed, sameMinute, later));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View first = adapter.getView(0, null, parent);
        View resend = first.findViewById(R.id.Btn_sendStatus);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        assertEquals(1, resent.size());
        assertSame(failed, resent.get(0));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_timeShow).getVisibility());

        View second = adapter.getView(1, null, parent);
        assertEquals(View.GONE, second.findViewById(R.id.Btn_sendStatus).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ll_timeShow).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, null, parent).findViewById(R.id.ll_timeShow).getVisibility());
    }
}

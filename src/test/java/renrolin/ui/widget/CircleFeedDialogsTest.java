/*
 * Builds each circle-feed dialog through its Builder on a bare FragmentActivity made new for each
 * test, and checks what it shows and which listener a tap calls. The red-packet dialog is a plain
 * Dialog; the type filter and the two reward dialogs are DialogFragments shown through the
 * activity's fragment manager, after which the main looper is idled so their dialog exists.
 */
package renrolin.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braratia.shesis.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renrolin.net.bean.CirclePostDetailsBean;
import renrolin.net.dao.ReportPostDao;

/**
 * The circle feed's dialogs: a red packet that can still be grabbed or is gone, the post filter
 * of a circle and the fixed reward amounts of a post or comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedDialogsTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // A new activity for each test, so no shown dialog fragment carries over into the next
        // one.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void redPacketIsGrabbedOnlyWhileThereIsSomeLeft() {
        CirclePostDetailsBean post = new CirclePostDetailsBean();
        post.setTitle("恭喜发财");
        List<String> taps = new ArrayList<>();

        // With neither the missed nor the overdue flag set, the receive button shows and the title
        // is the post's own.
        Dialog live = new GrabRedPacketsDialog.Builder(activity).setPostDetailsBean(post)
                .setOnGrabClickListener(v -> taps.add("grab")).create();
        TextView receive = live.findViewById(R.id.receive_tv);
        assertEquals(View.VISIBLE, receive.getVisibility());
        assertEquals("恭喜发财", ((TextView) live.findViewById(R.id.red_packets_title_tv)).getText().toString());
        receive.performClick();
        // One click adds one entry, so the listener is wired once.
        assertEquals(1, taps.size());

        // Missed and overdue: the receive button is INVISIBLE and the title is replaced by a fixed
        // message.
        Dialog missed = new GrabRedPacketsDialog.Builder(activity).setPostDetailsBean(post).setMissRedPackets(true)
                .setRedPacketsOverdue(true).setOnGrabClickListener(v -> taps.add("grab"))
                .setOnRedPacketsDetailsClickListener(v -> taps.add("details")).create();
        missed.show();
        assertEquals(View.INVISIBLE, missed.findViewById(R.id.receive_tv).getVisibility());
        assertEquals("手慢了，红包已经派完了",
                ((TextView) missed.findViewById(R.id.red_packets_title_tv)).getText().toString());
        missed.findViewById(R.id.receive_tv).performClick();
        missed.findViewById(R.id.red_packets_details_tv).performClick();
        // The grab entry is the one from the live dialog: the missed dialog's receive click adds
        // nothing, while its details link adds one.
        assertEquals("[grab, details]", taps.toString());
        // The details link also closes the dialog.
        assertFalse(missed.isShowing());
    }

    @Test
    public void filterRowReportsItsTypeAndCloses() {
        String[] chosen = new String[1];
        // Position 3 preselects the ask row, so the all row is not selected.
        SelectCircleTypeDialog dialog = new SelectCircleTypeDialog.Builder().setSelectedPosition(3)
                .setOnSubmitClickListener((type, name, position) -> chosen[0] = type + name + position).create();
        dialog.show(activity.getSupportFragmentManager(), "type");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = dialog.getDialog();
        assertTrue(shown.findViewById(R.id.type_ask_ll).isSelected());
        assertFalse(shown.findViewById(R.id.type_all_ll).isSelected());

        shown.findViewById(R.id.type_voice_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener gets type, name and position; the voice row gives type 6 at position 6,
        // joined here as one string.
        assertEquals("6语音6", chosen[0]);
        // Choosing a row also closes the filter.
        assertFalse(shown.isShowing());
    }

    @Test
    public void aLonePointTypedAsARewardBecomesZeroPoint() {
        RewardCustomDialog custom = new RewardCustomDialog.Builder().create();
        custom.show(activity.getSupportFragmentManager(), "custom");
        shadowOf(Looper.getMainLooper()).idle();
        EditText amount = custom.getDialog().findViewById(R.id.number_et);
        // A lone point typed into the empty field becomes "0.", and the send button stays
        // unselected.
        amount.getText().append(".");
        assertEquals("0.", amount.getText().toString());
        assertFalse(custom.getDialog().findViewById(R.id.send_tv).isSelected());
    }

    @Test
    public void rewardButtonsSendTheirAmountForThePostOrTheComment() {
        List<ReportPostDao> sent = new ArrayList<>();
        String[] listed = {"unset"};
        RewardPostDialog post = new RewardPostDialog.Builder().setPostId("p9").setPosition(2)
                .setOnRewardClickListener((dao, position) -> sent.add(dao))
                .setOnRewardListClickListener(refId -> listed[0] = refId).create();
        post.show(activity.getSupportFragmentManager(), "reward");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = post.getDialog();
        // With no rewards yet the count label shows its empty text.
        assertEquals("暂无赞赏", ((TextView) shown.findViewById(R.id.reward_user_count_tv)).getText().toString());
        shown.findViewById(R.id.reward_18_ll).performClick();
        // The 18 button sends a ReportPostDao with RefType 0, the post id, Amount 18 and
        // UsePayType 6; comparing its Gson form pins field names and their order.
        assertEquals("{\"RefType\":\"0\",\"RefId\":\"p9\",\"Amount\":\"18\",\"UsePayType\":\"6\"}",
                new Gson().toJson(sent.get(0)));
        // the list of who rewarded is asked for by comment id only
        shown.findViewById(R.id.reward_user_count_tv).performClick();
        // listed starts as "unset", so null shows the listener was called, and with no id since
        // only a post id was set.
        assertNull(listed[0]);
    }
}

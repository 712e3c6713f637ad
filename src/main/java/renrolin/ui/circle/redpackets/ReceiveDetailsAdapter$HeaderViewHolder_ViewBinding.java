/*
 * Attaches the views of a ReceiveDetailsAdapter.HeaderViewHolder row to the holder and later
 * detaches them. The constructor finds each of the eight header views by id in the inflated layout
 * and stores it in the matching holder field. unbind clears those same fields and drops the holder
 * reference, so a binding can be cleared exactly once.
 */
package renrolin.ui.circle.redpackets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ReceiveDetailsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private ReceiveDetailsAdapter.HeaderViewHolder target;

    @UiThread
    public ReceiveDetailsAdapter$HeaderViewHolder_ViewBinding(ReceiveDetailsAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, so the header layout must contain every one of these ids with these widget
        // types.
        target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
        target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", EmojiconTextView.class);
        target.red_packets_title_tv = Utils.findRequiredViewAsType(source, R.id.red_packets_title_tv, "field 'red_packets_title_tv'", EmojiconTextView.class);
        target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
        target.red_packets_status_tv = Utils.findRequiredViewAsType(source, R.id.red_packets_status_tv, "field 'red_packets_status_tv'", TextView.class);
        target.check_wallet_tv = Utils.findRequiredViewAsType(source, R.id.check_wallet_tv, "field 'check_wallet_tv'", TextView.class);
        target.image_ping = Utils.findRequiredViewAsType(source, R.id.image_ping, "field 'image_ping'", ImageView.class);
        target.linear_get_packet = Utils.findRequiredViewAsType(source, R.id.linear_get_packet, "field 'linear_get_packet'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveDetailsAdapter.HeaderViewHolder target = this.target;
        // A second unbind finds target already null and fails at once instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar_iv = null;
        target.user_name_tv = null;
        target.red_packets_title_tv = null;
        target.money_tv = null;
        target.red_packets_status_tv = null;
        target.check_wallet_tv = null;
        target.image_ping = null;
        target.linear_get_packet = null;
    }
}

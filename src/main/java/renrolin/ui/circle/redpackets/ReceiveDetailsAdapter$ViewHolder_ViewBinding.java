/*
 * Attaches the five views of a claimant row to a ReceiveDetailsAdapter.ViewHolder by id and clears
 * them again on unbind, in the same way as the header binding but for the per-claimant layout.
 */
package renrolin.ui.circle.redpackets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class ReceiveDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ReceiveDetailsAdapter.ViewHolder target;

    @UiThread
    public ReceiveDetailsAdapter$ViewHolder_ViewBinding(ReceiveDetailsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.join_time_tv = Utils.findRequiredViewAsType(source, R.id.join_time_tv, "field 'join_time_tv'", TextView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
        // avatar_iv and money_tv use the same ids as the header layout, but each lookup searches
        // only the given source view, so each holder gets its own row's views.
        target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
        target.most_lucky_tv = Utils.findRequiredViewAsType(source, R.id.most_lucky_tv, "field 'most_lucky_tv'", TextView.class);
        target.money_tv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'money_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceiveDetailsAdapter.ViewHolder target = this.target;
        // Calling unbind again after the fields are cleared throws rather than quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.join_time_tv = null;
        target.name_tv = null;
        target.avatar_iv = null;
        target.most_lucky_tv = null;
        target.money_tv = null;
    }
}

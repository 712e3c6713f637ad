/*
 * Binds InviteGuestActivity's three views and its two click targets from a root view, and unbind
 * undoes all of it. The one-argument constructor uses the window's decor view as that root. Both
 * clickable views call the activity's onClick, which tells them apart by view id.
 */
package renrolin.ui.circle.invitation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class InviteGuestActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which makes a second unbind throw.
   */
  private InviteGuestActivity target;

  /**
   * Holds the return button so unbind can detach its listener.
   */
  private View view2131296473;

  /**
   * Holds the invite area so unbind can detach its listener.
   */
  private View view2131296436;

  @UiThread
  public InviteGuestActivity_ViewBinding(InviteGuestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteGuestActivity_ViewBinding(final InviteGuestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, naming the quoted field in
    // the message.
    target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", EmojiconTextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view2131296473 = view;
    // The debouncing listener ignores quick repeated clicks, so one tap leads to one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_ll, "method 'onClick'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteGuestActivity target = this.target;
    // target is cleared right after this check, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle_title_tv = null;
    target.avatar_iv = null;
    target.user_name_tv = null;

    // Removing the listeners drops their references to the activity.
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
  }
}

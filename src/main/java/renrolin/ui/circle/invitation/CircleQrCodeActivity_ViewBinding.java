/*
 * Wires CircleQrCodeActivity's views and clicks. The one-argument constructor searches the
 * window's decor view, and the two-argument one assigns the six required views into the activity's
 * fields and routes return_iv and more_iv clicks to target.onClick through debouncing listeners.
 * unbind clears those fields and detaches both listeners; it may run only once, since a second
 * call throws IllegalStateException.
 */
package renrolin.ui.circle.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class CircleQrCodeActivity_ViewBinding implements Unbinder {
  private CircleQrCodeActivity target;

  /**
   * Kept so unbind can detach the click listener from the more_iv view; view2131298062 does the
   * same for return_iv.
   */
  private View view2131297748;

  private View view2131298062;

  @UiThread
  public CircleQrCodeActivity_ViewBinding(CircleQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleQrCodeActivity_ViewBinding(final CircleQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, so the layout must contain all six.
    target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
    target.qr_code_iv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qr_code_iv'", ImageView.class);
    target.qr_code_container_ll = Utils.findRequiredViewAsType(source, R.id.qr_code_container_ll, "field 'qr_code_container_ll'", LinearLayout.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", EmojiconTextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view2131298062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "method 'onClick'");
    view2131297748 = view;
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
    CircleQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle_title_tv = null;
    target.qr_code_iv = null;
    target.qr_code_container_ll = null;
    target.avatar_iv = null;
    target.name_tv = null;
    target.intro_tv = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the unbound activity.
    view2131298062.setOnClickListener(null);
    view2131298062 = null;
    view2131297748.setOnClickListener(null);
    view2131297748 = null;
  }
}

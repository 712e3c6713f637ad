/*
 * Finds a SelectAskTypeActivity's views by id under a root view. It sets the activity's two
 * CheckBox fields and gives the return, public and private views click listeners that call the
 * activity's onClick. Those three views are kept here so that unbind can detach their listeners.
 * unbind then nulls every reference, and it may run only once per binding.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

/**
 * ButterKnife binding for SelectAskTypeActivity: its two boxes, and taps on return, public and
 * private routed to onClick.
 */
public class SelectAskTypeActivity_ViewBinding implements Unbinder {
  private SelectAskTypeActivity target;

  private View view_return_iv;

  private View view_public_ll;

  private View view_private_ll;

  public SelectAskTypeActivity_ViewBinding(SelectAskTypeActivity target) {
    // With no root given, the search starts at the activity window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAskTypeActivity_ViewBinding(final SelectAskTypeActivity target, View source) {
    this.target = target;

    target.checkbox_private = Utils.findRequiredViewAsType(source, R.id.checkbox_private, "field 'checkbox_private'", CheckBox.class);
    target.checkbox_public = Utils.findRequiredViewAsType(source, R.id.checkbox_public, "field 'checkbox_public'", CheckBox.class);
    view_return_iv = bindClick(source, R.id.return_iv);
    view_public_ll = bindClick(source, R.id.public_ll);
    view_private_ll = bindClick(source, R.id.private_ll);
  }

  /**
   * findRequiredView throws when the id is not in the tree. The view is returned so the
   * constructor can store it, which lets unbind clear its listener later.
   */
  private View bindClick(View source, int id) {
    View view = Utils.findRequiredView(source, id, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return view;
  }

  @Override
  public void unbind() {
    SelectAskTypeActivity target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox_private = null;
    target.checkbox_public = null;

    view_return_iv.setOnClickListener(null);
    view_return_iv = null;
    view_public_ll.setOnClickListener(null);
    view_public_ll = null;
    view_private_ll.setOnClickListener(null);
    view_private_ll = null;
  }
}

/*
 * Fills the seven view fields of AddressAdapter.ViewHolder from a row view by resource id, and
 * clears them again in unbind. Each lookup is required and typed, so a row layout that lacks one
 * of these ids, or has the wrong widget type for it, fails as soon as binding runs. Unbind works
 * once per binding.
 */
package renrolin.ui.sale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class AddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddressAdapter.ViewHolder target;

  public AddressAdapter$ViewHolder_ViewBinding(AddressAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.address_tv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'address_tv'", TextView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.default_iv = Utils.findRequiredViewAsType(source, R.id.default_iv, "field 'default_iv'", ImageView.class);
    target.default_ll = Utils.findRequiredViewAsType(source, R.id.default_ll, "field 'default_ll'", LinearLayout.class);
    target.edit_iv = Utils.findRequiredViewAsType(source, R.id.edit_iv, "field 'edit_iv'", ImageView.class);
    target.delete_iv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'delete_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above rejects any later call, even though the
    // holder's fields are then already null.
    this.target = null;

    target.name_tv = null;
    target.address_tv = null;
    target.phone_tv = null;
    target.default_iv = null;
    target.default_ll = null;
    target.edit_iv = null;
    target.delete_iv = null;
  }
}

/*
 * Looks up the item row's check box and two text views by id and assigns them to the matching
 * ItemHolder fields; findRequiredViewAsType fails when a view is missing or of the wrong type.
 * unbind nulls those fields and the stored target, and a second unbind throws
 * IllegalStateException.
 */
package com.braratia.shesis.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class ShesisTitleChouceStateAdapter$ItemHolder_ViewBinding implements Unbinder {
  private ShesisTitleChouceStateAdapter.ItemHolder target;

  public ShesisTitleChouceStateAdapter$ItemHolder_ViewBinding(ShesisTitleChouceStateAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.checkCb = Utils.findRequiredViewAsType(source, R.id.check_cb, "field 'checkCb'", CheckBox.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'stateTv'", TextView.class);
    target.stateTitleTv = Utils.findRequiredViewAsType(source, R.id.state_title_tv, "field 'stateTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ShesisTitleChouceStateAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind call hit the exception above.
    this.target = null;

    target.checkCb = null;
    target.stateTv = null;
    target.stateTitleTv = null;
  }
}

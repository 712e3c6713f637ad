/*
 * ButterKnife-style view binding for PhotoAdapter.PhotoViewHolder. The constructor finds the photo
 * and cancel ImageViews inside the item view and writes them into the holder's fields. unbind
 * nulls those fields and drops the holder, and it may run only once per binding.
 */
package com.braratia.shesis.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class PhotoAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private PhotoAdapter.PhotoViewHolder target;

  public PhotoAdapter$PhotoViewHolder_ViewBinding(PhotoAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    // findRequiredViewAsType throws if an id is missing from the layout or the view is not an
    // ImageView, so a bad layout fails here.
    target.cancel_iv = Utils.findRequiredViewAsType(source, R.id.cancel_iv, "field 'cancel_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoAdapter.PhotoViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo_iv = null;
    target.cancel_iv = null;
  }
}

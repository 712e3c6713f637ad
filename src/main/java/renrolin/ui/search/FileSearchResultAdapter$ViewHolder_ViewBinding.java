/*
 * Fills the four view fields of one file result row from its item layout, and releases them later.
 * The constructor looks up each view by id in source and requires it to exist with the given type;
 * the quoted field name is what the lookup reports if it does not. unbind clears target before
 * nulling every field, so a repeated call throws IllegalStateException.
 */
package renrolin.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class FileSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FileSearchResultAdapter.ViewHolder target;

  public FileSearchResultAdapter$ViewHolder_ViewBinding(FileSearchResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", ImageView.class);
    target.info_tv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'info_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FileSearchResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_tv = null;
    target.avatar_iv = null;
    target.info_tv = null;
    target.time_tv = null;
  }
}

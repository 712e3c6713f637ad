/*
 * Looks up a header row holder's title text view by id in the row view, and clears it on unbind.
 */
package renrolin.ui.label;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class LabelAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private LabelAdapter.TitleViewHolder target;

  @UiThread
  public LabelAdapter$TitleViewHolder_ViewBinding(LabelAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelAdapter.TitleViewHolder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
  }
}

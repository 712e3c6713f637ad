/*
 * Wires TypeSearchActivity's views from a root view: it assigns the required search field and
 * sends clicks on the cancel view to the activity's onClick through a debouncing listener. unbind
 * clears both links.
 */
package renrolin.ui.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.CopyNoStyleEditText;

public class TypeSearchActivity_ViewBinding implements Unbinder {
  private TypeSearchActivity target;

  private View view7f090346;

  public TypeSearchActivity_ViewBinding(TypeSearchActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TypeSearchActivity_ViewBinding(final TypeSearchActivity target, View source) {
    this.target = target;

    View view;
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", CopyNoStyleEditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view7f090346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TypeSearchActivity target = this.target;
    // A binding can be cleared once; a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;

    view7f090346.setOnClickListener(null);
    view7f090346 = null;
  }
}

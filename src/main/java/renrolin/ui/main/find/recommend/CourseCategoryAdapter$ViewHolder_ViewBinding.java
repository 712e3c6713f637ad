/*
 * Binds the tab strip of a CourseCategoryAdapter.ViewHolder by id from the source view and clears
 * it on unbind, which throws if it is called twice.
 */
package renrolin.ui.main.find.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.tab.NoPagerSmartTabLayout;

public class CourseCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseCategoryAdapter.ViewHolder target;

  public CourseCategoryAdapter$ViewHolder_ViewBinding(CourseCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no tabs view or that view is not a NoPagerSmartTabLayout.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", NoPagerSmartTabLayout.class);
  }

  @Override
  public void unbind() {
    CourseCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
  }
}

/*
 * Connects a post header row holder to its one PostDetailsView. The constructor looks the view up
 * by id in the inflated row and stores it in the holder, and unbind clears that field and the kept
 * holder again, so unbind can run only once.
 */
package renrolin.ui.subject.details;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.PostDetailsView;

public class SubjectDetailsAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private SubjectDetailsAdapter.HeaderHolder target;

  public SubjectDetailsAdapter$HeaderHolder_ViewBinding(SubjectDetailsAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.content_root = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'content_root'", PostDetailsView.class);
  }

  @Override
  public void unbind() {
    SubjectDetailsAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_root = null;
  }
}

/*
 * Wires the views of a MesListWithDelAdapter.ViewHolder row and later releases them. The
 * constructor looks up each view by id in the row's root and stores it in the matching holder
 * field. Butterknife's findRequiredViewAsType raises an error naming the field if a view is
 * missing or has the wrong type. unbind nulls the same fields so the holder no longer holds the
 * views, and it may run only once.
 */
package renrolin.ui.main.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import com.braratia.shesis.widget.SwipeMenuLayout;

public class MesListWithDelAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it doubles as the flag that unbind has already
   * run.
   */
  private MesListWithDelAdapter.ViewHolder target;

  public MesListWithDelAdapter$ViewHolder_ViewBinding(MesListWithDelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent from the inflated
    // layout.
    target.TextView_Delete = Utils.findRequiredViewAsType(source, R.id.TextView_Delete, "field 'TextView_Delete'", TextView.class);
    target.swipe_menu = Utils.findRequiredViewAsType(source, R.id.swipe_menu, "field 'swipe_menu'", SwipeMenuLayout.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", EmojiconTextView.class);
    target.TextView_Angore = Utils.findRequiredViewAsType(source, R.id.TextView_Angore, "field 'TextView_Angore'", TextView.class);
    target.Linear_Main = Utils.findRequiredViewAsType(source, R.id.Linear_Main, "field 'Linear_Main'", LinearLayout.class);
    target.Tv_Time = Utils.findRequiredViewAsType(source, R.id.Tv_Time, "field 'Tv_Time'", TextView.class);
    target.Tv_Content = Utils.findRequiredViewAsType(source, R.id.Tv_Content, "field 'Tv_Content'", EmojiconTextView.class);
    target.ImageView_Tag = Utils.findRequiredViewAsType(source, R.id.ImageView_Tag, "field 'ImageView_Tag'", ImageView.class);
    target.Tv_MessageNum = Utils.findRequiredViewAsType(source, R.id.Tv_MessageNum, "field 'Tv_MessageNum'", TextView.class);
    target.tv_Subject = Utils.findRequiredViewAsType(source, R.id.tv_Subject, "field 'tv_Subject'", TextView.class);
  }

  @Override
  public void unbind() {
    MesListWithDelAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a failure partway still marks the
    // binding as cleared.
    this.target = null;

    target.TextView_Delete = null;
    target.swipe_menu = null;
    target.circleImageView = null;
    target.tv_title = null;
    target.TextView_Angore = null;
    target.Linear_Main = null;
    target.Tv_Time = null;
    target.Tv_Content = null;
    target.ImageView_Tag = null;
    target.Tv_MessageNum = null;
    target.tv_Subject = null;
  }
}

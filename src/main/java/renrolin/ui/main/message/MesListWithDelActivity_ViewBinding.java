/*
 * Connects MesListWithDelActivity's @BindView fields and its @OnClick back handler to views in the
 * inflated layout, and undoes those links in unbind.
 */
package renrolin.ui.main.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MesListWithDelActivity_ViewBinding implements Unbinder {
  private MesListWithDelActivity target;

  private View view7f09070e;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public MesListWithDelActivity_ViewBinding(MesListWithDelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType finds the id under source and casts it. A missing or wrongly typed
   * view fails the bind with an exception that names the field.
   */
  public MesListWithDelActivity_ViewBinding(final MesListWithDelActivity target, View source) {
    this.target = target;

    View view;
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.Tv_SetAllRead = Utils.findRequiredViewAsType(source, R.id.Tv_SetAllRead, "field 'Tv_SetAllRead'", TextView.class);
    // Kept in view7f09070e so unbind can detach the listener. DebouncingOnClickListener drops a
    // click that arrives right after another and forwards the rest to onClick.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MesListWithDelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.container_rl = null;
    target.title_tv = null;
    target.Tv_SetAllRead = null;

    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
  }
}

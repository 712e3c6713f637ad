/*
 * Connects the views in BlacklistActivity's layout to its fields, routes clicks on the return
 * button to its onClick, and undoes both in unbind. Each lookup throws at once if an id is missing
 * or the view has a different type.
 */
package renrolin.ui.circle.member.blacklist;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.CopyNoStyleEditText;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  private View view2131298062;

  public BlacklistActivity_ViewBinding(BlacklistActivity target) {
    // Without an explicit root view, lookups search under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
    this.target = target;

    View view;
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", CopyNoStyleEditText.class);
    target.text = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view2131298062 = view;
    // The debouncing listener keeps a quick double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BlacklistActivity target = this.target;
    // The target is cleared on the first call, so unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.container_rl = null;
    target.search_et = null;
    target.text = null;

    // Keeping the view reference lets the click listener be detached here.
    view2131298062.setOnClickListener(null);
    view2131298062 = null;
  }
}

/*
 * Wires CircleMemberActivity's Butter Knife fields and its back-button click. The constructor
 * looks up each required view by id under the given root and assigns it to the activity, and
 * unbind releases those fields and the click listener.
 */
package renrolin.ui.circle.member;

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

public class CircleMemberActivity_ViewBinding implements Unbinder {
  private CircleMemberActivity target;

  private View returnIvView;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set.
   */
  public CircleMemberActivity_ViewBinding(CircleMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CircleMemberActivity_ViewBinding(final CircleMemberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or has the wrong type, naming the field in
    // the message.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", CopyNoStyleEditText.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnIvView = view;
    // The debouncing listener drops clicks that follow another too closely, so one tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CircleMemberActivity target = this.target;
    // A second unbind throws, because the target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.container_rl = null;
    target.search_et = null;
    target.title_tv = null;

    returnIvView.setOnClickListener(null);
    returnIvView = null;
  }
}

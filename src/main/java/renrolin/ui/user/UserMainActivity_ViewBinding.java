/*
 * Binds UserMainActivity's views by id and routes its clicks. The constructor looks up eight
 * required views and stores them in the activity's fields. It then fetches five clickable views,
 * two of which are also stored as fields, and gives each a debouncing listener that forwards to
 * the activity's single onClick. Those five views are kept in this binding so that unbind, which
 * must be called at most once, can detach the listeners and clear every field it set on the
 * activity.
 */
package renrolin.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class UserMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to detect a
   * second call.
   */
  private UserMainActivity target;

  /**
   * The five view fields below hold the click-bound views only so that unbind can remove their
   * listeners. Four of them are never stored on the activity at all.
   */
  private View view2131297442;

  private View view2131298232;

  private View view2131296753;

  private View view2131296462;

  private View view2131296496;

  /**
   * Uses the window's decor view as the lookup root, so ids are searched across the whole window.
   * The activity's content view must already be set, or the required lookups fail.
   */
  public UserMainActivity_ViewBinding(UserMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserMainActivity_ViewBinding(final UserMainActivity target, View source) {
    this.target = target;
    // Reused for each click-bound view, because the same view is both cast into a field and kept
    // for unbinding.
    View view;
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.title_container_rl = Utils.findRequiredViewAsType(source, R.id.title_container_rl, "field 'title_container_rl'", RelativeLayout.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tab_container_ll = Utils.findRequiredViewAsType(source, R.id.tab_container_ll, "field 'tab_container_ll'", LinearLayout.class);
    target.subject_rl = Utils.findRequiredViewAsType(source, R.id.subject_rl, "field 'subject_rl'", RelativeLayout.class);
    target.question_rl = Utils.findRequiredViewAsType(source, R.id.question_rl, "field 'question_rl'", RelativeLayout.class);
    target.bottom_container_ll = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottom_container_ll'", LinearLayout.class);
    // The description names both the field and the method, so a missing ask_tv is reported against
    // both in ButterKnife's exception.
    view = Utils.findRequiredView(source, R.id.ask_tv, "field 'ask_tv' and method 'onClick'");
    target.ask_tv = Utils.castView(view, R.id.ask_tv, "field 'ask_tv'", TextView.class);
    view2131297442 = view;
    // Every listener in this constructor forwards to the same target.onClick, so the activity must
    // tell the five views apart by the view passed in, such as by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_tv, "field 'talk_tv' and method 'onClick'");
    target.talk_tv = Utils.castView(view, R.id.talk_tv, "field 'talk_tv'", TextView.class);
    view2131298232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // return_iv, subject_tv and question_tv get only a click listener and are not assigned to any
    // activity field.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subject_tv, "method 'onClick'");
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_tv, "method 'onClick'");
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target before nulling the field so the fields below can still be cleared.
    UserMainActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recycler = null;
    target.title_container_rl = null;
    target.title_tv = null;
    target.tab_container_ll = null;
    target.subject_rl = null;
    target.question_rl = null;
    target.bottom_container_ll = null;
    target.ask_tv = null;
    target.talk_tv = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    view2131297442.setOnClickListener(null);
    view2131297442 = null;
    view2131298232.setOnClickListener(null);
    view2131298232 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
  }
}

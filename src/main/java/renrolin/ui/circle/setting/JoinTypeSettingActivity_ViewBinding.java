/*
 * Connects JoinTypeSettingActivity's layout to its fields and click handler through ButterKnife.
 * The constructor looks up the three views the activity reads. It also hooks four clickable views
 * to the shared onClick and keeps each one so unbind can detach it later. unbind may run only once
 * and clears the same set of fields and listeners.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class JoinTypeSettingActivity_ViewBinding implements Unbinder {
  private JoinTypeSettingActivity target;

  private View view2131297094;

  private View view2131297228;

  private View view2131297451;

  private View view2131297197;

  public JoinTypeSettingActivity_ViewBinding(JoinTypeSettingActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public JoinTypeSettingActivity_ViewBinding(final JoinTypeSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.free_iv = Utils.findRequiredViewAsType(source, R.id.free_iv, "field 'free_iv'", ImageView.class);
    target.coast_iv = Utils.findRequiredViewAsType(source, R.id.coast_iv, "field 'coast_iv'", ImageView.class);
    target.coast_tv = Utils.findRequiredViewAsType(source, R.id.coast_tv, "field 'coast_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view2131297094 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_tv, "method 'onClick'");
    view2131297228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_ll, "method 'onClick'");
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coast_ll, "method 'onClick'");
    view2131297197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JoinTypeSettingActivity target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.free_iv = null;
    target.coast_iv = null;
    target.coast_tv = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
    view2131297228.setOnClickListener(null);
    view2131297228 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;
  }
}

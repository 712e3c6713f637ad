/*
 * Connects BuildCircleTypeActivity to its layout. The constructor looks up container_ll and
 * cancel_iv, stores them on the activity, and gives cancel_iv, root_rl, free_ll and coast_ll a
 * click listener that forwards to the activity's onClick. unbind reverses this once; a second call
 * throws.
 */
package renrolin.ui.circle.build;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class BuildCircleTypeActivity_ViewBinding implements Unbinder {
  private BuildCircleTypeActivity target;

  /**
   * These view references are kept only so that unbind can detach their listeners.
   */
  private View cancelIvView;

  private View rootRlView;

  private View freeLlView;

  private View coastLlView;

  public BuildCircleTypeActivity_ViewBinding(BuildCircleTypeActivity target) {
    // The window's decor view is used as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BuildCircleTypeActivity_ViewBinding(final BuildCircleTypeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has the wrong type; the description
    // string names the field in that error.
    target.container_ll = Utils.findRequiredViewAsType(source, R.id.container_ll, "field 'container_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_iv, "field 'cancel_iv' and method 'onClick'");
    target.cancel_iv = Utils.castView(view, R.id.cancel_iv, "field 'cancel_iv'", ImageView.class);
    cancelIvView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot run onClick twice,
    // for example by opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_rl, "method 'onClick'");
    rootRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_ll, "method 'onClick'");
    freeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coast_ll, "method 'onClick'");
    coastLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BuildCircleTypeActivity target = this.target;
    // This guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding stops referencing the activity even if a
    // later step fails.
    this.target = null;

    target.container_ll = null;
    target.cancel_iv = null;

    cancelIvView.setOnClickListener(null);
    cancelIvView = null;
    rootRlView.setOnClickListener(null);
    rootRlView = null;
    freeLlView.setOnClickListener(null);
    freeLlView = null;
    coastLlView.setOnClickListener(null);
    coastLlView = null;
  }
}

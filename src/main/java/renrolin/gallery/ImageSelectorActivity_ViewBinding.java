/*
 * Connects an ImageSelectorActivity to its layout using ButterKnife. The constructor looks up the
 * time_text, grid_image and toolbar views and stores them in the activity's fields. It also puts
 * debounced click listeners on return_iv and submit_tv, and both listeners call the activity's
 * onClick. unbind reverses all of this.
 */
package renrolin.gallery;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class ImageSelectorActivity_ViewBinding implements Unbinder {
  private ImageSelectorActivity target;

  /**
   * Kept only so unbind can later remove the listener from the return_iv view; the next field does
   * the same for submit_tv.
   */
  private View view7f09070e;

  private View view7f0907c0;

  /**
   * Searches the window's decor view, so the activity's content view must already be set, or the
   * required lookups below fail with an exception.
   */
  public ImageSelectorActivity_ViewBinding(ImageSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageSelectorActivity_ViewBinding(final ImageSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", TextView.class);
    target.grid_image = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'grid_image'", GridView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
    view7f0907c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImageSelectorActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time_text = null;
    target.grid_image = null;
    target.toolbar = null;

    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f0907c0.setOnClickListener(null);
    view7f0907c0 = null;
  }
}

/*
 * Connects the course join screen's icon and price label fields to its layout and sends taps on
 * the back button and on the free and paid rows to the activity's onClick. unbind detaches those
 * listeners, clears every reference and throws if called a second time.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class CourseJoinTypeSettingActivity_ViewBinding implements Unbinder {
  private CourseJoinTypeSettingActivity target;

  private View returnView;

  private View freeView;

  private View coastView;

  public CourseJoinTypeSettingActivity_ViewBinding(CourseJoinTypeSettingActivity target) {
    // Uses the window's decor view, so the activity's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public CourseJoinTypeSettingActivity_ViewBinding(final CourseJoinTypeSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.free_iv = Utils.findRequiredViewAsType(source, R.id.free_iv, "field 'free_iv'", ImageView.class);
    target.coast_iv = Utils.findRequiredViewAsType(source, R.id.coast_iv, "field 'coast_iv'", ImageView.class);
    target.coast_tv = Utils.findRequiredViewAsType(source, R.id.coast_tv, "field 'coast_tv'", TextView.class);
    // Each clickable view is kept in a field because unbind needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_ll, "method 'onClick'");
    freeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coast_ll, "method 'onClick'");
    coastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CourseJoinTypeSettingActivity target = this.target;
    // Clearing target first makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.free_iv = null;
    target.coast_iv = null;
    target.coast_tv = null;

    // Clearing the listeners stops the released views from calling back into the finished
    // activity.
    returnView.setOnClickListener(null);
    returnView = null;
    freeView.setOnClickListener(null);
    freeView = null;
    coastView.setOnClickListener(null);
    coastView = null;
  }
}

/*
 * Connects the permission screen's fields to its layout views and sends taps on the back button
 * and the three option rows to the activity's onCLick. The constructor fills every field and fails
 * if a required view is missing or has the wrong type. It keeps each clickable view so that unbind
 * can detach the listener and clear the references. unbind may be called only once.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.SwitchView;

public class CommodityPermissionActivity_ViewBinding implements Unbinder {
  private CommodityPermissionActivity target;

  private View returnView;

  private View allView;

  private View lordView;

  private View othersView;

  public CommodityPermissionActivity_ViewBinding(CommodityPermissionActivity target) {
    // Binds against the activity's whole window decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public CommodityPermissionActivity_ViewBinding(final CommodityPermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent, and the quoted label names the field in that
    // error.
    target.all_iv = Utils.findRequiredViewAsType(source, R.id.all_iv, "field 'all_iv'", ImageView.class);
    target.lord_iv = Utils.findRequiredViewAsType(source, R.id.lord_iv, "field 'lord_iv'", ImageView.class);
    target.others_iv = Utils.findRequiredViewAsType(source, R.id.others_iv, "field 'others_iv'", ImageView.class);
    target.subject_permission_sw = Utils.findRequiredViewAsType(source, R.id.subject_permission_sw, "field 'subject_permission_sw'", SwitchView.class);
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
    target.bottom_v = Utils.findRequiredView(source, R.id.bottom_v, "field 'bottom_v'");
    target.top_v = Utils.findRequiredView(source, R.id.top_v, "field 'top_v'");
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
    // The same onCLick serves all four views, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    returnView = view;
    // The debouncing listener ignores rapid repeat taps before it passes the view on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_ll, "method 'onCLick'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lord_ll, "method 'onCLick'");
    lordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.others_ll, "method 'onCLick'");
    othersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CommodityPermissionActivity target = this.target;
    // A second unbind fails here and does not touch views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_iv = null;
    target.lord_iv = null;
    target.others_iv = null;
    target.subject_permission_sw = null;
    target.bottom_ll = null;
    target.bottom_v = null;
    target.top_v = null;
    target.title_tv = null;
    target.tips_tv = null;

    // Removing the listeners stops the detached views from calling into the activity.
    returnView.setOnClickListener(null);
    returnView = null;
    allView.setOnClickListener(null);
    allView = null;
    lordView.setOnClickListener(null);
    lordView = null;
    othersView.setOnClickListener(null);
    othersView = null;
  }
}

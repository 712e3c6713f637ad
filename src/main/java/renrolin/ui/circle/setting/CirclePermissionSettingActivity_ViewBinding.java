/*
 * Connects a CirclePermissionSettingActivity to its layout. The constructor looks up five
 * SwitchView fields, a LinearLayout and a plain view by id and stores them on the activity. It
 * then attaches click listeners to seven views, and each listener forwards to the activity's
 * onCLick. The views that get listeners are also kept in this object's own fields so that unbind
 * can detach them. The fields are usable only after construction, and unbind may run once, leaving
 * the activity's fields null.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.SwitchView;

public class CirclePermissionSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which also marks the binding as
   * already cleared.
   */
  private CirclePermissionSettingActivity target;

  /**
   * Each view field below holds one view that got a listener. It is kept only so unbind can remove
   * that listener.
   */
  private View view7f09070e;

  private View view7f0907b8;

  private View view7f0906df;

  private View view7f0903c6;

  private View view7f090760;

  private View view7f0906f7;

  private View view7f090477;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set. Otherwise every required lookup throws.
   */
  public CirclePermissionSettingActivity_ViewBinding(CirclePermissionSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CirclePermissionSettingActivity_ViewBinding(final CirclePermissionSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent under source or the view has the wrong type. A
    // layout missing any of these views therefore fails here, not later through a null field.
    target.member_join_sw = Utils.findRequiredViewAsType(source, R.id.member_join_sw, "field 'member_join_sw'", SwitchView.class);
    target.allow_search_sw = Utils.findRequiredViewAsType(source, R.id.allow_search_sw, "field 'allow_search_sw'", SwitchView.class);
    target.allow_communication_sw = Utils.findRequiredViewAsType(source, R.id.allow_communication_sw, "field 'allow_communication_sw'", SwitchView.class);
    target.allow_share_subject_sw = Utils.findRequiredViewAsType(source, R.id.allow_share_subject_sw, "field 'allow_share_subject_sw'", SwitchView.class);
    target.open_member_sw = Utils.findRequiredViewAsType(source, R.id.open_member_sw, "field 'open_member_sw'", SwitchView.class);
    target.member_join_ll = Utils.findRequiredViewAsType(source, R.id.member_join_ll, "field 'member_join_ll'", LinearLayout.class);
    target.member_join_v = Utils.findRequiredView(source, R.id.member_join_v, "field 'member_join_v'");
    // The description string only appears in the lookup's failure message. This view gets a
    // listener but no activity field.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
    view7f09070e = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending, so a fast double tap reaches onCLick once. All seven listeners
    // pass the tapped view, so onCLick must tell them apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subject_permission_ll, "method 'onCLick'");
    view7f0907b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.question_permission_ll, "method 'onCLick'");
    view7f0906df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commodity_permission_ll, "method 'onCLick'");
    view7f0903c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_permission_ll, "method 'onCLick'");
    view7f090760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_packets_permission_ll, "method 'onCLick'");
    view7f0906f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_permission_ll, "method 'onCLick'");
    view7f090477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CirclePermissionSettingActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.member_join_sw = null;
    target.allow_search_sw = null;
    target.allow_communication_sw = null;
    target.allow_share_subject_sw = null;
    target.open_member_sw = null;
    target.member_join_ll = null;
    target.member_join_v = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity.
    // The field is nulled only afterwards because that call still needs it.
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f0907b8.setOnClickListener(null);
    view7f0907b8 = null;
    view7f0906df.setOnClickListener(null);
    view7f0906df = null;
    view7f0903c6.setOnClickListener(null);
    view7f0903c6 = null;
    view7f090760.setOnClickListener(null);
    view7f090760 = null;
    view7f0906f7.setOnClickListener(null);
    view7f0906f7 = null;
    view7f090477.setOnClickListener(null);
    view7f090477 = null;
  }
}

/*
 * Connects VoiceInputFragment to its inflated layout: seven fields are filled from the source view
 * by id, and four views get click listeners that forward to the fragment's onClick. Each clicked
 * view is kept in its own field so unbind can detach its listener and clear the fragment's
 * references; unbind works once per binding.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.CircleProgressBar;

public class VoiceInputFragment_ViewBinding implements Unbinder {
  private VoiceInputFragment target;

  private View view7f0904d7;

  private View view7f0907b2;

  private View view7f0907a8;

  private View view7f0902aa;

  public VoiceInputFragment_ViewBinding(final VoiceInputFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is absent from source or the view has another type,
    // so a layout change fails at bind time instead of leaving a null field.
    target.start_record_rl = Utils.findRequiredViewAsType(source, R.id.start_record_rl, "field 'start_record_rl'", RelativeLayout.class);
    target.record_voice_rl = Utils.findRequiredViewAsType(source, R.id.record_voice_rl, "field 'record_voice_rl'", RelativeLayout.class);
    target.time_progress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'time_progress'", CircleProgressBar.class);
    // icon_center_iv is both a field and a click target, so it is looked up once, then cast, and
    // the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.icon_center_iv, "field 'icon_center_iv' and method 'onClick'");
    target.icon_center_iv = Utils.castView(view, R.id.icon_center_iv, "field 'icon_center_iv'", ImageView.class);
    view7f0904d7 = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just delivered,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.record_time_tv = Utils.findRequiredViewAsType(source, R.id.record_time_tv, "field 'record_time_tv'", TextView.class);
    target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stop_tv, "field 'stop_tv' and method 'onClick'");
    target.stop_tv = Utils.castView(view, R.id.stop_tv, "field 'stop_tv'", TextView.class);
    view7f0907b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // start_record_iv and add_voice_ll have no field in the fragment; only their click listeners
    // are bound.
    view = Utils.findRequiredView(source, R.id.start_record_iv, "method 'onClick'");
    view7f0907a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_voice_ll, "method 'onClick'");
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VoiceInputFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.start_record_rl = null;
    target.record_voice_rl = null;
    target.time_progress = null;
    target.icon_center_iv = null;
    target.record_time_tv = null;
    target.status_tv = null;
    target.stop_tv = null;

    // Removing the listeners keeps late taps from reaching the fragment after its fields are null.
    view7f0904d7.setOnClickListener(null);
    view7f0904d7 = null;
    view7f0907b2.setOnClickListener(null);
    view7f0907b2 = null;
    view7f0907a8.setOnClickListener(null);
    view7f0907a8 = null;
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
  }
}

/*
 * Connects a FontSizeDialog to its inflated layout through Butter Knife. The constructor looks up
 * four views by id, stores three of them in the dialog's TextView fields and routes clicks on all
 * four into the dialog's single onClick method. Each view is also kept here so that unbind can
 * later remove its listener. unbind must follow construction and may run only once.
 */
package renrolin.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class FontSizeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private FontSizeDialog target;

  private View view7f090789;

  private View view7f0905c0;

  private View view7f090309;

  private View view7f090346;

  public FontSizeDialog_ViewBinding(FontSizeDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.small_font_tv, "field 'small_font_tv' and method 'onClick'");
    target.small_font_tv = Utils.castView(view, R.id.small_font_tv, "field 'small_font_tv'", TextView.class);
    view7f090789 = view;
    // The debouncing listener drops a rapid second click, so one double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.middle_font_tv, "field 'middle_font_tv' and method 'onClick'");
    target.middle_font_tv = Utils.castView(view, R.id.middle_font_tv, "field 'middle_font_tv'", TextView.class);
    view7f0905c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.big_font_tv, "field 'big_font_tv' and method 'onClick'");
    target.big_font_tv = Utils.castView(view, R.id.big_font_tv, "field 'big_font_tv'", TextView.class);
    view7f090309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The cancel view has no field on the dialog; it is looked up only to receive the click
    // handler.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClick'");
    view7f090346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FontSizeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields drops its references to the views once the binding is released.
    target.small_font_tv = null;
    target.middle_font_tv = null;
    target.big_font_tv = null;

    view7f090789.setOnClickListener(null);
    view7f090789 = null;
    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
    view7f090309.setOnClickListener(null);
    view7f090309 = null;
    view7f090346.setOnClickListener(null);
    view7f090346 = null;
  }
}

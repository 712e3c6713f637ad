/*
 * Wires the activity's views and click handlers from the inflated layout, and undoes that wiring
 * on unbind. The constructor looks up each required view by id, stores four of them in the
 * activity's fields, and routes clicks from thirteen views through debouncing listeners to the
 * single onClick, which switches on the view id. Each clickable view is also kept here so unbind
 * can detach its listener. unbind must run at most once, since a second call throws.
 */
package renrolin.ui.main.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class FindFileActivity_ViewBinding implements Unbinder {
  private FindFileActivity target;

  private View viewComplete;

  private View viewReturn;

  private View viewDoc;

  private View viewPpt;

  private View viewXls;

  private View viewPdf;

  private View viewTxt;

  private View viewOther;

  private View viewPhone;

  private View viewApp;

  private View viewQq;

  private View viewWechat;

  private View viewEmail;

  /**
   * Binds against the activity's decor view, so the layout must already be set on the window
   * before this constructor runs.
   */
  public FindFileActivity_ViewBinding(FindFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindFileActivity_ViewBinding(final FindFileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change that drops one of these views fails at bind time rather than later.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.m_ListView = Utils.findRequiredViewAsType(source, R.id.lv_FileList, "field 'm_ListView'", ListView.class);
    // complete_tv is both a field and a click target, so it is looked up once as a plain view,
    // cast for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    viewComplete = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap on complete does not return the result twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.Linear_FileTop = Utils.findRequiredViewAsType(source, R.id.Linear_FileTop, "field 'Linear_FileTop'", LinearLayout.class);
    // return_iv has no field in the activity; the view is kept here only so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    viewReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each category button follows the same pattern, and all route to onClick, where the view id
    // picks the title, folder and extensions.
    view = Utils.findRequiredView(source, R.id.Linear_DOC, "method 'onClick'");
    viewDoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_PPT, "method 'onClick'");
    viewPpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_XLS, "method 'onClick'");
    viewXls = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_PDF, "method 'onClick'");
    viewPdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_Txt, "method 'onClick'");
    viewTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_Other, "method 'onClick'");
    viewOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_Phone, "method 'onClick'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_App, "method 'onClick'");
    viewApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_QQ, "method 'onClick'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_Wechat, "method 'onClick'");
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Linear_Email, "method 'onClick'");
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindFileActivity target = this.target;
    // target is cleared just below, so this check makes a second unbind fail loudly instead of
    // touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.title_tv = null;
    target.m_ListView = null;
    target.complete_tv = null;
    target.Linear_FileTop = null;

    // Each listener holds the target through its inner class, so every one is detached before the
    // stored view reference is cleared.
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewDoc.setOnClickListener(null);
    viewDoc = null;
    viewPpt.setOnClickListener(null);
    viewPpt = null;
    viewXls.setOnClickListener(null);
    viewXls = null;
    viewPdf.setOnClickListener(null);
    viewPdf = null;
    viewTxt.setOnClickListener(null);
    viewTxt = null;
    viewOther.setOnClickListener(null);
    viewOther = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewApp.setOnClickListener(null);
    viewApp = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
  }
}

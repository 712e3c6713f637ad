/*
 * Wires PublishServiceActivity's fields to its layout and routes clicks on four views to the
 * activity's onClick(View). website_analysis_ll, complete_tv, label_fl and return_iv get debounced
 * listeners, and each is also kept here for teardown. Views that are only displayed or edited,
 * such as webView, price_et and unit_et, are only assigned to fields. unbind() must follow a
 * completed construction: it nulls every assigned field, then detaches the four listeners exactly
 * once.
 */
package renrolin.ui.subject;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.mention.MentionEditText;

public class PublishServiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). Its null state marks the binding as already
   * cleared.
   */
  private PublishServiceActivity target;

  private View view7f0908e5;

  private View view7f0903cc;

  private View view7f090531;

  private View view7f09070e;

  /**
   * Uses the decor view as the lookup root. This works only once setContentView has installed the
   * layout.
   */
  public PublishServiceActivity_ViewBinding(PublishServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishServiceActivity_ViewBinding(final PublishServiceActivity target, View source) {
    this.target = target;

    View view;
    // The layout must hold a MentionEditText under this id; any other class makes the lookup throw
    // instead of binding.
    target.editEmojicon = Utils.findRequiredViewAsType(source, R.id.editEmojicon, "field 'editEmojicon'", MentionEditText.class);
    target.photo_recycler = Utils.findRequiredViewAsType(source, R.id.photo_recycler, "field 'photo_recycler'", RecyclerView.class);
    // Views that are both fields and click targets are first looked up untyped, then cast, so one
    // lookup serves the field and the listener. The cast throws if the class does not match.
    view = Utils.findRequiredView(source, R.id.website_analysis_ll, "field 'website_analysis_ll' and method 'onClick'");
    target.website_analysis_ll = Utils.castView(view, R.id.website_analysis_ll, "field 'website_analysis_ll'", LinearLayout.class);
    // Retained only so unbind() can reach the view again to clear its listener.
    view7f0908e5 = view;
    // All four listeners forward to one onClick. Adding a clickable view means a new id case in
    // the activity as well as a new lookup and teardown here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.website_analysis_tv = Utils.findRequiredViewAsType(source, R.id.website_analysis_tv, "field 'website_analysis_tv'", TextView.class);
    target.text_length_tv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'text_length_tv'", TextView.class);
    target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    view7f0903cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emoticon_fl = Utils.findRequiredViewAsType(source, R.id.emoticon_fl, "field 'emoticon_fl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.label_fl, "field 'label_fl' and method 'onClick'");
    target.label_fl = Utils.castView(view, R.id.label_fl, "field 'label_fl'", FrameLayout.class);
    view7f090531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.content_scroll = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'content_scroll'", NestedScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.price_et = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'price_et'", EditText.class);
    target.unit_et = Utils.findRequiredViewAsType(source, R.id.unit_et, "field 'unit_et'", EditText.class);
    // return_iv is bound for clicks only, so the activity has no field for it to clear.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishServiceActivity target = this.target;
    // A second unbind() throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmojicon = null;
    target.photo_recycler = null;
    target.website_analysis_ll = null;
    target.website_analysis_tv = null;
    target.text_length_tv = null;
    target.circle_title_tv = null;
    target.complete_tv = null;
    target.emoticon_fl = null;
    target.label_fl = null;
    target.content_scroll = null;
    target.webView = null;
    target.price_et = null;
    target.unit_et = null;

    // Each listener is set to null before its reference is dropped. Doing it in the other order
    // would lose the only handle to the view.
    view7f0908e5.setOnClickListener(null);
    view7f0908e5 = null;
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f090531.setOnClickListener(null);
    view7f090531 = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
  }
}

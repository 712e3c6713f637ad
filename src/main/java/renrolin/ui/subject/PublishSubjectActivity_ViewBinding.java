/*
 * Binds PublishSubjectActivity's sixteen view fields and attaches debounced click handlers to
 * seven views, all of which call the activity's onClick(View). Four of those views
 * (website_analysis_ll, complete_tv, at_fl and the return, label, file and check-file views'
 * companions aside) double as activity fields. label_fl, file_fl, check_file_tv and return_iv are
 * click targets only and exist here just as retained references. The constructor does all lookups
 * eagerly, so a single missing id aborts binding. unbind() must run once, after construction, to
 * release both the fields and the seven listeners.
 */
package renrolin.ui.subject;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class PublishSubjectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null afterwards means the bindings are gone.
   */
  private PublishSubjectActivity target;

  private View view7f0908e5;

  private View view7f0903cc;

  private View view7f0902ea;

  private View view7f09070e;

  private View view7f090531;

  private View view7f090475;

  private View view7f090363;

  /**
   * Looks views up under the window's decor view, so the activity layout has to be set first.
   */
  public PublishSubjectActivity_ViewBinding(PublishSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishSubjectActivity_ViewBinding(final PublishSubjectActivity target, View source) {
    this.target = target;

    View view;
    // The layout view must be a MentionEditText, or the typed lookup throws IllegalStateException.
    target.editEmojicon = Utils.findRequiredViewAsType(source, R.id.editEmojicon, "field 'editEmojicon'", MentionEditText.class);
    target.photo_recycler = Utils.findRequiredViewAsType(source, R.id.photo_recycler, "field 'photo_recycler'", RecyclerView.class);
    // Untyped lookup followed by a cast, so the same view instance becomes the activity field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.website_analysis_ll, "field 'website_analysis_ll' and method 'onClick'");
    target.website_analysis_ll = Utils.castView(view, R.id.website_analysis_ll, "field 'website_analysis_ll'", LinearLayout.class);
    // Saved so unbind() can detach the listener; the activity field alone is not used for
    // teardown.
    view7f0908e5 = view;
    // The debounced wrapper suppresses rapid repeat taps before they reach the activity's shared
    // onClick, which picks an action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.website_analysis_tv = Utils.findRequiredViewAsType(source, R.id.website_analysis_tv, "field 'website_analysis_tv'", TextView.class);
    // The file-related fields are display-only here: no listeners are attached to them.
    target.file_type_iv = Utils.findRequiredViewAsType(source, R.id.file_type_iv, "field 'file_type_iv'", ImageView.class);
    target.file_container_ll = Utils.findRequiredViewAsType(source, R.id.file_container_ll, "field 'file_container_ll'", LinearLayout.class);
    target.files_num_tv = Utils.findRequiredViewAsType(source, R.id.files_num_tv, "field 'files_num_tv'", TextView.class);
    target.files_size_tv = Utils.findRequiredViewAsType(source, R.id.files_size_tv, "field 'files_size_tv'", TextView.class);
    target.file_permission_tv = Utils.findRequiredViewAsType(source, R.id.file_permission_tv, "field 'file_permission_tv'", TextView.class);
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
    // at_fl is both a field and a click target, unlike the voice-subject screen, where at_fl is
    // bound for clicks only.
    view = Utils.findRequiredView(source, R.id.at_fl, "field 'at_fl' and method 'onClick'");
    target.at_fl = Utils.castView(view, R.id.at_fl, "field 'at_fl'", FrameLayout.class);
    view7f0902ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emoticon_fl = Utils.findRequiredViewAsType(source, R.id.emoticon_fl, "field 'emoticon_fl'", FrameLayout.class);
    target.content_scroll = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'content_scroll'", NestedScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // label_fl receives clicks but is not assigned to any activity field, so the activity cannot
    // reach it through a binding.
    view = Utils.findRequiredView(source, R.id.label_fl, "method 'onClick'");
    view7f090531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The file area and the check-file text below are click-only targets, each with its own
    // retained reference.
    view = Utils.findRequiredView(source, R.id.file_fl, "method 'onClick'");
    view7f090475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_file_tv, "method 'onClick'");
    view7f090363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishSubjectActivity target = this.target;
    // Throws on a second call; target is nulled right after, so the check relies on that ordering.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the layout views.
    target.editEmojicon = null;
    target.photo_recycler = null;
    target.website_analysis_ll = null;
    target.website_analysis_tv = null;
    target.file_type_iv = null;
    target.file_container_ll = null;
    target.files_num_tv = null;
    target.files_size_tv = null;
    target.file_permission_tv = null;
    target.text_length_tv = null;
    target.circle_title_tv = null;
    target.complete_tv = null;
    target.at_fl = null;
    target.emoticon_fl = null;
    target.content_scroll = null;
    target.webView = null;

    // Each of the seven retained views has its listener removed, breaking the path from view to
    // listener to activity, and is then dropped.
    view7f0908e5.setOnClickListener(null);
    view7f0908e5 = null;
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f0902ea.setOnClickListener(null);
    view7f0902ea = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f090531.setOnClickListener(null);
    view7f090531 = null;
    view7f090475.setOnClickListener(null);
    view7f090475 = null;
    view7f090363.setOnClickListener(null);
    view7f090363 = null;
  }
}

/*
 * Binds the answer screen's views to an AnswerActivity's fields and sends clicks on eight of those
 * views to its single onClick method, then undoes all of it in unbind. The constructor finds each
 * view in the given root by resource id, casts it to the field's type and, for clickable views,
 * installs a debouncing listener that passes the clicked view on, so onClick has to tell the views
 * apart by id. Clickable views are also kept in private fields so that unbind can detach their
 * listeners. unbind may run only once after construction; a second call throws.
 */
package renrolin.ui.circle.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.CircleProgressBar;
import renrolin.ui.widget.SwitchView;

public class AnswerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared, which is
   * what the double-unbind check tests.
   */
  private AnswerActivity target;

  /**
   * Views that received a click listener, kept only so that unbind can remove it, including views
   * that have no matching field on the target.
   */
  private View avatarIvView;
  private View nameTvView;
  private View iconCenterIvView;
  private View submitRecordTvView;
  private View reRecordTvView;
  private View returnIvView;
  private View textAnswerLlView;
  private View startRecordIvView;

  public AnswerActivity_ViewBinding(AnswerActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message that findRequiredView throws when the
    // id is missing from the root.
    view = Utils.findRequiredView(source, R.id.avatar_iv, "field 'avatar_iv' and method 'onClick'");
    target.avatar_iv = Utils.castView(view, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
    avatarIvView = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has been posted, so fast repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_tv, "field 'name_tv' and method 'onClick'");
    target.name_tv = Utils.castView(view, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
    nameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call and keeps no extra reference.
    target.publish_time_tv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publish_time_tv'", TextView.class);
    target.accept_question_sw = Utils.findRequiredViewAsType(source, R.id.accept_question_sw, "field 'accept_question_sw'", SwitchView.class);
    target.start_record_rl = Utils.findRequiredViewAsType(source, R.id.start_record_rl, "field 'start_record_rl'", RelativeLayout.class);
    target.record_voice_rl = Utils.findRequiredViewAsType(source, R.id.record_voice_rl, "field 'record_voice_rl'", RelativeLayout.class);
    target.time_progress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'time_progress'", CircleProgressBar.class);
    view = Utils.findRequiredView(source, R.id.icon_center_iv, "field 'icon_center_iv' and method 'onClick'");
    target.icon_center_iv = Utils.castView(view, R.id.icon_center_iv, "field 'icon_center_iv'", ImageView.class);
    iconCenterIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.record_time_tv = Utils.findRequiredViewAsType(source, R.id.record_time_tv, "field 'record_time_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_record_tv, "field 'submit_record_tv' and method 'onClick'");
    target.submit_record_tv = Utils.castView(view, R.id.submit_record_tv, "field 'submit_record_tv'", TextView.class);
    submitRecordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_record_tv, "field 're_record_tv' and method 'onClick'");
    target.re_record_tv = Utils.castView(view, R.id.re_record_tv, "field 're_record_tv'", TextView.class);
    reRecordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
    target.expandable_text = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandable_text'", EmojiconTextView.class);
    target.ask_type_tv = Utils.findRequiredViewAsType(source, R.id.ask_type_tv, "field 'ask_type_tv'", TextView.class);
    target.tv_from = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tv_from'", TextView.class);
    target.data_view = Utils.findRequiredViewAsType(source, R.id.data_view, "field 'data_view'", LinearLayout.class);
    target.container_view = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'container_view'", RelativeLayout.class);
    // return_iv has no field on the target, so only its listener is bound, and this reference
    // exists just for unbind.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    returnIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_answer_ll, "method 'onClick'");
    textAnswerLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_record_iv, "method 'onClick'");
    startRecordIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first while the activity's fields are still
    // reached through it; a second call finds null and throws.
    AnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views of a hierarchy that is being torn
    // down.
    target.avatar_iv = null;
    target.name_tv = null;
    target.publish_time_tv = null;
    target.accept_question_sw = null;
    target.start_record_rl = null;
    target.record_voice_rl = null;
    target.time_progress = null;
    target.icon_center_iv = null;
    target.record_time_tv = null;
    target.submit_record_tv = null;
    target.re_record_tv = null;
    target.status_tv = null;
    target.expandable_text = null;
    target.ask_type_tv = null;
    target.tv_from = null;
    target.data_view = null;
    target.container_view = null;

    // Each anonymous listener captures the target, so removing the listeners cuts the link from
    // the views back to the activity; this must follow the constructor, or these fields are still
    // null.
    avatarIvView.setOnClickListener(null);
    avatarIvView = null;
    nameTvView.setOnClickListener(null);
    nameTvView = null;
    iconCenterIvView.setOnClickListener(null);
    iconCenterIvView = null;
    submitRecordTvView.setOnClickListener(null);
    submitRecordTvView = null;
    reRecordTvView.setOnClickListener(null);
    reRecordTvView = null;
    returnIvView.setOnClickListener(null);
    returnIvView = null;
    textAnswerLlView.setOnClickListener(null);
    textAnswerLlView = null;
    startRecordIvView.setOnClickListener(null);
    startRecordIvView = null;
  }
}

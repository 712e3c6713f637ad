/*
 * Binds PublishVoiceSubjectActivity's ten view fields and hooks five views to the activity's
 * onClick(View) through debounced listeners. Only complete_tv is both a field and a click target.
 * return_iv, label_fl, at_fl and img_fl are clickable without activity fields. The constructor
 * finds every view eagerly, in order, and stops at the first missing or mistyped one. unbind()
 * later releases fields and listeners, and throws if called again.
 */
package renrolin.ui.subject;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import renrolin.ui.widget.mention.MentionEditText;

public class PublishVoiceSubjectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value means the bindings were already released.
   */
  private PublishVoiceSubjectActivity target;

  private View view7f0903cc;

  private View view7f09070e;

  private View view7f090531;

  private View view7f0902ea;

  private View view7f090509;

  /**
   * Convenience constructor rooted at the decor view; the activity's content must be set before
   * this runs.
   */
  public PublishVoiceSubjectActivity_ViewBinding(PublishVoiceSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishVoiceSubjectActivity_ViewBinding(final PublishVoiceSubjectActivity target,
      View source) {
    this.target = target;

    View view;
    target.editEmojicon = Utils.findRequiredViewAsType(source, R.id.editEmojicon, "field 'editEmojicon'", MentionEditText.class);
    target.keyboard_container_fl = Utils.findRequiredViewAsType(source, R.id.keyboard_container_fl, "field 'keyboard_container_fl'", FrameLayout.class);
    target.voice_container_fl = Utils.findRequiredViewAsType(source, R.id.voice_container_fl, "field 'voice_container_fl'", FrameLayout.class);
    target.text_length_tv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'text_length_tv'", TextView.class);
    target.voice_fl = Utils.findRequiredViewAsType(source, R.id.voice_fl, "field 'voice_fl'", FrameLayout.class);
    // Untyped lookup: voice_point_v is bound as a plain View, so the layout may use any view class
    // under this id.
    target.voice_point_v = Utils.findRequiredView(source, R.id.voice_point_v, "field 'voice_point_v'");
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
    target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
    // Kept so unbind() can clear the listener on the same view instance.
    view7f0903cc = view;
    // Every click, debounced against rapid repeats, goes to the shared onClick, which has to
    // branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emoticon_fl = Utils.findRequiredViewAsType(source, R.id.emoticon_fl, "field 'emoticon_fl'", FrameLayout.class);
    target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
    target.photo_recycler = Utils.findRequiredViewAsType(source, R.id.photo_recycler, "field 'photo_recycler'", RecyclerView.class);
    // The four views from here on are click targets only. Each is reachable afterwards solely
    // through its retained field.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.label_fl, "method 'onClick'");
    view7f090531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_fl, "method 'onClick'");
    view7f0902ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fl, "method 'onClick'");
    view7f090509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PublishVoiceSubjectActivity target = this.target;
    // Rejects a second unbind(); the target is nulled before any fields are cleared, so the check
    // is reached on any repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to the layout views.
    target.editEmojicon = null;
    target.keyboard_container_fl = null;
    target.voice_container_fl = null;
    target.text_length_tv = null;
    target.voice_fl = null;
    target.voice_point_v = null;
    target.complete_tv = null;
    target.emoticon_fl = null;
    target.circle_title_tv = null;
    target.photo_recycler = null;

    // Removing the five listeners drops the views' references back to the activity, and then the
    // views themselves are released.
    view7f0903cc.setOnClickListener(null);
    view7f0903cc = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f090531.setOnClickListener(null);
    view7f090531 = null;
    view7f0902ea.setOnClickListener(null);
    view7f0902ea = null;
    view7f090509.setOnClickListener(null);
    view7f090509 = null;
  }
}

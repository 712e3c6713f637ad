/*
 * Connects MessageDetailsActivity's four @BindView fields and its back-button @OnClick handler to
 * the layout views, and releases them in unbind.
 */
package renrolin.ui.main.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
  private MessageDetailsActivity target;

  private View view7f09070e;

  /**
   * Looks views up under the window's decor view.
   */
  public MessageDetailsActivity_ViewBinding(MessageDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing or wrongly typed view makes findRequiredViewAsType throw an exception that names the
   * field.
   */
  public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tv_system_time = Utils.findRequiredViewAsType(source, R.id.tv_system_time, "field 'tv_system_time'", TextView.class);
    target.to_head = Utils.findRequiredViewAsType(source, R.id.to_head, "field 'to_head'", ImageView.class);
    target.to_text = Utils.findRequiredViewAsType(source, R.id.to_text, "field 'to_text'", EmojiconTextView.class);
    // view7f09070e holds the back button so unbind can clear its listener. Clicks pass through
    // DebouncingOnClickListener, which drops rapid repeats, to onClick.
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
    MessageDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.tv_system_time = null;
    target.to_head = null;
    target.to_text = null;

    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
  }
}

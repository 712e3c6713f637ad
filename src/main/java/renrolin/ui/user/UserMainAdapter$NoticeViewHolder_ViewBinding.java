/*
 * Binds the notice row's icon and message views into the holder and clears both on unbind. It
 * fails at construction if the notice layout lacks either id.
 */
package renrolin.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class UserMainAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  private UserMainAdapter.NoticeViewHolder target;

  public UserMainAdapter$NoticeViewHolder_ViewBinding(UserMainAdapter.NoticeViewHolder target,
      View source) {
    this.target = target;

    target.msg_iv = Utils.findRequiredViewAsType(source, R.id.msg_iv, "field 'msg_iv'", ImageView.class);
    target.msg_tv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msg_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserMainAdapter.NoticeViewHolder target = this.target;
    // A repeated unbind throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg_iv = null;
    target.msg_tv = null;
  }
}

/*
 * Binds the post action row holder to its fifteen child views. The constructor finds each one by
 * id in the inflated row and stores it on the holder, and unbind clears them all again. The
 * constructor must get a view built from the matching layout, because every lookup is required.
 * The holder is kept only from construction until the first unbind.
 */
package renrolin.ui.subject.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class SubjectDetailsAdapter$OperatorHolder_ViewBinding implements Unbinder {
  private SubjectDetailsAdapter.OperatorHolder target;

  public SubjectDetailsAdapter$OperatorHolder_ViewBinding(SubjectDetailsAdapter.OperatorHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is missing or the
    // view is not of the given class, so the layout and the holder's field types must stay in
    // step.
    target.praise_iv = Utils.findRequiredViewAsType(source, R.id.praise_iv, "field 'praise_iv'", ImageView.class);
    target.praise_tv = Utils.findRequiredViewAsType(source, R.id.praise_tv, "field 'praise_tv'", TextView.class);
    target.reward_iv = Utils.findRequiredViewAsType(source, R.id.reward_iv, "field 'reward_iv'", ImageView.class);
    target.reward_tv = Utils.findRequiredViewAsType(source, R.id.reward_tv, "field 'reward_tv'", TextView.class);
    target.view_count_tv = Utils.findRequiredViewAsType(source, R.id.view_count_tv, "field 'view_count_tv'", TextView.class);
    target.share_container_ll = Utils.findRequiredViewAsType(source, R.id.share_container_ll, "field 'share_container_ll'", LinearLayout.class);
    target.share_wechat_ll = Utils.findRequiredViewAsType(source, R.id.share_wechat_ll, "field 'share_wechat_ll'", LinearLayout.class);
    target.share_timeline_ll = Utils.findRequiredViewAsType(source, R.id.share_timeline_ll, "field 'share_timeline_ll'", LinearLayout.class);
    // holder_v and divider_v are taken as plain View, so their lookups check only that the id
    // exists, not the view's class.
    target.holder_v = Utils.findRequiredView(source, R.id.holder_v, "field 'holder_v'");
    target.reward_ll = Utils.findRequiredViewAsType(source, R.id.reward_ll, "field 'reward_ll'", LinearLayout.class);
    target.divider_v = Utils.findRequiredView(source, R.id.divider_v, "field 'divider_v'");
    target.linear_main = Utils.findRequiredViewAsType(source, R.id.linear_main, "field 'linear_main'", LinearLayout.class);
    target.sort_type_ll = Utils.findRequiredViewAsType(source, R.id.sort_type_ll, "field 'sort_type_ll'", LinearLayout.class);
    target.sort_type_iv = Utils.findRequiredViewAsType(source, R.id.sort_type_iv, "field 'sort_type_iv'", ImageView.class);
    target.sort_type_tv = Utils.findRequiredViewAsType(source, R.id.sort_type_tv, "field 'sort_type_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SubjectDetailsAdapter.OperatorHolder target = this.target;
    // A second unbind throws here because the first one cleared the target. Every field set in the
    // constructor is nulled below, so the holder keeps no views from the row.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.praise_iv = null;
    target.praise_tv = null;
    target.reward_iv = null;
    target.reward_tv = null;
    target.view_count_tv = null;
    target.share_container_ll = null;
    target.share_wechat_ll = null;
    target.share_timeline_ll = null;
    target.holder_v = null;
    target.reward_ll = null;
    target.divider_v = null;
    target.linear_main = null;
    target.sort_type_ll = null;
    target.sort_type_iv = null;
    target.sort_type_tv = null;
  }
}

/*
 * Looks up the footer row's five required views by id and stores them in a
 * RecommendPostAdapter.FooterHolder; unbind clears them again. The constructor finds each view in
 * the inflated footer layout and casts it to TextView or LinearLayout. unbind sets every field and
 * the stored target to null.
 */
package renrolin.ui.recommend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class RecommendPostAdapter$FooterHolder_ViewBinding implements Unbinder {
  private RecommendPostAdapter.FooterHolder target;

  public RecommendPostAdapter$FooterHolder_ViewBinding(RecommendPostAdapter.FooterHolder target, View source) {
    this.target = target;

    target.post_count_tv = Utils.findRequiredViewAsType(source, R.id.post_count_tv, "field 'post_count_tv'", TextView.class);
    target.pay_type_tv = Utils.findRequiredViewAsType(source, R.id.pay_type_tv, "field 'pay_type_tv'", TextView.class);
    target.more_post_ll = Utils.findRequiredViewAsType(source, R.id.more_post_ll, "field 'more_post_ll'", LinearLayout.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.pay_tips_ll = Utils.findRequiredViewAsType(source, R.id.pay_tips_ll, "field 'pay_tips_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecommendPostAdapter.FooterHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.post_count_tv = null;
    target.pay_type_tv = null;
    target.more_post_ll = null;
    target.text1 = null;
    target.pay_tips_ll = null;
  }
}

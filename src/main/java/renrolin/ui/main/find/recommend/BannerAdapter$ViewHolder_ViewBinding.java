/*
 * Binds a BannerAdapter.ViewHolder's carousel, refresh icon and refresh row to the views with
 * those ids inside the given source view, and clears the three fields again on unbind, which may
 * run only once per binding.
 */
package renrolin.ui.main.find.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;
import com.youth.banner.Banner;

public class BannerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BannerAdapter.ViewHolder target;

  public BannerAdapter$ViewHolder_ViewBinding(BannerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.refresh_iv = Utils.findRequiredViewAsType(source, R.id.refresh_iv, "field 'refresh_iv'", ImageView.class);
    target.refresh_ll = Utils.findRequiredViewAsType(source, R.id.refresh_ll, "field 'refresh_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BannerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refresh_iv = null;
    target.refresh_ll = null;
  }
}

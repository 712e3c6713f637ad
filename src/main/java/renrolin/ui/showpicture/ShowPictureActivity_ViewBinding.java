/*
 * Connects the activity's bound fields and its click handler to views in the layout. The
 * constructor looks up each id under source, casts the view and assigns it to the target field,
 * then attaches click listeners on more_iv and show_big_img_tv that both call target.onClick.
 * unbind nulls those fields and detaches the listeners; calling it a second time throws
 * IllegalStateException.
 */
package renrolin.ui.showpicture;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.photoview.HackyViewPager;

public class ShowPictureActivity_ViewBinding implements Unbinder {
  private ShowPictureActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View moreIvView;

  private View showBigImgTvView;

  public ShowPictureActivity_ViewBinding(ShowPictureActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShowPictureActivity_ViewBinding(final ShowPictureActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing or has
    // the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_showPhoto, "field 'viewPager'", HackyViewPager.class);
    target.return_iv = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'return_iv'", FrameLayout.class);
    target.position_ll = Utils.findRequiredViewAsType(source, R.id.position_ll, "field 'position_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'more_iv' and method 'onClick'");
    target.more_iv = Utils.castView(view, R.id.more_iv, "field 'more_iv'", FrameLayout.class);
    moreIvView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.position_tv = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'position_tv'", TextView.class);
    target.count_tv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'count_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_big_img_tv, "field 'show_big_img_tv' and method 'onClick'");
    target.show_big_img_tv = Utils.castView(view, R.id.show_big_img_tv, "field 'show_big_img_tv'", TextView.class);
    showBigImgTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.top_container_rl = Utils.findRequiredViewAsType(source, R.id.top_container_rl, "field 'top_container_rl'", RelativeLayout.class);
    target.bottom_container_rl = Utils.findRequiredViewAsType(source, R.id.bottom_container_rl, "field 'bottom_container_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShowPictureActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.return_iv = null;
    target.position_ll = null;
    target.more_iv = null;
    target.position_tv = null;
    target.count_tv = null;
    target.show_big_img_tv = null;
    target.top_container_rl = null;
    target.bottom_container_rl = null;

    moreIvView.setOnClickListener(null);
    moreIvView = null;
    showBigImgTvView.setOnClickListener(null);
    showBigImgTvView = null;
  }
}

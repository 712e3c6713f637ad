/*
 * Connects CircleDetailsActivity to its layout. The constructor finds each view the activity keeps
 * as a field and attaches debounced click listeners to twelve views. Every listener forwards to
 * the activity's single onClick, which tells the views apart by id. Six of these views are both
 * fields and click sources, and six are click sources only. Views given listeners are held in this
 * object's view fields so unbind can detach them after nulling the activity's fields; unbind may
 * run only once.
 */
package renrolin.ui.circle.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class CircleDetailsActivity_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private CircleDetailsActivity target;

  /**
   * These twelve view fields each hold a view that received a click listener, kept only so unbind
   * can remove it.
   */
  private View view7f090393;

  private View view7f0905b8;

  private View view7f090650;

  private View view7f0905d4;

  private View view7f09074b;

  private View view7f09039b;

  private View view7f0906a5;

  private View view7f09070e;

  private View view7f0908e0;

  private View view7f090792;

  private View view7f09073e;

  private View view7f0906fe;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content must
   * already be set.
   */
  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in this order, and the first missing id throws, leaving every later field and
   * listener unset.
   */
  @UiThread
  public CircleDetailsActivity_ViewBinding(final CircleDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent. The typed
    // variants also throw when the view has another class.
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // title_tv and circle_title_tv are typed as EmojiconTextView, so the layout must declare that
    // class, or a subclass, for these ids.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);
    // For views that are both fields and click targets, one lookup is cast into the field and the
    // same view is stored and given the listener, so both refer to one object.
    view = Utils.findRequiredView(source, R.id.circle_logo_iv, "field 'circle_logo_iv' and method 'onClick'");
    target.circle_logo_iv = Utils.castView(view, R.id.circle_logo_iv, "field 'circle_logo_iv'", CircleImageView.class);
    view7f090393 = view;
    // Every listener calls the same target.onClick with the tapped view, so the activity must
    // branch on its id. Debouncing keeps a quick double tap from calling it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circle_title_tv = Utils.findRequiredViewAsType(source, R.id.circle_title_tv, "field 'circle_title_tv'", EmojiconTextView.class);
    target.article_count_tv = Utils.findRequiredViewAsType(source, R.id.article_count_tv, "field 'article_count_tv'", TextView.class);
    target.member_count_tv = Utils.findRequiredViewAsType(source, R.id.member_count_tv, "field 'member_count_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_info_container_ll, "field 'member_info_container_ll' and method 'onClick'");
    target.member_info_container_ll = Utils.castView(view, R.id.member_info_container_ll, "field 'member_info_container_ll'", LinearLayout.class);
    view7f0905b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.operator_iv, "field 'operator_iv' and method 'onClick'");
    target.operator_iv = Utils.castView(view, R.id.operator_iv, "field 'operator_iv'", ImageView.class);
    view7f090650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.member_leader_count_tv = Utils.findRequiredViewAsType(source, R.id.member_leader_count_tv, "field 'member_leader_count_tv'", TextView.class);
    target.member_normal_count_tv = Utils.findRequiredViewAsType(source, R.id.member_normal_count_tv, "field 'member_normal_count_tv'", TextView.class);
    target.sort_type_tv = Utils.findRequiredViewAsType(source, R.id.sort_type_tv, "field 'sort_type_tv'", TextView.class);
    // more_iv and search_iv are bound as FrameLayout, so the layout must declare FrameLayouts, or
    // subclasses, for these ids or the cast throws.
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'more_iv' and method 'onClick'");
    target.more_iv = Utils.castView(view, R.id.more_iv, "field 'more_iv'", FrameLayout.class);
    view7f0905d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.search_iv, "field 'search_iv' and method 'onClick'");
    target.search_iv = Utils.castView(view, R.id.search_iv, "field 'search_iv'", FrameLayout.class);
    view7f09074b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.watch_type_tv = Utils.findRequiredViewAsType(source, R.id.watch_type_tv, "field 'watch_type_tv'", TextView.class);
    target.bottom_container_ll = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottom_container_ll'", LinearLayout.class);
    // divider_v is bound as a plain View, so no class check applies to it.
    target.divider_v = Utils.findRequiredView(source, R.id.divider_v, "field 'divider_v'");
    view = Utils.findRequiredView(source, R.id.post_subject_iv, "field 'post_subject_iv' and method 'onClick'");
    target.post_subject_iv = Utils.castView(view, R.id.post_subject_iv, "field 'post_subject_iv'", ImageView.class);
    view7f0906a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circle_index_info_ll = Utils.findRequiredViewAsType(source, R.id.circle_index_info_ll, "field 'circle_index_info_ll'", LinearLayout.class);
    target.price_iv = Utils.findRequiredViewAsType(source, R.id.price_iv, "field 'price_iv'", ImageView.class);
    // From here on, views are bound for clicks only. The activity has no fields for return_iv,
    // watch_type_ll, sort_type_ll, scroll_to_top_fl, refresh_fl or circle_setting_ll.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_type_ll, "method 'onClick'");
    view7f0908e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_type_ll, "method 'onClick'");
    view7f090792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_to_top_fl, "method 'onClick'");
    view7f09073e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_fl, "method 'onClick'");
    view7f0906fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // circle_setting_ll is wired last, so a missing id anywhere earlier stops the constructor
    // before this listener is attached.
    view = Utils.findRequiredView(source, R.id.circle_setting_ll, "method 'onClick'");
    view7f09039b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the activity's bound view fields and detaches every listener the constructor set.
   */
  @Override
  @CallSuper
  public void unbind() {
    CircleDetailsActivity target = this.target;
    // Reading and clearing target up front turns a second call into an IllegalStateException
    // instead of a repeated cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-two fields the constructor assigned on the activity are nulled here, so a field
    // added to the constructor needs a matching line in this block.
    target.container_rl = null;
    target.swipe = null;
    target.recycler = null;
    target.title_tv = null;
    target.circle_logo_iv = null;
    target.circle_title_tv = null;
    target.article_count_tv = null;
    target.member_count_tv = null;
    target.member_info_container_ll = null;
    target.operator_iv = null;
    target.member_leader_count_tv = null;
    target.member_normal_count_tv = null;
    target.sort_type_tv = null;
    target.more_iv = null;
    target.appbar_layout = null;
    target.search_iv = null;
    target.watch_type_tv = null;
    target.bottom_container_ll = null;
    target.divider_v = null;
    target.post_subject_iv = null;
    target.circle_index_info_ll = null;
    target.price_iv = null;

    // Each listener is set to null before its view field is cleared. Otherwise the views would
    // keep the listener, and through it the activity, reachable.
    view7f090393.setOnClickListener(null);
    view7f090393 = null;
    view7f0905b8.setOnClickListener(null);
    view7f0905b8 = null;
    view7f090650.setOnClickListener(null);
    view7f090650 = null;
    view7f0905d4.setOnClickListener(null);
    view7f0905d4 = null;
    view7f09074b.setOnClickListener(null);
    view7f09074b = null;
    view7f0906a5.setOnClickListener(null);
    view7f0906a5 = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f0908e0.setOnClickListener(null);
    view7f0908e0 = null;
    view7f090792.setOnClickListener(null);
    view7f090792 = null;
    view7f09073e.setOnClickListener(null);
    view7f09073e = null;
    view7f0906fe.setOnClickListener(null);
    view7f0906fe = null;
    view7f09039b.setOnClickListener(null);
    view7f09039b = null;
  }
}

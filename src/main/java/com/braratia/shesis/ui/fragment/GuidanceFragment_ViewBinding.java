/*
 * Binds views from a source layout into a GuidanceFragment's fields, routes clicks on five views
 * to the fragment's onClick, and undoes both in unbind. The constructor looks up each view by id
 * and assigns it to the matching target field. Views that also take clicks are looked up once,
 * cast, and then given a DebouncingOnClickListener that forwards to target.onClick. Those five
 * views are kept in fields of this binding so that unbind can detach their listeners later. unbind
 * can run once per binding.
 */
package com.braratia.shesis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class GuidanceFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are cleared, so a second
   * unbind throws.
   */
  private GuidanceFragment target;

  /**
   * Holds post_subject_iv so unbind can remove its listener. The next four View fields do the
   * same, in order, for user_count_11, sort_type_ll, scroll_to_top_fl and refresh_fl.
   */
  private View view2131296458;

  private View view2131296612;

  private View view2131296599;

  private View view2131296573;

  private View view2131296505;

  public GuidanceFragment_ViewBinding(final GuidanceFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source has no view with that id or if the view is not of the
    // given class. The quoted text names the field in that error.
    target.Linear_Top = Utils.findRequiredViewAsType(source, R.id.Linear_Top, "field 'Linear_Top'", RelativeLayout.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);
    target.sort_type_tv = Utils.findRequiredViewAsType(source, R.id.sort_type_tv, "field 'sort_type_tv'", TextView.class);
    target.user_count_tv = Utils.findRequiredViewAsType(source, R.id.user_count_tv, "field 'user_count_tv'", TextView.class);
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    target.watch_type_tv = Utils.findRequiredViewAsType(source, R.id.watch_type_tv, "field 'watch_type_tv'", TextView.class);
    target.bottom_container_ll = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottom_container_ll'", LinearLayout.class);
    // divider_v is kept as a plain View, so it needs no cast.
    target.divider_v = Utils.findRequiredView(source, R.id.divider_v, "field 'divider_v'");
    // This view both fills a field and takes a click listener, so it is found once and then cast,
    // rather than being looked up twice.
    view = Utils.findRequiredView(source, R.id.post_subject_iv, "field 'post_subject_iv' and method 'onClick'");
    target.post_subject_iv = Utils.castView(view, R.id.post_subject_iv, "field 'post_subject_iv'", ImageView.class);
    view2131296458 = view;
    // All five listeners call the same target.onClick, so that method must tell the views apart
    // from the View it is given. Debouncing stops a rapid double tap from calling it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_count_11, "field 'user_count_11' and method 'onClick'");
    target.user_count_11 = Utils.castView(view, R.id.user_count_11, "field 'user_count_11'", LinearLayout.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sort_type_ll, scroll_to_top_fl and refresh_fl only take clicks; the target has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.sort_type_ll, "method 'onClick'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_to_top_fl, "method 'onClick'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_fl, "method 'onClick'");
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuidanceFragment target = this.target;
    // Guards against a second unbind: target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release its hold on the old view tree.
    target.Linear_Top = null;
    target.container_rl = null;
    target.swipe = null;
    target.recycler = null;
    target.title_tv = null;
    target.sort_type_tv = null;
    target.user_count_tv = null;
    target.appbar_layout = null;
    target.watch_type_tv = null;
    target.bottom_container_ll = null;
    target.divider_v = null;
    target.post_subject_iv = null;
    target.user_count_11 = null;

    // The anonymous listeners capture target, so they are detached as well; otherwise the views
    // would keep the fragment reachable.
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
  }
}

/*
 * Connects SubjectDetailsActivity to its layout. The constructor looks up required views by
 * resource id and assigns seventeen of them to the activity's fields. It sends clicks from
 * fourteen views to the activity's single onClick method, which has to tell them apart by the View
 * it is passed. Each clickable view is also kept in a field of its own so that unbind can detach
 * its listener. unbind clears the activity's fields and those listeners, and it may run only once
 * per binding.
 */
package renrolin.ui.subject.details;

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

/**
 * Implements Butterknife's Unbinder so the activity can release all of these views with one call.
 */
public class SubjectDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  private SubjectDetailsActivity target;

  /**
   * Each field like this keeps one clickable view only so that unbind can remove its listener.
   * Several belong to views the activity has no field for.
   */
  private View view7f0903ba;

  private View view7f0903b1;

  private View view7f0903b2;

  private View view7f090814;

  private View view7f09069a;

  private View view7f09070e;

  private View view7f0905d4;

  private View view7f0903bb;

  private View view7f0903d4;

  private View view7f090792;

  private View view7f0903be;

  private View view7f0903b6;

  private View view7f0903b7;

  private View view7f090768;

  /**
   * Uses the window's decor view as the root, so the content view must already be set or every
   * required lookup fails.
   */
  public SubjectDetailsActivity_ViewBinding(SubjectDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes Utils.findRequiredView throw, with the quoted description naming the field
   * or method that needed it.
   */
  public SubjectDetailsActivity_ViewBinding(final SubjectDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Views with no click handler are looked up and cast in one step.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.sort_type_iv = Utils.findRequiredViewAsType(source, R.id.sort_type_iv, "field 'sort_type_iv'", ImageView.class);
    target.sort_type_tv = Utils.findRequiredViewAsType(source, R.id.sort_type_tv, "field 'sort_type_tv'", TextView.class);
    // A clickable view that also has a field is found first, then cast with castView, then kept
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.comment_num_tv, "field 'comment_num_tv' and method 'onClick'");
    target.comment_num_tv = Utils.castView(view, R.id.comment_num_tv, "field 'comment_num_tv'", TextView.class);
    view7f0903ba = view;
    // DebouncingOnClickListener collapses clicks that come in quick succession and passes the
    // clicked view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv, "field 'title_tv' and method 'onClick'");
    target.title_tv = Utils.castView(view, R.id.title_tv, "field 'title_tv'", TextView.class);
    view7f090814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_iv, "field 'collection_iv' and method 'onClick'");
    target.collection_iv = Utils.castView(view, R.id.collection_iv, "field 'collection_iv'", ImageView.class);
    view7f0903b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The containers and both bottom bars only get fields; no click is routed from them here.
    target.comment_tab_container_rl = Utils.findRequiredViewAsType(source, R.id.comment_tab_container_rl, "field 'comment_tab_container_rl'", RelativeLayout.class);
    target.title_container_rl = Utils.findRequiredViewAsType(source, R.id.title_container_rl, "field 'title_container_rl'", RelativeLayout.class);
    target.normal_bottom_ll = Utils.findRequiredViewAsType(source, R.id.normal_bottom_ll, "field 'normal_bottom_ll'", LinearLayout.class);
    target.commodity_bottom_ll = Utils.findRequiredViewAsType(source, R.id.commodity_bottom_ll, "field 'commodity_bottom_ll'", LinearLayout.class);
    // The second collection and comment-count views route to the same onClick as the first pair.
    view = Utils.findRequiredView(source, R.id.collection_iv2, "field 'collection_iv2' and method 'onClick'");
    target.collection_iv2 = Utils.castView(view, R.id.collection_iv2, "field 'collection_iv2'", ImageView.class);
    view7f0903b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_num_tv2, "field 'comment_num_tv2' and method 'onClick'");
    target.comment_num_tv2 = Utils.castView(view, R.id.comment_num_tv2, "field 'comment_num_tv2'", TextView.class);
    view7f0903bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The merchant-contact and order buttons also share onClick, so the activity must tell them
    // apart by id.
    view = Utils.findRequiredView(source, R.id.contact_merchant_tv, "field 'contact_merchant_tv' and method 'onClick'");
    target.contact_merchant_tv = Utils.castView(view, R.id.contact_merchant_tv, "field 'contact_merchant_tv'", TextView.class);
    view7f0903d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.place_order_tv, "field 'place_order_tv' and method 'onClick'");
    target.place_order_tv = Utils.castView(view, R.id.place_order_tv, "field 'place_order_tv'", TextView.class);
    view7f09069a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
    // From here on, views get a listener but no activity field. The held reference is the only way
    // unbind can reach them.
    view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
    view7f09070e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "method 'onClick'");
    view7f0905d4 = view;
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
    view = Utils.findRequiredView(source, R.id.comment_tv, "method 'onClick'");
    view7f0903be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_iv, "method 'onClick'");
    view7f0903b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_iv2, "method 'onClick'");
    view7f0903b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // share_iv is the last clickable view; every listener in this constructor calls the same
    // target.onClick.
    view = Utils.findRequiredView(source, R.id.share_iv, "method 'onClick'");
    view7f090768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and the field cleared before any other work, so a second call throws
    // IllegalStateException instead of clearing again.
    SubjectDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the view tree; using them after
    // unbind gives a NullPointerException.
    target.swipe = null;
    target.container_rl = null;
    target.recycler = null;
    target.sort_type_iv = null;
    target.sort_type_tv = null;
    target.comment_num_tv = null;
    target.title_tv = null;
    target.collection_iv = null;
    target.comment_tab_container_rl = null;
    target.title_container_rl = null;
    target.normal_bottom_ll = null;
    target.commodity_bottom_ll = null;
    target.collection_iv2 = null;
    target.comment_num_tv2 = null;
    target.contact_merchant_tv = null;
    target.place_order_tv = null;
    target.appbar_layout = null;

    // Each kept view loses its listener before its reference is cleared, so a click after unbind
    // no longer reaches the activity. The constructor sets all of these fields, so none is null
    // here on the first call.
    view7f0903ba.setOnClickListener(null);
    view7f0903ba = null;
    view7f090814.setOnClickListener(null);
    view7f090814 = null;
    view7f0903b1.setOnClickListener(null);
    view7f0903b1 = null;
    view7f0903b2.setOnClickListener(null);
    view7f0903b2 = null;
    view7f0903bb.setOnClickListener(null);
    view7f0903bb = null;
    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
    view7f09069a.setOnClickListener(null);
    view7f09069a = null;
    view7f09070e.setOnClickListener(null);
    view7f09070e = null;
    view7f0905d4.setOnClickListener(null);
    view7f0905d4 = null;
    view7f090792.setOnClickListener(null);
    view7f090792 = null;
    view7f0903be.setOnClickListener(null);
    view7f0903be = null;
    view7f0903b6.setOnClickListener(null);
    view7f0903b6 = null;
    view7f0903b7.setOnClickListener(null);
    view7f0903b7 = null;
    view7f090768.setOnClickListener(null);
    view7f090768 = null;
  }
}

/*
 * Connects MyCircleFragment to its layout: it fills the fragment's view fields and routes clicks
 * on three views to the fragment's onClick. It keeps the target and the clicked views so that
 * unbind can clear the fields and detach the listeners.
 */
package renrolin.ui.main.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.braratia.shesis.R;

import renrolin.ui.widget.tab.NoPagerSmartTabLayout;

public class MyCircleFragment_ViewBinding implements Unbinder {
    private MyCircleFragment target;

    private View view7f09059a;
    private View view7f0902a6;
    private View view7f09074d;

    /**
     * Each lookup fails if the id is missing or has another type, and the quoted name identifies
     * the field or method in that error.
     */
    public MyCircleFragment_ViewBinding(final MyCircleFragment target, View source) {
        this.target = target;

        View view;
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", NoPagerSmartTabLayout.class);
        target.add_iv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'add_iv'", ImageView.class);
        target.appbar_layout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbar_layout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.manage_iv, "method 'onClick'");
        view7f09059a = view;
        // The debouncing listener drops repeat clicks that arrive before the current one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_fl, "method 'onClick'");
        view7f0902a6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_ll, "method 'onClick'");
        view7f09074d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyCircleFragment target = this.target;
        // Clearing the target first means a second call to unbind throws instead of clearing the
        // bindings twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.recycler = null;
        target.container_rl = null;
        target.tabs = null;
        target.add_iv = null;
        target.appbar_layout = null;

        // Listeners are removed so the views no longer hold the fragment through the anonymous
        // classes.
        view7f09059a.setOnClickListener(null);
        view7f09059a = null;
        view7f0902a6.setOnClickListener(null);
        view7f0902a6 = null;
        view7f09074d.setOnClickListener(null);
        view7f09074d = null;

    }
}

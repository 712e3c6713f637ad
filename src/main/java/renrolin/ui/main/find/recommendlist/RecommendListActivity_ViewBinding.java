/*
 * Connects RecommendListActivity's view fields and its back-button handler to views in a layout,
 * and undoes that on unbind. The one-argument constructor uses the window's decor view as the
 * source. The two-argument one looks up swipe, container_rl and recycler by id and attaches a
 * debouncing click listener to return_iv that forwards to onClick. unbind clears every reference
 * and may run only once.
 */
package renrolin.ui.main.find.recommendlist;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class RecommendListActivity_ViewBinding implements Unbinder {
    private RecommendListActivity target;

    /**
     * Kept so that unbind can remove the click listener from the return_iv view.
     */
    private View view7f09070e;

    public RecommendListActivity_ViewBinding(RecommendListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecommendListActivity_ViewBinding(final RecommendListActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type. The quoted
        // string names the field in that error.
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        view7f09070e = view;
        // ButterKnife's debouncing listener ignores repeat clicks that arrive before the current
        // one finishes posting, which prevents a double finish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RecommendListActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.container_rl = null;
        target.recycler = null;

        // Detaching the listener drops the view's last reference to the activity through this
        // binding.
        view7f09070e.setOnClickListener(null);
        view7f09070e = null;
    }
}

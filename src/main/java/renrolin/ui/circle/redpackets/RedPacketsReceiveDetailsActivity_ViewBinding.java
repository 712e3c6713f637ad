/*
 * Attaches the activity's swipe layout, list and container by id, and routes taps on the return
 * button to the activity's onClick. The one-argument constructor searches the whole window decor
 * view. unbind clears the fields, removes the click listener and can run only once.
 */
package renrolin.ui.circle.redpackets;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class RedPacketsReceiveDetailsActivity_ViewBinding implements Unbinder {
    private RedPacketsReceiveDetailsActivity target;

    /**
     * Kept so that unbind can remove the click listener this binding installed.
     */
    private View returnView;

    @UiThread
    public RedPacketsReceiveDetailsActivity_ViewBinding(RedPacketsReceiveDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedPacketsReceiveDetailsActivity_ViewBinding(final RedPacketsReceiveDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        returnView = view;
        // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so rapid
        // taps on return reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketsReceiveDetailsActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.recycler = null;
        target.container_rl = null;

        // Removing the listener means the button no longer holds the activity through the
        // anonymous listener.
        returnView.setOnClickListener(null);
        returnView = null;
    }
}

/*
 * Connects GroupManageActivity's annotated fields to views found by id and routes clicks on
 * complete_tv and return_iv to its onClick method. The constructor looks up each view from a root
 * view and attaches listeners. unbind reverses this by nulling the fields and detaching the
 * listeners. The clicked views are also held here so unbind can still reach them after it clears
 * the activity's fields.
 */
package renrolin.ui.circle.group;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class GroupManageActivity_ViewBinding implements Unbinder {
    private GroupManageActivity target;

    private View completeTvView;
    private View returnIvView;

    @UiThread
    public GroupManageActivity_ViewBinding(GroupManageActivity target) {
        // The one-argument form searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupManageActivity_ViewBinding(GroupManageActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description if the id is missing or the view has
        // another type, so the layout must contain every one of these views.
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
        target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
        completeTvView = view;
        // DebouncingOnClickListener suppresses a rapid second click, so a quick double tap does
        // not toggle edit mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        returnIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupManageActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.recycler = null;
        target.container_rl = null;
        target.complete_tv = null;

        // Detaching the listeners drops their references to the activity.
        completeTvView.setOnClickListener(null);
        completeTvView = null;
        returnIvView.setOnClickListener(null);
        returnIvView = null;
    }
}

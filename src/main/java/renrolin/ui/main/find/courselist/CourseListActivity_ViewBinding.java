/*
 * Binds CourseListActivity's annotated view fields by id from a root view and routes return-button
 * clicks to its onClick through a debouncing listener. unbind reverses this by nulling the fields
 * and removing the click listener, and throws if called a second time.
 */
package renrolin.ui.main.find.courselist;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.tab.NoPagerSmartTabLayout;

public class CourseListActivity_ViewBinding implements Unbinder {
    private CourseListActivity target;

    private View view7f09070e;

    public CourseListActivity_ViewBinding(CourseListActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CourseListActivity_ViewBinding(final CourseListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", NoPagerSmartTabLayout.class);
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        // Kept so unbind can detach the listener from this same view.
        view7f09070e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CourseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the exception above.
        this.target = null;

        target.swipe = null;
        target.container_rl = null;
        target.recycler = null;
        target.tabs = null;

        view7f09070e.setOnClickListener(null);
        view7f09070e = null;
    }
}

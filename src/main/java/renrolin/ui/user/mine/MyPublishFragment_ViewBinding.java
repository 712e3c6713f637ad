/*
 * Binds the fragment's swipe, recycler and container views from the inflated layout and clears
 * them again on unbind. The constructor looks up each id as a required view of the given type.
 * unbind sets the fields to null and works only once; a second call throws IllegalStateException.
 */
package renrolin.ui.user.mine;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class MyPublishFragment_ViewBinding implements Unbinder {
    private MyPublishFragment target;

    public MyPublishFragment_ViewBinding(MyPublishFragment target, View source) {
        this.target = target;

        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.container_rl = Utils.findRequiredViewAsType(source, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyPublishFragment target = this.target;
        // target is cleared right after this check, so any repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.recycler = null;
        target.container_rl = null;
    }
}

/*
 * Binds ShesisFindFragment's three view fields to its layout by id, each required and checked for
 * type. unbind nulls them and may run only once; a second call throws IllegalStateException.
 */
package renrolin.ui.main.find;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class ShesisFindFragment_ViewBinding implements Unbinder {
    private ShesisFindFragment target;

    public ShesisFindFragment_ViewBinding(ShesisFindFragment target, View view) {
        this.target = target;

        // Throws if any view is missing or has the wrong type.
        target.swipe = Utils.findRequiredViewAsType(view, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.container_rl = Utils.findRequiredViewAsType(view, R.id.container_rl, "field 'container_rl'", RelativeLayout.class);
        target.recycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShesisFindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipe = null;
        target.container_rl = null;
        target.recycler = null;
    }
}

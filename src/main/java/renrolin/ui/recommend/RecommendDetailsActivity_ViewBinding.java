/*
 * Binds the activity's views and click handlers from a root view, and releases them on unbind. The
 * constructor looks up each required view, assigns the four fields, and keeps the four clickable
 * views so their listeners can be removed later. Each click goes through a
 * DebouncingOnClickListener into target.onClick, which tells the buttons apart by view id. unbind
 * clears the fields and the listeners, and it may run only once per binding.
 */
package renrolin.ui.recommend;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class RecommendDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private RecommendDetailsActivity target;

    /**
     * These references exist only so that unbind can detach the listeners.
     */
    private View shareIvView;
    private View returnIvView;
    private View moreIvView;
    private View joinCircleTvView;

    public RecommendDetailsActivity_ViewBinding(RecommendDetailsActivity target) {
        // Uses the window's decor view as the root, so the search covers the whole view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public RecommendDetailsActivity_ViewBinding(final RecommendDetailsActivity target, View source) {
        this.target = target;
        // Throws with the quoted description if the id is missing or the view is not of the
        // requested type.
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);

        View shareIv = Utils.findRequiredView(source, R.id.share_iv, "field 'share_iv' and method 'onClick'");
        target.share_iv = Utils.castView(shareIv, R.id.share_iv, "field 'share_iv'", FrameLayout.class);
        shareIvView = shareIv;
        // The debouncing wrapper drops clicks that follow too closely on an earlier one, so quick
        // repeated taps reach onClick once.
        shareIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", EmojiconTextView.class);

        View joinCircleTv = Utils.findRequiredView(source, R.id.join_circle_tv, "field 'join_circle_tv' and method 'onClick'");
        target.join_circle_tv = Utils.castView(joinCircleTv, R.id.join_circle_tv, "field 'join_circle_tv'", TextView.class);
        joinCircleTvView = joinCircleTv;
        joinCircleTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // return_iv and more_iv are bound only for clicks; they have no field on the activity.
        View returnIv = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        returnIvView = returnIv;
        returnIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View moreIv = Utils.findRequiredView(source, R.id.more_iv, "method 'onClick'");
        moreIvView = moreIv;
        moreIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RecommendDetailsActivity target = this.target;
        // A second call throws instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.share_iv = null;
        target.title_tv = null;
        target.join_circle_tv = null;

        // Removing each listener drops the anonymous class, and with it the view's reference back
        // to the activity.
        shareIvView.setOnClickListener(null);
        shareIvView = null;

        joinCircleTvView.setOnClickListener(null);
        joinCircleTvView = null;

        returnIvView.setOnClickListener(null);
        returnIvView = null;

        moreIvView.setOnClickListener(null);
        moreIvView = null;
    }
}

/*
 * Connects CircleInfoActivity's fields to views found under a root view and routes taps to its
 * onCLick method. The constructor fills eighteen typed fields, each required. It then looks up six
 * click targets from an id array, gives each a debounced listener and keeps them in clickViews.
 * unbind nulls every field and detaches those listeners; calling it a second time throws
 * IllegalStateException.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;
import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Binds the circle information screen's rows and routes taps on the return icon and on the
 * avatar, name, type, intro and subtitle rows to onCLick.
 */
public class CircleInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CircleInfoActivity target;

    /**
     * Kept so unbind can detach the same views; entries follow the order of the ids array.
     */
    private View[] clickViews;

    @UiThread
    public CircleInfoActivity_ViewBinding(CircleInfoActivity target) {
        // For an activity the window's decor view is the root every lookup starts from.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CircleInfoActivity_ViewBinding(final CircleInfoActivity target, View source) {
        this.target = target;
        // Each lookup fails at once on a missing or wrongly typed view, so a layout change shows
        // up when the screen opens rather than as a later null.
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.avatar_fl = Utils.findRequiredViewAsType(source, R.id.avatar_fl, "field 'avatar_fl'", FrameLayout.class);
        target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
        target.avatar_cover_iv = Utils.findRequiredViewAsType(source, R.id.avatar_cover_iv, "field 'avatar_cover_iv'", ImageView.class);
        target.arrow_iv1 = Utils.findRequiredViewAsType(source, R.id.arrow_iv1, "field 'arrow_iv1'", ImageView.class);
        target.arrow_iv2 = Utils.findRequiredViewAsType(source, R.id.arrow_iv2, "field 'arrow_iv2'", ImageView.class);
        target.arrow_iv3 = Utils.findRequiredViewAsType(source, R.id.arrow_iv3, "field 'arrow_iv3'", ImageView.class);
        target.arrow_iv4 = Utils.findRequiredViewAsType(source, R.id.arrow_iv4, "field 'arrow_iv4'", ImageView.class);
        target.circle_name_ll = Utils.findRequiredViewAsType(source, R.id.circle_name_ll, "field 'circle_name_ll'", LinearLayout.class);
        target.circle_name_tv = Utils.findRequiredViewAsType(source, R.id.circle_name_tv, "field 'circle_name_tv'", EmojiconTextView.class);
        target.circle_type_ll = Utils.findRequiredViewAsType(source, R.id.circle_type_ll, "field 'circle_type_ll'", LinearLayout.class);
        target.circle_type_tv = Utils.findRequiredViewAsType(source, R.id.circle_type_tv, "field 'circle_type_tv'", EmojiconTextView.class);
        target.circle_intro_ll = Utils.findRequiredViewAsType(source, R.id.circle_intro_ll, "field 'circle_intro_ll'", LinearLayout.class);
        target.circle_intro_tv = Utils.findRequiredViewAsType(source, R.id.circle_intro_tv, "field 'circle_intro_tv'", EmojiconTextView.class);
        target.circle_subtitle_ll = Utils.findRequiredViewAsType(source, R.id.circle_subtitle_ll, "field 'circle_subtitle_ll'", LinearLayout.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        target.subtitle_tv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitle_tv'", TextView.class);
        target.circle_subtitle_tv = Utils.findRequiredViewAsType(source, R.id.circle_subtitle_tv, "field 'circle_subtitle_tv'", TextView.class);
        // The taps go to the avatar frame and the four row layouts, not the text views inside
        // them, so the whole row is the target; return_iv takes clicks only and has no field.
        int[] ids = {R.id.return_iv, R.id.avatar_fl, R.id.circle_name_ll, R.id.circle_type_ll, R.id.circle_intro_ll, R.id.circle_subtitle_ll};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View view = Utils.findRequiredView(source, ids[i], "method 'onCLick'");
            clickViews[i] = view;
            // Debouncing drops rapid repeat taps; p0 is the tapped view, so onCLick can tell the
            // six apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCLick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        CircleInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call sees the binding as already gone.
        this.target = null;

        target.swipe = null;
        target.avatar_fl = null;
        target.avatar_iv = null;
        target.avatar_cover_iv = null;
        target.arrow_iv1 = null;
        target.arrow_iv2 = null;
        target.arrow_iv3 = null;
        target.arrow_iv4 = null;
        target.circle_name_ll = null;
        target.circle_name_tv = null;
        target.circle_type_ll = null;
        target.circle_type_tv = null;
        target.circle_intro_ll = null;
        target.circle_intro_tv = null;
        target.circle_subtitle_ll = null;
        target.title_tv = null;
        target.subtitle_tv = null;
        target.circle_subtitle_tv = null;

        // Removing the listeners drops their captured activity from views that may outlive the
        // binding.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}

/*
 * Connects EditVisitingCardActivity to its layout: the avatar, name and intro display fields are
 * looked up by id and cast to their widget types. The back button and the avatar, name and intro
 * rows get click listeners that all forward to the activity's onClick. The clickable views are
 * kept in fields so that unbind can detach their listeners and drop every reference to the
 * activity.
 */
package renrolin.ui.circle.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class EditVisitingCardActivity_ViewBinding implements Unbinder {
    private EditVisitingCardActivity target;

    /**
     * Kept only so that unbind can remove the listeners set on these views.
     */
    private View view7f09070e;
    private View view7f0902fb;
    private View view7f090601;
    private View view7f090511;

    @UiThread
    public EditVisitingCardActivity_ViewBinding(EditVisitingCardActivity target) {
        // Searches from the window's decor view, so it must run after the activity's content view
        // is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditVisitingCardActivity_ViewBinding(final EditVisitingCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so the layout and these fields must change together.
        target.avatar_iv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatar_iv'", CircleImageView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", EmojiconTextView.class);
        target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", EmojiconTextView.class);
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        view7f09070e = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap cannot open two sheets or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_ll, "method 'onClick'");
        view7f0902fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_ll, "method 'onClick'");
        view7f090601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.intro_ll, "method 'onClick'");
        view7f090511 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EditVisitingCardActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar_iv = null;
        target.name_tv = null;
        target.intro_tv = null;

        // Removing the listeners breaks the path from each view back to the activity through the
        // anonymous listener.
        view7f09070e.setOnClickListener(null);
        view7f09070e = null;
        view7f0902fb.setOnClickListener(null);
        view7f0902fb = null;
        view7f090601.setOnClickListener(null);
        view7f090601 = null;
        view7f090511.setOnClickListener(null);
        view7f090511 = null;
    }
}

/*
 * Binds the two selector images of RemoveMemberDialog and sends clicks from three views to its
 * onClick. It keeps those three views so unbind can remove their listeners. unbind clears target
 * first, so a second call throws.
 */
package renrolin.ui.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class RemoveMemberDialog_ViewBinding implements Unbinder {
    private RemoveMemberDialog target;

    private View view2131296953;
    private View view2131297814;
    private View view2131298240;

    /**
     * Any id missing from source throws here; all three click views forward to the same
     * target.onClick, which tells them apart by the view's id.
     */
    public RemoveMemberDialog_ViewBinding(final RemoveMemberDialog target, View source) {
        this.target = target;

        View view;
        target.select_iv1 = Utils.findRequiredViewAsType(source, R.id.select_iv1, "field 'select_iv1'", ImageView.class);
        target.select_iv2 = Utils.findRequiredViewAsType(source, R.id.select_iv2, "field 'select_iv2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.allow_join_ll, "method 'onClick'");
        view2131296953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.not_allow_join_ll, "method 'onClick'");
        view2131297814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
        view2131298240 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RemoveMemberDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears both image fields and then each listener, so neither the target nor the views
        // keep references to each other after unbind.
        target.select_iv1 = null;
        target.select_iv2 = null;

        view2131296953.setOnClickListener(null);
        view2131296953 = null;
        view2131297814.setOnClickListener(null);
        view2131297814 = null;
        view2131298240.setOnClickListener(null);
        view2131298240 = null;
    }
}

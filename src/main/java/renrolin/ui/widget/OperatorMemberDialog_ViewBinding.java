/*
 * Wires the views of an inflated layout into an OperatorMemberDialog. The constructor looks up a
 * submit view and four numbered slots, each made of a container, an image and a text view. It
 * stores them as three parallel lists on the target, with index 0 being slot 1. unbind reverses
 * this and may run only once per binding.
 */
package renrolin.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class OperatorMemberDialog_ViewBinding implements Unbinder {
    private OperatorMemberDialog target;
    /**
     * Held so unbind can detach the click listener installed on the submit view.
     */
    private View view7f0907c0;

    public OperatorMemberDialog_ViewBinding(OperatorMemberDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a missing submit view fails at
        // bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
        view7f0907c0 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Every lookup here is required, so none can be null and each list ends up with exactly
        // four entries in slot order.
        target.containerList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.operator_1_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_2_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_3_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_4_ll, "field 'containerList'", LinearLayout.class));
        target.imageViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.operator_1_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_2_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_3_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_4_iv, "field 'imageViewList'", ImageView.class));
        target.textViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.operator_1_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_2_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_3_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_4_tv, "field 'textViewList'", TextView.class));
    }

    @Override
    public void unbind() {
        OperatorMemberDialog target = this.target;
        // The target doubles as the bound flag, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerList = null;
        target.imageViewList = null;
        target.textViewList = null;

        // Removing the listener drops the anonymous class's reference to the target.
        view7f0907c0.setOnClickListener(null);
        view7f0907c0 = null;
    }
}

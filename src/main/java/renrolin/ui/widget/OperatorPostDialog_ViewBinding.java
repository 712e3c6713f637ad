/*
 * Wires an inflated layout into OperatorPostDialog. The constructor copies the two row containers,
 * the divider, and eight numbered slots of container, image and text view into the dialog's
 * fields, and routes the submit view's clicks to the dialog's onClick.
 * OperatorPostDialog.onCreateDialog reaches this through ButterKnife.bind, before init reads any
 * of these fields. unbind clears them all and may run only once.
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

public class OperatorPostDialog_ViewBinding implements Unbinder {
    private OperatorPostDialog target;
    /**
     * Kept only so unbind can remove the listener attached to the submit view.
     */
    private View view7f0907c0;

    public OperatorPostDialog_ViewBinding(OperatorPostDialog target, View source) {
        this.target = target;

        // Each lookup checks both presence and type, so a view with this id that is not a
        // LinearLayout fails here instead of at first use.
        target.operator_upper_container_ll = Utils.findRequiredViewAsType(source, R.id.operator_upper_container_ll, "field 'operator_upper_container_ll'", LinearLayout.class);
        target.operator_bottom_container_ll = Utils.findRequiredViewAsType(source, R.id.operator_bottom_container_ll, "field 'operator_bottom_container_ll'", LinearLayout.class);
        // Bound as a plain View because the dialog only toggles its visibility.
        target.divider_v = Utils.findRequiredView(source, R.id.divider_v, "field 'divider_v'");
        View view;
        view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onClick'");
        view7f0907c0 = view;
        // Debouncing keeps a rapid double tap from running the dialog's onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The eight required lookups yield lists of exactly eight in slot order, so index i in all
        // three lists refers to the same slot. The dialog's init relies on that alignment when it
        // fills item i.
        target.containerList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.operator_1_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_2_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_3_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_4_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_5_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_6_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_7_ll, "field 'containerList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.operator_8_ll, "field 'containerList'", LinearLayout.class));
        target.imageViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.operator_1_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_2_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_3_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_4_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_5_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_6_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_7_iv, "field 'imageViewList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.operator_8_iv, "field 'imageViewList'", ImageView.class));
        target.textViewList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.operator_1_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_2_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_3_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_4_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_5_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_6_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_7_tv, "field 'textViewList'", TextView.class), Utils.findRequiredViewAsType(source, R.id.operator_8_tv, "field 'textViewList'", TextView.class));
    }

    @Override
    public void unbind() {
        OperatorPostDialog target = this.target;
        // The target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.operator_upper_container_ll = null;
        target.operator_bottom_container_ll = null;
        target.divider_v = null;
        target.containerList = null;
        target.imageViewList = null;
        target.textViewList = null;

        // Detaching also releases the listener's hold on the dialog.
        view7f0907c0.setOnClickListener(null);
        view7f0907c0 = null;
    }
}

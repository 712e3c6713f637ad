/*
 * Connects EditAddressActivity's annotated views and click handler to its inflated layout, and
 * undoes that on unbind. The constructor finds each required view under the root, assigns it to
 * the activity's fields, and routes clicks on save, the area row and the back icon to onCLick.
 * unbind clears those fields and listeners and refuses a second call.
 */
package renrolin.ui.sale;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
    private EditAddressActivity target;

    private View saveClick;
    private View areaClick;
    private View returnClick;

    public EditAddressActivity_ViewBinding(EditAddressActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method if the id is absent, so
        // binding fails for a layout without save_tv.
        view = Utils.findRequiredView(source, R.id.save_tv, "field 'save_tv' and method 'onCLick'");
        target.save_tv = Utils.castView(view, R.id.save_tv, "field 'save_tv'", TextView.class);
        saveClick = view;
        // All three click listeners are ButterKnife debouncing listeners, which ignore further
        // clicks on any of them until the main thread has handled the current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLick(p0);
            }
        });
        target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
        target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
        target.address_et = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'address_et'", EditText.class);
        target.area_tv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'area_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.area_ll, "field 'area_ll' and method 'onCLick'");
        target.area_ll = Utils.castView(view, R.id.area_ll, "field 'area_ll'", LinearLayout.class);
        areaClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
        returnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditAddressActivity target = this.target;
        // Nulling target first makes a second unbind fail fast. The view fields and listeners are
        // then cleared so the views no longer hold the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.save_tv = null;
        target.name_et = null;
        target.phone_et = null;
        target.address_et = null;
        target.area_tv = null;
        target.area_ll = null;

        saveClick.setOnClickListener(null);
        saveClick = null;
        areaClick.setOnClickListener(null);
        areaClick = null;
        returnClick.setOnClickListener(null);
        returnClick = null;
    }
}

/*
 * Binds FilePermissionActivity's switch, bottom layout and bottom view by id, and sends
 * back-button clicks to its onCLick through a debouncing listener. unbind nulls those fields and
 * detaches the listener, and it throws if it is called a second time.
 */
package renrolin.ui.circle.setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

import renrolin.ui.widget.SwitchView;

public class FilePermissionActivity_ViewBinding implements Unbinder {
    private FilePermissionActivity target;

    /**
     * Kept only so that unbind can remove the back button's listener.
     */
    private View view7f09070e;

    @UiThread
    public FilePermissionActivity_ViewBinding(FilePermissionActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilePermissionActivity_ViewBinding(final FilePermissionActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout, and the typed lookups also
        // throw if the view has another class.
        target.subject_permission_sw = Utils.findRequiredViewAsType(source, R.id.subject_permission_sw, "field 'subject_permission_sw'", SwitchView.class);
        target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", LinearLayout.class);
        target.bottom_v = Utils.findRequiredView(source, R.id.bottom_v, "field 'bottom_v'");
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onCLick'");
        view7f09070e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCLick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FilePermissionActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subject_permission_sw = null;
        target.bottom_ll = null;
        target.bottom_v = null;

        view7f09070e.setOnClickListener(null);
        view7f09070e = null;
    }
}

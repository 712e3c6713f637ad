/*
 * Connects LogisticsInfoActivity's three view fields and its click handler to the layout,
 * following ButterKnife's Unbinder contract. The one-argument constructor uses the window's decor
 * view as the lookup root. The two-argument constructor looks up each view, casts it and assigns
 * it. It then attaches a debouncing listener that forwards to target.onClick for the complete
 * button, the back icon and the courier row. unbind clears the fields and the listeners, and may
 * run only once.
 */
package renrolin.ui.sale;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

/**
 * Class: LogisticsInfoActivity_ViewBinding </br>
 * Describe: 填写物流信息页面视图绑定 </br>
 */
public class LogisticsInfoActivity_ViewBinding implements Unbinder {
    private LogisticsInfoActivity target;

    private View view2131297228;
    private View view2131298062;
    private View view2131297388;

    /**
     * Lookups search the decor view, so the activity's layout must already be set or the required
     * views are not found.
     */
    public LogisticsInfoActivity_ViewBinding(LogisticsInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LogisticsInfoActivity_ViewBinding(final LogisticsInfoActivity target, View source) {
        this.target = target;

        View view;
        // complete_tv is both a field and a click source, so one lookup serves both, and the view
        // is kept for unbind.
        view = Utils.findRequiredView(source, R.id.complete_tv, "field 'complete_tv' and method 'onClick'");
        target.complete_tv = Utils.castView(view, R.id.complete_tv, "field 'complete_tv'", TextView.class);
        view2131297228 = view;
        // Each listener suppresses rapid repeat taps before calling onClick, which tells the three
        // views apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The text field and the courier label are only assigned, with no listener, so unbind has
        // nothing to detach for them.
        target.express_number_et = Utils.findRequiredViewAsType(source, R.id.express_number_et, "field 'express_number_et'", EditText.class);
        target.express_tv = Utils.findRequiredViewAsType(source, R.id.express_tv, "field 'express_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        view2131298062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.express_ll, "method 'onClick'");
        view2131297388 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LogisticsInfoActivity target = this.target;
        // Nulling target first makes a second unbind fail here with a clear message instead of
        // later on a null view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.complete_tv = null;
        target.express_number_et = null;
        target.express_tv = null;

        // Detaching the listeners drops the references the anonymous listeners hold on the
        // activity.
        view2131297228.setOnClickListener(null);
        view2131297228 = null;
        view2131298062.setOnClickListener(null);
        view2131298062 = null;
        view2131297388.setOnClickListener(null);
        view2131297388 = null;
    }
}

/*
 * Keeps the target and both clickable views so that unbind can undo exactly what the constructor
 * set. The one-argument constructor searches the window's decor view, so the activity's layout
 * must already be in place. The two-argument form searches any given root.
 */
package renrolin.ui.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braratia.shesis.R;

/**
 * Binds the web view and title, and routes taps on the more and return icons to onClick.
 */
public class Web2Activity_ViewBinding implements Unbinder {
    private Web2Activity target;

    private View viewMore;
    private View viewReturn;

    @UiThread
    public Web2Activity_ViewBinding(Web2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Web2Activity_ViewBinding(final Web2Activity target, View source) {
        this.target = target;

        View view;
        // If the id is missing or the view has another type, the lookup throws and binding stops
        // there.
        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.more_iv, "method 'onClick'");
        // The view is kept because unbind needs it to remove its listener.
        viewMore = view;
        // The listener is debounced, so a rapid double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.return_iv, "method 'onClick'");
        viewReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        Web2Activity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web = null;
        target.title_tv = null;

        // Removing each listener drops the anonymous class's reference to the activity.
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewReturn.setOnClickListener(null);
        viewReturn = null;
    }
}

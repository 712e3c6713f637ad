/*
 * Concrete fragment returning layout id 0 and null data and container views, so the base class's
 * prompt and data-view switching never run.
 */
package renrolin.ui.base;

import android.view.View;
import android.widget.RelativeLayout;

public class NoNetworkBaseFragment extends BaseFragment {


    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected View getDataView() {
        return null;
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }

    @Override
    public void networkRetry() {

    }
}

package renrolin.ui.user.product;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.braratia.shesis.R;

import java.util.ArrayList;
import java.util.List;

import renrolin.ui.base.BaseActivity;
import renrolin.ui.base.BaseFragment;
import renrolin.ui.base.MyFragmentAdapter;
import renrolin.ui.widget.tab.SmartTabLayout;

/**
 * Three tabs: published products, then the orders sold and the orders bought. A checkout names the
 * kind of its order in {@link #IntentType}: service orders ({@link #TYPE_SERVICE}) are listed with
 * the published services; anything else lists products and product orders.
 */
public class MyCommodityActivity extends BaseActivity {

    /**
     * Extras a checkout puts when it opens this screen after a payment ("buy", the kind of order,
     * and whether it was paid); with "boolean_extra" true the bought orders are shown.
     */
    public static final String IntentTag = "intent_tag";
    public static final String IntentType = "intent_type";
    public static final String OrderSuccess = "order_success";

    /** Values of {@link #IntentType}: a product (commodity) order, or a service order. */
    public static final String TYPE_STORE = "store";
    public static final String TYPE_SERVICE = "service";

    /** The order type MyOrderFragment asks for: 4 product orders, 5 service orders. */
    private static final int ORDERS_OF_PRODUCTS = 4, ORDERS_OF_SERVICES = 5;

    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    List<BaseFragment> mFragments = new ArrayList<>();


    @Override
    protected int getContentView() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initData() {
        super.initData();
        // Fragments are matched to titles by index. Reordering the adds without reordering the
        // titles mislabels the tabs.
        boolean services = TYPE_SERVICE.equals(getIntent().getStringExtra(IntentType));
        int orders = services ? ORDERS_OF_SERVICES : ORDERS_OF_PRODUCTS;
        // MyProductFragment: 0 the products, 1 the services; MyOrderFragment: the seller's (1) and
        // the buyer's (0) orders of that type.
        mFragments.add(MyProductFragment.newInstance(services ? 1 : 0));
        mFragments.add(MyOrderFragment.newInstance(1, orders));
        mFragments.add(MyOrderFragment.newInstance(0, orders));
        view_pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), mFragments, "发布的", "卖出的", "买到的"));
        viewpagertab.setViewPager(view_pager);

        boolean isFocusNew = getIntent().getBooleanExtra("boolean_extra", false);
        if (isFocusNew) {
            view_pager.setCurrentItem(3, false);
        }
    }

    /**
     * There is nothing to retry, and this screen supplies no data or container view.
     */
    @Override
    public void networkRetry() {

    }

    @Override
    protected View getDataView() {
        return null;
    }

    @OnClick(R.id.return_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }

    @Override
    protected RelativeLayout getContainerView() {
        return null;
    }
}

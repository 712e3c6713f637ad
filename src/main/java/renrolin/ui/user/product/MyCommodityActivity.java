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
 * Three tabs: published products, then two order lists built with different first arguments.
 */
public class MyCommodityActivity extends BaseActivity {

    /**
     * Extras a checkout puts when it opens this screen after a payment ("buy", "store", and whether
     * it was paid); with "boolean_extra" true the bought orders are shown.
     */
    public static final String IntentTag = "intent_tag";
    public static final String IntentType = "intent_type";
    public static final String OrderSuccess = "order_success";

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
        mFragments.add(MyProductFragment.newInstance(0));
        mFragments.add(MyOrderFragment.newInstance(1, 4));
        mFragments.add(MyOrderFragment.newInstance(0, 4));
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

/*
 * Shows the user's collections as two swipeable tabs, each a CollectionSubjectFragment. Type "0"
 * is titled 主题 and type "1" is titled 问答, with the SmartTabLayout strip tied to the ViewPager. The
 * back button ends the screen with the base class's scene finish.
 */
package renrolin.ui.user.mine;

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

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public void networkRetry() {

    }

    @Override
    public void initData() {
        super.initData();

        // The order of the fragments must match the order of the titles given to
        // MyFragmentAdapter, since tab i shows fragment i under title i.
        mFragments.add(CollectionSubjectFragment.newInstance("0"));
        mFragments.add(CollectionSubjectFragment.newInstance("1"));

        view_pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), mFragments, "主题","问答"));
        viewpagertab.setViewPager(view_pager);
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
    protected int getContentView() {
        return R.layout.activity_my_collection;
    }


    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        // return_iv is the only id bound to this handler.
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }
}

/*
 * Shows the user's published content as four MyPublishFragment tabs, types "0" to "3", titled 主题,
 * 评论, 我问 and 我答 in that order. It reuses the collection screen's layout, so it relies on the same
 * viewpagertab, view_pager and return_iv ids. The back button ends the screen with the base
 * class's scene finish.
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

public class MyPublishActivity extends BaseActivity {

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

        // Fragment order must line up with the four titles passed to MyFragmentAdapter below.
        mFragments.add(MyPublishFragment.newInstance("0"));
        mFragments.add(MyPublishFragment.newInstance("1"));
        mFragments.add(MyPublishFragment.newInstance("2"));
        mFragments.add(MyPublishFragment.newInstance("3"));
        view_pager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), mFragments, "主题", "评论", "我问" , "我答"));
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
        // Shared with MyCollectionActivity; changing this layout affects both screens.
        return R.layout.activity_my_collection;
    }


    @OnClick({R.id.return_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                sceneFinish();
                break;
        }
    }
}

/*
 * Pager adapter that serves a given list of BaseFragment pages by position, with optional titles
 * matched to the same positions.
 */
package renrolin.ui.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {

    private List<? extends BaseFragment> mFragmentList = new ArrayList<>();
    private String[] titles;

    public MyFragmentAdapter(FragmentManager fm, List<? extends BaseFragment> mFragmentList, String... titles) {
        super(fm);
        this.mFragmentList = mFragmentList;
        this.titles = titles;
    }

    public MyFragmentAdapter(FragmentManager fm, List<? extends BaseFragment> mFragmentList) {
        this(fm, mFragmentList, new String[0]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, as the two-argument constructor gives, every title is null; otherwise
        // titles needs an entry for each position or indexing throws.
        return titles != null && titles.length != 0 ? titles[position] : null;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    //得到每个item
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }
}

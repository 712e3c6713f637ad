/*
 * Pages a fixed list of BaseFragment instances through a FragmentPagerAdapter, with optional tab
 * titles given as strings in page order.
 */
package com.braratia.shesis.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braratia.shesis.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private List<? extends BaseFragment> mFragmentList=new ArrayList<>();

    public MyFragmentAdapter(FragmentManager fm,List<? extends BaseFragment> list){
      // Passes an empty title array, so getPageTitle returns null for every page.
      this(fm,list, new String[]{});
    }
    public MyFragmentAdapter(FragmentManager fm, List<? extends BaseFragment> list, String... title) {
        super(fm);
        mFragmentList=list;
        titles=title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null||titles.length==0) {
            return null;
        }
        // When titles are given there must be at least one per page, because titles[position] is
        // indexed directly.
        return titles[position];
    }
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }
    @Override
    public int getCount() {
        // A null fragment list reports zero pages.
        return mFragmentList==null?0:mFragmentList.size();
    }
}

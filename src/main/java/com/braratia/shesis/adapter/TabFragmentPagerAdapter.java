/*
 * Serves a fixed list of fragments to a ViewPager by position; the page count is the list size,
 * and the caller's list is used as given, not copied.
 */
package com.braratia.shesis.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> Pagerfragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.Pagerfragments =fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be within the list, as FragmentPagerAdapter only asks for positions
        // below getCount.
        return Pagerfragments.get(position);
    }

    @Override
    public int getCount() {
        return Pagerfragments.size();
    }
}

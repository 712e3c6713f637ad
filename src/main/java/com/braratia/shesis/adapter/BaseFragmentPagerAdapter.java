/*
 * Serves fragments from a list held by reference to a pager, through FragmentPagerAdapter. Ids
 * come from fragment identity, and positions come from each fragment's current index in the list.
 * Together these make the pager rebuild its pages correctly after addData inserts a fragment and
 * calls notifyDataSetChanged.
 */
package com.braratia.shesis.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = null;

    public BaseFragmentPagerAdapter(FragmentActivity fa, List<Fragment> list) {
        super(fa.getSupportFragmentManager());
        // Keeps the caller's list itself, not a copy, so changes the caller makes later also
        // change what the pager shows.
        mFragmentList = list;
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mFragmentList = list;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end falls back to the first fragment. For example, with 3 fragments,
        // position 5 returns index 0. An empty list makes get(0) throw.
        return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
    }

    @Override
    public long getItemId(int position) {
        // Because FragmentPagerAdapter finds existing fragments by item id, an identity-based id
        // makes a different fragment at the same position count as new.
        return System.identityHashCode(getItem(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments no longer in the list return POSITION_NONE, so the pager removes them; the
        // others report their current index.
        int index = mFragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * pos must be between 0 and the list size inclusive, or add throws. The insert also changes
     * the caller's list.
     */
    public void addData(final Fragment fragment, int pos) {
        mFragmentList.add(pos, fragment);
        notifyDataSetChanged();
    }

}

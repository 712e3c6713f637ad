/*
 * Home screen with two pages in a ViewPager, kept in step with a RadioGroup and two indicator
 * views, View_Rb01 and View_Rb02. init, marked @InjectInit, makes the status bar transparent,
 * builds the page list and adapter, and wires two listeners. Swiping to a page clicks the radio
 * button at the same index. Checking a button moves the pager to its page. Both paths show the
 * matching indicator and hide the other.
 */
package com.braratia.shesis.ui.fragment;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends ExtraFragment {

    @InjectView
    public RadioGroup radioGroup;
    /**
     * Order is significant: index 0 pairs with Rb_braratia and index 1 with Rb_gonggao.
     * onPageSelected uses the page position as the RadioGroup child index, so the buttons must be
     * children in that same order.
     */
    public List<Fragment> Pagerfragments = new ArrayList<>();

    @InjectBefore
    private void beforeInit() {
    }

    @InjectInit
    private void init() {

        // On Lollipop and later, this block also runs, and the next block clears its flag again.
        // It replaces the flag with a full-screen layout and a transparent status bar colour, so
        // the content draws behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }

        Pagerfragments.add(new TeacherFragment());//论文系统
        Pagerfragments.add(new NoticeFragment());//论文公告

        adapter =
                new TabFragmentPagerAdapter(getFragmentManager(), Pagerfragments);
        viewPager.setAdapter(adapter);
        // Called before the checked-change listener is attached, so it fires no callback and does
        // not change the indicators.
        radioGroup.check(R.id.Rb_braratia);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A position beyond the button count is ignored. For position 1, clicking the
                // second button checks it, and the checked listener then sets the pager to page 1,
                // which is already current.
                if (radioGroup != null && radioGroup.getChildCount() > position) {
                    ((RadioButton) radioGroup.getChildAt(position)).performClick();
                    // The same visibility is set again by the checked listener, so both paths end
                    // in the same state.
                    if (position == 0) {
                        View_Rb01.setVisibility(View.VISIBLE);
                        View_Rb02.setVisibility(View.GONE);

                    } else if (position == 1) {
                        View_Rb01.setVisibility(View.GONE);
                        View_Rb02.setVisibility(View.VISIBLE);

                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Any id other than these two leaves the pager and the indicators unchanged.
                if (id == R.id.Rb_braratia) {
                    //论文系统
                    View_Rb01.setVisibility(View.VISIBLE);
                    View_Rb02.setVisibility(View.GONE);
                    viewPager.setCurrentItem(0);

                } else if (id == R.id.Rb_gonggao) {
                    //论文公告
                    View_Rb01.setVisibility(View.GONE);
                    View_Rb02.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }
    @InjectView
    private View View_Rb01;
    @InjectView
    private View View_Rb02;
    @InjectView
    private ViewPager viewPager;
    private TabFragmentPagerAdapter adapter;


    @Override
    protected int getViewLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReady() {
        super.onReady();

    }

}

/*
 * Shows the news and notice screen as a ViewPager with SmartTabLayout tabs and a header back
 * button. onCreate creates both notice fragments and gives each the logged-in user's login_id. The
 * list handed to the adapter holds newsNoticeFragment, whose tab title comes from the adapter's
 * "新闻公告". MyTabProvider builds each tab view, and onClick handles the back button.
 */
package com.braratia.shesis.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braratia.shesis.App;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.MyFragmentAdapter;
import com.braratia.shesis.base.MySwipeBackActivity;
import com.braratia.shesis.ui.fragment.BaseFragment;
import com.braratia.shesis.ui.fragment.NewsNoticeFragment;
import com.braratia.shesis.ui.fragment.TeacherNoticeFragment;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;

import java.util.ArrayList;
import java.util.List;

import renrolin.ui.widget.tab.SmartTabLayout;

/**
 * 新闻公告
 */

public class StudentNoticeAnnouncementActivity extends MySwipeBackActivity implements View.OnClickListener {

    List<BaseFragment> mFragments = new ArrayList<>();
    ViewPager viewpager;
    SmartTabLayout tabLayout;
    FrameLayout header_left;

    private NewsNoticeFragment newsNoticeFragment;
    private TeacherNoticeFragment teacherNoticeFragment;
    private String login_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_notice_announcement);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        header_left = (FrameLayout) findViewById(R.id.header_left);

        StatusBackSetting.setBackColor(this);
        // Converted to a String once here and shared with the fragments through setLogin_id.
        login_id = App.getInstance().getLoginVO().login_id+"";

        header_left.setOnClickListener(this);
        /**
         * 加载Fragment
         */
        newsNoticeFragment = new NewsNoticeFragment();
        teacherNoticeFragment = new TeacherNoticeFragment();
        newsNoticeFragment.setLogin_id(login_id);
        teacherNoticeFragment.setLogin_id(login_id);
        mFragments.add(newsNoticeFragment);

        // The adapter receives the fragment list and the title, and the tab provider reads the
        // title through getPageTitle.
        MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mFragments,"新闻公告");
        viewpager.setAdapter(myFragmentAdapter);
        // Set before setViewPager so that the tabs built there use the custom TextView layout.
        tabLayout.setCustomTabView(new MyTabProvider());
        tabLayout.setViewPager(viewpager);
        // Keeps up to two pages on each side of the current one alive instead of the default one.
        viewpager.setOffscreenPageLimit(2);
    }


    /**
     * Inflates one item_tab_normal2 TextView per tab and labels it with the adapter's page title.
     * The inflater is created from the first container and cached for later tabs.
     */
    static class MyTabProvider implements SmartTabLayout.TabProvider {
        private LayoutInflater layoutInflater;

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(container.getContext());
            }
            TextView tab = (TextView) layoutInflater.inflate(R.layout.item_tab_normal2, container, false);
            tab.setText(adapter.getPageTitle(position));
            return tab;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within NoFastClickUtils' interval are ignored, so a double tap cannot
        // trigger back twice.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
        }
    }
}

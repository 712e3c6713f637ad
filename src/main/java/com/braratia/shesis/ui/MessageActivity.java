/*
 * Messages screen that hosts a single MessageFragment inside a ViewPager. init creates the
 * fragment, adds it to Pagerfragments, and hands that list to the pager adapter.
 * getMessageFragment returns the same instance.
 */
package com.braratia.shesis.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.braratia.shesis.R;
import com.braratia.shesis.adapter.TabFragmentPagerAdapter;
import com.braratia.shesis.base.ExtraActivity;
import com.braratia.shesis.ui.fragment.MessageFragment;
import com.braratia.shesis.utils.NoFastClickUtils;
import com.braratia.shesis.utils.StatusBackSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */

@InjectLayer(value = R.layout.activity_message, parent = R.id.content)
public class MessageActivity extends ExtraActivity implements View.OnClickListener {

    /**
     * 用于展示消息平台的View
     */
    @InjectView
    private ViewPager viewPager;

    private TabFragmentPagerAdapter adapter;

    private MessageFragment messageFragment;
    /**
     * Page list backing the adapter; init adds exactly one fragment to it.
     */
    public List<Fragment> Pagerfragments = new ArrayList<Fragment>();

    @InjectInit
    private void init() {
        StatusBackSetting.setBackColor(this);

        setTitle("消息");

        messageFragment = new MessageFragment();
        Pagerfragments.add(messageFragment);
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), Pagerfragments);
        viewPager.setAdapter(adapter);
        // ViewPager raises limits below 1 to 1, and with a single page the setting has no visible
        // effect.
        viewPager.setOffscreenPageLimit(0);

    }

    @Override
    public void onClick(final View v) {
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

        }
    }


    /**
     * Returns the fragment created in init, or null if init has not run yet.
     */
    public MessageFragment getMessageFragment() {
        return messageFragment;
    }
}

/*
 * Second home page: shows R.layout.fragment_notice through ExtraFragment. Its injection hooks are
 * empty, and its lifecycle overrides only call the superclass.
 */
package com.braratia.shesis.ui.fragment;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.braratia.shesis.R;

/**
 * 公告
 */
public class NoticeFragment extends ExtraFragment {


    @InjectBefore
    private void beforeInit() {

    }

    @InjectInit
    private void init() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReady() {
        super.onReady();

    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_notice;
    }
}

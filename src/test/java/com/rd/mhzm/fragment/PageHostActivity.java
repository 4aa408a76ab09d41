package com.rd.mhzm.fragment;

import android.support.v4.app.FragmentActivity;

import com.rd.mhzm.listener.IFragmentMain;

/**
 * Test host of the older support-library pages (DiscoveryFragment, MyPageFragment): the first
 * commit has no activity that hosts them, and they cast their context to IFragmentMain.
 */
public class PageHostActivity extends FragmentActivity implements IFragmentMain {
    @Override
    public void onSetMainBadgeView(String num) {
    }

    @Override
    public void changeFragment(int index) {
    }

    @Override
    public void onQrCode() {
    }
}

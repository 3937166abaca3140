/*
 * Serves a fixed list of BaseFragment pages to a ViewPager, and titles each page with the entry at
 * the same index of titles.
 */
package com.solsavex.merchantqrshow.salesman.order.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solsavex.merchantqrshow.base.BaseFragment;

import java.util.List;

/**
 * 订单状态页：only the shown page is resumed, so the search reloads the shown tab.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;
    private final String[] titles;

    public OrderPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages stay at STARTED and only
        // the shown page reaches onResume. That is what lets a page's onResume reload it when it
        // becomes visible.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or a title lookup throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}

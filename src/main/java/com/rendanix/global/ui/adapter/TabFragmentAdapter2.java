/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with each tab's
 * title taken by position from a parallel list.
 */
package com.rendanix.global.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabs of fragments of one kind, titled by the given names.
 */
public class TabFragmentAdapter2 extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public TabFragmentAdapter2(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, and after that it keeps the returned instance.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the title list get an empty title.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}

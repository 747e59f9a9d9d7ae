/*
 * Serves a list of ready-made fragments and their tab titles to a ViewPager through
 * FragmentPagerAdapter. The constructor that takes only a FragmentManager leaves both lists null,
 * which gives a count of 0 and no pages.
 */
package com.rendanix.weidian.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private ArrayList<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must follow the same order as fragments and be at least as long.
        return titles.get(position);
    }
}

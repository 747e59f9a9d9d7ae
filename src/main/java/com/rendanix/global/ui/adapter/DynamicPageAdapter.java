/*
 * Serves a list of DynamicBaseFragment pages and their tab titles to a ViewPager, matched by
 * index.
 */
package com.rendanix.global.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rendanix.global.ui.fragment.user.DynamicBaseFragment;

import java.util.List;

public final class DynamicPageAdapter extends FragmentPagerAdapter {

    private List<DynamicBaseFragment> fragments;
    private List<String> titles;

    public DynamicPageAdapter(FragmentManager fm) {
        // Leaves both lists null, so getCount is 0 and the pager shows no pages.
        super(fm);
    }

    public DynamicPageAdapter(FragmentManager fm, List<DynamicBaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the list directly, so the list must exist and hold an entry for every position
        // the pager asks for.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs at least as many entries as there are fragments.
        return titles.get(position);
    }
}

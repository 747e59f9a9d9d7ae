/*
 * Serves a fixed list of fragments to a ViewPager, using the FragmentPagerAdapter's normal attach
 * and detach handling.
 */
package com.rendanix.global.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewPageFraAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public ViewPageFraAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a missing list or an index at or past the end: with 2 fragments,
        // position 2 gives null.
        return fragments != null && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}

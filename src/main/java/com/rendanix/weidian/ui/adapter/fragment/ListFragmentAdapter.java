/*
 * Hands a caller-owned list of fragments, without titles, to a ViewPager through
 * FragmentPagerAdapter.
 */
package com.rendanix.weidian.ui.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ListFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public ListFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        if (fragments != null && position < fragments.size())
            return fragments.get(position);
        else
            return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps the base behaviour: a fragment the FragmentManager already holds is reused, and
        // getItem is called only when none exists.
        return super.instantiateItem(container, position);
    }
}

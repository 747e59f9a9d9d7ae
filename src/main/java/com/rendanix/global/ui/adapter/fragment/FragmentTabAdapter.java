/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter, and treats a null list
 * as empty.
 */
package com.rendanix.global.ui.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {


    private ArrayList<Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Returns null for a null list or for an index at or beyond the size.
        if (fragments == null || i >= fragments.size()) return null;

        return fragments.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates to the superclass unchanged, returning the fragment FragmentPagerAdapter
        // attached or reused for this position.
        Object obj = super.instantiateItem(container, position);

        return obj;
    }
}

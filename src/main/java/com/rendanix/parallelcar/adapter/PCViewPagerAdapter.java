/*
 * Backs a ViewPager with a fixed list of fragments given at construction. instantiateItem
 * explicitly shows the fragment it gets from FragmentPagerAdapter. destroyItem hides that fragment
 * and does not call super, so pages leaving the pager stay attached in the FragmentManager and are
 * shown again when their position returns.
 */
package com.rendanix.parallelcar.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

//ViewPager适配器
public class PCViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private Context context;

    public PCViewPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list yields no fragment; getCount reports 0 in that case, so the pager never asks
        // for one.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Commits allowing state loss, so showing a page does not throw if it happens after the
        // host saved its state.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Fragment fragment = fragments.get(position);

        // Hides instead of detaching. The fragment keeps its view and state, at the cost of
        // keeping every visited page in memory.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }
}

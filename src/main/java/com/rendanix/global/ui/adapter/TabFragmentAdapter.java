/*
 * ViewPager adapter over a fixed list of fragments that keeps every page alive. A page coming into
 * range is shown, and a page leaving range is only hidden, never removed or detached from the
 * FragmentManager.
 */
package com.rendanix.global.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * TabFragmentAdapter
 * <p/>
 * ViewPager 的 Fragment 适配器，通过 FragmentManager 显示/隐藏 Fragment
 */
public final class TabFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list yields no fragment and a count of 0, so an empty pager is allowed.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super attaches or reuses the fragment first; the show transaction then undoes an earlier
        // hide, and commitAllowingStateLoss avoids an exception after state has been saved.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the fragment up by position in the list instead of using the object passed in.
        Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
        // 不调用父类的 destroyItem，fragment 只隐藏而不会被 fragmentManager 销毁
    }
}

/*
 * Serves a ViewPager from a caller-supplied list of fragments, with optional page titles. A page
 * leaving the pager is hidden instead of detached, and a page coming back is shown again in
 * instantiateItem. Once created, each fragment therefore stays added to the FragmentManager.
 */
package com.rendanix.global.ui.activity.offline.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class OfflineFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept so that instantiateItem and destroyItem can show and hide pages through their own
     * transactions.
     */
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public OfflineFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list makes getCount return zero, matching this null result.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The base class finds an already-added fragment by its tag, or adds a new one from
        // getItem. Showing it undoes the hide that destroyItem applied.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = fragments.get(position);
        // The base destroyItem is not called, so the fragment is only hidden and keeps its view
        // and state.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    public void setFragments(ArrayList<Fragment> fragmentList){
        // Refills, in place, the list object given to the constructor, so the caller's list
        // changes too. That constructor list must be non-null.
        fragments.clear();
        fragments.addAll(fragmentList);

        notifyDataSetChanged();
    }

    public void setTitles(List<String> stringList){
        this.titles = stringList;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index. Without setTitles, every page title is null.
        if(titles != null){
            return titles.get(position);
        }

        return null;
    }
}

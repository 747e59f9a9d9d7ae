/*
 * Supplies BaseFragment pages and tab titles to a ViewPager through a FragmentStatePagerAdapter,
 * which saves and destroys the state of fragments that leave the screen. Both lists can be swapped
 * with the setters. The setters do not notify the pager, so the caller must call
 * notifyDataSetChanged afterwards, and POSITION_NONE then rebuilds every page from the new lists.
 */
package com.rendanix.global.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.rendanix.global.base.BaseFragment;

import java.util.List;

public final class TabAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    @Override
    public Fragment getItem(int i) {
        // Goes through getFragment, so a null list gives a null fragment.
        return getFragment(i);
    }

    public void setFragments(List<BaseFragment> fragments) {
        // Only replaces the reference; the pager changes only after notifyDataSetChanged.
        this.fragments = fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public TabAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    public BaseFragment getFragment(int position) {
        // Gives null when no list is set; otherwise it indexes the list directly.
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs a titles list with an entry for every fragment position.
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE，刷新时重建所有页面
        return POSITION_NONE;
    }

}

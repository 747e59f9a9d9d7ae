/*
 * Serves a fixed list of fragments and a title array to a ViewPager, where pages are shown and
 * hidden rather than destroyed. instantiateItem lets the base adapter find or add the fragment,
 * then shows it in a separate transaction; destroyItem only hides it. Titles come from the array
 * by position, and missing titles fall back to an empty string.
 */
package com.rendanix.global.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;

public final class ShopViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private String[] titles;

    public ShopViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // With no list, no fragment is returned, and getCount keeps the pager at zero pages.
        return this.fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the title array get an empty title: with 3 fragments and 2 titles, page 2
        // gets "".
        return titles.length > position ? titles[position] : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentTransaction shownTransaction = transaction.show(fragment);
        VdsAgent.onFragmentShow(transaction, fragment, shownTransaction);
        // commitAllowingStateLoss lets the show go through even after the host has saved its
        // state.
        shownTransaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = fragments.get(position);
        // Skips the base destroyItem, so the fragment stays in the FragmentManager, hidden until
        // instantiateItem shows it again.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }
}

/*
 * Shows saved items in two tabs, products and then shops, in a ViewPager linked to a sliding tab
 * strip. initView sets the layout and records a page-view event, and loadData builds the pager.
 * Each time a page is selected, refreshPage looks up that tab's fragment and calls its
 * onGlobeReached. The adapter field links loadData to refreshPage, so refreshPage does nothing
 * until loadData has run.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.adapter.FragmentTabAdapter;
import com.rendanix.global.ui.fragment.CollectProductFragment;
import com.rendanix.global.ui.fragment.CollectShopFragment;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的收藏activity
 */

public final class MyCollectActivity extends BaseActivity5 implements ViewPager.OnPageChangeListener {
    /**
     * Set in loadData; refreshPage checks it for null before use.
     */
    private FragmentTabAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_usercenter_my_collect);

        // 埋点
        EventTracker.trackPageView(this, PageRoute.COLLECT.getRouteCode(),
                PageRoute.COLLECT.getPagePath(), PageRoute.PERSONAL_CENTER.getPagePath());
    }

    @Override
    public void loadData() {
        setTitleBar("", R.mipmap.icon_back, R.color.white, R.color.color_3);
        findHeaderLayout().getBottomLine().setVisibility(View.GONE);

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        PagerSlidingTabStrip title = (PagerSlidingTabStrip) findViewById(R.id.tab_layout);
        String[] tabs_items = {"", ""};
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragment = new ArrayList<Fragment>();
        if (fragment.size() > 0) {
            String ft = getFragmentTag(R.id.viewpager) + ":";
            fragment.add(fm.findFragmentByTag(ft + 0));
            fragment.add(fm.findFragmentByTag(ft + 1));
        } else {
            // The order fixes the positions: 0 is products and 1 is shops, matching the type
            // checks in refreshPage.
            fragment.add(CollectProductFragment.newInstance());
            fragment.add(CollectShopFragment.newInstance());
        }

        adapter = new FragmentTabAdapter(fm, fragment, tabs_items);
        pager.setAdapter(adapter);
        title.setViewPager(pager);
        title.setOnPageChangeListener(this);
        // ViewPager does not report the initial page when the adapter is set, so the first tab is
        // loaded by hand here.
        onPageSelected(0);
    }

    /**
     * Calls showLoading, then gets the fragment at the given position from the adapter and calls
     * onGlobeReached on it when it is either collect fragment; a fragment of any other type is
     * ignored.
     */
    private void refreshPage(int id) {
        showLoading(false, "");
        if (adapter != null) {
            Fragment fragment = adapter.getItem(id);
            if (fragment instanceof CollectProductFragment) {
                CollectProductFragment dFragment = (CollectProductFragment) fragment;
                dFragment.onGlobeReached();
            }

            if (fragment instanceof CollectShopFragment) {
                CollectShopFragment dFragment = (CollectShopFragment) fragment;
                dFragment.onGlobeReached();
            }
        }
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * refreshPage keeps no loaded flag, so every selection calls onGlobeReached again, including a
     * return to a tab already seen.
     */
    @Override
    public void onPageSelected(int i) {
        refreshPage(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}

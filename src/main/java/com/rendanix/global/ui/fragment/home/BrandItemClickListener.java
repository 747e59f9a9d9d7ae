/*
 * Handles a tap on one brand tile. It opens the brand aggregation page through the adapter's
 * HomeFragment, then reports the click twice, once to the fragment's tracker and once as an
 * analytics event tagged with the adapter's refPage.
 */
package com.rendanix.global.ui.fragment.home;

import android.view.View;

import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;

class BrandItemClickListener implements View.OnClickListener {
    private final int position;
    private final HomeBrandBean.BranBean brand;
    private final BrandItemAdapter adapter;

    BrandItemClickListener(BrandItemAdapter adapter, HomeBrandBean.BranBean brand, int position) {
        this.adapter = adapter;
        this.brand = brand;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat tap returns here, so neither navigation nor either tracking call runs.
        if (NavigationHelper.isFastClick())
        {
            return;
        }

        adapter.homeFragment.openBrandAggregation(brand.brandId, brand.brandName, adapter.tag);
        // The rank is 1-based, so the first tile reports 1; "7." and the home page path are fixed
        // values passed on every click.
        adapter.homeFragment.trackSearchBrandClick(brand.brandId, "7.", adapter.refPage, position + 1, PageRoute.HOME.getPagePath(), adapter.tag);
        Analytics.onEventWithTabId(v.getContext(), "1_15_1", adapter.refPage);
    }
}

/*
 * Handles a tap on one brand image in the home brand list. It keeps the outer adapter, the brand
 * and its list position. A tap that is not a fast repeat opens the brand aggregation page, records
 * a brand click and logs the "1_15_1" event, all using the adapter's tag and refPage.
 */
package com.rendanix.global.ui.fragment.home;

import android.view.View;

import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewHomeFragment$2$1 implements View.OnClickListener {
    final NewHomeFragment$2 this$1;
    final HomeBrandBean.BranBean val$brand;
    final int val$position;

    NewHomeFragment$2$1(NewHomeFragment$2 this$1, HomeBrandBean.BranBean branBean, int i) {
        this.this$1 = this$1;
        this.val$brand = branBean;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Ignores a tap that isNavigationHelper.isFastClick flags, so a double tap does not open
        // the page twice or log twice.
        if (!NavigationHelper.isFastClick()) {
            this.this$1.this$0.openBrandAggregation(this.val$brand.brandId, this.val$brand.brandName, this.this$1.val$tag);
            // Reports the position as 1-based, so the first brand (position 0) is recorded as 1.
            this.this$1.this$0.trackSearchBrandClick(this.val$brand.brandId, "7.", this.this$1.val$refPage, this.val$position + 1, PageRoute.HOME.getPagePath(), this.this$1.val$tag);
            Analytics.onEventWithPageName(this.this$1.this$0.getContext(), "1_15_1", this.this$1.val$refPage);
        }
    }
}

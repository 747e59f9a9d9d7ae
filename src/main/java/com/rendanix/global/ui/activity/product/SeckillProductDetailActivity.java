/*
 * Shows a seckill product detail by reading the product and activity ids from the intent, logging
 * a page event and adding a SeckillDetailFragment set up with those ids to layout_content.
 * initView has to run before loadData so the ids are in place when the fragment is built; a
 * missing id stays "".
 */
package com.rendanix.global.ui.activity.product;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.productdetail.SeckillDetailFragment;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

public final class SeckillProductDetailActivity extends BaseActivity5 {
    String productId = "";
    String activityId = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_product_detail);
        if (getIntent().hasExtra("key_product_id")) {
            productId = getIntent().getStringExtra("key_product_id");
        }
        if (getIntent().hasExtra("key_activity_id")) {
            activityId = getIntent().getStringExtra("key_activity_id");
        }
        if (getIntent().hasExtra("ref_page")) {
            pageTag = getIntent().getStringExtra("ref_page");
        }
        // The logged route is the SECKILL_GOODS page route with productId appended as a sub path.
        EventTracker.trackSimpleEvent(this, PageRoute.SECKILL_GOODS.getRouteCode(), PageRoute.SECKILL_GOODS.appendSubPath(productId));

        if (Build.VERSION.SDK_INT < 19){//4.4以下隐藏状态栏占位
            findViewById(R.id.blank_view_for_status_bar).setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void loadData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        SeckillDetailFragment productDetailFragment = new SeckillDetailFragment();
        // The ids are handed over through setSeckillIds rather than fragment arguments.
        productDetailFragment.setSeckillIds(productId, activityId);
        ft.add(R.id.layout_content, productDetailFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit uses the push-bottom animations instead of the
        // default transition.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void bindListeners() {

    }
}

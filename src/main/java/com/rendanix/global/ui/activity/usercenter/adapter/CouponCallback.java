/*
 * Callback for refreshing coupons and reporting a chosen coupon's ids and image.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

public interface CouponCallback {
    void onRefresh();

    void onCouponChosen(long selectedId, long receipeId, String img);
}

package com.rendanix.global.ui.adapter;

/**
 * Coupons shown in a shop home page row.
 */
public final class CouponAdapter {

    /**
     * Called with the id of the coupon the user taps to receive.
     */
    public interface CouponClickListener {
        void onCouponClick(int couponId);
    }

    private CouponAdapter() {
    }
}

package com.rendanix.global.manager.contract;

/**
 * The coupons offered on a product page.
 */
public interface CouponContract {
    interface View {
        void onStringResult(String tag);
    }
}

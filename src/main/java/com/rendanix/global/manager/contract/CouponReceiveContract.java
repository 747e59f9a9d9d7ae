package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.product.goods.VouchersBean;

public interface CouponReceiveContract {

    /**
     * A coupon list where the user takes (receives) coupons one at a time.
     */
    interface CouponView {
        void showLoading(boolean cancelable, String msg);

        void dismissLoading();

        /**
         * The session expired; the user has to log in again.
         */
        void onVerificationError();

        /**
         * @param id the coupon id that was asked for
         */
        void onReceiveResult(VouchersBean result, String id);

        void onReceiveFailed(String msg);
    }
}

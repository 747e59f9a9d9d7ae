package com.rendanix.global.manager.contract.coupon;

import com.rendanix.global.manager.bean.product.goods.VouchersBean;

/**
 * A store coupon taken by the user.
 */
public interface CouponPresenter {

    interface Callback {

        void onVouchersLoaded(VouchersBean vouchersBean);

        void onCouponReceiveFailed(String msg);
    }
}

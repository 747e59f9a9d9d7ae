package com.rendanix.global.manager.contract.coupon;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.goodslist.SimpleCouponBean;

/**
 * One coupon's details (the coupon a goods list was opened for).
 */
public interface CouponContract {

    interface CouponView extends LoadingView {

        void onSimpleCouponLoaded(SimpleCouponBean response);

        void onSimpleCouponError(String errorMessage);
    }

    interface View {
    }
}

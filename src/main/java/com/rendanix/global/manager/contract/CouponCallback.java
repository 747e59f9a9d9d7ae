/*
 * Pairs a LoadingView-based view that gets a CounonsBean or an error message with an interface
 * that asks for coupons by a list of string IDs.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.pay.CounonsBean;

import java.util.ArrayList;

public interface CouponCallback {

    /**
     * 优惠券
     */
    interface CouponResultCallback extends LoadingView {
        void onCouponsLoaded(CounonsBean bean);

        void onCouponsFailed(String msg);
    }

    interface CouponIdsCallback {
        void loadCoupons(ArrayList<String> couponIds);
    }
}

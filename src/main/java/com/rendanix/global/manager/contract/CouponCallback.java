package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.pay.CounonsBean;

import java.util.ArrayList;

public interface CouponCallback {

    /**
     * 优惠券
     */
    interface CouponResultCallback extends LoadingView {

        void onSuccess(CounonsBean data);

        void onFail(String msg);
    }

    interface CouponIdsCallback {

        /**
         * Coupon ids are Strings held in a concrete ArrayList, not a general List.
         */
        void onIds(ArrayList<String> couponIds);
    }
}

/*
 * Callback contracts through which coupon requests report back: one for loading a coupon list,
 * with separate error, message and remind-error paths, and one for issuing a coupon to the user.
 */
package com.rendanix.global.manager.coupon;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.coupon.CouponListResponseBean;
import com.rendanix.global.manager.bean.usercenter.coupon.GiveCouponBean;

public interface CouponCallbacks {

    /**
     * 优惠券 代券
     */
    public interface CouponListCallback extends LoadingView {

        void onCouponListLoaded(CouponListResponseBean bean);

        /**
         * Errors from loading the list and from reminders arrive through separate methods, so an
         * implementer can tell them apart.
         */
        void onCouponListError(String message);

        void onCouponMessage(String message);

        void onCouponRemindError(String message);

    }

    /**
     * 给用户发放优惠券
     */
    interface GiveCouponCallback {

        void onGiveCouponSuccess(GiveCouponBean couponBean);

        /**
         * The fail method takes no argument, so no reason reaches the implementer.
         */
        void onGiveCouponFail();
    }



}

/*
 * Groups the coupon callback types: a listener for the exchangeable-coupon and my-coupon lists,
 * callbacks for request failures, page requests and claim failures, and a settlement listener.
 * Each listener extends LoadingView and gets either a bean or an error string. Settlement results
 * come through the same listener both for the first load and after a coupon is chosen.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.usercenter.ExChangeCouponsBean;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;

/**
 * 优惠券相关 Contract
 */
public interface CouponCallbacks {

    // ===== 优惠券列表 =====
    interface CouponListListener extends LoadingView {
        void onExchangeCouponsLoaded(ExChangeCouponsBean bean);
        void onMyCouponsLoaded(MyCouponBean bean);
        void onCouponListFailed(String errorMsg);
        /**
         * This error is kept apart from onCouponListFailed, so a failed coupon action can be
         * handled differently from a failed list load.
         */
        void onCouponActionFailed(String errorMsg);
    }

    interface CouponRequestCallback {
        void onCouponRequestFailed(String errorMsg);
        /**
         * The coupon id, the action and the current tab are all plain ints with no fixed range in
         * this interface.
         */
        void onCouponPageRequested(int couponId, int action, int currentTab);
    }

    // ===== 优惠券领取 =====
    interface CouponClaimCallback {
        void onCouponClaimFailed(String errorMsg);
    }

    // ===== 结算优惠券 =====
    interface SettlementCouponListener extends LoadingView {
        void onSettlementLoaded(SettleAccountsBean bean);
        void onSettlementFailed(String errorMsg);
        /**
         * Passes the nested CouponData entry that was chosen, not the whole CouponBean.
         */
        void onSettlementCouponSelected(CouponBean.CouponData couponDataBean);
        /**
         * Uses the same SettleAccountsBean as onSettlementLoaded; the two methods let an update be
         * told apart from the first load.
         */
        void onSettlementUpdated(SettleAccountsBean bean);
        void onSettlementUpdateFailed(String errorMsg);
    }
}

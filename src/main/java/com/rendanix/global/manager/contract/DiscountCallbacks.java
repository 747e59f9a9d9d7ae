/*
 * Declares callbacks for discount-code lookup, code exchange and sharing a discount. The lookup
 * and exchange listeners report "no result" through separate Empty methods with no arguments,
 * while failures go through DiscountRequestCallback as a message string.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.DiscountCodeBean;
import com.rendanix.global.manager.bean.usercenter.DiscountShareBean;
import com.rendanix.global.manager.bean.usercenter.ExchangeDiscountBean;

/**
 * 优惠码相关 Contract
 */
public interface DiscountCallbacks {

    // ===== 优惠码查询 =====
    interface DiscountCodeListener extends LoadingView {
        void onDiscountCodeLoaded(DiscountCodeBean bean);
        /**
         * Takes no argument, so an empty lookup carries no message, unlike a failure.
         */
        void onDiscountCodeEmpty();
    }

    interface DiscountRequestCallback {
        void onDiscountRequestFailed(String errorMsg);
    }

    // ===== 兑换码兑换 =====
    interface ExchangeDiscountListener extends LoadingView {
        void onExchangeDiscountLoaded(ExchangeDiscountBean bean);
        /**
         * Like onDiscountCodeEmpty, this signals an empty result with no payload.
         */
        void onExchangeDiscountEmpty();
    }

    interface DiscountExchangeCallback {
        /**
         * Area, platform, type and discount id are ints, while subType and the code itself are
         * Strings; arguments must follow this order.
         */
        void onDiscountExchangeRequested(int area, int platform, int type,
                                        String subType, int discountId,
                                        String discountCode);
    }

    // ===== 分享优惠 =====
    interface DiscountShareListener extends LoadingView {
        /**
         * Passes the discount id as a long together with the share bean, so the implementer knows
         * which discount was shared.
         */
        void onDiscountShared(long discountId, DiscountShareBean bean);
        void onDiscountShareCancelled();
    }

    interface DiscountShareCallback {
        /**
         * The page id is a long and the share type a String.
         */
        void onDiscountShareRequested(long pageId, String shareType);
    }
}

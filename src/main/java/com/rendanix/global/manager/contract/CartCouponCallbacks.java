/*
 * The listener receives a CartCouponResponse with an int price, or an error message.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.CartCouponResponse;

public interface CartCouponCallbacks {
    interface CartCouponListener extends LoadingView {
        void showCartCoupon(CartCouponResponse response, int price);
        void showCartCouponError(String message);
    }

    interface CartCouponRequestCallback {
        /**
         * price is a String on this request but an int on showCartCoupon.
         */
        void requestCartCoupon(String value1, int quantity, String price, long value2);
    }
}

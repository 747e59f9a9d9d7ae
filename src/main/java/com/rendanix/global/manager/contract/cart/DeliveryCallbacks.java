package com.rendanix.global.manager.contract.cart;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.AvailableCouponsResponse;
import com.rendanix.global.manager.bean.cart.NewCart;

public interface DeliveryCallbacks {

    /**
     * The cart page: the cart after each change and the coupons its products can use.
     */
    interface DeliveryView extends LoadingView {
        void onCartLoaded(NewCart newCart);

        void onCartFailed(String msg);

        /**
         * A change to the cart was refused.
         */
        void onCartError(String message);

        void onCouponsLoaded(AvailableCouponsResponse response);

        void onCouponsFailed(String message);
    }
}

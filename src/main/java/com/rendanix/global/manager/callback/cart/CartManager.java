package com.rendanix.global.manager.callback.cart;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;

public interface CartManager {

    /**
     * The store cart of the scan page.
     */
    interface CartListener extends LoadingView {
        /**
         * @param action the cart call that answered
         * @param extra  what the caller passed with the call
         */
        void onCartLoaded(NewCart data, String action, Object extra);

        /**
         * @param action the cart call that failed
         */
        void onCartError(String action, String errorMessage);

        void onCartMessage(String errorMessage);

        /**
         * The short cart (count and total) of the store.
         */
        void onSimpleCartLoaded(SimplenessCart simplenessCart);

        void onNetError(String errorMessage);
    }
}

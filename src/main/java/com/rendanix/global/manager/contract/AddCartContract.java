package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.SimplenessCart;

public interface AddCartContract {

    /**
     * A page that puts products into the cart.
     */
    interface AddCartListener extends LoadingView {
        /**
         * @param count how many were added
         */
        void onAddCartSuccess(SimplenessCart cart, int count);

        void onAddCartError(String errorMessage);
    }
}

package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.cart.SimplenessCart;

/**
 * A product page putting its product in the cart.
 */
public interface CartContract {
    interface AddCartListener {
        void onCartAdded(SimplenessCart simplenessCart, int type);
    }

    interface Callback {
        void onRequestFailed(String message);
    }
}

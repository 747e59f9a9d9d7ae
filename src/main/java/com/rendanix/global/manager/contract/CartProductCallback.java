/*
 * Declares a LoadingView-based view that gets a spec result or a cart result, each with a string
 * failure, and an action side whose two calls both take a LifecycleTransformer first.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.cart.CartProductSpec;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface CartProductCallback {

    interface CartProductResultCallback extends LoadingView{

        void onSpecLoaded(CartProductSpec.Data result);

        void onSpecFailed(String msg);

        void onCartSubmitted(NewCart result);

        void onCartFailed(String msg);
    }

    interface CartProductActionCallback{

        void loadCartProductSpec(LifecycleTransformer lifecycle, long skuID, long buyNum, String specIDs);

        /**
         * Here the spec is a single int and the previous combination a long, while
         * loadCartProductSpec takes spec IDs as one String.
         */
        void updateCartItem(LifecycleTransformer lifecycle, long skuID, long buyNum, long oldSkuCombo, int specID);
    }
}

/*
 * Fetches a simple cart for one product and reports it to a SimplenessCart listener. updateCart
 * turns its boolean into a channel string and calls CartApi.getSimpleCart with the stored
 * lifecycle transformer. It then classifies the reply as success, missing token or failure.
 */
package com.rendanix.global.manager.cart2;

import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CartScanAdder implements CartCallbacks.CartUpdateCallback {

    private CartCallbacks.SimplenessCartListener view;
    private LifecycleTransformer lifecycle;

    public CartScanAdder(CartCallbacks.SimplenessCartListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void updateCart(String productId, long id, boolean channelType) {
        // true selects "saoyisao" and false selects "normal"; for example, updateCart("p1", 7L,
        // true) sends channel "saoyisao" with id 7.
        String channel = channelType ? "saoyisao" : "normal";

        // The argument order here is productId, channel, id, which differs from the order of
        // updateCart's own parameters.
        CartApi.getSimpleCart(this.lifecycle, productId, channel, id, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleSimpleCart((SimplenessCart) response);
            }

            public void handleSimpleCart(SimplenessCart cart) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(cart);

                if (bean.success) {
                    CartScanAdder.this.view.showSimplenessCart(cart);
                } else if (bean.tokenMiss) {
                    CartScanAdder.this.view.onLoginRequired();
                } else {
                    CartScanAdder.this.view.showSimplenessCartError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures carry the exception message to the same error method used for
                // rejected replies.
                CartScanAdder.this.view.showSimplenessCartError(error.getMessage());
            }
        });
    }
}

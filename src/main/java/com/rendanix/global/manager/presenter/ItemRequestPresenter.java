/*
 * Sends one add-to-cart request per call through CartApi and reports to a ShopView.Callback. A
 * successful answer delivers the cart. A failed answer code and a network error both end in
 * onRequestError with a message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.cart.CartApi;
import com.rendanix.global.manager.contract.ShopView;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Puts one piece of a store's item in the cart; the view gets the cart back for its count.
 */
public class ItemRequestPresenter {

    private ShopView.Callback view;
    private LifecycleTransformer lifecycle;

    public ItemRequestPresenter(ShopView.Callback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void request(String productId) {
        // The quantity is fixed at 1 and the four optional arguments are null, so only the product
        // id changes between calls.
        CartApi.addToCart(lifecycle, productId, 1, null, null, null, null, new Callbacks.ResponseListener<SimplenessCart>() {
            @Override
            public void onResponse(SimplenessCart response) {
                // A response that arrives can still carry a failure code; ResponseCodeHandler
                // turns the response into a success flag and a message.
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    view.onCartLoaded(response);
                } else {
                    view.onRequestError(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors take the same error path as failure codes, passing on the
                // exception's message.
                view.onRequestError(error.getMessage());
            }
        });
    }
}

/*
 * Adds goods to the cart through CartActivityApi and routes the outcome to a result view held from
 * construction. ResponseCodeHandler first classifies each response. Success passes the whole
 * NewCart to onCartModified, and a missing token asks the view for login. Any other outcome,
 * including a network error, reaches onCartModifyFailed with a message. No state is kept between
 * calls, so each addToCart call stands on its own.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.NewCart;
import com.rendanix.global.manager.cart.CartActivityApi;
import com.rendanix.global.manager.contract.NewCartCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 购物车-presenter
 */
@SuppressWarnings("unchecked")
public final class CartPresenterImpl implements NewCartCallback.NewCartAddCallback {

    private NewCartCallback.NewCartResultCallback view;

    public CartPresenterImpl(NewCartCallback.NewCartResultCallback view) {
        this.view = view;
    }

    @Override
    public void addToCart(LifecycleTransformer lifecycleProvider, long goodsId, int goodsNum,
                          String goodsSource, long specId) {

        // The lifecycle transformer is handed straight to the API call, so the request is bound to
        // whatever lifecycle the caller supplies; the presenter stores none.
        CartActivityApi.switchCartActivity(lifecycleProvider, goodsId, goodsNum, goodsSource, specId, new Callbacks.ResponseListener<NewCart>() {
            @Override
            public void onResponse(NewCart response) {
                handleCart(response);
            }

            public void handleCart(NewCart newCart) {
                // success is checked before tokenMiss, so if both were set the cart update would
                // win over the login prompt.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(newCart);
                if (responseBean.success) {
                    view.onCartModified(newCart);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onCartModifyFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The error's toString() is used as the message text here, not getMessage().
                view.onCartModifyFailed(error.toString());
            }
        });
    }
}

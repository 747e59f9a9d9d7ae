/*
 * Sends a buy-now request through a CartDirectAdder and relays its outcome to a SearchView. A
 * response goes to onBuyNowSuccess and an error message to onError, while loading and login
 * callbacks pass through unchanged.
 */
package com.rendanix.global.manager.presenter.cart;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.cart2.CartDirectAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.SearchContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Buys a product of a list at once: it goes straight to the settlement (direct add).
 */
public class CouponObtainPresenter {

    private final CartDirectAdder adder;

    public CouponObtainPresenter(final SearchContract.SearchView view, LifecycleTransformer lifecycle) {
        this.adder = new CartDirectAdder(new CartCallbacks.CartResponseListener() {
            @Override
            public void showCartResponse(ResponseBean bean) {
                // No success check is made here; the bean goes to the view exactly as the adder
                // delivers it.
                view.onBuyNowSuccess(bean);
            }

            @Override
            public void showCartResponseError(String message) {
                view.onError(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * All four values go to requestCart unchanged, and the listener built in the constructor
     * reports the result.
     */
    public void buyNow(String productId, int quantity, String businessType, String deliveryType) {
        adder.requestCart(productId, quantity, businessType, deliveryType);
    }
}

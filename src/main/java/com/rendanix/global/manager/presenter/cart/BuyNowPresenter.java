/*
 * Wraps a CartDirectAdder for a CartCallbacks.ActivityCallback. The buyNow method passes the
 * product, the quantity and the two type strings to requestCart. The listener returns either a
 * ResponseBean or an error message.
 */
package com.rendanix.global.manager.presenter.cart;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.cart2.CartDirectAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Buys a product of an activity at once (direct add), through CartDirectAdder.
 */
public class BuyNowPresenter {

    private final CartDirectAdder adder;

    public BuyNowPresenter(final CartCallbacks.ActivityCallback view, LifecycleTransformer lifecycle) {
        this.adder = new CartDirectAdder(new CartCallbacks.CartResponseListener() {
            @Override
            public void showCartResponse(ResponseBean bean) {
                // The plain ResponseBean reaches onBuyNowResult as it is; no code check happens
                // here.
                view.onBuyNowResult(bean);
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

    public void buyNow(String productId, int quantity, String businessType, String deliveryType) {
        // Unlike AddCartPresenter, no activity id is sent; the four values pass to requestCart in
        // order.
        adder.requestCart(productId, quantity, businessType, deliveryType);
    }
}

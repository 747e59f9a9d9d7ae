/*
 * Wraps a CartItemAdder for a CartCallbacks.AddCartListener. The addToCart method passes its five
 * values on, and the listener hands back either the cart with a count or an error message.
 */
package com.rendanix.global.manager.presenter.cart;

import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Puts a product of an activity in the cart, through CartItemAdder.
 */
public class AddCartPresenter {

    private final CartItemAdder adder;

    public AddCartPresenter(final CartCallbacks.AddCartListener view, LifecycleTransformer lifecycle) {
        this.adder = new CartItemAdder(new CartCallbacks.CartSimpleListener() {
            @Override
            public void showSimpleCartCount(SimplenessCart bean, int count) {
                // The count comes with the cart bean, and both go to onAddCartSuccess as given; no
                // count is computed here.
                view.onAddCartSuccess(bean, count);
            }

            @Override
            public void showSimpleCartError(String message) {
                // Errors go to onShowMessage, so the view shows them the same way as
                // ActivityCartPresenter's cart errors.
                view.onShowMessage(message);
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

    public void addToCart(String productId, int quantity, String activityId, String businessType, String deliveryType) {
        // The arguments keep their order when passed to addCartItemWithSpecs; nothing is checked
        // here, so the quantity and the type strings reach it exactly as the caller gave them.
        adder.addCartItemWithSpecs(productId, quantity, activityId, businessType, deliveryType);
    }
}

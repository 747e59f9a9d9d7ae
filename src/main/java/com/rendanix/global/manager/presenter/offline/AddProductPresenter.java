/*
 * Adapts CartItemAdder's CartSimpleListener to a QueryView: a successful add becomes onAddSuccess
 * and an error becomes onAddFailed. The loading, hide and login-required calls pass through
 * unchanged. The adder is built once in the constructor and makes every request.
 */
package com.rendanix.global.manager.presenter.offline;

import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.cart2.CartItemAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.cart.CartContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Adds a product (a shopping bag) to the cart for the scan-product page; the request is
 * CartItemAdder's.
 */
public final class AddProductPresenter {

    private final CartItemAdder adder;

    public AddProductPresenter(final CartContract.QueryView view, LifecycleTransformer lifecycle) {
        this.adder = new CartItemAdder(new CartCallbacks.CartSimpleListener() {
            @Override
            public void showSimpleCartCount(SimplenessCart bean, int count) {
                // The count the adder supplies is dropped; the view receives only the cart bean.
                view.onAddSuccess(bean);
            }

            @Override
            public void showSimpleCartError(String message) {
                view.onAddFailed(message);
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

    public void addProduct(String productId, int quantity, String isMainProduct) {
        // isMainProduct is a string and passes through unchanged, as do the id and quantity; the
        // outcome arrives through the listener above.
        adder.addToCart(productId, quantity, isMainProduct);
    }
}

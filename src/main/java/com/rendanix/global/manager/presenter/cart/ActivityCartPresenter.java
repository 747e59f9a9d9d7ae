/*
 * Wraps a CartScanAdder for a CartCallbacks.AddCartListener. The constructor's
 * SimplenessCartListener forwards the cart to onCartRefreshed and errors to onShowMessage. The
 * loadCart method passes its three arguments straight on.
 */
package com.rendanix.global.manager.presenter.cart;

import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.cart2.CartScanAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The cart as an activity's page shows it (count and total of the activity's products), through
 * CartScanAdder.
 */
public class ActivityCartPresenter {

    private final CartScanAdder cart;

    public ActivityCartPresenter(final CartCallbacks.AddCartListener view, LifecycleTransformer lifecycle) {
        this.cart = new CartScanAdder(new CartCallbacks.SimplenessCartListener() {
            @Override
            public void showSimplenessCart(SimplenessCart bean) {
                view.onCartRefreshed(bean);
            }

            @Override
            public void showSimplenessCartError(String message) {
                // Errors show as a plain message through onShowMessage, the same path
                // AddCartPresenter uses for its errors.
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

    /**
     * @param scan true for the cart of products scanned in a store
     */
    public void loadCart(String activityId, long shopId, boolean scan) {
        // The activity id, shop id and scan flag pass to updateCart in the same order; the choice
        // between the store-scan cart and the normal cart is left to CartScanAdder.
        cart.updateCart(activityId, shopId, scan);
    }
}

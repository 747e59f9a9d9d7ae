package com.rendanix.global.manager.presenter.cart;

import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.callback.cart.CartManager;
import com.rendanix.global.manager.cart2.CartScanAdder;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the short cart (count and total) of a store for the scan page; the request is
 * CartScanAdder's.
 */
public final class ShopCartPresenter {

    private final CartScanAdder cart;

    public ShopCartPresenter(final CartManager.CartListener view, LifecycleTransformer lifecycle) {
        this.cart = new CartScanAdder(new CartCallbacks.SimplenessCartListener() {
            @Override
            public void showSimplenessCart(SimplenessCart bean) {
                view.onSimpleCartLoaded(bean);
            }

            @Override
            public void showSimplenessCartError(String message) {
                view.onNetError(message);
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
     * @param productIds the products asked about, "" for all
     * @param shopId     the store
     * @param inStore    true for the store's own channel
     */
    public void loadCart(String productIds, long shopId, boolean inStore) {
        cart.updateCart(productIds, shopId, inStore);
    }
}

/*
 * Holds one cart3.OfflineStorePresenter, built in the constructor, and turns its AllStoresView
 * callbacks into StoreContract calls. Two kinds of result reach the view: showAllStoresPage
 * becomes onShopStoresLoaded and showAllStores becomes onStoresLoaded. showStoresRefresh is
 * reported as onStoresFailed.
 */
package com.rendanix.global.manager.presenter.offline;

import android.content.Context;

import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.cart3.OfflineStorePresenter;
import com.rendanix.global.manager.contract.offline.StoreContract;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads stores for an offline.StoreContract view: all stores, the physical stores near the user,
 * or those that carry a product. The requests are cart3.OfflineStorePresenter's.
 */
public final class StorePresenter {

    private final OfflineStorePresenter stores;

    public StorePresenter(Context context, final StoreContract.StoreView view, LifecycleTransformer lifecycle) {
        this.stores = new OfflineStorePresenter(context, new OfflineStoreContract.AllStoresView() {
            @Override
            public void showAllStoresPage(OfflineAllStoreBean data) {
                view.onShopStoresLoaded(data);
            }

            @Override
            public void showStoresRefresh() {
                view.onStoresFailed();
            }

            @Override
            public void showAllStores(OfflineAllStoreBean data) {
                view.onStoresLoaded(data);
            }

            @Override
            public void showStoresEmpty() {
                view.onStoresEmpty();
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
     * -1, -1 when the user's position is not known.
     */
    public void loadAllStores(double latitude, double longitude) {
        // Passes longitude before latitude to the inner call; with an unknown position both are
        // -1, so the order makes no difference then.
        stores.requestStores(longitude, latitude);
    }

    public void loadStores(double latitude, double longitude) {
        // Uses the same argument order as loadAllStores: longitude first, then latitude.
        stores.requestStoreCount(longitude, latitude);
    }

    /**
     * This method takes longitude first, but the inner call is given latitude first; the product
     * and shop ids pass on unchanged.
     */
    public void loadProductStores(double longitude, double latitude, long productId, long shopId) {
        stores.requestStoresNear(latitude, longitude, productId, shopId);
    }
}

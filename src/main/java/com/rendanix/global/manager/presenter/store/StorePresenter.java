/*
 * Adapts OfflineStorePresenter to a StoreContract view. The constructor builds an AllStoresView
 * that forwards each callback to a differently named view method, and requestStores passes
 * searches through unchanged.
 */
package com.rendanix.global.manager.presenter.store;

import android.content.Context;

import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.cart3.OfflineStorePresenter;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.contract.store.StoreContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Searches the stores by name for a store.StoreContract view; the request is
 * cart3.OfflineStorePresenter's.
 */
public final class StorePresenter {

    /**
     * Built once in the constructor. It sends the request and calls back into the anonymous
     * adapter below.
     */
    private final OfflineStorePresenter stores;

    public StorePresenter(Context context, final StoreContract.StoreView view, LifecycleTransformer lifecycle) {
        // The names do not line up: showAllStoresPage goes to onAllStoreSuccess, showStoresRefresh
        // to onAllStoreFailure, showAllStores to onSearchStoreSuccess and showStoresEmpty to
        // onSearchStoreFailure. Change both sides together.
        this.stores = new OfflineStorePresenter(context, new OfflineStoreContract.AllStoresView() {
            @Override
            public void showAllStoresPage(OfflineAllStoreBean data) {
                view.onAllStoreSuccess(data);
            }

            @Override
            public void showStoresRefresh() {
                view.onAllStoreFailure();
            }

            @Override
            public void showAllStores(OfflineAllStoreBean data) {
                view.onSearchStoreSuccess(data);
            }

            @Override
            public void showStoresEmpty() {
                view.onSearchStoreFailure();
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
     * @param keyword the store name to look for, "" for all; -1, -1 when the position is unknown
     */
    public void requestStores(String keyword, double latitude, double longitude) {
        // The keyword and position go through unchanged. Results come back only through the
        // adapter built in the constructor.
        stores.requestStoresByKeyword(keyword, latitude, longitude);
    }
}

/*
 * Builds a JSON body holding the shop id and sends it through ShopApi.getShopIndex. The
 * ShopListView hears one of three outcomes: the store was loaded, the answer had a failure code,
 * or a network error occurred.
 */
package com.rendanix.global.manager.presenter;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.contract.store.ShopListContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the store picked from a store list.
 */
public class StoreListPresenter {

    private ShopListContract.ShopListView view;
    private LifecycleTransformer lifecycle;

    public StoreListPresenter(ShopListContract.ShopListView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void load(String shopId) {
        // The id goes in as a string property named shopId, so for id 12 the body is
        // {"shopId":"12"}.
        JsonObject object = new JsonObject();
        object.addProperty("shopId", shopId);
        ShopApi.getShopIndex(lifecycle, object.toString(), new Callbacks.ResponseListener<OfflineStoreBean>() {
            @Override
            public void onResponse(OfflineStoreBean response) {
                if (ResponseCodeHandler.handleResponse(response).success) {
                    view.onStoreLoaded(response);
                } else {
                    // A response with a failure code reports no message, unlike the network error
                    // path.
                    view.onStoreLoadFailed();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // A network error passes the exception's message to onStoreLoadError.
                view.onStoreLoadError(error.getMessage());
            }
        });
    }
}

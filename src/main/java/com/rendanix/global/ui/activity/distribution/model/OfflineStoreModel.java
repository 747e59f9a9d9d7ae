/*
 * Looks up offline stores near a coordinate through ShopApi.getOfflineStores. It hands the parsed
 * OfflineStoreBean to the view without a response-code check, and reports network errors to
 * onOfflineStoresFailed.
 */
package com.rendanix.global.ui.activity.distribution.model;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.ui.activity.distribution.contract.OfflineStoreContract;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class OfflineStoreModel implements OfflineStoreContract.LocationCallback {

    private final OfflineStoreContract.OfflineStoreView view;
    private final LifecycleTransformer lifecycleProvider;

    public OfflineStoreModel(OfflineStoreContract.OfflineStoreView view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        JsonObject jsonObject = new JsonObject();
        // Coordinates are sent as JSON numbers under lat and lng, in the same order they are
        // passed in.
        jsonObject.addProperty("lat", latitude);
        jsonObject.addProperty("lng", longitude);

        ShopApi.getOfflineStores(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object object) {
                handleOfflineStores((OfflineStoreBean) object);
            }

            public void handleOfflineStores(OfflineStoreBean object) {
                view.onOfflineStoresLoaded(object);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Passes error.toString() rather than getMessage(). For a Throwable that does not
                // override toString, this text starts with the class name.
                view.onOfflineStoresFailed(error.toString());
            }
        });
    }
}

/*
 * Sends a flat lat/lng body to ShopApi.getOfflineStores under the caller's lifecycle. On a
 * successful code it hands the store to the StoreView; otherwise it sends the view a failure
 * message.
 */
package com.rendanix.global.manager.presenter.store;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.contract.store.StoreDataContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Finds the store nearest a location, for a store page opened without a usable store.
 */
public class NearbyStorePresenter {

    private StoreDataContract.StoreView view;
    private LifecycleTransformer lifecycle;

    public NearbyStorePresenter(StoreDataContract.StoreView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * Latitude comes first here. The body is flat, with no "param" wrapper or source field: lat
     * 20, lng 10 sends {"lat":20.0,"lng":10.0}.
     */
    public void loadNearbyStore(double lat, double lng) {
        JsonObject object = new JsonObject();
        object.addProperty("lat", lat);
        object.addProperty("lng", lng);
        ShopApi.getOfflineStores(lifecycle, object.toString(), new Callbacks.ResponseListener<OfflineStoreBean>() {
            @Override
            public void onResponse(OfflineStoreBean response) {
                // ResponseCodeHandler judges the response code. On failure the view gets
                // result.msg rather than the response.
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    view.onNearbyStoreLoaded(response);
                } else {
                    view.onStoreRequestFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Transport failures use the same view callback as a failing code, carrying the
                // exception's message, so the page handles both in one place.
                view.onStoreRequestFailed(error.getMessage());
            }
        });
    }
}

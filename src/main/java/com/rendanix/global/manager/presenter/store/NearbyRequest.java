/*
 * Builds a location body, sends it through ShopApi.getNearbyShops bound to the caller's lifecycle,
 * and passes the decoded stores to the listener only when ResponseCodeHandler reports success. No
 * other outcome reaches the listener.
 */
package com.rendanix.global.manager.presenter.store;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.contract.home.OfflineStoreRequest;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the offline stores near a location. Only found stores reach the view; without any, the
 * hot tab keeps its store floor hidden.
 */
public class NearbyRequest {

    private OfflineStoreRequest.OfflineStoreListener view;
    private LifecycleTransformer lifecycle;

    public NearbyRequest(OfflineStoreRequest.OfflineStoreListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * Longitude comes first here, unlike NearbyStorePresenter.loadNearbyStore. The body is nested
     * one level, so lng 10 and lat 20 send {"param":{"lat":20.0,"lng":10.0,"source":"android"}}.
     */
    public void loadNearbyStore(double lng, double lat) {
        JsonObject obj = new JsonObject();
        obj.addProperty("lat", lat);
        obj.addProperty("lng", lng);
        obj.addProperty("source", "android");
        JsonObject param = new JsonObject();
        param.add("param", obj);
        ShopApi.getNearbyShops(lifecycle, param.toString(), new Callbacks.ResponseListener<OfflineStoreBean>() {
            @Override
            public void onResponse(OfflineStoreBean storeBean) {
                // A delivered response can still carry a failing code. Only result.success lets it
                // through, and a failing code ends here without any listener call.
                ResponseBean result = ResponseCodeHandler.handleResponse(storeBean);
                if (result.success) {
                    view.onOfflineStoreLoaded(storeBean);
                }
            }
        }, new Callbacks.ErrorListener() {
            // Network errors end here too, with nothing sent to the listener.
            @Override
            public void onErrorResponse(NetworkException error) {
            }
        });
    }
}

/*
 * Fetches offline stores near a coordinate, and their distances, for a store view. Each of the
 * three methods builds a JSON body from latitude and longitude and calls a ShopApi endpoint under
 * the shared lifecycle transformer. Each reply first passes through
 * ResponseCodeHandler.handleResponse. On success the data is shown, a missing token calls
 * onLoginRequired, and any other result shows the handled message. Network errors go to the
 * method's error or message callback as error.toString().
 */
package com.rendanix.global.manager.cart3;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreDistanceBean;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * 实体店匹配功能
 */
public class StoreDistancePresenter implements OfflineStoreContract.FilterModel {

    private final LifecycleTransformer lifecycle;
    private final OfflineStoreContract.StoreView view;

    public StoreDistancePresenter(OfflineStoreContract.StoreView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestStoreCoords(double lat, double lng) {
        JsonObject obj = new JsonObject();
        obj.addProperty("lat", lat);
        obj.addProperty("lng", lng);
        ShopApi.getOfflineStores(lifecycle, obj.toString(), new Callbacks.ResponseListener<OfflineStoreBean>() {
            @Override
            public void onResponse(OfflineStoreBean offlineStoreBean) {
                ResponseBean data = ResponseCodeHandler.handleResponse(offlineStoreBean);
                if (data.success) {
                    // The original offlineStoreBean is shown here, not the ResponseBean that
                    // handleResponse returns.
                    view.showStore(offlineStoreBean);
                } else if(data.tokenMiss){
                    view.onLoginRequired();
                }else {
                    view.showStoreError(data.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showStoreError(error.toString());
            }
        });
    }

    @Override
    public void requestStoreFiltered(double lng, double lat, List<Integer> shopIds) {
        JsonObject obj = new JsonObject();
        obj.addProperty("lat", lat);
        obj.addProperty("lng", lng);

        JsonArray arr = new JsonArray();
        // Each Integer is unboxed to int, so a null element, or a null list, throws
        // NullPointerException. An empty list sends "shopIds":[], and [3, 7] sends
        // "shopIds":[3,7].
        for(int id : shopIds) {
            arr.add(id);
        }
        obj.add("shopIds", arr);

        ShopApi.getNearbyShopDistance(lifecycle, obj.toString(), new Callbacks.ResponseListener<OfflineStoreDistanceBean>() {
            @Override
            public void onResponse(OfflineStoreDistanceBean storeDistanceBean) {
                ResponseBean data = ResponseCodeHandler.handleResponse(storeDistanceBean);
                if (data.success) {
                    view.showStoreDistance(storeDistanceBean);
                }else if(data.tokenMiss){
                    view.onLoginRequired();
                }else{
                    view.showStoreError(data.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showStoreError(error.toString());
            }
        });
    }

    public void loadStoreBySource(double lng, double lat) {
        JsonObject obj = new JsonObject();
        obj.addProperty("lat", lat);
        obj.addProperty("lng", lng);
        // This body also carries "source":"android" and is nested under "param", for example
        // {"param":{"lat":1.5,"lng":2.5,"source":"android"}}.
        obj.addProperty("source", "android");
        JsonObject param = new JsonObject();
        param.add("param", obj);

        ShopApi.getNearbyShops(lifecycle, param.toString(), new Callbacks.ResponseListener<OfflineStoreBean>() {
            @Override
            public void onResponse(OfflineStoreBean storeList) {
                ResponseBean data = ResponseCodeHandler.handleResponse(storeList);
                if(data.success){
                    view.showStoreDetail(storeList);
                }else if(data.tokenMiss){
                    view.onLoginRequired();
                }else{
                    // Both rejected replies and network errors in this method go to
                    // showStoreMessage. The other two methods use showStoreError.
                    view.showStoreMessage(data.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showStoreMessage(error.toString());
            }
        });
    }
}

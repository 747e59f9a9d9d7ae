/*
 * Loads the separate parts of an offline shop's page for one shop id and passes each part to its
 * own view callback. All five methods take a shopId and share the view and lifecycle transformer
 * from the constructor. They are independent of each other, so a screen may fire them in any order
 * or all together. Two pass the raw long id to ShopApi, and three send the JSON body {"shopId":
 * id}. Replies are handed to the view as they arrive, with no success-flag check.
 */
package com.rendanix.global.manager.cart3;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreCouponBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.contract.shop.OfflineShopContract;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class OfflineStorePresenter2 implements OfflineShopContract.Model {

    private final OfflineShopContract.View2 view;
    private final LifecycleTransformer lifecycle;

    public OfflineStorePresenter2(OfflineShopContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestShopStore(long shopId) {
        // The id goes to getNewShopHome directly, not inside a JSON body.
        ShopApi.getNewShopHome(lifecycle, shopId, new Callbacks.ResponseListener<ShopHomeBean>() {
            @Override
            public void onResponse(ShopHomeBean shopHomeBean) {
                view.showShopHomeInfo(shopHomeBean);
            }
        }, new Callbacks.ErrorListener() {
            // A failure produces no view callback, so the view keeps whatever it was already
            // showing.
            @Override
            public void onErrorResponse(NetworkException error) {

            }
        });
    }

    @Override
    public void requestShopCoupons(long shopId) {
        // Loads data through ShopApi.getShopHomeList and feeds showShopHomeList. As in
        // requestShopStore, a failure produces no view callback.
        ShopApi.getShopHomeList(lifecycle, shopId, new Callbacks.ResponseListener<ShopHomeListBean>() {
            @Override
            public void onResponse(ShopHomeListBean shopHomeListBean) {
                view.showShopHomeList(shopHomeListBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {

            }
        });
    }

    @Override
    public void requestShopList(long shopId) {
        JsonObject jsonObject = new JsonObject();
        // For example, shopId 42 sends the flat body {"shopId":42}, with no "param" wrapper.
        jsonObject.addProperty("shopId", shopId);
        ShopApi.getShopIndex(lifecycle, jsonObject.toString(), new Callbacks.ResponseListener<OfflineStoreBean>() {
            @Override
            public void onResponse(OfflineStoreBean offlineStoreBean) {
                view.showShopStore(offlineStoreBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Errors reach showShopError as error.toString(). requestShopHomeList uses
                // showShopMessage, and loadStoreCoupons uses showShopWarning.
                view.showShopError(error.toString());
            }
        });
    }

    @Override
    public void requestShopHomeList(long shopId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shopId", shopId);
        ShopApi.getShopHomepage(lifecycle, jsonObject.toString(), new Callbacks.ResponseListener<OfflineStoreHomeBean>() {
            @Override
            public void onResponse(OfflineStoreHomeBean storeHomeBean) {
                view.showShopHome(storeHomeBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showShopMessage(error.toString());
            }
        });
    }

    public void loadStoreCoupons(long shopId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("shopId", shopId);
        ShopApi.getShopCoupons(lifecycle, jsonObject.toString(), new Callbacks.ResponseListener<OfflineStoreCouponBean>() {
            @Override
            public void onResponse(OfflineStoreCouponBean storeCouponBean) {
                view.showShopCoupons(storeCouponBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                view.showShopWarning(e.toString());
            }
        });
    }
}

/*
 * Holds one view under two contracts and issues three ShopApi requests for a store id, each bound
 * to the caller's lifecycle. The detail request reports through the StoreView, with a message on
 * failure. The home head and home list requests report through the ShopView, with failure
 * callbacks that carry no message. The three methods share no state beyond the fields set in the
 * constructor, and each answers only its own callbacks.
 */
package com.rendanix.global.manager.presenter.store;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.contract.ShopDataContract;
import com.rendanix.global.manager.contract.store.StoreDataContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads one store: its details by id, its home head and its home list.
 */
public class StoreLocationPresenter {

    /**
     * shopView and storeView always hold the same object, because the constructor fills both from
     * one argument.
     */
    private ShopDataContract.ShopView shopView;
    private StoreDataContract.StoreView storeView;
    private LifecycleTransformer lifecycle;

    /**
     * The intersection bound makes the compiler accept only a view that implements both contracts,
     * so both fields can be assigned without a cast.
     */
    public <V extends ShopDataContract.ShopView & StoreDataContract.StoreView> StoreLocationPresenter(
            V view, LifecycleTransformer lifecycle) {
        this.shopView = view;
        this.storeView = view;
        this.lifecycle = lifecycle;
    }

    public void loadStoreDetail(long shopId) {
        JsonObject object = new JsonObject();
        // The detail body is JSON text {"shopId":..}, while the two home calls below pass the id
        // as a plain long.
        object.addProperty("shopId", shopId);
        ShopApi.getShopIndex(lifecycle, object.toString(), new Callbacks.ResponseListener<OfflineStoreBean>() {
            @Override
            public void onResponse(OfflineStoreBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    storeView.onStoreDetailLoaded(response);
                } else {
                    storeView.onStoreRequestFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                storeView.onStoreRequestFailed(error.getMessage());
            }
        });
    }

    public void loadShopHome(long shopId) {
        ShopApi.getNewShopHome(lifecycle, shopId, new Callbacks.ResponseListener<ShopHomeBean>() {
            @Override
            public void onResponse(ShopHomeBean response) {
                // A failing code and a network error both end in onShopHomeFailed, so the page
                // cannot tell them apart.
                if (ResponseCodeHandler.handleResponse(response).success) {
                    shopView.onShopHomeLoaded(response);
                } else {
                    shopView.onShopHomeFailed();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                shopView.onShopHomeFailed();
            }
        });
    }

    /**
     * Follows the same pattern as loadShopHome, but against the home list endpoint and the list
     * callbacks.
     */
    public void loadShopHomeList(long shopId) {
        ShopApi.getShopHomeList(lifecycle, shopId, new Callbacks.ResponseListener<ShopHomeListBean>() {
            @Override
            public void onResponse(ShopHomeListBean response) {
                if (ResponseCodeHandler.handleResponse(response).success) {
                    shopView.onShopHomeListLoaded(response);
                } else {
                    shopView.onShopHomeListFailed();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                shopView.onShopHomeListFailed();
            }
        });
    }
}

/*
 * Loads a store's home data and its list with two independent ShopApi requests that share the view
 * and lifecycle given at construction. Each request has its own success and error callbacks on the
 * view, so the two can be started in any order or together.
 */
package com.rendanix.global.manager.presenter.offline;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.contract.ShopHomePresenter;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads a store's home head and its decorated list.
 */
public class ShopPresenter {

    private ShopHomePresenter.ShopHomeView view;
    /**
     * Passed to each ShopApi call so the request is tied to the page's lifecycle.
     */
    private LifecycleTransformer lifecycle;

    public ShopPresenter(ShopHomePresenter.ShopHomeView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    public void loadShopHome(long shopId) {
        ShopApi.getNewShopHome(lifecycle, shopId, new Callbacks.ResponseListener<ShopHomeBean>() {
            @Override
            public void onResponse(ShopHomeBean response) {
                // A reply counts as loaded only when ResponseCodeHandler reports success;
                // otherwise the view gets the same error callback as for a network failure.
                if (ResponseCodeHandler.handleResponse(response).success) {
                    view.onShopHomeLoaded(response);
                } else {
                    view.onShopHomeError();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onShopHomeError();
            }
        });
    }

    /**
     * Works like loadShopHome, but with ShopHomeListBean and the list callbacks.
     */
    public void loadShopList(long shopId) {
        ShopApi.getShopHomeList(lifecycle, shopId, new Callbacks.ResponseListener<ShopHomeListBean>() {
            @Override
            public void onResponse(ShopHomeListBean response) {
                if (ResponseCodeHandler.handleResponse(response).success) {
                    view.onShopHomeListLoaded(response);
                } else {
                    view.onShopHomeListError();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onShopHomeListError();
            }
        });
    }
}

/*
 * Serves a shop-home view with two ShopApi requests keyed by a shop id. likeShop posts
 * {"shopId":id} to getConcernShop and on success only signals completion. unlikeShop passes the
 * raw id to getNewShopHome and hands the returned home bean to the view. Responses go through
 * ResponseCodeHandler into success, login required or failure. Failures of the first request go to
 * the warning method and failures of the second to the error method.
 */
package com.rendanix.global.manager.shop.presenter;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.shop.ConcernShopBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 关注店铺接口之间的逻辑交互
 *
 */

public final class ShopFollowPresenter implements ShopCallbacks.ShopLikeCallbacks {

    private ShopCallbacks.ShopHomeListener view;
    /**
     * Given to every ShopApi call so the request follows the view's lifecycle through RxLifecycle.
     */
    private LifecycleTransformer lifecycleProvider;

    public ShopFollowPresenter(ShopCallbacks.ShopHomeListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void likeShop(long shopId) {
        JsonObject param = new JsonObject();
        param.addProperty("shopId", shopId);

        ShopApi.getConcernShop(lifecycleProvider, param.toString(), new Callbacks.ResponseListener<ConcernShopBean>() {
            @Override
            public void onResponse(ConcernShopBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                if (responseBean.success) {
                    view.completeShopHome();
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Server rejections and network failures of this call both end in
                    // showShopHomeWarning.
                    view.showShopHomeWarning(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showShopHomeWarning(error.toString());
            }
        });
    }

    @Override
    public void unlikeShop(long shopId) {
        // Unlike likeShop, the id goes straight to ShopApi as a long rather than being wrapped in
        // a JSON body.
        ShopApi.getNewShopHome(lifecycleProvider, shopId, new Callbacks.ResponseListener<ShopHomeBean>() {
            @Override
            public void onResponse(ShopHomeBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                if (responseBean.success) {
                    view.showShopHome(response);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showShopHomeError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The error path uses the exception's toString, the same method that shows the
                // server's message for a rejection.
                view.showShopHomeError(error.toString());
            }
        });
    }
}

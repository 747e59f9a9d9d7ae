/*
 * Drives a shop-details view with two independent ShopApi requests, each keyed by a shop id sent
 * as {"shopId":id}. followShop fetches the details through getShopDetails and passes the whole
 * response bean to the view. unfollowShop posts to getConcernShop and on success only signals
 * completion. Both sort responses through ResponseCodeHandler into success, a missing token (login
 * required) or a failure message. No loading indicator is shown, so any progress UI is left to the
 * view.
 */
package com.rendanix.global.manager.shop.presenter;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.shop.ConcernShopBean;
import com.rendanix.global.manager.bean.product.shop.ShopDetailsBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 店铺详情页
 *
 */

public final class ShopDetailsPresenter implements ShopCallbacks.ShopFollowCallbacks {

    private ShopCallbacks.ShopDetailsListener view;
    /**
     * Every request is passed through this RxLifecycle transformer, so results arriving after the
     * view's lifecycle ends are dropped.
     */
    private LifecycleTransformer lifecycleProvider;

    public ShopDetailsPresenter(ShopCallbacks.ShopDetailsListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    // 获取店铺详情
    @Override
    public void followShop(long shopId) {
        JsonObject param = new JsonObject();
        param.addProperty("shopId", shopId);

        ShopApi.getShopDetails(lifecycleProvider, param.toString(), new Callbacks.ResponseListener<ShopDetailsBean>() {
            @Override
            public void onResponse(ShopDetailsBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                if (responseBean.success) {
                    // The full response bean is passed to the view, not an extracted data field.
                    view.showShopDetails(response);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showShopDetailsError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network failures and server rejections both end in showShopDetailsError; the
                // network case uses the exception's toString.
                view.showShopDetailsError(error.toString());
            }
        });
    }

    @Override
    public void unfollowShop(long shopId) {
        JsonObject param = new JsonObject();
        param.addProperty("shopId", shopId);

        ShopApi.getConcernShop(lifecycleProvider, param.toString(), new Callbacks.ResponseListener<ConcernShopBean>() {
            @Override
            public void onResponse(ConcernShopBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                if (responseBean.success) {
                    // On success nothing from the response is passed on; the view only learns that
                    // the request completed.
                    view.completeShopDetails();
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showShopDetailsWarning(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // This request reports failures as warnings, which keeps them apart from the
                // details-loading errors above.
                view.showShopDetailsWarning(error.toString());
            }
        });
    }
}

/*
 * Fetches a shop's categories. useShopId posts {"shopId":id} to ShopApi.getShopCategories. The
 * response passes through ResponseCodeHandler: on success the whole bean goes to showShopSort, a
 * missing token triggers onLoginRequired, and any other case shows the handler's message. A
 * network failure goes to the same error method, with the exception's toString as its text.
 */
package com.rendanix.global.manager.shop.presenter;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.shop.ShopSortBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 店铺分类接口数据逻辑
 *
 */

public final class ShopSortPresenter implements ShopCallbacks.ShopIdCallback {

    private ShopCallbacks.ShopSortListener view;
    /**
     * Passed to the API call so the request is bound to the view's lifecycle through RxLifecycle.
     */
    private LifecycleTransformer lifecycleProvider;

    public ShopSortPresenter(ShopCallbacks.ShopSortListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void useShopId(long shopId) {
        JsonObject param = new JsonObject();
        // For example, id 42 is sent as the body {"shopId":42}.
        param.addProperty("shopId", shopId);

        ShopApi.getShopCategories(lifecycleProvider, param.toString(), new Callbacks.ResponseListener<ShopSortBean>() {
            @Override
            public void onResponse(ShopSortBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                // Success is checked before a missing token, and every other response ends in
                // showShopSortError with the message the handler extracted.
                if (responseBean.success) {
                    view.showShopSort(response);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showShopSortError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // No loading indicator is shown or hidden here, so either path leaves progress
                // handling to the view.
                view.showShopSortError(error.toString());
            }
        });
    }
}

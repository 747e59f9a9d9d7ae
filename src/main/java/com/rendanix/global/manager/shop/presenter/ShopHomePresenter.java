/*
 * Loads one shop's home list. visitShop passes the shop id as a long straight to
 * ShopApi.getShopHomeList. The response goes through ResponseCodeHandler: on success the whole
 * bean goes to the view, a missing token asks the view to log in, and any other outcome is shown
 * as an error. A network failure uses the same error method, with the exception's toString as the
 * text.
 */
package com.rendanix.global.manager.shop.presenter;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.shop.ShopHomeListBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 获取店铺首页列表数据
 *
 */

public final class ShopHomePresenter implements ShopCallbacks.ShopVisitCallback {

    private ShopCallbacks.ShopHomeListListener view;
    /**
     * Every request goes through this RxLifecycle transformer, so a result arriving after the
     * view's lifecycle ends is dropped.
     */
    private LifecycleTransformer lifecycleProvider;

    public ShopHomePresenter(ShopCallbacks.ShopHomeListListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void visitShop(long shopId) {
        ShopApi.getShopHomeList(lifecycleProvider, shopId, new Callbacks.ResponseListener<ShopHomeListBean>() {
            @Override
            public void onResponse(ShopHomeListBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                // Success is checked before tokenMiss, so a response flagged as both would still
                // be shown as data.
                if (responseBean.success) {
                    view.showShopHomeList(response);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showShopHomeListError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // No loading state is touched on either path, so the view keeps any progress UI it
                // started.
                view.showShopHomeListError(error.toString());
            }
        });
    }
}

/*
 * Connects a shop-coupon view to two ShopApi calls. updateShopCount asks getFavoriteShopList for
 * one page. updateShopCountById posts a shop id to getConcernShop and on success returns the
 * caller's code to the view. Each call shows a loading indicator first, and both the response and
 * error listeners hide it before reporting. ResponseCodeHandler sorts responses into success, a
 * missing token (the view is asked to log in) or a failure shown by its message.
 */
package com.rendanix.global.manager.shop.presenter;

import com.rendanix.global.manager.api.shop.ShopApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.product.shop.ConcernShopBean;
import com.rendanix.global.manager.bean.usercenter.CouponShopBean;
import com.rendanix.global.manager.contract.ShopCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class CouponShopPresenter implements ShopCallbacks.ShopCountCallback {

    private ShopCallbacks.ShopCouponListener view;
    /**
     * Passed to every ShopApi call so the request is tied to the view's lifecycle through
     * RxLifecycle.
     */
    private LifecycleTransformer lifecycleProvider;

    public CouponShopPresenter(ShopCallbacks.ShopCouponListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void updateShopCount(int pageIndex, int pageSize) {

        // If the lifecycle transformer ends the request early, neither listener runs, so
        // hideLoading is not called.
        view.showLoading(false, "");

        JsonObject param = new JsonObject();
        param.addProperty("pageIndex", pageIndex);
        // The body is sent as JSON text; for example, page 2 of size 10 becomes
        // {"pageIndex":2,"pageSize":10}.
        param.addProperty("pageSize", pageSize);

        ShopApi.getFavoriteShopList(lifecycleProvider, param.toString(), new Callbacks.ResponseListener<CouponShopBean>() {
            @Override
            public void onResponse(CouponShopBean response) {
                view.hideLoading();

                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                // The order matters: success is checked first, then a missing token; anything else
                // is shown as an error with the handler's message.
                if (responseBean.success) {
                    view.showShopCoupon(response);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showShopCouponError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();

                // A transport failure uses the same error method as a server rejection, with the
                // exception's toString as the text.
                view.showShopCouponError(error.toString());
            }
        });
    }

    @Override
    public void updateShopCountById(long shopId, final int code) {

        view.showLoading(false, "");

        JsonObject param = new JsonObject();
        param.addProperty("shopId", shopId);

        ShopApi.getConcernShop(lifecycleProvider, param.toString(), new Callbacks.ResponseListener<ConcernShopBean>() {
            @Override
            public void onResponse(ConcernShopBean response) {
                view.hideLoading();

                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);

                if (responseBean.success) {
                    view.showShopCode(code);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Failures of this call go to showShopWarning rather than the coupon-list
                    // error method, so the view can handle them separately.
                    view.showShopWarning(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();

                view.showShopWarning(error.toString());
            }
        });
    }
}

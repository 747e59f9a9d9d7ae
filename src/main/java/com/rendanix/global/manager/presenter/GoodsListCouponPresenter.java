/*
 * Drives three coupon requests for a goods-list screen and sends each outcome to one
 * CouponListener: coupons for a search keyword, a single coupon by numeric id, and claiming a
 * coupon by string id. The keyword and claim requests use plain response and error listeners and
 * classify replies with ResponseCodeHandler. The single-coupon load instead uses
 * BaseResponseCallback, built from the stored Context and view, and counts a reply as successful
 * only when its data field is non-null. Context, view and lifecycle transformer are set once in
 * the constructor and reused by every call.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api.SearchApi;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListCouponBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListObtainCouponBean;
import com.rendanix.global.manager.bean.goodslist.SimpleCouponBean;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class GoodsListCouponPresenter implements SearchCallbacks.SearchErrorListener {
    private Context context;
    private SearchCallbacks.CouponListener view;
    private LifecycleTransformer lifecycle;

    public GoodsListCouponPresenter(Context context, SearchCallbacks.CouponListener view, LifecycleTransformer lifecycle) {
        this.context = context;
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String keyword) {
        // Wraps the keyword in a one-field JSON body, so keyword "shoes" becomes
        // {"keyword":"shoes"}, and getSearchCoupons receives that string.
        JsonObject object = new JsonObject();
        object.addProperty("keyword", keyword);
        String jsonObject = object.toString();
        SearchApi.getSearchCoupons(this.lifecycle, jsonObject, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                GoodsListCouponBean goodsListCouponBean = (GoodsListCouponBean) responseObject;
                handleCoupon(goodsListCouponBean);
            }

            public void handleCoupon(GoodsListCouponBean goodsListCouponBean) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(goodsListCouponBean);
                // Only success and tokenMiss reach the view; a reply that is neither produces no
                // callback at all, while a network error still calls showCouponError.
                if (handling.success) {
                    GoodsListCouponPresenter.this.view.showCoupon(goodsListCouponBean);
                } else if (handling.tokenMiss) {
                    GoodsListCouponPresenter.this.view.onLoginRequired();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                GoodsListCouponPresenter.this.view.showCouponError(networkException.toString());
            }
        });
    }

    public void loadSimpleCoupon(long couponId) {
        // BaseResponseCallback is given the Context and the view, and errors arrive through its
        // onNewErrorResponse override rather than a separate ErrorListener argument.
        SearchApi.getSimpleCoupon(this.lifecycle, couponId, new BaseResponseCallback(this.context, this.view) {
            @Override
            public void onResponse(Object responseObject) {
                SimpleCouponBean simpleCouponBean = (SimpleCouponBean) responseObject;
                handleSimpleCoupon(simpleCouponBean);
            }

            public void handleSimpleCoupon(SimpleCouponBean simpleCouponBean) {
                // No response-code check runs here: a non-null data field alone counts as success,
                // and a null data field is reported to showSimpleCouponError with an empty string.
                // The bean itself is read directly, so it must be non-null.
                if (simpleCouponBean.data != null) {
                    GoodsListCouponPresenter.this.view.showSimpleCoupon(simpleCouponBean);
                } else {
                    GoodsListCouponPresenter.this.view.showSimpleCouponError("");
                }
            }

            @Override
            public void onNewErrorResponse(NetworkException networkException) {
                // This path passes getMessage(), whereas the keyword and claim requests in this
                // class pass the exception's toString().
                GoodsListCouponPresenter.this.view.showSimpleCouponError(networkException.getMessage());
            }
        });
    }

    @Override
    public void showWarning(String couponId) {
        // The coupon id travels as a string here, while loadSimpleCoupon takes a long.
        SearchApi.obtainSearchCoupon(this.lifecycle, couponId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object responseObject) {
                GoodsListObtainCouponBean goodsShopCouponBean = (GoodsListObtainCouponBean) responseObject;
                handleObtainResult(goodsShopCouponBean);
            }

            public void handleObtainResult(GoodsListObtainCouponBean goodsShopCouponBean) {
                ResponseBean handling = ResponseCodeHandler.handleResponse(goodsShopCouponBean);
                // As with the keyword search, a reply that is neither success nor tokenMiss is
                // dropped without telling the view; only transport errors reach showObtainError.
                if (handling.success) {
                    GoodsListCouponPresenter.this.view.showObtainedCoupon(goodsShopCouponBean);
                } else if (handling.tokenMiss) {
                    GoodsListCouponPresenter.this.view.onLoginRequired();
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                GoodsListCouponPresenter.this.view.showObtainError(networkException.toString());
            }
        });
    }

}

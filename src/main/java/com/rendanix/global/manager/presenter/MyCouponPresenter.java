/*
 * Loads a user's coupon list and exchanges coupon codes through CouponApi, sending each request
 * body as JSON nested under a "param" key and reporting results to a view. Each constructor sets a
 * different view: one sets the CouponListListener and lifecycle transformer used by the callback
 * overrides, the other sets the IMyCouponView used by getMyCoupons. Each response passes through
 * ResponseCodeHandler.handleResponse, whose result selects the success, login-required or failure
 * callback; network errors go to the failure callback with the exception message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.contract.CouponCallbacks;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.ExChangeCouponsBean;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;
import com.rendanix.global.manager.payment.CouponApi;
import com.rendanix.global.ui.iview.IMyCouponView;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class MyCouponPresenter implements CouponCallbacks.CouponRequestCallback {
    /**
     * Receives the outcomes of onCouponPageRequested and onCouponRequestFailed; only the first
     * constructor sets it.
     */
    private CouponCallbacks.CouponListListener view;
    /**
     * Handed to every CouponApi call in this class; only the first constructor sets it.
     */
    private LifecycleTransformer lifecycleProvider;

    public MyCouponPresenter(CouponCallbacks.CouponListListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * Only the IMyCouponView constructor sets this, and only getMyCoupons reads it.
     */
    private IMyCouponView couponView;

    /**
     * For the coupon list pages that build their own request and read IMyCouponView callbacks.
     */
    public MyCouponPresenter(IMyCouponView couponView) {
        this.couponView = couponView;
    }

    /**
     * @param params couponStatus, pageSize and pageNumber as JSON text; sent nested under "param"
     *               like onCouponPageRequested
     */
    public void getMyCoupons(String params) {
        JsonObject jsonObject = new JsonObject();
        // The parsed tree, not the raw string, is nested, so {"pageSize":10} is sent as
        // {"param":{"pageSize":10}}.
        jsonObject.add("param", new JsonParser().parse(params));
        CouponApi.loadMyCoupons(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener<MyCouponBean>() {
            @Override
            public void onResponse(MyCouponBean bean) {
                ResponseBean result = ResponseCodeHandler.handleResponse(bean);
                // A success result with null data still takes the failure branch, reporting
                // result.msg.
                if (result.success && bean.data != null) {
                    couponView.onGetCouponSuccess(bean);
                } else if (result.tokenMiss) {
                    couponView.tokenInvalid();
                } else {
                    couponView.onGetCouponFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                couponView.onGetCouponFailed(error.getMessage());
            }
        });
    }

    @Override
    public void onCouponPageRequested(int type, int pageSize, int page) {
        // For type 1, pageSize 10 and page 2, the body sent is
        // {"param":{"couponStatus":1,"pageSize":10,"pageNumber":2}}.
        JsonObject param = new JsonObject();
        param.addProperty("couponStatus", type);
        param.addProperty("pageSize", pageSize);
        param.addProperty("pageNumber", page);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("param",param);
        // The listener is raw, so onResponse receives an Object and casts it to MyCouponBean
        // before handling.
        CouponApi.loadMyCoupons(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleMyCoupons((MyCouponBean)response);
            }

            public void handleMyCoupons(MyCouponBean bean) {
                ResponseBean methodName=ResponseCodeHandler.handleResponse(bean);
                // Same branching as getMyCoupons, except that the failure message comes from
                // bean.msg rather than the handler's result.
                if(methodName.success&& bean.data!=null){
                    view.onMyCouponsLoaded(bean);
                }else if (methodName.tokenMiss){
                    view.onLoginRequired();
                }else{
                    view.onCouponListFailed(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCouponListFailed(error.getMessage());
            }
        });
    }

    @Override
    public void onCouponRequestFailed(String id) {
        JsonObject param = new JsonObject();
        // The id is sent as the "code" field, giving {"param":{"code":id}}, to the exchange
        // endpoint rather than the list endpoint.
        param.addProperty("code", id);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("param",param);
        CouponApi.exchangeCoupons(lifecycleProvider, jsonObject.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The raw Object response is cast to ExChangeCouponsBean before handling.
                handleExchangeCoupons((ExChangeCouponsBean)response);
            }

            public void handleExchangeCoupons(ExChangeCouponsBean bean) {
                ResponseBean methodName=ResponseCodeHandler.handleResponse(bean);
                // Unlike the list handlers, success here does not also require non-null data.
                if (methodName.success){
                    view.onExchangeCouponsLoaded(bean);
                }else if (methodName.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onCouponActionFailed(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors report the exception message through the same callback as
                // server-side failures.
                view.onCouponActionFailed(error.getMessage());
            }
        });
    }
}

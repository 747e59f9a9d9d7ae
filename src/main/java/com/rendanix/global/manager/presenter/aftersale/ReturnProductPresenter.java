/*
 * Handles an after-sale return application. selectAfterSale loads the returnable products of an
 * order through ReturnApplyApi.fetchReturnProduct. cancelAfterSale submits the prepared
 * application JSON through saveReturnApply. Each request shows loading first and hides it before
 * any view callback, and ResponseCodeHandler then picks between the success result,
 * onLoginRequired and a message. Loading errors go to showReturnApplyError, and saving errors go
 * to showReturnApplyWarning.
 */
package com.rendanix.global.manager.presenter.aftersale;

import android.text.TextUtils;

import com.rendanix.global.manager.order.api.ReturnApplyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 申请售后
 */
public final class ReturnProductPresenter implements AfterSaleCallbacks.AfterSaleStringCallbacks {
    private AfterSaleCallbacks.ReturnApplyListener view;
    private LifecycleTransformer lifecycle;

    public ReturnProductPresenter(AfterSaleCallbacks.ReturnApplyListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void selectAfterSale(String orderCode) {
        // A null or empty order code returns silently, with no loading, no request and no view
        // callback.
        if (TextUtils.isEmpty(orderCode)) return;
        view.showLoading(true, "");

        JsonObject json = new JsonObject();
        // The order code is sent under the key "orderId", e.g. {"orderId":"A100"}.
        json.addProperty("orderId", orderCode);
        ReturnApplyApi.fetchReturnProduct(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((OrderReturnProductBean) response);
            }

            public void handleResult(OrderReturnProductBean response) {
                view.hideLoading();
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    // Only response.data is passed to the view, not the wrapper bean.
                    view.showReturnProducts(response.data);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showReturnApplyError(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.hideLoading();
                view.showReturnApplyError(ex.getMessage());
            }
        });
    }

    /**
     * params must already be the complete JSON body. It is forwarded unmodified, with no empty
     * check like the one in selectAfterSale.
     */
    @Override
    public void cancelAfterSale(String params) {
        view.showLoading(true, "");
        ReturnApplyApi.saveReturnApply(lifecycle, params, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((ReturnApplySaveBean) response);
            }

            public void handleResult(ReturnApplySaveBean response) {
                view.hideLoading();
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    // Success hands the whole ReturnApplySaveBean to the view.
                    view.showReturnApplySaved(response);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showReturnApplyWarning(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.hideLoading();
                view.showReturnApplyWarning(ex.getMessage());
            }
        });
    }
}

/*
 * Cancels an after-sale application by id. showError shows the loading indicator, posts
 * {"reverseApplyId":id,"cancelReason":""} to AfterSaleApplyApi.cancelApply, and hides the
 * indicator before reporting the outcome. Success calls completeWarning and a missing token asks
 * for login. Other results and network errors go to showAfterSaleDetailError.
 */
package com.rendanix.global.manager.presenter.aftersale;

import com.rendanix.global.manager.order.api.AfterSaleApplyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 售后撤销
 */
public class AfterSaleCancelPresenter implements AfterSaleCallbacks.AfterSaleErrorListener {
    private AfterSaleCallbacks.AfterSaleWarningListener view;
    private LifecycleTransformer lifecycle;

    public AfterSaleCancelPresenter(AfterSaleCallbacks.AfterSaleWarningListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String id) {
        // Both callbacks call hideLoading first to pair with this call. Any new exit path must do
        // the same, or the indicator stays visible.
        view.showLoading(true, "");

        JsonObject json = new JsonObject();
        json.addProperty("reverseApplyId", id);
        // The reason is sent as an empty string. Unlike changeQuantityWithKey in
        // AfterSaleListPresenter, this path takes no reason from the caller.
        json.addProperty("cancelReason", "");

        AfterSaleApplyApi.cancelApply(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AfterSaleApplyCancelBean) response);
            }

            public void handleResult(AfterSaleApplyCancelBean response) {
                view.hideLoading();
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    view.completeWarning();
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // The text comes from response.msg, not from the handler's resp.msg.
                    view.showAfterSaleDetailError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.hideLoading();
                view.showAfterSaleDetailError(ex.getMessage());
            }
        });
    }
}

/*
 * Fetches the detail of one after-sale application. After an empty-id guard it shows loading,
 * posts {"reverseApplyId":id} to AfterSaleDetailApi.fetchApplyDetail, and passes response.data to
 * showAfterSaleDetail on success. Login expiry and other server results are routed through
 * ResponseCodeHandler, and loading is hidden before any result is shown.
 */
package com.rendanix.global.manager.presenter.aftersale;

import android.text.TextUtils;

import com.rendanix.global.manager.order.api.AfterSaleDetailApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 售后详情
 */
public class AfterSaleDetailPresenter implements AfterSaleCallbacks.AfterSaleDetailErrorListener {
    private AfterSaleCallbacks.AfterSaleDetailListener view;
    private LifecycleTransformer lifecycle;

    public AfterSaleDetailPresenter(AfterSaleCallbacks.AfterSaleDetailListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String id) {
        // A null or empty id fails at once with the literal "error". No request is made and no
        // loading is shown, so showLoading and hideLoading stay paired.
        if (TextUtils.isEmpty(id)) {
            view.showAfterSaleDetailError("error");
            return;
        }
        view.showLoading(true, "");

        JsonObject json = new JsonObject();
        json.addProperty("reverseApplyId", id);

        AfterSaleDetailApi.fetchApplyDetail(lifecycle, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AfterSaleDetailBean) response);
            }

            public void handleResult(AfterSaleDetailBean response) {
                view.hideLoading();
                ResponseBean resp = ResponseCodeHandler.handleResponse(response);
                if (resp.success) {
                    // Only the data part of the response is handed on, not the wrapper bean.
                    view.showAfterSaleDetail(response.data);
                } else if (resp.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showAfterSaleDetailError(resp.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.hideLoading();
                // If the exception is null, the literal "error" is shown instead of a message.
                view.showAfterSaleDetailError(ex == null ? "error" : ex.getMessage());
            }
        });
    }
}

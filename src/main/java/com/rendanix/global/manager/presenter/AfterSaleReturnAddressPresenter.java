/*
 * Loads the return address for one after-sale application and passes it to a
 * ReturnAddressDataListener view. Its single method, named showError, takes the application id and
 * sends it as reverseApplyId through AfterSaleDetailApi.loadReturnAddress with the stored
 * lifecycle. The reply is sorted through ResponseCodeHandler into data, login-required or error
 * callbacks.
 */
package com.rendanix.global.manager.presenter;

import android.text.TextUtils;

import com.rendanix.global.manager.order.api.AfterSaleDetailApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class AfterSaleReturnAddressPresenter implements AfterSaleCallbacks.AfterSaleHintErrorListener {
    private AfterSaleCallbacks.ReturnAddressDataListener view;
    private LifecycleTransformer lifecycle;

    public AfterSaleReturnAddressPresenter(AfterSaleCallbacks.ReturnAddressDataListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showError(String reverseApplyId) {
        // An empty or null id returns before the loading indicator appears, so the view gets no
        // callback at all.
        if (TextUtils.isEmpty(reverseApplyId)) {
            return;
        }
        view.showLoading(true, "");
        JsonObject params = new JsonObject();
        params.addProperty("reverseApplyId", reverseApplyId);
        AfterSaleDetailApi.loadReturnAddress(lifecycle, params.toString(), new Callbacks.ResponseListener<AfterSaleDetailReturnAddressAndExpressBean>() {
            @Override
            public void onResponse(AfterSaleDetailReturnAddressAndExpressBean bean) {
                // Loading is hidden before any other callback, both on reply and on network
                // failure, so it does not stay on once the request ends.
                view.hideLoading();
                ResponseBean handleResponse = ResponseCodeHandler.handleResponse(bean);
                if (handleResponse.success) {
                    // Only the data part is passed on; no company name list is built here.
                    view.showReturnAddressData(bean.data);
                } else if (handleResponse.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.showReturnAddressDataError(handleResponse.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.hideLoading();
                view.showReturnAddressDataError(error.getMessage());
            }
        });
    }
}

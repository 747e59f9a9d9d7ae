/*
 * Sends one arrival request built from the caller's string and routes the outcome to the detail
 * view. The string is passed through unchanged, and the stored lifecycle transformer goes along
 * with each ArrivalRequests.saveSubscribe call. A parsed reply is classified by
 * ResponseCodeHandler as success, missing token or other failure. A network failure ends at the
 * same error method as a rejected reply.
 */
package com.rendanix.global.manager.arrival;

import com.rendanix.global.manager.api.ArrivalRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.arrival.ArrivalBean;
import com.rendanix.global.manager.contract.product.ArrivalContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ArrivalDetailLoader implements ArrivalContract.ArrivalListModel {

    private ArrivalContract.ArrivalDetailView view;
    private LifecycleTransformer lifecycle;

    public ArrivalDetailLoader(ArrivalContract.ArrivalDetailView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestArrivalList(String requestData) {
        ArrivalRequests.saveSubscribe(this.lifecycle, requestData, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The listener receives an untyped Object, and this cast assumes saveSubscribe
                // delivers an ArrivalBean; any other type throws ClassCastException here.
                handleArrivalDetail((ArrivalBean) response);
            }

            public void handleArrivalDetail(ArrivalBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                // Success is tested first, so a reply flagged both successful and token-missing
                // still reaches showArrivalDetail.
                if (bean.success) {
                    ArrivalDetailLoader.this.view.showArrivalDetail(response);
                } else if (bean.tokenMiss) {
                    ArrivalDetailLoader.this.view.onLoginRequired();
                } else {
                    ArrivalDetailLoader.this.view.showArrivalDetailError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                ArrivalDetailLoader.this.view.showArrivalDetailError(error.getMessage());
            }
        });
    }
}

/*
 * Deletes one arrival subscription by id while a loading indicator is shown, then reports the
 * reply to the arrival view. The request goes through ArrivalRequests.deleteSubscribe with the
 * stored lifecycle transformer. Both the reply path and the network-failure path hide the
 * indicator before anything else reaches the view.
 */
package com.rendanix.global.manager.arrival;

import com.rendanix.global.manager.api.ArrivalRequests;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.arrival.ArrivalBean;
import com.rendanix.global.manager.contract.product.ArrivalContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ArrivalUnsubscriber implements ArrivalContract.Callback2 {

    private ArrivalContract.ArrivalView view;
    private LifecycleTransformer lifecycle;

    public ArrivalUnsubscriber(ArrivalContract.ArrivalView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onArrivalError(final String subscribeId) {
        // The indicator must be up before the request starts, because either callback may fire
        // next and will hide it.
        this.view.showLoading(false, "");
        JsonObject requestData = new JsonObject();
        requestData.addProperty("subscribeId", subscribeId);
        ArrivalRequests.deleteSubscribe(this.lifecycle, requestData.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleUnsubscribe((ArrivalBean) response);
            }

            public void handleUnsubscribe(ArrivalBean response) {
                // Hiding first keeps the indicator from staying on when the view then redirects to
                // login or shows an error.
                ArrivalUnsubscriber.this.view.hideLoading();
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    ArrivalUnsubscriber.this.view.showArrival(response);
                } else if (bean.tokenMiss) {
                    ArrivalUnsubscriber.this.view.onLoginRequired();
                } else {
                    ArrivalUnsubscriber.this.view.showArrivalError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                ArrivalUnsubscriber.this.view.hideLoading();
                ArrivalUnsubscriber.this.view.showArrivalError(error.getMessage());
            }
        });
    }
}

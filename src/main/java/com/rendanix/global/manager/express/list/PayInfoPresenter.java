/*
 * Loads the merged payment details for an order id string and a payment method. Success with data
 * goes to showPayInfo, and every failure goes to onPayFailed with a code and a message.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.payment.PayInfoApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class PayInfoPresenter implements OrderPayCallback.OrderPayQueryCallback {
    /**
     * This must be non-null, because the listeners call it directly.
     */
    private OrderPayCallback.OrderPayDetailCallback view;
    /**
     * The transformer is passed unchanged to the request.
     */
    private LifecycleTransformer lifecycleProvider;

    public PayInfoPresenter(OrderPayCallback.OrderPayDetailCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycleProvider = lifecycle;
    }

    @Override
    public void getPayInfo(String orderId, Long id) {
        JsonObject json = new JsonObject();
        // The order id string is sent as-is under "orderIds", as one string value rather than a
        // JSON array.
        json.addProperty("orderIds", orderId);
        // A null id is stored by Gson as JSON null rather than throwing.
        json.addProperty("paymentMethod", id);
        PayInfoApi.loadMergePayInfo(this.lifecycleProvider, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                // The cast selects the typed overload, and any other response class throws
                // ClassCastException.
                onResponse((OrderPayInfoBean) o);
            }

            public void onResponse(OrderPayInfoBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // A successful result without data is turned into a failure carrying the
                    // response's own code and message.
                    if (response.data != null) {
                        PayInfoPresenter.this.view.showPayInfo(response.data);
                    } else {
                        PayInfoPresenter.this.view.onPayFailed(response.code, response.msg);
                    }
                } else if (bean.tokenMiss) {
                    PayInfoPresenter.this.view.onLoginRequired();
                } else {
                    // Server failures pass the handled code and message.
                    PayInfoPresenter.this.view.onPayFailed(bean.code, bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // A network error has no server code, so a fixed code is passed together with the
                // exception message.
                PayInfoPresenter.this.view.onPayFailed("", e.getMessage());
            }
        });
    }
}

/*
 * Backs a payment screen with three independent requests: merged pay info for an order id and
 * method, the available payment methods for an order, and a payment announcement. Each one routes
 * to its own loaded or error callback on the same view, with onLoginRequired taking any result
 * flagged with a missing token. Nothing here orders or combines the three calls, so the view
 * decides when to issue each one and how to merge the results.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.payment.PayInfoApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class PaymentPresenter implements OrderPayCallback.OrderPayDefaultCallback {
    /**
     * This must be non-null, because all three listeners call it without a check.
     */
    private OrderPayCallback.OrderPayInfoCallback view;
    /**
     * The same transformer is shared by all three requests.
     */
    private LifecycleTransformer lifecycleProvider;

    public PaymentPresenter(OrderPayCallback.OrderPayInfoCallback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycleProvider = lifecycle;
    }

    @Override
    public void loadPayInfo(String orderId, Long id) {
        JsonObject json = new JsonObject();
        json.addProperty("orderIds", orderId);
        // This builds the same flat body as PayInfoPresenter, with the order id string under
        // "orderIds" and the method id under "paymentMethod".
        json.addProperty("paymentMethod", id);
        PayInfoApi.loadMergePayInfo(this.lifecycleProvider, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                // The cast selects the typed overload, and a response of another class throws
                // ClassCastException.
                onResponse((OrderPayInfoBean) o);
            }

            public void onResponse(OrderPayInfoBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // response.data is passed on without a null check, so onPayInfoLoaded must
                    // accept null, unlike PayInfoPresenter, which routes missing data to an error.
                    PaymentPresenter.this.view.onPayInfoLoaded(response.data);
                    return;
                }
                if (bean.tokenMiss) {
                    PaymentPresenter.this.view.onLoginRequired();
                } else {
                    // Server failures that are not token misses report the handled message.
                    PaymentPresenter.this.view.onPayInfoError(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                PaymentPresenter.this.view.onPayInfoError(e.getMessage());
            }
        });
    }

    @Override
    public void loadPayments(String orderId) {
        // The order id goes to the API as a raw string, with no body built here.
        PayInfoApi.loadPayMethods(this.lifecycleProvider, orderId, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((PaymentsBean) o);
            }

            public void onResponse(PaymentsBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // The whole response is handed over, and the view reads the method list from
                    // it.
                    PaymentPresenter.this.view.onPaymentsLoaded(response);
                    return;
                }
                if (bean.tokenMiss) {
                    PaymentPresenter.this.view.onLoginRequired();
                } else {
                    // This error message comes from the raw response rather than the handled bean.
                    PaymentPresenter.this.view.onPaymentsError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                PaymentPresenter.this.view.onPaymentsError(e.getMessage());
            }
        });
    }

    @Override
    public void loadAnnouncement() {
        JsonObject json = new JsonObject();
        // The type is added as the string "2", so it is serialized as a JSON string, not a number.
        json.addProperty("type", "2");
        PayInfoApi.loadPayAnnouncement(this.lifecycleProvider, json.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onResponse((PayAnnouncementBean) o);
            }

            public void onResponse(PayAnnouncementBean response) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(response);
                if (bean.success) {
                    // A successful result without data is reported as an announcement error
                    // carrying the response's own message.
                    if (response.data != null) {
                        PaymentPresenter.this.view.onAnnouncementLoaded(response.data);
                        return;
                    } else {
                        PaymentPresenter.this.view.onAnnouncementError(response.msg);
                        return;
                    }
                }
                if (bean.tokenMiss) {
                    PaymentPresenter.this.view.onLoginRequired();
                } else {
                    // Non-token failures also use the raw response's message.
                    PaymentPresenter.this.view.onAnnouncementError(response.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Network errors share onAnnouncementError with server failures.
                PaymentPresenter.this.view.onAnnouncementError(e.getMessage());
            }
        });
    }
}

/*
 * Drives two payment steps against the server: listing the payment methods for a trade and
 * submitting the chosen payment. loadPayments sends the trade code to PayInfoApi.loadPayMethods,
 * while submitPayment packs ten string fields into a JSON body and posts it through
 * PayKeyApi.mergePay. Both replies are checked with ResponseCodeHandler and routed to a success,
 * login-required or failure callback on the same view, and both calls pass the shared lifecycle
 * transformer to the API. Nothing in this class makes loadPayments run before submitPayment.
 */
package com.rendanix.global.manager.express.list;

import com.rendanix.global.manager.payment.PayInfoApi;
import com.rendanix.global.manager.payment.PayKeyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class PaymentPresenter2 implements OrderPayCallback.OrderPayKeyCallback {
    private OrderPayCallback.OrderPayKeyResultCallback view;
    private LifecycleTransformer lifecycle;

    public PaymentPresenter2(OrderPayCallback.OrderPayKeyResultCallback view,
                              LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadPayments(String tradeCode) {
        PayInfoApi.loadPayMethods(lifecycle, tradeCode,
                new Callbacks.ResponseListener<PaymentsBean>() {
                    @Override
                    public void onResponse(PaymentsBean data) {
                        handlePaymentsResponse(data);
                    }

                    public void handlePaymentsResponse(PaymentsBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        // Success takes priority over tokenMiss, and any other outcome reports
                        // result.msg through onPaymentsFailed.
                        if (result.success) {
                            view.onPaymentsLoaded(data);
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            view.onPaymentsFailed(result.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // Network failures share onPaymentsFailed with server rejections and carry
                        // getMessage, which can be null.
                        view.onPaymentsFailed(exception.getMessage());
                    }
                });
    }

    @Override
    public void submitPayment(final String orderType,
                              final String payToken,
                              final String paymentMethod,
                              final String realDiscountTotal,
                              final String realPaymentTotal,
                              final String sign,
                              final String tokenSign,
                              final String tradeCode,
                              final String tradeStatus,
                              final String tradeType) {
        // Every argument is added as a JSON string property, including the totals, so an amount
        // such as "12.50" reaches the server as text. Gson's addProperty stores a null argument as
        // JSON null.
        JsonObject subParam = new JsonObject();
        subParam.addProperty("orderType", orderType);
        subParam.addProperty("payToken", payToken);
        subParam.addProperty("paymentMethod", paymentMethod);
        subParam.addProperty("realDiscountTotal", realDiscountTotal);
        subParam.addProperty("realPaymentTotal", realPaymentTotal);
        subParam.addProperty("sign", sign);
        subParam.addProperty("tokenSign", tokenSign);
        subParam.addProperty("tradeCode", tradeCode);
        subParam.addProperty("tradeStatus", tradeStatus);
        subParam.addProperty("tradeType", tradeType);
        JsonObject reqParam = new JsonObject();
        // The fields are nested under submitData, giving
        // {"submitData":{"orderType":...,"tradeType":...}}, and the outer object is serialized to
        // a string before it is sent.
        reqParam.add("submitData", subParam);
        PayKeyApi.mergePay(lifecycle, reqParam.toString(),
                new Callbacks.ResponseListener<PayKeyBean>() {
                    @Override
                    public void onResponse(PayKeyBean data) {
                        handlePayKeyResponse(data);
                    }

                    public void handlePayKeyResponse(PayKeyBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        // The same order as in loadPayments applies: success first, then
                        // tokenMiss, then failure with result.msg.
                        if (result.success) {
                            view.onPayKeyLoaded(data);
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            view.onPayKeyFailed(result.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // Here the view gets exception.toString(), which puts the exception class
                        // name before the message, so the text differs in form from the getMessage
                        // text used in loadPayments.
                        view.onPayKeyFailed(exception.toString());
                    }
                });
    }
}

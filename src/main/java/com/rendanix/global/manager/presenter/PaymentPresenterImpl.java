/*
 * Submits payments and third-party recharges to PayKeyApi and returns the resulting pay key to a
 * pay callback. Each method builds a nested JSON body, one object of fields wrapped under a single
 * key, and sends it as a string with the lifecycle transformer stored at construction. Both
 * replies go through ResponseCodeHandler the same way. Success passes only paykey to
 * handlePayResponse, and a missing token calls onLoginRequired. Failure messages and transport
 * errors reach onPayError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.contract.PaymentContract;
import com.rendanix.global.manager.payment.PayKeyApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 支付-presenter
 */
@SuppressWarnings("unchecked")
public final class PaymentPresenterImpl implements PaymentContract.PaymentPresenter {

    private PaymentContract.PayCallback view;
    private LifecycleTransformer lifecycleProvider;

    public PaymentPresenterImpl(PaymentContract.PayCallback callback, LifecycleTransformer provider) {
        view = callback;
        lifecycleProvider = provider;
    }

    @Override
    public void submitPayment(String orderNo, String bizType, String uid, String iosPayType,
                              String price, String originalPrice, String currency, String payMethod,
                              String platform, String type, String productName) {
        // Each argument is written under a fixed key chosen by its position: e.g. price goes out
        // as realDiscountTotal and originalPrice as realPaymentTotal. Reordering arguments at a
        // call site changes which key a value lands in.
        JsonObject child = new JsonObject();
        child.addProperty("orderType", bizType);
        child.addProperty("payToken", uid);
        child.addProperty("paymentMethod", iosPayType);
        child.addProperty("realDiscountTotal", price);
        child.addProperty("realPaymentTotal", originalPrice);
        child.addProperty("sign", currency);
        child.addProperty("tokenSign", payMethod);
        child.addProperty("tradeCode", platform);
        child.addProperty("tradeStatus", type);
        child.addProperty("tradeType", productName);

        JsonObject parent = new JsonObject();
        // The fields are nested under submitData, giving {"submitData":{...}} as the body.
        parent.add("submitData", child);

        // The body is the string form of parent, and the lifecycle transformer bounds the request
        // to the caller's lifecycle.
        PayKeyApi.mergePay(lifecycleProvider, parent.toString(), new Callbacks.ResponseListener<PayKeyBean>() {
            @Override
            public void onResponse(PayKeyBean response) {
                handlePayKey(response);
            }

            public void handlePayKey(PayKeyBean payKeyBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(payKeyBean);
                if (responseBean.success) {
                    // Only the paykey field is forwarded; the rest of the bean is dropped here.
                    view.handlePayResponse(payKeyBean.paykey);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onPayError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onPayError(error.toString());
            }
        });

    }

    @Override
    public void submitThirdPartyPayment(String id, String amount) {
        JsonObject thirdPartyVo = new JsonObject();
        // For id "A1" and amount "9.90" the inner object is {"code":"A1","money":"9.90"}; the
        // amount stays a string, so no parsing or rounding happens here.
        thirdPartyVo.addProperty("code", id);
        thirdPartyVo.addProperty("money", amount);

        JsonObject parent = new JsonObject();
        // The wrapper key is sent exactly as spelled here; changing it changes what the server
        // receives.
        parent.add("thridPartVo", thirdPartyVo);

        PayKeyApi.rechargeThirdParty(lifecycleProvider, parent.toString(), new Callbacks.ResponseListener<PayKeyBean>() {
            @Override
            public void onResponse(PayKeyBean response) {
                handlePayKey(response);
            }

            // Same branching as the merged payment, so both flows reach the view through identical
            // callbacks.
            public void handlePayKey(PayKeyBean payKeyBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(payKeyBean);
                if (responseBean.success) {
                    view.handlePayResponse(payKeyBean.paykey);
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onPayError(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onPayError(error.toString());
            }
        });
    }
}

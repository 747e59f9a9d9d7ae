/*
 * Sends both pay-page requests to one PaymentPresenter2, built in the constructor, and routes its
 * OrderPayKeyResultCallback answers to the page: the payment methods or their error, and a pay key
 * or its error. The two calls share no state here, so neither checks that the other has run.
 */
package com.rendanix.global.manager.presenter.pay;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.api.PayKeyApi;
import com.rendanix.global.manager.api.PaymentApi;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.express.list.PaymentPresenter2;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The pay page's requests: the ways to pay (pay method list) and the pay key for the chosen one
 * (merge pay). They are PaymentPresenter2's.
 */
public final class PayPresenter {

    private final PaymentPresenter2 payment;

    /**
     * The type parameter limits the constructor to a view that implements both PaymentCallback and
     * PayKeyCallback, because the forwarding callbacks call methods from each.
     */
    public <V extends PaymentApi.PaymentCallback & PayKeyApi.PayKeyCallback> PayPresenter(final V view, LifecycleTransformer lifecycle) {
        this.payment = new PaymentPresenter2(new OrderPayCallback.OrderPayKeyResultCallback() {
            @Override
            public void onPaymentsLoaded(PaymentsBean bean) {
                view.onPaymentsLoaded(bean);
            }

            @Override
            public void onPaymentsFailed(String msg) {
                view.onPaymentError(msg);
            }

            @Override
            public void onPayKeyLoaded(PayKeyBean bean) {
                view.onPayKeyLoaded(bean);
            }

            @Override
            public void onPayKeyFailed(String msg) {
                view.onPayKeyFailed(msg);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                // Loading and login events reach the page only if it also implements LoadingView;
                // otherwise they are dropped without any error.
                if (view instanceof LoadingView) {
                    ((LoadingView) view).showLoading(cancelable, message);
                }
            }

            @Override
            public void hideLoading() {
                if (view instanceof LoadingView) {
                    ((LoadingView) view).hideLoading();
                }
            }

            @Override
            public void onLoginRequired() {
                if (view instanceof LoadingView) {
                    ((LoadingView) view).onLoginRequired();
                }
            }
        }, lifecycle);
    }

    /**
     * @param tradeCode the trade to pay, "" for the member's default
     */
    public void loadPayments(String tradeCode) {
        payment.loadPayments(tradeCode);
    }

    public void requestPayKey(String orderType, String payToken, String paymentMethod, String realDiscountTotal,
                              String realPaymentTotal, String sign, String tokenSign, String tradeCode,
                              String tradeStatus, String tradeType) {
        // All ten strings pass on unchanged and in the same order; because they are all positional
        // Strings, swapping two of them still compiles.
        payment.submitPayment(orderType, payToken, paymentMethod, realDiscountTotal, realPaymentTotal, sign,
                tokenSign, tradeCode, tradeStatus, tradeType);
    }
}

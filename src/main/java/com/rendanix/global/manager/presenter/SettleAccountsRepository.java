/*
 * Loads and updates checkout settlement data for one listener. showError, marked deprecated, calls
 * payment.CouponApi.loadDiscount and passes any reply straight to showSettleAccounts. showWarning
 * calls CheckoutApi.updateCheckout and, after ResponseCodeHandler has seen the reply, reads
 * tokenMiss, code, success and msg directly from the bean. Both send showSettleError(null) on
 * network errors, so the listener must accept a null message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.delivery.CheckoutApi;
import com.rendanix.global.manager.payment.CouponApi;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.contract.SettleAccountsCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 结算页信息加载
 */
public class SettleAccountsRepository implements SettleAccountsCallbacks.SettleAccountsErrorListener {
    private final SettleAccountsCallbacks.SettleAccountsListener listener;
    private final LifecycleTransformer lifecycle;

    public SettleAccountsRepository(SettleAccountsCallbacks.SettleAccountsListener listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    @Deprecated
    public void showError(String data) {
        // The reply is not checked for success or token, so a failed reply is still shown as
        // settlement data.
        CouponApi.loadDiscount(lifecycle, data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleSettleAccounts((SettleAccountsBean) response);
            }

            void handleSettleAccounts(SettleAccountsBean response) {
                listener.showSettleAccounts(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                listener.showSettleError(null);
            }
        });
    }

    @Override
    public void showWarning(String data) {
        CheckoutApi.updateCheckout(lifecycle, data, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleSettleAccounts((SettleAccountsBean) response);
            }

            void handleSettleAccounts(SettleAccountsBean response) {
                // The returned ResponseBean is discarded; the branches below read the fields of
                // the SettleAccountsBean itself.
                ResponseCodeHandler.handleResponse(response);
                if (response.tokenMiss) {
                    listener.onLoginRequired();
                } else {
                    // These two codes are tested before success, so a reply carrying either code
                    // calls completeOrder whatever its success flag; putting the constant first
                    // keeps a null code from throwing.
                    if ("Biz-Money-14003".equals(response.code) || "Biz-Money-14001".equals(response.code)) {
                        listener.completeOrder();
                    } else {
                        if (response.success) {
                            listener.showSettleAccounts(response);
                        } else {
                            // Only a reply that is neither token-missing nor one of the two codes
                            // and not successful reaches showSettleError with the server message.
                            listener.showSettleError(response.msg);
                        }
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // No text is passed for a network error, just null.
                listener.showSettleError(null);
            }
        });
    }
}

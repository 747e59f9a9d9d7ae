/*
 * Sends a prepaid-deposit recharge request and reports the outcome to the listener given at
 * construction. The caller passes an already serialized request body to showSmsError, and the
 * stored lifecycle transformer is handed to the API call with it. Server replies go through
 * ResponseCodeHandler, which sorts them into success, missing token and other failure, each mapped
 * to one listener callback. Transport failures skip that check and go straight to the error
 * callback with the exception message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.advance.AdvanceApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.advance.AdvancePayBean;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 预存款充值
 */
public final class AdvancePayRepository implements AdvanceCallbacks.SmsErrorCallback {
    private AdvanceCallbacks.AdvancePayListener listener;
    private LifecycleTransformer lifecycle;

    public AdvancePayRepository(AdvanceCallbacks.AdvancePayListener listener, LifecycleTransformer lifecycle) {
        this.listener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public void showSmsError(String body) {
        // The body is forwarded unchanged with no parsing or validation here; parsed replies
        // arrive in the first listener and transport failures in the second.
        AdvanceApi.rechargePredeposit(lifecycle, body, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The cast assumes the API delivers an AdvancePayBean; any other type would throw
                // ClassCastException here.
                handleAdvancePay((AdvancePayBean) response);
            }

            void handleAdvancePay(AdvancePayBean response) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(response);
                // Success is checked before tokenMiss, so a missing token is reported only for a
                // failed reply, and any other failure shows the server's message.
                if (responseBean.success) {
                    listener.showAdvancePay(response);
                } else {
                    if (responseBean.tokenMiss) {
                        listener.onLoginRequired();
                    } else {
                        listener.showAdvancePayError(responseBean.msg);
                    }
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // getMessage() may be null, so showAdvancePayError must accept a null string.
                listener.showAdvancePayError(error.getMessage());
            }
        });
    }
}

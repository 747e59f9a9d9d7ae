/*
 * Sends a new pay password to the server and reports the outcome to the view. setPayPassword
 * passes the password and lifecycle transformer to PayPasswordApi.setPayPassword. The reply is run
 * through ResponseCodeHandler and mapped to onPasswordSet, onLoginRequired or onPasswordSetError,
 * and a NetworkException becomes onPasswordSetError with the exception message.
 */
package com.rendanix.global.manager.presenter.paypassword;

import com.rendanix.global.manager.advance.PayPasswordApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter for setting pay password.
 */
public final class PayPasswordSetPresenter implements PayPwdCallback.PayPwdFailCallback {
    private PayPwdCallback.PayPwdResultCallback view;
    private LifecycleTransformer lifecycle;

    public PayPasswordSetPresenter(PayPwdCallback.PayPwdResultCallback view,
                                    LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void setPayPassword(String password) {
        // The password string is forwarded unchanged, and this class does no length or format
        // checks, so any validation lies with the caller or the API.
        PayPasswordApi.setPayPassword(lifecycle, password,
                new Callbacks.ResponseListener<PayPwdBean>() {
                    @Override
                    public void onResponse(PayPwdBean data) {
                        handlePayPwdResponse(data);
                    }

                    public void handlePayPwdResponse(PayPwdBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        // On success the whole PayPwdBean is delivered, and unlike verification
                        // its inner data is not inspected.
                        if (result.success) {
                            view.onPasswordSet(data);
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            view.onPasswordSetError(result.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // The error text comes from getMessage and can be null.
                        view.onPasswordSetError(exception.getMessage());
                    }
                });
    }
}

/*
 * Checks a pay password with the server and tells the view whether it matched. verifyPayPassword
 * sends the password through PayPasswordApi.verifyPayPassword with the lifecycle transformer. A
 * reply counts as verified only when ResponseCodeHandler reports success and the bean's nested
 * data.success field is the string "true".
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
 * Presenter for verifying pay password.
 */
public final class PayPasswordVerifyPresenter implements PayPwdCallback.PayPwdActionCallback {
    private PayPwdCallback.PayPwdCheckCallback view;
    private LifecycleTransformer lifecycle;

    public PayPasswordVerifyPresenter(PayPwdCallback.PayPwdCheckCallback view,
                                       LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void verifyPayPassword(String password) {
        PayPasswordApi.verifyPayPassword(lifecycle, password,
                new Callbacks.ResponseListener<PayPwdBean>() {
                    @Override
                    public void onResponse(PayPwdBean data) {
                        handleVerifyResponse(data);
                    }

                    public void handleVerifyResponse(PayPwdBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        // All four conditions must hold, and they are checked left to right so the
                        // null checks guard the field access. For example, a success result whose
                        // data.success is "false" or null falls through to the later branches.
                        // Putting the literal first keeps equals from failing when the field is
                        // null.
                        if (result.success && data != null && data.data != null
                                && "true".equals(data.data.success)) {
                            view.onPasswordVerified(data);
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            // Every non-login failure shows the same fixed text, whether it is a
                            // wrong password or a server error, and result.msg is discarded.
                            view.onPasswordVerifyError("支付密码输入错误");
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // Only network failures pass through their own message, which can be null.
                        view.onPasswordVerifyError(exception.getMessage());
                    }
                });
    }
}

/*
 * Fetches share information for the payment-success screen. loadShareInfo takes no arguments and
 * calls PaySuccessApi.loadShareInfo with the lifecycle transformer. The reply passes through
 * ResponseCodeHandler and selects onShareLoaded, onLoginRequired or onShareError, and a
 * NetworkException also ends in onShareError.
 */
package com.rendanix.global.manager.presenter.paysuccess;

import com.rendanix.global.manager.payment.PaySuccessApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.PaySuccessShareBean;
import com.rendanix.global.manager.contract.PaySuccessCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter for PaySuccess share info.
 */
public final class PaySuccessSharePresenter implements PaySuccessCallback.PaySuccessActionCallback {
    /**
     * Receives every outcome, and nothing in this class releases it while the presenter lives.
     */
    private PaySuccessCallback.PaySuccessResultCallback view;
    private LifecycleTransformer lifecycle;

    public PaySuccessSharePresenter(PaySuccessCallback.PaySuccessResultCallback view,
                                     LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void loadShareInfo() {
        PaySuccessApi.loadShareInfo(lifecycle,
                new Callbacks.ResponseListener<PaySuccessShareBean>() {
                    @Override
                    public void onResponse(PaySuccessShareBean data) {
                        handleShareResponse(data);
                    }

                    public void handleShareResponse(PaySuccessShareBean data) {
                        ResponseBean result = ResponseCodeHandler.handleResponse(data);
                        // Success is tested before tokenMiss, and the failure branch passes the
                        // handler's result.msg rather than any text taken from the bean.
                        if (result.success) {
                            view.onShareLoaded(data);
                        } else if (result.tokenMiss) {
                            view.onLoginRequired();
                        } else {
                            view.onShareError(result.msg);
                        }
                    }
                },
                new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException exception) {
                        // Uses exception.toString(), so the text includes the exception's class
                        // name ahead of its message and is never null.
                        view.onShareError(exception.toString());
                    }
                });
    }
}

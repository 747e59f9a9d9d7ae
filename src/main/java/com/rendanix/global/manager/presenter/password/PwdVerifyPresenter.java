/*
 * Passes a pay password to PayPasswordVerifyPresenter and forwards the outcome to a
 * PaymentApi.PaymentCallback: success goes to onPwdVerified, and a failure with its message goes
 * to onPwdVerifyFailed.
 */
package com.rendanix.global.manager.presenter.password;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.api.PaymentApi;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Checks the balance pay password for the pay page; the request is PayPasswordVerifyPresenter's.
 */
public final class PwdVerifyPresenter {

    private final PayPasswordVerifyPresenter verifier;

    public PwdVerifyPresenter(final PaymentApi.PaymentCallback view, LifecycleTransformer lifecycle) {
        this.verifier = new PayPasswordVerifyPresenter(new PayPwdCallback.PayPwdCheckCallback() {
            @Override
            public void onPasswordVerified(PayPwdBean data) {
                view.onPwdVerified(data);
            }

            @Override
            public void onPasswordVerifyError(String msg) {
                view.onPwdVerifyFailed(msg);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                // The view type does not promise LoadingView, so loading, hiding and login events
                // are forwarded only when the object also implements it and are dropped otherwise;
                // the verify result itself always arrives.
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
     * The password is handed on unchanged, and each call starts a new check on the same inner
     * presenter.
     */
    public void verifyPwd(String password) {
        verifier.verifyPayPassword(password);
    }
}

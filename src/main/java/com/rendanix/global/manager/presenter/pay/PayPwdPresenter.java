/*
 * Runs the pay-password check through PayPasswordVerifyPresenter and maps the answer onto
 * PayPwdContract names: a verified password becomes onVerifySuccess, and an error becomes
 * onVerifyFailure with its message.
 */
package com.rendanix.global.manager.presenter.pay;

import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.contract.PayPwdContract;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Checks the pay password for a PayPwdContract view; the request is PayPasswordVerifyPresenter's.
 * The dialog shows no loading state of its own.
 */
public final class PayPwdPresenter {

    private final PayPasswordVerifyPresenter verifier;

    public PayPwdPresenter(final PayPwdContract.PayPwdContractView view, LifecycleTransformer lifecycle) {
        this.verifier = new PayPasswordVerifyPresenter(new PayPwdCallback.PayPwdCheckCallback() {
            @Override
            public void onPasswordVerified(PayPwdBean data) {
                view.onVerifySuccess(data);
            }

            @Override
            public void onPasswordVerifyError(String msg) {
                view.onVerifyFailure(msg);
            }

            // Both loading callbacks do nothing, so the inner presenter can call them at any time
            // without effect.
            @Override
            public void showLoading(boolean cancelable, String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLoginRequired() {
                // A login demand raised during the check reaches the dialog as onLoginExpired.
                view.onLoginExpired();
            }
        }, lifecycle);
    }

    public void verifyPassword(String password) {
        // Each call runs a separate check on the shared inner presenter.
        verifier.verifyPayPassword(password);
    }
}

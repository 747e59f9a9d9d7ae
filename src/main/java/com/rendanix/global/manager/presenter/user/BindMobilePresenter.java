package com.rendanix.global.manager.presenter.user;

import com.rendanix.global.manager.contract.BindMobileContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Changing the bound mobile number, under the names the new-number page uses; the work is
 * usercenter.BindMobilePresenter's.
 */
public final class BindMobilePresenter extends com.rendanix.global.manager.presenter.usercenter.BindMobilePresenter {

    public BindMobilePresenter(BindMobileContract.CaptchaCallback captchaView,
                               BindMobileContract.CaptchaResultListener resultView,
                               LifecycleTransformer lifecycle) {
        super(captchaView, resultView, lifecycle);
    }

    /**
     * Where the voice code results go.
     */
    public void attachView(BindMobileContract.BindCallback view) {
        setVoiceCaptchaCallback(view);
    }

    public void requestCaptcha(String params) {
        sendSmsCaptcha(params);
    }

    public void verifyCaptcha(String params) {
        checkSmsCaptcha(params);
    }
}
